/*
 * Lets the member enter a recharge amount and checks that it is a number of at least 0.01. It then
 * sends it as an <Amount> request on a background thread to get order payment data. The handler
 * passes complete order data to AlipayActivity for a result. A "success" result returns
 * isRecharged=true to the caller and closes the screen. Any other outcome leaves the screen open.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.OrderPayData;
import com.dramedor.egoos.entity.OrderPayDataWithGlobal;
import com.dramedor.egoos.payment.alipay.AlipayActivity;

public class MemberAcountRechangeActivity extends BaseActivity implements View.OnClickListener{

	private final int REQUEST_PAY = 201;
	private final int MSG_RECHARGE_ORDER = 101;
	
	private EditText priceEdit;
	private EditText pwdEdit;
	private Button submitButton;
	private ProgressBar pbLoading;
	
	private Activity context;
	private Thread rechargePayDataThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_member_acount_recharge);
		initData();
		findView();
		setListener();
	}

	private void initData() {
		getIntent().putExtra("title", "账户充值");
	}


	

	public void findView(){
		submitButton = (Button) findViewById(R.id.submit);
		priceEdit = (EditText) findViewById(R.id.price);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
	}
	public void setListener(){
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// An empty or non-numeric entry makes parseDouble throw and shows the invalid-number
			// toast. "0.005" parses but is below 0.01 and is rejected.
			String price = priceEdit.getText().toString().trim();
			pwdEdit.getText().toString().trim();
			try {
				double p = Double.parseDouble(price);
				if (p < 0.01) {
					Toast.makeText(this, "请充值大于0.01元", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				Toast.makeText(this, "请输入有效数字", Toast.LENGTH_SHORT).show();
				return;
			}
				// The trimmed text is sent as typed, not the parsed double, so "10.50" stays
				// "10.50".
				getRechargePayData(MSG_RECHARGE_ORDER, price);
			break;
		}
	}

	Handler hadnler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_RECHARGE_ORDER:
				pbLoading.setVisibility(View.GONE);
				OrderPayDataWithGlobal payData = (OrderPayDataWithGlobal) msg.obj;
				if (payData != null) {
					if ("1".equals(payData.getStatus())) {
						OrderPayData orderPayData = payData.getOrderPayData();
						// The amount, the order number and the subject must all be non-empty; the
						// notify URL is passed on without a check.
						if (!TextUtils.isEmpty(orderPayData.getAmount()) && !TextUtils.isEmpty(orderPayData.getOrderno())
								&& !TextUtils.isEmpty(orderPayData.getSubject())) {
							Intent i = new Intent(context,AlipayActivity.class);
							i.putExtra("body", "充值订单");
							i.putExtra("subject", orderPayData.getSubject());
							i.putExtra("out_trade_no", orderPayData.getOrderno());
							// The fee charged is the server's amount string, not the value the
							// user typed.
							i.putExtra("total_fee", orderPayData.getAmount()); 
							i.putExtra("notify_url",orderPayData.getNotifyurl());
							// REQUEST_PAY sends the payment outcome to onActivityResult.
							startActivityForResult(i, REQUEST_PAY);
						} else {
							Toast.makeText(context, "服务器返回的订单数据不全，无法支付", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, "status="+payData.getStatus(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "服务器返回数据无法解析", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
		}
	};
	
	private void getRechargePayData(int messageId, String amount){
		pbLoading.setVisibility(View.VISIBLE);
		// A second tap while a request is running only shows the spinner; no second thread is
		// started.
		if (rechargePayDataThread == null || !rechargePayDataThread.isAlive()) {
			StringBuffer sb = new StringBuffer();
			// The amount passed the parseDouble check in onClick before it is placed in the
			// element.
			sb.append("<Amount>"+amount+"</Amount>");
			rechargePayDataThread = getRechargePayDataThread(getRequestXml(sb.toString()), messageId);
			rechargePayDataThread.start();
		}
	}
	
	public Thread getRechargePayDataThread(final String xml, final int messageId){
		Thread t = new Thread() {
			public void run()
			{
				OrderPayDataWithGlobal oData = getMallService().getRechargeOrderPayData(xml);
				Message m = new Message();
				m.what = messageId;
				m.obj = oData;
				hadnler.sendMessage(m);
			}
		};
		return t;
	}
	
	
	public boolean isDigist(String str){
		char[] chars = str.toCharArray();
		for (char c : chars) {
			if (Character.isDigit(c)) {
				continue;
			} else if (c == '.'){
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					data.getBooleanExtra("isLoginSuccess", false);
				}
				break;
			case REQUEST_PAY:
				if (data != null) {
					String resultDatas = data.getStringExtra("result");
					// Only the exact string "success" counts as paid.
					if ("success".equals(resultDatas)) {
						Intent i = new Intent();
						i.putExtra("isRecharged", true);
						// The caller, MemberAcountActivity, reads isRecharged to decide whether to
						// reload the balance.
						setResult(Activity.RESULT_OK, i);
						this.finish();
					}
				}
				break;
			}
		}
	}
}
