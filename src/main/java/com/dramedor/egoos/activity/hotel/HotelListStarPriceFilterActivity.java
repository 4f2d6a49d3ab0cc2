/*
 * Lets the user choose one price band and one star level and returns both as values plus display
 * names. Two tab buttons switch between the price and star RadioGroups, and the price group is
 * shown first. onCheckedChanged reads the checked button's label and compares it with string
 * resources to choose the values, so the layout's labels must equal those resources. Confirm
 * returns whatever the last checks set, or the starting 0 and empty strings if nothing was
 * checked.
 */
package com.dramedor.egoos.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.MyLog;

public class HotelListStarPriceFilterActivity extends HotelBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private String tag=HotelListStarPriceFilterActivity.class.getSimpleName();
	private Button btnPrice;
	private Button btnStar;
	private Button btnConfirm;
	private RadioGroup rgPrice;
	private RadioGroup rgStar;
	
	/**
	 * A priceMax of 0 is set both by the first option and by the top band, which has no upper
	 * value here.
	 */
	private int priceMin=0;
	private int priceMax=0;
	private String starLevel="";
	
	private String priceName="";
	private String starName="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_starpricefilter);
		findViews();
		
		getIntent().putExtra("title", getString(R.string.priceStar));
		rgStar.setVisibility(View.GONE);
		setViewLisetner();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			Intent intent =new Intent();
			intent.putExtra("priceMin", priceMin);
			intent.putExtra("priceMax", priceMax);
			intent.putExtra("starLevel", starLevel);
			
			intent.putExtra("priceName", priceName);
			intent.putExtra("starName", starName);
			
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.btnPrice:
			// The tab buttons swap colours to show which group is visible; hiding a group keeps
			// its checked button and the values it set.
			btnPrice.setBackgroundColor(getResources().getColor(R.color.white));
			btnPrice.setTextColor(getResources().getColor(R.color.black));
			btnStar.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnStar.setTextColor(getResources().getColor(R.color.gray2));
			rgPrice.setVisibility(View.VISIBLE);
			rgStar.setVisibility(View.GONE);
			break;
		case R.id.btnStar:
			btnStar.setBackgroundColor(getResources().getColor(R.color.white));
			btnStar.setTextColor(getResources().getColor(R.color.black));
			btnPrice.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnPrice.setTextColor(getResources().getColor(R.color.gray2));
			rgStar.setVisibility(View.VISIBLE);
			rgPrice.setVisibility(View.GONE);
			break;
		}		
	}
	
	private void findViews() {
		btnPrice = (Button) this.findViewById(R.id.btnPrice);
		btnStar = (Button) this.findViewById(R.id.btnStar);
		btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
		rgPrice = (RadioGroup) this.findViewById(R.id.rgPrice);
		rgStar = (RadioGroup) this.findViewById(R.id.rgStar);
	}
	
	private void setViewLisetner(){
		btnPrice.setOnClickListener(this);
		btnStar.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		rgPrice.setOnCheckedChangeListener(this);
		rgStar.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group.getId()==R.id.rgPrice){
			// The label of the checked button, looked up by its id in the activity layout, decides
			// the band.
			RadioButton radioBtn = (RadioButton) this.findViewById(group.getCheckedRadioButtonId());
			String price = radioBtn.getText().toString();
			// An empty label changes nothing, but it still reaches the log line below.
			if (price == null || "".equals(price)) {
			} else {
				// A label that matches none of the resources keeps the previous values; the price0
				// option sets both bounds to 0.
				if (price.equals(getResources().getString(R.string.price0))) {
					priceMin = 0;
					priceMax = 0;
					priceName=getResources().getString(R.string.price0);
				} else if (price.equals(getResources().getString(R.string.price1))) {
					priceMin = 0;
					priceMax = 150;
					priceName=getResources().getString(R.string.price1);
				} else if (price.equals(getResources().getString(R.string.price2))) {
					// Each band starts one above the previous maximum, so 150 falls only in price1
					// and price2 covers 151 to 300.
					priceMin = 151;
					priceMax = 300;
					priceName=getResources().getString(R.string.price2);
				} else if (price.equals(getResources().getString(R.string.price3))) {
					priceMin = 301;
					priceMax = 450;
					priceName=getResources().getString(R.string.price3);
				} else if (price.equals(getResources().getString(R.string.price4))) {
					priceMin = 451;
					priceMax = 600;
					priceName=getResources().getString(R.string.price4);
				} else if (price.equals(getResources().getString(R.string.price5))) {
					priceMin = 601;
					priceMax = 1000;
					priceName=getResources().getString(R.string.price5);
				} else if (price.equals(getResources().getString(R.string.price6))) {
					// The top band keeps priceMax at 0; choosing price6 logs priceMin=1001 and
					// priceMax=0.
					priceMin = 1001;
					priceMax = 0;
					priceName=getResources().getString(R.string.price6);
				}
			}
			MyLog.d(tag, "priceName="+priceName+"\npriceMin="+priceMin+"\npriceMax="+priceMax);
		}else if (group.getId()==R.id.rgStar) {
			RadioButton radioBtn = (RadioButton) this.findViewById(group.getCheckedRadioButtonId());
			String star = radioBtn.getText().toString();
			if (star == null || "".equals(star)) {
			} else {
				if (star.equals(getResources().getString(R.string.star0))) {
					// starLevel is sent as a digit string matching the option's index, from "0"
					// for star0 to "5" for star5.
					starLevel = "0";
					starName=getResources().getString(R.string.star0);
				} else if (star.equals(getResources().getString(R.string.star1))) {
					starLevel = "1";
					starName=getResources().getString(R.string.star1);
				} else if (star.equals(getResources().getString(R.string.star2))) {
					starLevel = "2";
					starName=getResources().getString(R.string.star2);
				} else if (star.equals(getResources().getString(R.string.star3))) {
					starLevel = "3";
					starName=getResources().getString(R.string.star3);
				} else if (star.equals(getResources().getString(R.string.star4))) {
					starLevel = "4";
					starName=getResources().getString(R.string.star4);
				} else if (star.equals(getResources().getString(R.string.star5))) {
					starLevel = "5";
					starName=getResources().getString(R.string.star5);
				}
			}
			MyLog.d(tag, "starName="+starName+"\nstar="+starLevel);
		}
	}
	
}
