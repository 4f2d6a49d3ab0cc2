/*
 * Shows income entries, each as its date and its income prefixed with a plus sign, e.g. an income
 * of 12.50 reads "+12.50".
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.CategoryIncomeItem;

import java.util.List;

public class CategoryIncomeAdapter extends BaseAdapter {
	private Context context;
	private List<BaseEntity> datas;

	public CategoryIncomeAdapter(Context context, List<BaseEntity> datas) {
		this.context = context;
		this.datas = datas;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {

		return datas.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Every element of datas must be a CategoryIncomeItem, or the cast throws. A new row view is
	 * inflated on each call, and convertView is not reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseEntity baseEntity = datas.get(position);
		final CategoryIncomeItem cunItem = (CategoryIncomeItem) baseEntity;
		View view = LayoutInflater.from(context).inflate(
				R.layout.category_income_item, null);
		TextView trade_time = (TextView) view.findViewById(R.id.trade_date);
		trade_time.setText(cunItem.date);
		TextView trade_amount = (TextView) view
				.findViewById(R.id.trade_amount);
		trade_amount.setText("+" + cunItem.income);
		return view;
	}

}
