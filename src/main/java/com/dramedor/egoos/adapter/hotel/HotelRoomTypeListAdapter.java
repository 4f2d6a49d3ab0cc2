/*
 * Binds a hotel's room offers to rows with a room name, rate plan name, price and a booking
 * button, inside a hosting Fragment. The button checks for a stored login token and either sends
 * the user to login for a result or opens the order form with the fragment's arguments and the
 * chosen room.
 */
package com.dramedor.egoos.adapter.hotel;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.MemberLoginActivity;
import com.dramedor.egoos.activity.hotel.HotelOrderFillActivity;
import com.dramedor.egoos.entity.hotel.RoomDetail;
import com.dramedor.egoos.utils.Utils;

import java.util.List;

public class HotelRoomTypeListAdapter extends BaseAdapter{
	
	private Fragment context;
	private List<RoomDetail> roomDetails;

	public HotelRoomTypeListAdapter(Fragment context,
			List<RoomDetail> roomDetails) {
		this.context = context;
		this.roomDetails = roomDetails;
	}
	@Override
	public int getCount() {
		return roomDetails == null ? 0 : roomDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Holder lookups run once per inflated row; recycled rows reuse the tagged Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView=LayoutInflater.from(context.getActivity()).inflate(R.layout.item_hotel_roomtypelist, null);
			holder.btnBook=(Button)convertView.findViewById(R.id.btnBook);
			holder.tvRoomTypeName=(TextView)convertView.findViewById(R.id.tvRoomTypeName);
			holder.tvRoomTypeInfo=(TextView)convertView.findViewById(R.id.tvRoomTypeInfo);
			holder.tvPrice=(TextView)convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		final RoomDetail room=roomDetails.get(position);
		holder.tvRoomTypeName.setText(room.getRoomTypeName());
		holder.tvRoomTypeInfo.setText(room.getRatePlanName());
		holder.tvPrice.setText(room.getPrice() + "");
		// The listener is replaced on every bind, because a recycled button would otherwise still
		// book the room of its earlier position.
		holder.btnBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty or absent token means no login. The room is put on the host activity's
				// own intent rather than the login intent, and the activity starts login with
				// request code 100, so the result returns to the activity.
				if(TextUtils.isEmpty(Utils.load(context.getActivity(), "token"))){
					Intent intent=new Intent(context.getActivity(), MemberLoginActivity.class);
					context.getActivity().getIntent().putExtra("roomDetail", room);
					context.getActivity().startActivityForResult(intent, 100);
				}else{
					// With a token, the fragment's argument bundle is forwarded under the key
					// bundle, together with the room.
					Intent intent=new Intent(context.getActivity(), HotelOrderFillActivity.class);
					intent.putExtra("bundle", context.getArguments());
					intent.putExtra("roomDetail", room);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	class Holder{
		TextView tvRoomTypeName,tvRoomTypeInfo,tvPrice;
		Button btnBook;
	}

}
