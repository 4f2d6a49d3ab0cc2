/*
 * Loads one hotel's detail on a worker thread, then fills the header and a fragment area. The
 * launch intent supplies hotelId and the stay dates. The handler stores the result in hotelDetail,
 * which every button checks, and builds both fragments from one shared argument bundle. If loading
 * fails, the page closes. A login started from the room list continues here, opening the order
 * form with the room-type fragment's arguments and the roomDetail left on this activity's intent.
 */
package com.dramedor.egoos.activity.hotel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.hotel.HotelDetail;
import com.dramedor.egoos.entity.hotel.RoomDetail;
import com.dramedor.egoos.fragment.hotel.HotelInfoFragment;
import com.dramedor.egoos.fragment.hotel.HotelRoomTypeFragment;
import com.dramedor.egoos.utils.LoginUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 酒店详情：取酒店详情（GetHotelDetail_Gzip），下方在“房型预订”（HotelRoomTypeFragment）与
 * “酒店介绍”（HotelInfoFragment）之间切换，地图按钮打开 HotelMapActivity。
 * 两个 fragment 的参数为 hotelDetail、checkInTime、checkOutTime，房型的“预订”把这些参数带给订单填写页面。
 */
public class HotelDetailActivity extends HotelBaseActivity implements
		View.OnClickListener {
	/**
	 * Message.what codes passed from the loading thread to handler.
	 */
	private final int GET_DATA_SUCCESS = 200;
	private final int GET_DATA_FAIL = 400;

	private ImageView ivHotelPic;
	private TextView tvHotelName;
	private TextView tvHotelAddress;
	private TextView tvHotelPhone;
	private TextView tvDateInfo;
	private Button btnMap;
	private Button btnRoomTypeBook;
	private Button btnHotelIntroduce;
	private ProgressDialog pdLoading;

	private String hotelId;
	private String checkInTime;
	private String checkOutTime;
	private HotelDetail hotelDetail;

	private HotelRoomTypeFragment roomTypeFragment;
	private HotelInfoFragment infoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		setContentView(R.layout.activity_hotel_detail);
		findViews();
		getRemoteData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// The title is set on the intent; hotelId and the two dates are read as strings, which
		// stay null when absent.
		intent.putExtra("title", getString(R.string.hotelDetail));
		hotelId = intent.getStringExtra("hotelId");
		checkInTime = intent.getStringExtra("checkInTime");
		checkOutTime = intent.getStringExtra("checkOutTime");
	}

	private void findViews() {
		ivHotelPic = (ImageView) findViewById(R.id.ivHotelPic);
		tvHotelName = (TextView) findViewById(R.id.tvHotelName);
		tvHotelAddress = (TextView) findViewById(R.id.tvHotelAddress);
		tvHotelPhone = (TextView) findViewById(R.id.tvHotelPhone);
		tvDateInfo = (TextView) findViewById(R.id.tvDateInfo);
		btnMap = (Button) findViewById(R.id.btnMap);
		btnRoomTypeBook = (Button) findViewById(R.id.btnRoomTypeBook);
		btnHotelIntroduce = (Button) findViewById(R.id.btnHotelIntroduce);
		btnMap.setOnClickListener(this);
		btnRoomTypeBook.setOnClickListener(this);
		btnHotelIntroduce.setOnClickListener(this);
	}

	private void getRemoteData() {
		pdLoading = new ProgressDialog(this);
		pdLoading.setMessage(getString(R.string.hotelLoading));
		pdLoading.show();
		new Thread() {
			@Override
			public void run() {
				// A null detail counts as failure; the detail itself travels in msg.obj.
				HotelDetail detail = getHotelService().GetHotelDetail_Gzip(hotelId);
				Message msg = handler.obtainMessage();
				msg.what = detail != null ? GET_DATA_SUCCESS : GET_DATA_FAIL;
				msg.obj = detail;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Runs on the main thread; the loading dialog is dismissed before either outcome is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pdLoading != null) {
				pdLoading.dismiss();
			}
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				hotelDetail = (HotelDetail) msg.obj;
				initViews();
				break;
			case GET_DATA_FAIL:
				Toast.makeText(HotelDetailActivity.this,
						R.string.msg_get_data_fail, Toast.LENGTH_SHORT).show();
				// The page has nothing to show without a detail, so it closes after the toast.
				finish();
				break;
			}
		}
	};

	private void initViews() {
		tvHotelName.setText(hotelDetail.getName());
		tvHotelAddress.setText(hotelDetail.getAddress());
		tvHotelPhone.setText(hotelDetail.getPhone());
		tvDateInfo.setText(getString(R.string.hotelStayDates, checkInTime,
				checkOutTime));
		// Only the first image URL is shown, and the picture is left alone when the list is null
		// or empty.
		if (hotelDetail.getImageUrls() != null
				&& !hotelDetail.getImageUrls().isEmpty()) {
			ImageLoader.getInstance().displayImage(
					hotelDetail.getImageUrls().get(0), ivHotelPic);
		}

		// One bundle instance is given to both fragments, so both see the same detail and dates;
		// onActivityResult later reads it back through roomTypeFragment.getArguments().
		Bundle args = new Bundle();
		args.putSerializable("hotelDetail", hotelDetail);
		args.putString("checkInTime", checkInTime);
		args.putString("checkOutTime", checkOutTime);
		roomTypeFragment = new HotelRoomTypeFragment();
		roomTypeFragment.setArguments(args);
		infoFragment = new HotelInfoFragment();
		infoFragment.setArguments(args);
		showFragment(roomTypeFragment);
	}

	private void showFragment(Fragment fragment) {
		// commitAllowingStateLoss, because this can run from handler after the activity's state is
		// saved, where commit() would throw.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.flContainer, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// 详情取到之前按钮不起作用
		if (hotelDetail == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btnMap:
			Intent intent = new Intent(this, HotelMapActivity.class);
			// Passes the whole detail object to the map page rather than only the id.
			intent.putExtra("hotelDetail", hotelDetail);
			startActivity(intent);
			break;
		case R.id.btnRoomTypeBook:
			showFragment(roomTypeFragment);
			break;
		case R.id.btnHotelIntroduce:
			showFragment(infoFragment);
			break;
		}
	}

	/**
	 * 未登录时房型列表的“预订”把 roomDetail 存在本页面的 intent 上并打开登录页（请求码 100），
	 * 登录成功后在这里继续打开订单填写页面。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LoginUtil.REQUEST_LOGIN && resultCode == RESULT_OK
				&& data != null && data.getBooleanExtra("isLoginSuccess", false)) {
			// roomDetail is read from this activity's own intent, where the room list leaves it
			// before starting login.
			RoomDetail roomDetail = (RoomDetail) getIntent().getSerializableExtra(
					"roomDetail");
			// roomTypeFragment is null until a detail has loaded; in that case nothing opens.
			if (roomDetail != null && roomTypeFragment != null) {
				Intent intent = new Intent(this, HotelOrderFillActivity.class);
				intent.putExtra("bundle", roomTypeFragment.getArguments());
				intent.putExtra("roomDetail", roomDetail);
				startActivity(intent);
			}
		}
	}
}
