/*
 * Three entry rows each start the same background fetch of a FinancialEntity, and the row that was
 * tapped is kept in clickedId so the result can be routed once it arrives. The worker thread posts
 * the result to mHandler, which runs on the main thread, closes the progress dialog and calls
 * handleFinancialGeneralInfo. On status "1" the entity is stored in EgoosApplication.financial and
 * generalInfo and passed as an extra to the activity chosen by clickedId. Other statuses lead to
 * the login screen, another activity or a toast.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.FinancialEntity;
import com.dramedor.egoos.manager.FinancManager;

public class FinancialActivity extends FinancialBaseActivity implements View.OnClickListener{
	
	/**
	 * Used both as the what code the worker sets on its result message and as the case mHandler
	 * switches on, so the two must stay equal.
	 */
	private final int MSG_FINANCIAL_GENERAL_INFO = 401;//查询总的数据
	
    /**
     * Request code for the login screen that opens when the status is "-1".
     */
    private static final int LOGIN_CODE_MY = 112;
	private LinearLayout hasBUy;
	private LinearLayout yelb;
	private LinearLayout yeldt;
	
	private ProgressDialog progressDialog;
	private Thread financialGeneralInfoThread;
	
	/**
	 * 三个入口共用的理财总信息，点击后的组件id决定要跳转的目的类
	 */
	 public static FinancialEntity generalInfo;
	 
	/**
	 * Written in onClick before the alive check in startFinancialGeneralInfoThread, so a result is
	 * routed by the row tapped most recently.
	 */
	private int clickedId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_main);
		initData();
		findViews();
		initViews();
		setViewsListener();
	}
	private void initData(){
		// Puts the title on this activity's own launching intent, so later reads of getIntent()
		// see it.
		getIntent().putExtra("title", getString(R.string.financial));
	}
	private void findViews(){
		yelb = (LinearLayout) findViewById(R.id.yelb);
		yeldt = (LinearLayout) findViewById(R.id.yeldt);
		hasBUy = (LinearLayout) findViewById(R.id.hasBUy);
		
	}
	private void initViews(){
		
	}
	private void setViewsListener(){
		yelb.setOnClickListener(this);
		yeldt.setOnClickListener(this);
		hasBUy.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// All three rows run the same fetch; only the remembered clickedId differs, and it decides
		// the destination later.
		switch (v.getId()) {
		case R.id.yelb:
			clickedId= R.id.yelb;
			startFinancialGeneralInfoThread(MSG_FINANCIAL_GENERAL_INFO);
			
			break;
		case R.id.yeldt:
			clickedId= R.id.yeldt;
			startFinancialGeneralInfoThread(MSG_FINANCIAL_GENERAL_INFO);
			
			break;
		case R.id.hasBUy:
			clickedId= R.id.hasBUy;
			startFinancialGeneralInfoThread(MSG_FINANCIAL_GENERAL_INFO);
			
			break;
			
		default:
			break;
		}
	}
	
	private void startFinancialGeneralInfoThread(int msgId){
		// Nothing starts without a network, and no second fetch starts while one is still running.
		if(!checkNerWork())//网络未连接
			return;
    	if (financialGeneralInfoThread != null && financialGeneralInfoThread.isAlive())//已经请求在发送
    		return;
    	// A new dialog is made for each fetch and cannot be cancelled, so it stays up until
    	// mHandler dismisses it.
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setCancelable(false);
    	progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍后");
		progressDialog.show();
		// A fresh Thread is built each time because a Thread object can be started only once.
		financialGeneralInfoThread = getFinancialGeneralInfoThread(msgId);
		financialGeneralInfoThread.start();
	}
	
	private Thread getFinancialGeneralInfoThread(final int msgId){
		Thread thread = new Thread(){
			public void run() {
				// Runs off the main thread; the entity, which may be null, travels back as the
				// message obj.
				FinancialEntity f = FinancManager.newInstance().doRegist();
				Message message = new Message();
				message.what = msgId;
				message.obj = f;
				mHandler.sendMessage(message);
			}
		};
		return thread;
	}
	
	private final static int LOGIN_SUCCESS = 1;
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
	 * and may touch views and start activities.
	 */
	private Handler mHandler= new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed before the switch, so it closes for every message whatever
			// the outcome.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case MSG_FINANCIAL_GENERAL_INFO:
				FinancialEntity f = (FinancialEntity)msg.obj;
				handleFinancialGeneralInfo(f);
				break;
			default:
				break;
			}
		};
	};
	private void handleFinancialGeneralInfo(FinancialEntity f){
		// A status other than "1" or "-1" to "-4" matches no branch and gives no feedback.
		if (f==null) {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}else if ("1".equals(f.getStatus())) {// 请求成功
			// Both static fields are set before navigating, so the next screen can read
			// EgoosApplication.financial as well as the extra.
			EgoosApplication.financial = f;
			generalInfo = f;
			Intent i = new Intent();
			i.putExtra("financialGeneralInfo", f);
			// Example: tapping yeldt sets clickedId to R.id.yeldt, so a status "1" result opens
			// DingTouActivity.
			switch (clickedId) {
			case R.id.yelb:
				i.setClass(this, FinancialYilebaoActivity.class);
				startActivity(i);
				break;
			case R.id.yeldt:
				i.setClass(this, DingTouActivity.class);
				startActivity(i);
				break;
			case R.id.hasBUy:
				i.setClass(this, HasBuyFunicActivity.class);
				startActivity(i);
				break;
			default:
				break;
			}
		} else if("-1".equals(f.getStatus())){
			
			Toast.makeText(this, "登录信息已过期", LOGIN_SUCCESS).show();
			Intent intent = new Intent(this,
					MemberLoginActivity.class);
			startActivityForResult(intent, LOGIN_CODE_MY);
		}else if("-2".equals(f.getStatus())){
			Intent intent = new Intent(this,
					ActiviFinancialActivity.class);
			startActivity(intent);
		}else if("-3".equals(f.getStatus())){
			Toast.makeText(this, "您的账户未通过审核",LOGIN_SUCCESS).show();
		}else if("-4".equals(f.getStatus())){
			Toast.makeText(this, "账户正在审核中",LOGIN_SUCCESS).show();
		}
	}
	
	
}
