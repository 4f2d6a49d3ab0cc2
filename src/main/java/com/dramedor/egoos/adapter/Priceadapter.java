/*
 * Lists price strings and highlights the row at the selected index with a fixed color. The index
 * starts at -1, meaning no row, and is set by setIndex or from the stored "priceidsecond"
 * preference whenever a new row view is inflated.
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallCommodityPriceChooseActivity;

public class Priceadapter extends BaseAdapter{
	private String[] list;
	private Context context;
	private int index;
	/**
	 * Used only to build the preference file name: this tag followed by "data".
	 */
	private String tag = MallCommodityPriceChooseActivity.class.getSimpleName();

	public Priceadapter(String[] prices, Context context) {
		this.list = prices;
		this.context = context;
		index = -1;
	}

	@Override
	public int getCount() {
		return list.length > 0 ? list.length : 0;
	}



	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Every row, freshly inflated or recycled, is filled in for its current position.
		if (convertView == null) {
			// 产生适配视图
			if (context.getSharedPreferences(tag + "data",
					Context.MODE_PRIVATE).getInt("priceidsecond", -1) >= 0) {
				setIndex(context.getSharedPreferences(tag + "data",
						Context.MODE_PRIVATE).getInt("priceidsecond", -1));
			}
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mall_comodity_price_filter, null); // 创建视图
			// The layout's own background is kept in the tag so that a recycled row can get it
			// back once it is no longer the selected one.
			convertView.setTag(convertView.getBackground());
		}
		TextView tx = (TextView) convertView.findViewById(R.id.textView1);
		tx.setText(list[position].toString());
		if (position == index) {
			convertView.setBackgroundColor(context
					.getResources().getColor(R.color.transportblack));

		} else {
			convertView.setBackgroundDrawable((Drawable) convertView.getTag());
		}
		return convertView;
	}

}
