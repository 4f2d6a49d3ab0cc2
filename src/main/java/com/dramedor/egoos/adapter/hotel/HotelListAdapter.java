/*
 * Binds a list of hotel records to list rows, recycling each inflated row through a Holder kept as
 * the row's tag. Each bind loads the hotel image through the shared ImageLoader, rebuilds the star
 * area from the star code, and fills in the name, address and lowest price.
 */
package com.dramedor.egoos.adapter.hotel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.hotel.DrameDorHotel;

import java.util.List;

public class HotelListAdapter extends BaseAdapter {

	private Context context;
	private List<DrameDorHotel> hotels;
	/**
	 * Scratch fields reused by every getView call; they hold the current row's values only during
	 * that call.
	 */
	private DrameDorHotel hotel = null;
	private Holder holder = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public HotelListAdapter(Context context, List<DrameDorHotel> hotels) {
		this.context = context;
		this.hotels = hotels;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of a failure.
		return hotels == null ? 0 : hotels.size();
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
		// A recycled row already carries its Holder as the tag, so the findViewById lookups run
		// only for freshly inflated rows.
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_hotel_list, null);
			holder.rivHotelPic = (ImageView) convertView
					.findViewById(R.id.rivHotelPic);
			holder.tvHotelName = (TextView) convertView
					.findViewById(R.id.tvHotelName);
			holder.tvGoodRatio = (TextView) convertView
					.findViewById(R.id.tvGoodRatio);
			holder.llStar = (LinearLayout) convertView.findViewById(R.id.llStar);
			holder.tvHotelAddress = (TextView) convertView
					.findViewById(R.id.tvHotelAddress);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		hotel = hotels.get(position);

		imageLoader.displayImage(hotel.getImgUrl(), holder.rivHotelPic);

		int star = 0;
		// A missing or non-numeric star code is swallowed and leaves star at 0, which falls into
		// the economy label branch.
		try {
			star = Integer.parseInt(hotel.getStarCode());
		} catch (Exception e) {
		}
		// Recycled rows still hold the previous hotel's stars or label, so the area is cleared
		// before it is refilled.
		holder.llStar.removeAllViews();
		// Below three stars, one gray 14sp economy text is shown instead of icons; a star code of
		// 4 instead adds four 10dp star images.
		if (star < 3) {

			TextView tv = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp);
			tv.setTextColor(context.getResources().getColor(R.color.gray5));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setText(context.getResources().getString(R.string.economy));
			holder.llStar.addView(tv);
		} else {

			for (int i = 0; i < star; i++) {
				ImageView iv = new ImageView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.dp10), (int)context.getResources().getDimension(R.dimen.dp10));
				iv.setLayoutParams(lp);
				iv.setBackgroundColor(context.getResources().getColor(R.color.transport));
				iv.setImageDrawable(context.getResources().getDrawable(R.drawable.star));
				holder.llStar.addView(iv);
			}
		}
		holder.tvHotelAddress.setText(hotel.getHotelAddress());
		holder.tvHotelName.setText(hotel.getHotelName());
		// Concatenating with an empty string turns the price into text before it is set.
		holder.tvPrice.setText(hotel.getLowestPrice() + "");

		return convertView;
	}

	class Holder {
		ImageView rivHotelPic;
		TextView tvHotelName, tvHotelStar, tvGoodRatio, tvHotelAddress,
				tvPrice;
		LinearLayout llStar;
	}

}
