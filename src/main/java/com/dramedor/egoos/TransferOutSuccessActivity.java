/*
 * Confirmation screen after a transfer-out, with a header titled transfer_out_success and one
 * button labelled from R.string.complete. Tapping that button starts FinancialYilebaoActivity;
 * this screen is not finished.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.ViewUtil;

public class TransferOutSuccessActivity extends BasisActivity implements View.OnClickListener{
	private View headView;
	private View completeBtn;
	private TextView completeBtnText;
	

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_transfer_out_success);
	}

	@Override
	protected void findView() {
		headView = findViewById(R.id.headLayout);
		ViewUtil.setHeadView(headView, R.string.transfer_out_success, false, false);
		// The button is the R.id.next view, and its label is set on the btnText view inside it.
		completeBtn = findViewById(R.id.next);
		completeBtnText = (TextView)completeBtn.findViewById(R.id.btnText);
		completeBtnText.setText(R.string.complete);
		
	}

	@Override
	protected void setOnClick() {
		completeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			startActivity(new Intent(this, FinancialYilebaoActivity.class));
			break;

		default:
			break;
		}
		
	}

}
