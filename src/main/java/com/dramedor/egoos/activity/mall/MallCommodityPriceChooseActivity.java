/*
 * Lists the price ranges from the prices string-array resource. Tapping one first saves the tapped
 * position under "priceidsecond" in a private preferences file named after this class plus "data".
 * It then returns that range's display text as the "price" extra with RESULT_OK and finishes.
 */
package com.dramedor.egoos.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.adapter.Priceadapter;

public class MallCommodityPriceChooseActivity extends BaseActivity {

	private ListView lvPrice;
	private String[] prices;
	SharedPreferences.Editor share;
	private String tag = MallCommodityPriceChooseActivity.class.getSimpleName();
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().putExtra("title", "价格筛选");
		prices = getResources().getStringArray(R.array.prices);
		setContentView(R.layout.activity_mall_commodity_price_filter);
		lvPrice = (ListView) findViewById(R.id.listView1);
		lvPrice.setHeaderDividersEnabled(true);
		lvPrice.setFooterDividersEnabled(true);
		Priceadapter adapter = new Priceadapter(prices, this);
		lvPrice.setAdapter(adapter);
		lvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the position is
				// stored before the result is returned.
				share = getSharedPreferences(tag + "data", 0).edit();
				share.putInt("priceidsecond", position);
				share.commit();
				Intent intent = new Intent();
				// Returns the raw label, not numbers; MallCommodityFilterActivity strips the
				// digits out of it.
				intent.putExtra("price", prices[position]);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

}
