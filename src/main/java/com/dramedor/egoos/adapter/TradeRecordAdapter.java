/*
 * Lists trade records as rows showing a description, an amount colored and signed by the record's
 * category, and a creation time. Rows are recycled through a ViewHolder stored in the view tag,
 * and setData swaps in a new list.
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
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.TradeDeatailItem;

import java.util.List;

public class TradeRecordAdapter extends BaseAdapter{
		private Context context;
		private List<BaseEntity> datas;
		/**
		 * Replaces only the list reference and does not notify the list, so the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void setData(List<BaseEntity> datas){
			this.datas = datas;
		}
		public TradeRecordAdapter(Context context,List<BaseEntity> datas){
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
			
			ViewHolder viewHolder = null;
			// A new row builds its ViewHolder once and stores it in the tag, and a recycled row
			// reads it back, so the views below are looked up only once per row.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fund_trade_record_item, null);
				viewHolder.trade_type = (TextView) convertView.findViewById(R.id.trade_type);
				viewHolder.trade_amount = (TextView) convertView.findViewById(R.id.trade_amount);
				viewHolder.trade_date = (TextView) convertView.findViewById(R.id.trade_date);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			BaseEntity  mTradeDeatailItem = datas.get(position);
			
			// Every entry must be a TradeDeatailItem, or this cast throws ClassCastException.
			TradeDeatailItem cunItem = (TradeDeatailItem)mTradeDeatailItem;
			
			
			viewHolder.trade_type.setText(cunItem.CDESC);
			// category must not be null. "100" and "200" are shown in green with a plus sign, and
			// "101" and "201" in orange as given.
			if(cunItem.category.equals("100")){
				// For example, category "100" with Amount "50.00" shows "+50.00" in green. The
				// plus sign is added here, while "101" and "201" amounts show their own text
				// unchanged.
				viewHolder.trade_amount.setText("+"+cunItem.Amount);
				viewHolder.trade_amount.setTextColor(Color.GREEN);
			}else if(cunItem.category.equals("101") || cunItem.category.equals("201")){
				viewHolder.trade_amount.setText(cunItem.Amount);
				viewHolder.trade_amount.setTextColor(0xfffd6138);
			}else if(cunItem.category.equals("200")){
				viewHolder.trade_amount.setTextColor(Color.GREEN);
				viewHolder.trade_amount.setText("+"+cunItem.Amount);
			}
			viewHolder.trade_date.setText(cunItem.CreateTime);
			return convertView;
		}

		class ViewHolder {
			TextView trade_type;
			TextView trade_amount;
			TextView trade_date;
			TextView week_rate;
		}
}
