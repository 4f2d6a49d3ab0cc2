/*
 * A filter screen with three tab buttons (take-off period, cabin, airline company) and a confirm
 * button. Tapping a tab gives it a white background and black text and sets the other two to the
 * gray1/gray2 colors. initViews starts with the take-off tab in the highlighted style and stores
 * the screen title in the intent's "title" extra. Confirm sends RESULT_OK with an empty Intent and
 * closes the screen.
 */
package com.dramedor.egoos.activity.airticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cylevio.dramedor.R;

public class AirTicketListFilterActivity extends AirTicketBaseActivity implements View.OnClickListener {
	
	private Button btnTakeOffPeiod;
	private Button btnCabinChoose;
	private Button btnFlightCompany;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airticket_listfilter);
		findViews();
		initViews();
		setViewListener();
	}
	
	/**
	 * Each tab case sets all three buttons, so exactly one is styled as selected after any tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTakeOffPeiod:
			btnTakeOffPeiod.setBackgroundColor(getResources().getColor(R.color.white));
			btnTakeOffPeiod.setTextColor(getResources().getColor(R.color.black));
			btnCabinChoose.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnCabinChoose.setTextColor(getResources().getColor(R.color.gray2));
			btnFlightCompany.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnFlightCompany.setTextColor(getResources().getColor(R.color.gray2));
			
			break;
		case R.id.btnCabinChoose:
			btnTakeOffPeiod.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnTakeOffPeiod.setTextColor(getResources().getColor(R.color.gray2));
			btnCabinChoose.setBackgroundColor(getResources().getColor(R.color.white));
			btnCabinChoose.setTextColor(getResources().getColor(R.color.black));
			btnFlightCompany.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnFlightCompany.setTextColor(getResources().getColor(R.color.gray2));
			
			break;
		case R.id.btnFlightCompany:
			btnTakeOffPeiod.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnTakeOffPeiod.setTextColor(getResources().getColor(R.color.gray2));
			btnCabinChoose.setBackgroundColor(getResources().getColor(R.color.gray1));
			btnCabinChoose.setTextColor(getResources().getColor(R.color.gray2));
			btnFlightCompany.setBackgroundColor(getResources().getColor(R.color.white));
			btnFlightCompany.setTextColor(getResources().getColor(R.color.black));
			
			break;
		case R.id.btnConfirm:
			// The result intent has no extras, so the caller gets only the result code.
			Intent intent =  new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void findViews() {
		btnTakeOffPeiod = (Button) findViewById(R.id.btnTakeOffPeiod);
		btnCabinChoose = (Button) findViewById(R.id.btnCabinChoose);
		btnFlightCompany = (Button) findViewById(R.id.btnFlightCompany);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
	}

	private void setViewListener() {
		btnTakeOffPeiod.setOnClickListener(this);
		btnCabinChoose.setOnClickListener(this);
		btnFlightCompany.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	/**
	 * Must run after findViews, because it styles the bound buttons.
	 */
	private void initViews() {
		getIntent().putExtra("title", getString(R.string.flightFilter));
		btnTakeOffPeiod.setBackgroundColor(getResources().getColor(R.color.white));
		btnTakeOffPeiod.setTextColor(getResources().getColor(R.color.black));
		btnCabinChoose.setBackgroundColor(getResources().getColor(R.color.gray1));
		btnCabinChoose.setTextColor(getResources().getColor(R.color.gray2));
		btnFlightCompany.setBackgroundColor(getResources().getColor(R.color.gray1));
		btnFlightCompany.setTextColor(getResources().getColor(R.color.gray2));
	}
	
}
