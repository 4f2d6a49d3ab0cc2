/*
 * Lists income entries as rows of the trade-record layout, each with a fixed label, a plus-signed
 * amount rounded to two decimals and a start-end date range. Rows are recycled through a
 * ViewHolder kept in the view's tag, and setData swaps in another list.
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
import com.dramedor.egoos.entity.DingTouIncomeItem;
import com.dramedor.egoos.utils.Utils;

import java.util.List;
import java.util.Locale;

public class DingTouIcomItemAdapter extends BaseAdapter {
		private Context context;
		private List<BaseEntity> datas;
		/**
		 * Replaces only the list reference and does not call notifyDataSetChanged, so the caller
		 * has to.
		 */
		public void setData(List<BaseEntity> datas){
			this.datas = datas;
		}
		public DingTouIcomItemAdapter(Context context,List<BaseEntity> datas){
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
			BaseEntity  mDingTouIncomeiItem = datas.get(position);
			// Every entry must be a DingTouIncomeItem, otherwise this cast throws
			// ClassCastException.
			final DingTouIncomeItem cunItem = (DingTouIncomeItem)mDingTouIncomeiItem;
			ViewHolder viewHolder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.fund_trade_record_item, null);
				viewHolder = new ViewHolder();
				viewHolder.trade_type = (TextView) convertView.findViewById(R.id.trade_type);
				viewHolder.trade_amount = (TextView) convertView.findViewById(R.id.trade_amount);
				viewHolder.trade_date = (TextView) convertView.findViewById(R.id.trade_date);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.trade_type.setText("收益");
			// Income must hold a number, since a null or non-numeric string makes parseFloat
			// throw. The formatted text is written back into the entity, so "1234.5" becomes
			// "1234.50" in the item itself and shows as "+1234.50". Locale.US keeps the decimal
			// separator a dot.
			float Income = Float.parseFloat(cunItem.Income);
			 cunItem.Income = String.format(Locale.US, "%.2f", Income);
			
			viewHolder.trade_amount.setText("+"+cunItem.Income);
		
			viewHolder.trade_date.setText(Utils.formatDate(cunItem.ProfitForSDate)+"-"+Utils.formatDate(cunItem.ProfitForEDate));
			return convertView;
		}

		class ViewHolder {
			TextView trade_type;
			TextView trade_amount;
			TextView trade_date;
			TextView week_rate;
		}
	
}
