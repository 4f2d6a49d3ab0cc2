/*
 * Transfer-out screen: shows the balance and available amount from EgoosApplication.financial and
 * keeps the typed whole-number amount in acount. The next button checks that amount against the
 * available amount before calling TransferOutManager on a background thread. The worker stores the
 * reply and posts 1 on status "1", or 0 otherwise. mHandler dismisses the dialog; on success it
 * returns RESULT_OK, opens TransferOutSuccessActivity and finishes, while on failure it only runs
 * checkNerWork.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.TransOutEntity;
import com.dramedor.egoos.manager.TransferOutManager;
import com.dramedor.egoos.utils.ViewUtil;

public class TransferOutActivity extends FinancialBaseActivity implements View.OnClickListener {

	private EditText itemText;
	private View nextBtn, shinegooItemLayout, telItemLayout;
	private TextView nextBtnText, money, max_trans;
	private TransOutEntity transOutEntity;
	/**
	 * Amount typed into the telItem row, in whole units; 0 means nothing valid was entered.
	 */
	private int acount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_out);
		findView();
		setOnClick();

	}
	
	private void findView(){
		getIntent().putExtra("title", "转出");
		money = (TextView)findViewById(R.id.money);
		// When financial is null, money and max_trans keep whatever text the layout gives them.
		if(EgoosApplication.financial != null)
		money.setText(EgoosApplication.financial.amount + "元");
		max_trans = (TextView)findViewById(R.id.max_trans);
		if(EgoosApplication.financial != null)
		max_trans.setText("可用金额:" + EgoosApplication.financial.avaiAmount + "元");
		shinegooItemLayout = findViewById(R.id.shinegooCountItem);
		((EditText)shinegooItemLayout .findViewById(R.id.itemText)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		telItemLayout = findViewById(R.id.telItem);
		ViewUtil.setTextEditItem(shinegooItemLayout, R.string.shinegoo_count, R.string.test_money, 0);
		ViewUtil.setTextEditItem(telItemLayout, R.string.money, 0, R.string.suggest_money);
		nextBtn = findViewById(R.id.next);
		nextBtnText = (TextView) nextBtn.findViewById(R.id.btnText);
		nextBtnText.setText(R.string.transfer_out);
		
		// The amount is read from the telItem row's field, not from the shinegoo row set up above.
		itemText = (EditText) telItemLayout.findViewById(R.id.itemText);

		itemText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Unparseable or empty text resets acount to 0, so no amount is sent.
					acount = Integer.parseInt(s.toString());
				} catch (java.lang.NumberFormatException nfe) {
					acount = 0;
				}

			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			if(EgoosApplication.financial != null){
				// avaiAmount is a string parsed to float here; with "50.5" available, an acount of
				// 51 shows the insufficient-funds toast and returns, while 50 passes. When
				// financial is null this check is skipped.
				float AvaiAmount = Float.parseFloat(EgoosApplication.financial.avaiAmount);
				if(acount > AvaiAmount){
					Toast("可用金额不足");
					return;
				}
			}
			// Zero means empty or unparseable input, so no request is made.
			if(acount > 0){
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage("请稍后");
			progressDialog.show();
			new Thread() {
				public void run() {
					// Runs off the UI thread; transOutEntity is read in mHandler after the message
					// arrives.
					transOutEntity = TransferOutManager.newInstance().doTransOut(
							acount);
					if (transOutEntity != null && transOutEntity.status != null
							&& transOutEntity.status.equals("1"))
						mHandler.sendEmptyMessage(1);
					else
						mHandler.sendEmptyMessage(0);
				};
			}.start();
			}
			break;

		default:
			break;
		}
		
	}
	private ProgressDialog progressDialog;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (transOutEntity != null) {
					Toast.makeText(TransferOutActivity.this, "转出成功", Toast.LENGTH_LONG)
							.show();
					// RESULT_OK goes to the caller of this screen, and the success screen is
					// started before this one finishes.
					setResult(RESULT_OK);
					startActivity(new Intent(TransferOutActivity.this, TransferOutSuccessActivity.class));
					finish();
				}
				break;
			case 0:
			case 2:
				// On failure the handler only calls checkNerWork; no error text from the reply is
				// shown.
				checkNerWork();
			default:
				break;
			}
		};
	};
	
	

	private void setOnClick() {
		nextBtn.setOnClickListener(this);
	}



}
