/*
 * Shows purchased items, each row giving the item's name, a fixed label and its yield rate with a
 * percent sign. Tapping a row opens DingTouIncomActivity for that item's order.
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.DingTouIncomActivity;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.DingCunItem;

import java.util.List;

public class HasBuyAdapter extends BaseAdapter {
		private Context context;
		private List<BaseEntity> datas;
		
		public HasBuyAdapter(Context context,List<BaseEntity> datas){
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
			// Items must be DingCunItem instances, otherwise this cast throws.
			BaseEntity mDingCunItem = datas.get(position);
			final DingCunItem cunItem = (DingCunItem)mDingCunItem;
			// A new row is inflated on every call and convertView is ignored, so the click
			// listener below always belongs to this row's own item.
			convertView = LayoutInflater.from(context).inflate(R.layout.has_buy_item, null);
			TextView trade_type = (TextView) convertView.findViewById(R.id.trade_type);
			trade_type.setText(cunItem.Name);
			TextView trade_amount = (TextView) convertView.findViewById(R.id.trade_amount);
			trade_amount.setText("年化收益率");
			TextView week_rate = (TextView) convertView.findViewById(R.id.week_rate);
			
			// YieldRate is appended as given, so "5.2" shows as "5.2%".
			week_rate.setText(cunItem.YieldRate+"%");
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,DingTouIncomActivity.class);
					// The order number is passed under the extra key "orderno".
					intent.putExtra("orderno", cunItem.orderno);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

	
}
