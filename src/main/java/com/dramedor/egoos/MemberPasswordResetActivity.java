/*
 * Runs a forgotten-password flow: the user enters an 11-digit phone number, the server is asked
 * whether that number is registered, a verification code is then requested, and once the typed
 * code matches the stored one the server is asked to reset the password. Each server call runs on
 * its own background thread and posts its reply as a Message to the handler. The handler runs on
 * the UI thread, dismisses the progress dialog and picks the next step. A successful check-phone
 * reply leads straight into the code request, so the code field is set only after both calls
 * succeed.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.ValidateCode;

public class MemberPasswordResetActivity extends BaseActivity implements View.OnClickListener {
	private Activity context;
	private ProgressDialog pdLoading;
	
	private EditText etPhone;
	private EditText etCode;
	private TextView tvGetCode;
	private Button btnReset;
	
	private String mobile;
	private String code;//验证码
	/**
	 * Milliseconds from System.currentTimeMillis(). It starts at 0, so the first request is never
	 * throttled.
	 */
	private long lastSendTime;//上次获取验证码的时间
	
	/**
	 * Each thread is kept so that a second tap does not start a duplicate request while one of the
	 * same kind is still alive.
	 */
	private Thread getCheckPhoneThread;
	private Thread getValidateCodeThread;
	private Thread getResetPasswordThread;
	
	private final int MSG_CHECKPHONE = 101;
	private final int MSG_VALIDATECODE = 102;
	private final int MSG_PASSWORDRESET = 103;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initData();
		setContentView(R.layout.activity_member_password_reset);
		findViews();
		initViews();
		setViewsListener();
	}
	
	private void initData(){
		// The extra is written onto this activity's own intent before setContentView, so anything
		// that reads "title" afterwards sees it.
		getIntent().putExtra("title", "忘记密码");
	}
	
	private void findViews(){
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		btnReset = (Button) findViewById(R.id.btnReset);
	}
	
	private void initViews(){
		pdLoading = new ProgressDialog(this);
		pdLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdLoading.setMessage("正在加载...");
	}
	
	private void setViewsListener(){
		btnReset.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvGetCode:
			//获取验证码
			if(checkPhone()){
				//判断距离上次发送时间
				long currentTiem = System.currentTimeMillis();
				// Example: if the last request was at 100000 ms, a tap at 150000 is refused
				// because 150000 < 160000, and a tap at 160000 goes through.
				if(currentTiem < lastSendTime + 60 *1000){
					Toast.makeText(this, "请60秒后再重新获取", Toast.LENGTH_SHORT).show();
					return;
				}
				// The time is recorded before the server replies, so a request that fails still
				// counts toward the 60-second wait.
				lastSendTime = currentTiem;
				getCheckPhoneThread(MSG_CHECKPHONE, mobile);
			}
			break;
		case R.id.btnReset:
			if(checkCode()){
				getResetPasswordThread(MSG_PASSWORDRESET, mobile);
			}
			break;
		}
	}
	
	private boolean checkCode(){
		boolean flag = false;
		String inputCode = etCode.getText().toString();
		// code stays null until a validate-code reply succeeds, so reset is refused before then.
		// The comparison is exact string equality.
		if(TextUtils.isEmpty(code)){
			Toast.makeText(this, "请获取验证码", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(inputCode) || !inputCode.equals(code)){
			Toast.makeText(this, "验证码输入不正确", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	private boolean checkPhone(){
		boolean flag = false;
		mobile = etPhone.getText().toString();
		// Requires exactly eleven digits: "12345" is rejected and "12345678901" is accepted. On
		// success mobile keeps the text that later requests send.
		if(TextUtils.isEmpty(mobile) || !mobile.matches("\\d{11,11}")){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
		return flag;
	}
	
	private void getResetPasswordThread(int messageId, String mobile){
		// The dialog is shown even if the earlier thread is still alive and no new thread starts.
		// The running thread's reply dismisses it.
		pdLoading.show();
		if(getResetPasswordThread == null || !getResetPasswordThread.isAlive()){
			getResetPasswordThread = getResetPasswordThread(getRequestXml("<Mobile>"+mobile+"</Mobile>"), messageId);
			getResetPasswordThread.start();
		}
	}
	
	/**
	 * Builds the thread but does not start it. The reply, which may be null, is posted with
	 * messageId as what, and the handler treats null as an access error.
	 */
	public Thread getResetPasswordThread(final String xml, final int messageId){
		Thread thread = new Thread(){
			@Override
			public void run() {
				ResponseGlobal r = getMallService().resetPassword(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = r;
				hadnler.sendMessage(msg);
			}
		};
		return thread;
	} 
	
	private void getValidateCodeThread(int messageId, String mobile){
		pdLoading.show();
		if(getValidateCodeThread == null || !getValidateCodeThread.isAlive()){
			// The IMEI and IMSI elements are sent empty; only the mobile number varies between
			// calls.
			getValidateCodeThread = getValidateCodeThread(getRequestXml("<IMEI></IMEI><IMSI></IMSI><Mobile>"+ mobile +"</Mobile><Mold>17</Mold>"), messageId);
			getValidateCodeThread.start();
		}
	}
	
	public Thread getValidateCodeThread(final String xml, final int messageId){
		Thread thread = new Thread(){
			@Override
			public void run() {
				ValidateCode v = getMallService().getValidationCode(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = v;
				hadnler.sendMessage(msg);
			}
		};
		return thread;
	} 
	
	private void getCheckPhoneThread(int messageId, String mobile){
		pdLoading.show();
		if(getCheckPhoneThread == null || !getCheckPhoneThread.isAlive()){
			getCheckPhoneThread = getCheckPhoneThread(getRequestXml("<Mobile>"+mobile+"</Mobile>"), messageId);
			getCheckPhoneThread.start();
		}
	}
	
	public Thread getCheckPhoneThread(final String xml, final int messageId){
		Thread thread = new Thread(){
			@Override
			public void run() {
				ResponseGlobal r = getMallService().checkPhoneNumber(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = r;
				hadnler.sendMessage(msg);
			}
		};
		return thread;
	} 
	
	/**
	 * It is created when the activity is constructed on the main thread, so handleMessage runs on
	 * the UI thread where the dialog and toasts may be touched.
	 */
	private Handler hadnler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_CHECKPHONE:
				if(pdLoading != null) pdLoading.dismiss();
				ResponseGlobal rg = (ResponseGlobal) msg.obj;
				if(rg != null){
					// A status outside "-1", "1" and "-2" shows nothing. The "-1" branch reuses
					// the mobile already checked to request the code.
					if("-1".equals(rg.getStatus())){
						//手机号已注册，允许找回密码
						getValidateCodeThread(MSG_VALIDATECODE, mobile);
					}else if("1".equals(rg.getStatus())){
						//手机号未注册
						Toast.makeText(context, "手机号码未注册", Toast.LENGTH_SHORT).show();
					}else if("-2".equals(rg.getStatus())){
						//手机号码格式有误
						Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "访问出错", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_VALIDATECODE:
				if(pdLoading != null) pdLoading.dismiss();
				ValidateCode vc = (ValidateCode) msg.obj;
				if(vc != null){
					if("1".equals(vc.getStatus())){
						//发送验证码
						if(!TextUtils.isEmpty(vc.getCode())){
							code = vc.getCode(); //获取验证码成功
							//发送验证码成功
							Toast.makeText(context, "获取验证码成功，请等待发送", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, vc.getError(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "访问出错", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_PASSWORDRESET:
				if(pdLoading != null) pdLoading.dismiss();
				ResponseGlobal glb = (ResponseGlobal) msg.obj;
				if(glb != null){
					if("1".equals(glb.getStatus())){
						Toast.makeText(context, "密码已发送到手机，请尽快修改", Toast.LENGTH_LONG).show();
						// The activity closes only on status "1". Otherwise the server's error
						// text is shown and the user stays on this screen.
						finish();
					}else{
						Toast.makeText(context, glb.getError(), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(context, "访问出错", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

}
