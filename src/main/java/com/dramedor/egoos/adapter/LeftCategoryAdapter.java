/*
 * Provides one row per Category name for a ListView and styles the single selected row apart from
 * the others. changeState moves the selection and redraws the list.
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.CategoriesWithGlobal.Category;

import java.util.List;

/**
 * Left column of the second-level category screen: one row per parent category name, with the
 * chosen row highlighted.
 */
public class LeftCategoryAdapter extends BaseAdapter {
	private Context context;
	private List<Category> categories;
	/** 当前选中的位置，默认第一项 */
	private int selected = 0;

	public LeftCategoryAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
	}

	/**
	 * Marks the row at position as the chosen one and redraws the list.
	 */
	public void changeState(int position) {
		// No range check: a position outside the list leaves no row highlighted.
		selected = position;
		notifyDataSetChanged();
	}

	public int getCount() {
		return categories.size();
	}

	public Object getItem(int position) {
		return categories.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused; both branches below set the background and the bold flag, so a reused
		// row never keeps the previous row's style.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_category_2_left_item, parent, false);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.home_category_2_left_item);
		tv.setText(categories.get(position).getName());
		// 选中项白底粗体，其余灰底
		if (position == selected) {
			convertView.setBackgroundColor(Color.WHITE);
			tv.getPaint().setFakeBoldText(true);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#EBEBEB"));
			tv.getPaint().setFakeBoldText(false);
		}
		return convertView;
	}
}
