/*
 * Collects hotel-list filter choices by opening two picker screens for results and returning
 * everything as one result. A click on the star/price row or the location row starts the matching
 * picker with its own request code. onActivityResult copies that picker's extras into the fields
 * and shows a summary in the row's text view. Confirm sends every field back at once, so anything
 * the user never changed keeps its starting value of 0 or an empty string. findViews must run
 * before setViewLisetner, because the listener setup uses the views it fills in.
 */
package com.dramedor.egoos.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylevio.dramedor.R;

public class HotelListFilterActivity extends HotelBaseActivity implements View.OnClickListener {
	/**
	 * onActivityResult uses these request codes to tell which picker answered.
	 */
	private final int REQUEST_STAR_PRICE=1;
	private final int REQUEST_LOCATION=2;
	private final int REQUEST_BRAND=3;
	private RelativeLayout rlStarprice;
	private RelativeLayout rlLocation;
	private RelativeLayout rlBrand;
	private Button btnConfirm;
	private int priceMin = 0;
	private int priceMax = 0;
	private String starLevel = "";
	private String keyword = "";
	private String district="";
	private String districtId="";
	private String businessZone="";
	private String businessZoneId="";
	/**
	 * Read from the launch intent and only passed on to the location picker, which loads that
	 * city's districts and zones.
	 */
	private String cityCode;
	
	private TextView tvStarprice;
	private TextView tvLocation;
	private String priceName;
	private String starName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_listfilter);
		findViews();
		
		getIntent().putExtra("title", getString(R.string.hotelFilter));
		cityCode=getIntent().getStringExtra("cityCode");
		setViewLisetner();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// Because the launch intent is reused, the result also carries its extras, such as
			// cityCode and title, alongside the filter values.
			Intent intent =getIntent();
			intent.putExtra("priceMin", priceMin);
			intent.putExtra("priceMax", priceMax);
			intent.putExtra("starLevel", starLevel);
			intent.putExtra("keyword", keyword);
			intent.putExtra("district", district);
			intent.putExtra("districtId", districtId);
			intent.putExtra("businessZone", businessZone);
			intent.putExtra("businessZoneId", businessZoneId);
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.rlStarprice:
			Intent valuesIntent =new Intent(this,HotelListStarPriceFilterActivity.class);
			startActivityForResult(valuesIntent, REQUEST_STAR_PRICE);
			break;
		case R.id.rlLocation:
			Intent locationIntent =new Intent(this,HotelListLocationFilterActivity.class);
			locationIntent.putExtra("cityCode", cityCode);
			startActivityForResult(locationIntent, REQUEST_LOCATION);
			break;
		default:
			break;
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no data, leaves the current filter as it was.
		if(resultCode==RESULT_OK&&data!=null){
			switch (requestCode) {
			case REQUEST_STAR_PRICE:
				priceMin = data.getIntExtra("priceMin", 0);
				priceMax = data.getIntExtra("priceMax", 0);
				starLevel = data.getStringExtra("starLevel");
				
				priceName=data.getStringExtra("priceName");
				starName=data.getStringExtra("starName");
				tvStarprice.setText(priceName+"  "+starName);
				break;
			case REQUEST_LOCATION:
				district=data.getStringExtra("district");
				districtId=data.getStringExtra("districtId");
				businessZone=data.getStringExtra("businessZone");
				businessZoneId=data.getStringExtra("businessZoneId");
				// The location picker in this package puts no keyword extra, so this reads null
				// and the next lines turn it into an empty string.
				keyword = data.getStringExtra("keyword");
				
				// Only these three are changed from null to empty; districtId and businessZoneId
				// are stored exactly as returned.
				district=district==null?"":district;
				businessZone=businessZone==null?"":businessZone;
				keyword=keyword==null?"":keyword;
				tvLocation.setText(district+"  "+businessZone);
				break;
			}
		}
		
	}
	private void findViews() {
		rlStarprice = (RelativeLayout) this.findViewById(R.id.rlStarprice);
		rlLocation = (RelativeLayout) this.findViewById(R.id.rlLocation);
		rlBrand = (RelativeLayout) this.findViewById(R.id.rlBrand);
		btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
		
		tvStarprice = (TextView) findViewById(R.id.tvStarprice);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
	}
	
	private void setViewLisetner(){
		rlStarprice.setOnClickListener(this);
		rlLocation.setOnClickListener(this);
		rlBrand.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}
}
