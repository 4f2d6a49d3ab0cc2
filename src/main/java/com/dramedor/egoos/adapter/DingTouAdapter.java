/*
 * Lists fixed-term investment items, each row showing the name, the yield rate with a percent
 * sign, the formatted end date, Amount followed by 元 and Period followed by 天. Each row also has a
 * buy button that opens DingTouDetailActivity with the whole item as the dingcun extra. Rows are
 * recycled through ViewHolder, which is stored as the view's tag.
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.DingTouDetailActivity;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.DingCunItem;
import com.dramedor.egoos.utils.Utils;

import java.util.List;

public class DingTouAdapter extends BaseAdapter {
	private Context context;
	private List<BaseEntity> datas;

	public DingTouAdapter(Context context, List<BaseEntity> datas) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseEntity baseEntity = datas.get(position);
		// Every element of datas must be a DingCunItem, or the cast throws.
		final DingCunItem cunItem = (DingCunItem) baseEntity;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dingtou_item, null);
			viewHolder.goumai = (Button) convertView.findViewById(R.id.goumai);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.shouyi = (TextView) convertView
					.findViewById(R.id.shouyi);
			viewHolder.youxiao = (TextView) convertView
					.findViewById(R.id.youxiao);
			viewHolder.zuixiao = (TextView) convertView
					.findViewById(R.id.zuixiao);
			viewHolder.touzi = (TextView) convertView.findViewById(R.id.touzi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty text field is skipped and its TextView is left as it was, so on a recycled row
		// it still shows the previous item's value.
		if (!TextUtils.isEmpty(cunItem.Name)) {
			viewHolder.name.setText(cunItem.Name);
		}
		if (!TextUtils.isEmpty(cunItem.YieldRate)) {
			viewHolder.shouyi.setText(cunItem.YieldRate + "%");
		}
		if (!TextUtils.isEmpty(cunItem.EndDate)) {
			viewHolder.youxiao.setText(Utils.formatDate(cunItem.EndDate));
		}
		// Appending "" gives a non-empty string even for a null value, so this check and the
		// Period check never skip.
		if (!TextUtils.isEmpty(cunItem.Amount + "")) {
			viewHolder.zuixiao.setText(cunItem.Amount + "元");
		}
		if (!TextUtils.isEmpty(cunItem.Period+"")) {
			viewHolder.touzi.setText(cunItem.Period + "天");
		}
		// A new listener per bind replaces the old one, so a recycled button always opens the item
		// now shown.
		viewHolder.goumai.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, DingTouDetailActivity.class);
				intent.putExtra("dingcun", cunItem);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView shouyi;
		TextView youxiao;
		TextView touzi;
		TextView zuixiao;
		Button goumai;
	}
}
