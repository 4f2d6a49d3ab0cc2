/*
 * Shows one row per entry of a list of integers and picks the row layout by position: positions 0
 * to 5 each get their own layout, and any later position reuses the first. The integers only set
 * the row count and are returned by getItem. Nothing is bound into the rows.
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylevio.dramedor.R;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> datas;

	public ProductAdapter(Context context, List<Integer> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is always inflated and convertView is discarded, so a recycled row from
		// another position can never carry the wrong layout. For example, position 3 gets
		// item_product_sort_3 and position 7 gets item_product_sort.
		switch (position) {
		case 0:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_sort, null);
			break;
		case 1:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_sort_1, null);
			break;
		case 2:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_sort_2, null);
			break;
		case 3:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_sort_3, null);
			break;
		case 4:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_sort_4, null);
			break;
		case 5:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_sort_5, null);
			break;	
		default:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_product_sort, null);
			break;
		}
		return convertView;
	}

	

}
