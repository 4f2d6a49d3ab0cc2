/*
 * Loads the room prices once on a background thread and lists them. The thread hands its list to
 * the handler, which adds it to roomDetails, marks loading as done, and refreshes the adapter and
 * the progress and empty views. roomDetails, isRequested and isLoaded belong to the fragment
 * instance, so a rebuilt view reuses them instead of asking again.
 */
package com.dramedor.egoos.fragment.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.hotel.HotelBaseActivity;
import com.dramedor.egoos.adapter.hotel.HotelRoomTypeListAdapter;
import com.dramedor.egoos.entity.hotel.HotelDetail;
import com.dramedor.egoos.entity.hotel.RoomDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情的“房型预订”：按入住/离店日期取房型报价（GetHotelRoomPriceInfo_Gzip），
 * 用 HotelRoomTypeListAdapter 列出。参数：hotelDetail、checkInTime、checkOutTime。
 */
public class HotelRoomTypeFragment extends Fragment {
	private ListView lvRoomTypes;
	private ProgressBar pbLoading;
	private TextView tvEmpty;

	/**
	 * The adapter is built over this same list, so adding to it and calling notifyDataSetChanged
	 * is how results reach the ListView.
	 */
	private List<RoomDetail> roomDetails = new ArrayList<RoomDetail>();
	/**
	 * isRequested guards the single request, while isLoaded tells updateViews that a reply has
	 * arrived, even one that is empty or carries no list.
	 */
	private boolean isRequested = false;
	private boolean isLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel_roomtype,
				container, false);
		lvRoomTypes = (ListView) view.findViewById(R.id.lvRoomTypes);
		pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
		tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lvRoomTypes.setAdapter(new HotelRoomTypeListAdapter(this, roomDetails));
		// 切换回本页时沿用已取得的房型，不再请求
		if (!isRequested) {
			isRequested = true;
			Bundle args = getArguments();
			HotelDetail hotelDetail = (HotelDetail) args.getSerializable("hotelDetail");
			getRoomPriceThread(args.getString("checkInTime"),
					args.getString("checkOutTime"), hotelDetail.getId()).start();
		}
		updateViews();
	}

	private Thread getRoomPriceThread(final String checkInTime,
			final String checkOutTime, final String hotelId) {
		return new Thread() {
			@Override
			public void run() {
				List<RoomDetail> list = HotelBaseActivity.getHotelService()
						.GetHotelRoomPriceInfo_Gzip(checkInTime, checkOutTime,
								hotelId, "");
				// The list may be null; the handler then adds nothing, and the empty view is
				// shown.
				handler.sendMessage(handler.obtainMessage(0, list));
			}
		};
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment; handleMessage runs there, not on the request thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isLoaded = true;
			if (msg.obj != null) {
				roomDetails.addAll((List<RoomDetail>) msg.obj);
			}
			// If the view is gone by now, the rooms are still kept and isLoaded stays set, so the
			// next onActivityCreated shows them through updateViews.
			if (isAdded() && getView() != null) {
				((HotelRoomTypeListAdapter) lvRoomTypes.getAdapter())
						.notifyDataSetChanged();
				updateViews();
			}
		}
	};

	/**
	 * Three states: while loading only the progress bar shows; loaded with no rooms shows only
	 * tvEmpty; loaded with rooms hides both so the list is visible.
	 */
	private void updateViews() {
		pbLoading.setVisibility(isLoaded ? View.GONE : View.VISIBLE);
		tvEmpty.setVisibility(isLoaded && roomDetails.isEmpty() ? View.VISIBLE
				: View.GONE);
	}
}
