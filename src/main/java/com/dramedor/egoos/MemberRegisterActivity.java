/*
 * Handles the first step of registration: it checks with the server that a phone number may
 * register, fetches a verification code, and compares the typed code with it before opening
 * MemberRegisterFillActivity. Text watchers copy the two fields into phoneNumber and checkCode. A
 * worker thread makes both server calls in turn and reports the outcome to mHandler as an integer
 * what. When the fill screen returns "success", that result is passed on to this screen's caller
 * and the screen closes.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseParam;
import com.dramedor.egoos.entity.ValidateCode;
import com.dramedor.egoos.manager.CheckPhoneManager;
import com.dramedor.egoos.manager.RegistManager;
import com.dramedor.egoos.utils.MyLog;

import java.util.regex.Pattern;

public class MemberRegisterActivity extends BaseActivity{
	/**
	 * Set in onCreate and cleared in onDestroy, so it points to the live instance or is null.
	 */
	public static MemberRegisterActivity mRegisterActivity;
    private EditText et_phoneNumber,et_graph_checkcode;
	private Button quit_login,bt_next_step ,bt_resend_check_code;
	private final String TAG = "MemberRegisterActivity";
	private final int REQUEST_REGISTER = 101;
	ResponseParam param;
	private String phoneNumber;
	/**
	 * It starts empty. The watcher only copies non-empty text, so clearing the field leaves the
	 * previous value here.
	 */
	private String checkCode ="";
	/**
	 * Starts at zero so the first tap passes the 60-second check. It is set on the worker thread
	 * after the check-phone call returns.
	 */
	private long start_time = 0;
	private ProgressDialog progressDialog;
	/**
	 * Because it is static, the last fetched code is shared by every instance and survives this
	 * activity's destruction.
	 */
	private static ValidateCode  validateCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_register);
		getIntent().putExtra("title", getString(R.string.memberRegister));
		mRegisterActivity = this;
		findViews();
	}
    public boolean isNumber(String text){
    	// "[0-9]*" also matches an empty string and does not check length, so "123" passes. Empty
    	// input is rejected earlier in checkPhone.
    	Pattern pattern = Pattern.compile("[0-9]*");
    	return pattern.matcher(text).matches();
    }

    private boolean checkPhone(){
    	boolean result = false;
    	if(TextUtils.isEmpty(phoneNumber)){
			Toast.makeText(MemberRegisterActivity.this, "手机号码是空",Toast.LENGTH_LONG).show();
    	}else{
    		// The trimmed value is written back, so " 138 " becomes "138" and that is the number
    		// sent to the server.
    		phoneNumber = phoneNumber.trim();
    		if(!isNumber(phoneNumber)){
    			Toast.makeText(MemberRegisterActivity.this, "手机号码不是数字",Toast.LENGTH_LONG).show();
    		}else{
    			result =true;
    		}
    	}
    	return result;
    }

	protected void findViews() {
		getIntent();
		quit_login = (Button)findViewById(R.id.quit_login);
		quit_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		et_graph_checkcode = (EditText)findViewById(R.id.et_graph_checkcode);
		et_graph_checkcode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try{
					if(!TextUtils.isEmpty(s.toString())){
						checkCode  = s.toString();
					}
				}catch(NumberFormatException e){
					
				}
			}
		});
		
		bt_resend_check_code = (Button)findViewById(R.id.bt_resend_check_code);
		bt_resend_check_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with start_time at 0 the difference is huge and the tap passes. After a
				// request finishes at time t, any tap before t + 60000 is refused.
				if(System.currentTimeMillis() - start_time<  1000*60){
					Toast.makeText(MemberRegisterActivity.this, "2次获取验证码的时间差至少60s", Toast.LENGTH_LONG).show();
				}else{
					if(checkPhone()){
						progressDialog = new ProgressDialog(MemberRegisterActivity.this);
						progressDialog.setIndeterminate(false);
						progressDialog.setMessage("请稍后");
						progressDialog.show();
						new Thread(){
							public void run() {
									param = CheckPhoneManager.newInstance().checkPhone(phoneNumber);
								start_time = System.currentTimeMillis();
								// Only status "1" continues. A null reply, a null status or any
								// other value sends message 6, which shows failureReason when
								// param is not null.
								if(param == null || param.status == null || !param.status.equals("1")){
									mHandler.sendEmptyMessage(6);
									return;
								}
								// The code is stored in the static validateCode, which both the
								// next-step button and the handler read.
								validateCode =  RegistManager.newInstance().getYanzheng1(phoneNumber);
						        if(null !=validateCode ){
						        	MyLog.i(TAG, "Register validate code received");
						        	// Message 1 means a code was received with status "1"; message
						        	// 0 covers every other outcome.
						        	if("1".equals(validateCode.status) && !TextUtils.isEmpty(validateCode.code)){
						        		mHandler.sendEmptyMessage(1);
						        	}else{
						        		mHandler.sendEmptyMessage(0);
						        	}
						        }else{
						        	mHandler.sendEmptyMessage(0);
						        };
								
							};
						}.start();
					}
				}
			}
		});
		
		et_phoneNumber = (EditText)findViewById(R.id.et_phoneNumber);
		et_phoneNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try{
						// Unlike checkCode, this follows every change, including an empty field.
						phoneNumber = s.toString();
				}catch(NumberFormatException e){
					
				}
			}
		});
		bt_next_step = (Button)findViewById(R.id.bt_next_step);
		
		bt_next_step.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!checkPhone()) return;
				if(TextUtils.isEmpty(checkCode)){
					Toast.makeText(MemberRegisterActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
					return;
				}
				// The network is checked only after the local checks pass. checkNerWork shows its
				// own toast when it fails.
				if(!checkNerWork())return;
				if(null == validateCode || TextUtils.isEmpty(validateCode.code)){
					Toast.makeText(MemberRegisterActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
					return;
				}
				// The typed code must equal the server code exactly, including case.
				if(!checkCode.equals(validateCode.code)){
					Toast.makeText(MemberRegisterActivity.this, "验证码输入错误", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(MemberRegisterActivity.this, MemberRegisterFillActivity.class);
				// The filled-in screen receives the code under "Code" and the number under
				// "phonenum".
				intent.putExtra("Code",checkCode);
				intent.putExtra("phonenum" , phoneNumber);
				startActivityForResult(intent, REQUEST_REGISTER);
			}
		});
		
	}

    private  Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		// The dialog is dismissed first for every message, whichever branch follows.
    		if(progressDialog != null && progressDialog.isShowing()){
    			progressDialog.dismiss();
    		}
    		switch(msg.what){
    		case 6:
    			if(param != null){
    				Toast.makeText(MemberRegisterActivity.this, "获取验证码失败"+param.failureReason, Toast.LENGTH_LONG).show();
    			}
    			break;
    		case 0:
    		case 2:
       			// The network is checked again so that a lost connection shows its own toast next
       			// to the failure message.
       			checkNerWork();
       			if(validateCode != null){
       				Toast.makeText(MemberRegisterActivity.this, "获取验证码失败!   "+validateCode.error, Toast.LENGTH_LONG).show();
       			}else{
       				Toast.makeText(MemberRegisterActivity.this, "获取验证码失败", Toast.LENGTH_LONG).show();
       			}
        		break;
    		case 1:
       			Toast.makeText(MemberRegisterActivity.this, "获取验证码成功!   "+validateCode.error, Toast.LENGTH_LONG).show();
        		 break;
    		case 3:
    			Toast.makeText(MemberRegisterActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
        	    break;
    		}
    		
    	};
    };
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The result is forwarded only for RESULT_OK on REQUEST_REGISTER with result "success".
		// Any other outcome leaves the user on this screen.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case REQUEST_REGISTER:
				if(intent != null){
					String result = intent.getStringExtra("result");
					if("success".equals(result)){
						Intent i = new Intent();
						i.putExtra("result","success");
						setResult(RESULT_OK,i);
						finish();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference is cleared so it never points to a destroyed activity.
		mRegisterActivity = null;
	}
	@Override
	protected void toast(String msg) {
		Toast.makeText(MemberRegisterActivity.this, msg, Toast.LENGTH_LONG).show();
	}
	@Override
	protected boolean checkNerWork() {
		boolean flag = false;
		// 测试网络
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			flag = true;
		} else {
			toast("网络连接失败");
		}
		return flag;
	}

}
