/*
 * Lets the user pick a district or commercial zone of a city and returns the choice as names and
 * ids. onCreate loads both lists from HotelDBUtil for the cityCode passed in, but adds no radio
 * buttons. Each tab button rebuilds its own RadioGroup from the matching list and hides the other
 * group. Every button's id is its position in the list, so onCheckedChanged maps the checked id
 * straight back to an HLocation. Confirm returns the four fields, which stay null for a group
 * where nothing was ever checked.
 */
package com.dramedor.egoos.activity.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.hotel.HLocation;
import com.dramedor.egoos.sqlite.hotel.HotelDBUtil;

import java.util.List;

public class HotelListLocationFilterActivity extends HotelBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private Button btnDistrict;
	private Button btnBusinesszone;
	private Button btnConfirm;
	private RadioGroup rgDistrict;
	private RadioGroup rgBusinessZone;

	/**
	 * Both lists are indexed by radio-button id, so their order must match the order in which the
	 * buttons were added.
	 */
	private List<HLocation> dlocationList;
	private List<HLocation> blocationList;
	private String district;
	private String businessZone;
	private String districtId;
	private String businessZoneId;
	private String cityCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_locationfilter);
		findViews();
		setViewLisetner();
		
		getIntent().putExtra("title", getString(R.string.location));
		// Until a tab is pressed, only the district group can be visible.
		rgBusinessZone.setVisibility(View.GONE);
		
		cityCode=getIntent().getStringExtra("cityCode");
		
		dlocationList=HotelDBUtil.getCityDistricts(cityCode);
		blocationList=HotelDBUtil.getCityCommercialLocations(cityCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			// A fresh intent is used, so only these four extras reach the caller.
			Intent intent =new Intent();
			intent.putExtra("district", district);
			intent.putExtra("districtId", districtId);
			intent.putExtra("businessZone", businessZone);
			intent.putExtra("businessZoneId", businessZoneId);
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.btnDistrict:
			btnDistrict.setBackgroundColor(getResources().getColor(R.color.white));
			btnDistrict.setTextColor(getResources().getColor(R.color.black));
			btnBusinesszone.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnBusinesszone.setTextColor(getResources().getColor(R.color.gray2));
			rgDistrict.setVisibility(View.VISIBLE);
			rgBusinessZone.setVisibility(View.GONE);
			// Rebuilding from empty keeps ids equal to list positions; adding to the old buttons
			// would repeat ids 0 to n-1.
			rgDistrict.removeAllViews();
			
			addFirstRadioButton(rgDistrict);
			if(dlocationList!=null&&dlocationList.size()>0){
				for (int i = 0; i < dlocationList.size(); i++) {
					HLocation l=dlocationList.get(i);
					RadioButton rb = new RadioButton(this);
					rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					rb.setTextColor(Color.BLACK);
					// Ids 0 to n-1 let onCheckedChanged index the list directly: the third
					// district gets id 2 and resolves to dlocationList.get(2).
					rb.setId(i);
					rb.setText(l.getName());
					LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					rgDistrict.addView(rb, lp);
				}
			}
			break;
		case R.id.btnBusinesszone:
			btnBusinesszone.setBackgroundColor(getResources().getColor(R.color.white));
			btnBusinesszone.setTextColor(getResources().getColor(R.color.black));
			btnDistrict.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnDistrict.setTextColor(getResources().getColor(R.color.gray2));
			
			rgBusinessZone.setVisibility(View.VISIBLE);
			rgDistrict.setVisibility(View.GONE);
			
			// Same rebuild as the district tab, but built from and indexed into blocationList.
			rgBusinessZone.removeAllViews();
			addFirstRadioButton(rgBusinessZone);
			if(blocationList!=null&&blocationList.size()>0){
				for (int i = 0; i < blocationList.size(); i++) {
					HLocation l=blocationList.get(i);
					RadioButton rb = new RadioButton(this);
					rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					rb.setTextColor(Color.BLACK);
					rb.setId(i);
					rb.setText(l.getName());
					LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					rgBusinessZone.addView(rb, lp);
				}
			}
			break;
		}		
	}
	/**
	 * The "unlimited" button gets an id beyond every list index (an id of -1, View.NO_ID, would be
	 * replaced by RadioGroup), which onCheckedChanged treats as no choice and clears the field.
	 */
	private void addFirstRadioButton(RadioGroup radioGroup) {
		RadioButton rb = new RadioButton(this);
		rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rb.setTextColor(Color.BLACK);
		rb.setId(Integer.MAX_VALUE);
		rb.setText(getResources().getString(R.string.unlimited));
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		radioGroup.addView(rb, lp);
	}
	
	private void findViews() {
		btnDistrict = (Button) this.findViewById(R.id.btnDistrict);
		btnBusinesszone = (Button) this.findViewById(R.id.btnBusinesszone);
		btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
		rgDistrict = (RadioGroup) this.findViewById(R.id.rgDistrict);
		rgBusinessZone = (RadioGroup) this.findViewById(R.id.rgBusinessZone);
	}
	
	private void setViewLisetner(){
		btnDistrict.setOnClickListener(this);
		btnBusinesszone.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		// Both groups share one listener, and onCheckedChanged tells them apart by the group's
		// view id.
		rgDistrict.setOnCheckedChangeListener(this);
		rgBusinessZone.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group.getId()==R.id.rgDistrict){
			// Any id outside the list, including the "unlimited" button's, clears both name and id.
			if(dlocationList==null||checkedId<0||checkedId>=dlocationList.size()){
				districtId="";
				district="";
			}else{
				// Name and id are read from the same HLocation, so the result describes a single
				// entry.
				districtId=dlocationList.get(checkedId).getId();
				district=dlocationList.get(checkedId).getName();
			}
		}else if (group.getId()==R.id.rgBusinessZone) {
			// Same bounds test as the district branch, applied to the business-zone list.
			if(blocationList==null||checkedId<0||checkedId>=blocationList.size()){
				businessZoneId="";
				businessZone="";
			}else{
				businessZoneId=blocationList.get(checkedId).getId();
				businessZone=blocationList.get(checkedId).getName();
			}
		}
		
	}
}
