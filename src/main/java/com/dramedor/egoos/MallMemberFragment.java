/*
 * Shows the signed-in member's profile and order counts and routes taps to the order, account,
 * address, favorite, password and logout screens. Each resume starts a worker thread, when the
 * network is available, that asks MemberInfoManager for the member data; the handler then fills
 * the name, join date and per-status order counts on the main thread. The avatar is a drawable
 * resource id chosen in another screen, saved to SharedPreferences in onActivityResult and read
 * back when the views are found. Logout asks for confirmation, removes the stored token and login
 * name, and opens the login screen.
 */
package com.dramedor.egoos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallPostAddressListActivity;
import com.dramedor.egoos.entity.MemberInfo;
import com.dramedor.egoos.manager.MemberInfoManager;
import com.dramedor.egoos.utils.CircleImageView;
import com.dramedor.egoos.utils.Utils;

/**
 * 电商的会员主界面
 */
public class MallMemberFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = MallMemberFragment.class.getSimpleName();
	private View view;
	/**
	 * Guards against overlapping fetches: a new thread starts only when none exists or the
	 * previous one has finished.
	 */
	private Thread memberInfoThread;

	/**
	 * Message codes the worker sends to the handler to report whether member info was loaded.
	 */
	private static final int READ_OK = 0;
	private static final int READ_ERROR = 1;
	/**
	 * Written by the worker thread and read by the handler and the account click, so it holds the
	 * latest result, or null after a failed fetch.
	 */
	private MemberInfo mInfo;

	private LinearLayout wait_pay;
	private LinearLayout wait_send;

	private RelativeLayout rlOrderAfterSale;
	private LinearLayout quit_money;
	private LinearLayout wait_receive;
	private LinearLayout wait_commit;
	private RelativeLayout allOrder;
	private RelativeLayout myAmount;
	private RelativeLayout rlLogoff, rlMyFavorite, rlMyAddress;
	private RelativeLayout rlPasswordChange;

	private CircleImageView memberLogo;
	private TextView memberName;
	private TextView memberDate;
	private TextView waitPay, waitShip, afterReceipt, evaluate, refund;

	/**
	 * Request code that ties the avatar picker's result to this fragment in onActivityResult.
	 */
	private final int CHOOSE_HEADPIC = 5;

	private static final String STATUS_NUMBER_2 = "2";// 待付款
	private static final String STATUS_NUMBER_3 = "3"; // 待发货
	private static final String STATUS_NUMBER_4 = "4"; // 待收货
	private static final String STATUS_NUMBER_98 = "98";// 待评价
	private static final String STATUS_NUMBER_99 = "99"; // 所有订单

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false so the container's layout params apply while the
		// fragment manager adds the view itself.
		view = inflater.inflate(R.layout.fragment_mall_member, container, false);
		findViews();
		listenViews();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		 // Fetched on every resume, not only on creation, so counts changed in screens opened from
		 // here show up on return.
		 startGetMemberInfoThread();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void findViews() {
		wait_pay = (LinearLayout) view.findViewById(R.id.wait_pay);
		wait_send = (LinearLayout) view.findViewById(R.id.wait_send);
		wait_receive = (LinearLayout) view.findViewById(R.id.wait_receive);
		quit_money = (LinearLayout) view.findViewById(R.id.quit_money);
		wait_commit = (LinearLayout) view.findViewById(R.id.wait_commit);
		allOrder = (RelativeLayout) view.findViewById(R.id.all_order);
		rlOrderAfterSale = (RelativeLayout) view.findViewById(R.id.rlOrderAfterSale);
		myAmount = (RelativeLayout) view.findViewById(R.id.my_amount);
		rlLogoff = (RelativeLayout) view.findViewById(R.id.rlLogoff);
		rlMyFavorite = (RelativeLayout) view.findViewById(R.id.rlMyFavorite);
		rlMyAddress = (RelativeLayout) view.findViewById(R.id.rlMyAddress);
		rlPasswordChange = (RelativeLayout) view
				.findViewById(R.id.rlPasswordChange);
		memberLogo = (CircleImageView) view.findViewById(R.id.memberLogo);
		memberLogo.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.anim_alpha));
		
		memberName = (TextView) view.findViewById(R.id.memberName);
		memberDate = (TextView) view.findViewById(R.id.memberDate);
		waitPay = (TextView) view.findViewById(R.id.waitPay);
		waitShip = (TextView) view.findViewById(R.id.waitShip);
		afterReceipt = (TextView) view.findViewById(R.id.after_receipt);
		evaluate = (TextView) view.findViewById(R.id.evaluate);
		refund = (TextView) view.findViewById(R.id.refund);

		// 设置头像
		SharedPreferences sp = getActivity().getSharedPreferences(TAG + "data",
				Context.MODE_PRIVATE);
		// The key holds a drawable resource id saved by onActivityResult, in a preferences file
		// named after this class; without it the layout's default image stays.
		if (sp.contains("picid")) {
			memberLogo.setImageResource(sp.getInt("picid", -1));
		}
	}

	private void listenViews() {
		wait_pay.setOnClickListener(this);
		wait_send.setOnClickListener(this);
		wait_receive.setOnClickListener(this);
		wait_commit.setOnClickListener(this);
		myAmount.setOnClickListener(this);
		rlLogoff.setOnClickListener(this);
		rlMyFavorite.setOnClickListener(this);
		rlMyAddress.setOnClickListener(this);
		rlPasswordChange.setOnClickListener(this);
		allOrder.setOnClickListener(this);
		rlOrderAfterSale.setOnClickListener(this);
		quit_money.setOnClickListener(this);
		memberLogo.setOnClickListener(this);
	}

	/**
	 * 获取用户信息
	 */
	private void startGetMemberInfoThread() {
		// Without a network nothing is fetched, and the previous values stay on screen with no
		// error shown.
		if (Utils.isNetworkAvailable(getActivity())) {
			if (memberInfoThread == null || !memberInfoThread.isAlive()) {
				memberInfoThread = getMemberInfoThread();
				memberInfoThread.start();
			}
		}
	}

	private Thread getMemberInfoThread() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The field is set on the worker before the message is sent, so the handler reads
				// the new value.
				mInfo = MemberInfoManager.getInstance().doRequest();
				if (mInfo != null) {
					handler.sendEmptyMessage(READ_OK);
				} else {
					handler.sendEmptyMessage(READ_ERROR);
				}
			}
		});
		return thread;
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case READ_OK:
				// Checked again because a later fetch may have set the field to null before this
				// message was handled.
				if (mInfo != null) {
					memberName.setText(mInfo.getName());
					// Only createtime is passed through Utils.formatDate; the count fields are
					// shown as returned.
					memberDate.setText(Utils.formatDate(mInfo.getCreatetime()));
					waitPay.setText(mInfo.getWaitpay());
					waitShip.setText(mInfo.getWaitingdelivery());
					afterReceipt.setText(mInfo.getDelivered());
					evaluate.setText(mInfo.getWaitevel());
					refund.setText(mInfo.getExchange());
				}
				break;
			case READ_ERROR:
				// The error Toast needs a context, and the reply can arrive after the fragment has
				// left its activity.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "获取会员信息失败！",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wait_pay:
			Intent intent = new Intent();
			// Each order shortcut opens the same order list at page "1" and size "10", passed as
			// strings, differing only in the status extra taken from the constants above.
			intent.putExtra("page", "1");
			intent.putExtra("pagesize", "10");
			intent.putExtra("status", STATUS_NUMBER_2);
			intent.setClass(getActivity(), MallOrderListActivity.class);
			startActivity(intent);
			break;
		case R.id.wait_send:
			Intent intent1 = new Intent();
			intent1.putExtra("page", "1");
			intent1.putExtra("pagesize", "10");
			intent1.putExtra("status", STATUS_NUMBER_3);
			intent1.setClass(getActivity(), MallOrderListActivity.class);
			startActivity(intent1);
			break;
		case R.id.wait_receive:
			Intent intent2 = new Intent();
			intent2.putExtra("page", "1");
			intent2.putExtra("pagesize", "10");
			intent2.putExtra("status", STATUS_NUMBER_4);
			intent2.setClass(getActivity(), MallOrderListActivity.class);
			startActivity(intent2);
			break;
		case R.id.memberLogo:
			Intent intentPortrait = new Intent(getActivity(),
					MallHeadPicChoose.class);
			startActivityForResult(intentPortrait, CHOOSE_HEADPIC);
			break;
		case R.id.wait_commit:
			Intent intent3 = new Intent();
			intent3.putExtra("page", "1");
			intent3.putExtra("pagesize", "10");
			intent3.putExtra("status", STATUS_NUMBER_98);
			intent3.setClass(getActivity(), MallOrderListActivity.class);
			startActivity(intent3);
			break;
		case R.id.all_order:
			Intent intent4 = new Intent();
			intent4.putExtra("page", "1");
			intent4.putExtra("pagesize", "10");
			intent4.putExtra("pagesize", "10");
			intent4.putExtra("status", STATUS_NUMBER_99);
			// Only the all-orders entry also sets a title extra.
			intent4.putExtra("title", "订单列表");
			intent4.setClass(getActivity(), MallOrderListActivity.class);
			startActivity(intent4);
			break;
		case R.id.rlOrderAfterSale:
			Intent intentAfterSale = new Intent(getActivity(), MallOrderAfterSaleListActivity.class);
			startActivity(intentAfterSale);
			break;
		case R.id.my_amount:
			Intent intent5 = new Intent(getActivity(), MemberAcountActivity.class);
			// The balance is passed as a double parsed from the member's amount string, only when
			// member info was loaded and the amount is non-empty; otherwise the extra is absent.
			if(mInfo != null && !TextUtils.isEmpty(mInfo.getAmount())){
				intent5.putExtra("amount", Double.valueOf(mInfo.getAmount()));
			}
			getActivity().startActivity(intent5);
			break;
		case R.id.rlMyAddress:
			Intent intent6 = new Intent(getActivity(), MallPostAddressListActivity.class);
			// Opens the address list for managing addresses, not for choosing one.
			intent6.putExtra("isChooseAddress", false);
			startActivity(intent6);
			break;
		case R.id.rlMyFavorite:
			Intent intent7 = new Intent(getActivity(), MallFavoriteActivity.class);
			startActivity(intent7);
			break;
		case R.id.rlPasswordChange:
			Intent intent8 = new Intent(getActivity(), MemberPasswordChangeActivity.class);
			startActivity(intent8);
			break;
		case R.id.rlLogoff:
			showAlertDialog();
			break;
		default:
			break;
		}

	}

	private void logout() {
		// Token and login name are removed before the login screen opens, so it starts signed out.
		Utils.removeToken(getActivity());
		Utils.removeLoginName(getActivity());
		Toast.makeText(getActivity(), "注销成功，请重新登录！", Toast.LENGTH_SHORT).show();
		Intent i = new Intent(getActivity(), MemberLoginActivity.class);
		// Started with request code 102; onActivityResult acts only on CHOOSE_HEADPIC, so this
		// result goes straight to super.
		startActivityForResult(i, 102);
	}

	private void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确定退出登录？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				logout();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create();
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are cancelled or carry no data are ignored, as are request codes other than
		// CHOOSE_HEADPIC.
		if (resultCode == getActivity().RESULT_OK && null != data) {
			if (requestCode == CHOOSE_HEADPIC) {
				// -1 is the default when the picker supplied no portrait; nothing is saved then.
				Integer portrait = data.getIntExtra("portrait", -1);
				// 保存头像使用的资源
				if (portrait != -1) {
					SharedPreferences sp = getActivity().getSharedPreferences(
							TAG + "data", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("picid", portrait);
					// commit writes synchronously, so the id is stored before the image is shown
					// and is there for the next findViews.
					editor.commit();
					memberLogo.setImageResource(portrait);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
