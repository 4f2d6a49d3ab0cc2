/*
 * Shows the member's balance from the "amount" extra and opens the recharge or MallReoutActivity
 * screens. A recharge is started for a result. When it reports isRecharged, member info is fetched
 * on a background thread and posted to the handler, which replaces the balance text. onCreate
 * calls findView before getData because getData writes into the money view.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.Member;
import com.dramedor.egoos.entity.MemberWithGlobal;

public class MemberAcountActivity extends BaseActivity implements View.OnClickListener{

	private final int CODE_RECHARGE = 101;
	private final int MSG_MEMBER = 102;
	
	private RelativeLayout accountAmount;
	private RelativeLayout rechange;
	private RelativeLayout reOut;
	private TextView money;
	
	private ProgressBar pbLoading;
	
	private Member member = null;
	private double amount;
	private Activity context;
	private Thread getMemberInfoThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_my_amount);
		initData();
		findView();
		setListener();
		getData();
	}

	private void initData() {
		getIntent().putExtra("title", "我的账户");
	}

	public void getData() {
		Intent i = getIntent();
		// A missing extra defaults to 0 and shows "0.00"; 12.5 shows "12.50".
		amount = i.getDoubleExtra("amount", 0);
		money.setText(String.format("%.2f", amount));
	}

	

	public void findView(){
		money = (TextView) findViewById(R.id.money);

		accountAmount = (RelativeLayout) findViewById(R.id.account_amount);
		rechange = (RelativeLayout) findViewById(R.id.rechange);
		reOut = (RelativeLayout) findViewById(R.id.reOut);
		
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		
	}
	public void setListener(){
		accountAmount.setOnClickListener(this);
		rechange.setOnClickListener(this);
		reOut.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// CODE_RECHARGE lets onActivityResult know that the recharge screen has returned. Clicks
		// on accountAmount fall into default and do nothing.
		case R.id.rechange:
			Intent iRecharge = new Intent();
			iRecharge.setClass(this, MemberAcountRechangeActivity.class);
			this.startActivityForResult(iRecharge, CODE_RECHARGE);
			break;
		case R.id.reOut:
			Intent i = new Intent();
			i.setClass(this, MallReoutActivity.class);
			this.startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may update views.
	 */
	Handler hadnler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_MEMBER:
				pbLoading.setVisibility(View.GONE);
				MemberWithGlobal mg = (MemberWithGlobal) msg.obj;
				if (mg != null) {
					// Only status "1" together with a non-null member updates the balance; any
					// other status is shown raw in a toast.
					if ("1".equals(mg.getStatus()) && mg.getMember() != null) {
						member = mg.getMember();
						updateViews();
					} else {
						Toast.makeText(MemberAcountActivity.this.context, "status="+mg.getStatus(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MemberAcountActivity.this.context, "服务器返回数据无法解析", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	private void updateViews() {
		money.setText(getF(member.getAmount()));
	}
	
	private void getMemberInfo(int messageId, String dataStr){
		pbLoading.setVisibility(View.VISIBLE);
		// The spinner is shown on every call, but a new request starts only when no earlier one is
		// still running. The running request's reply then hides the spinner.
		if (getMemberInfoThread == null || !getMemberInfoThread.isAlive()) {
			getMemberInfoThread = getMemberInfoThread(getRequestXml(dataStr), messageId);
			getMemberInfoThread.start();
		}
	}
	
	private Thread getMemberInfoThread(final String xml, final int messageId){
		Thread t = new Thread() {
			public void run()
			{
				// Runs off the main thread. A null result is passed on and reported by the handler
				// as unparseable.
				MemberWithGlobal mg = getMallService().getMemberIfo(xml);
				Message m = new Message();
				m.what = messageId;
				m.obj = mg;
				hadnler.sendMessage(m);
			}
		};
		return t;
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
			case CODE_RECHARGE:
				if (data != null) {
					boolean isRecharged = data.getBooleanExtra("isRecharged", false);
					if (isRecharged) {
						// An empty data string is wrapped by getRequestXml and asks for the
						// current member.
						getMemberInfo(MSG_MEMBER, "");
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Returns the value with two decimals, or "0.00" if it cannot be parsed. For example, "3.456"
	 * gives "3.46", and "abc" or null gives "0.00".
	 */
	private String getF(String s) {
		double d = 0;
		String m = "0.00";
		try {
			d = Double.parseDouble(s);
			m = String.format("%.2f", d);
		} catch (Exception e) {
		}
		return m;
	}
}
