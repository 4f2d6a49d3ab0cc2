/*
 * Screen that collects an ID card number and a real name, validates them, and submits them for
 * account activation off the main thread. A click on the apply button runs the validation, which
 * stores the trimmed inputs in fields. A worker thread then reads those fields, calls
 * ActiveManager, and posts the ResponseGlobal back through mHandler. The handler dismisses the
 * progress dialog and routes the result by its status. Two status values save an "active" flag and
 * move on to FinancialActivity; the others only show the returned error text.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.manager.ActiveManager;
import com.dramedor.egoos.utils.Utils;

public class ActiviFinancialActivity extends FinancialBaseActivity {

	private EditText et_username;// 用户名（身份证号码）
	private EditText et_psd;// 真实姓名
	private CheckBox hasread;
	private Button apply;

	private ProgressDialog progressDialog;
	/**
	 * Only one activation thread may run at a time; startActivateThread checks isAlive before
	 * creating another.
	 */
	private Thread activateThread;

	private final int MSG_ACTIVATE = 101;

	/**
	 * Set by isCheckInputDataPass on the UI thread and read by the worker thread, so they are
	 * filled before the thread starts.
	 */
	private String CardNo;// 身份证号码
	private String RealName;// 真实姓名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_account);
		initData();
		findViews();
		setViewsListener();
	}

	private void initData() {
		getIntent().putExtra("title", "金融账户开通");
	}

	private void findViews() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_psd = (EditText) findViewById(R.id.et_psd);
		hasread = (CheckBox) findViewById(R.id.hasread);
		apply = (Button) findViewById(R.id.apply);
	}

	private void setViewsListener() {
		apply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCheckInputDataPass()) {
					startActivateThread(MSG_ACTIVATE);
				}
			}
		});
	}

	/**
	 * 检查输入信息是否正确
	 */
	private boolean isCheckInputDataPass() {
		// Checks run in order and stop at the first failure, so only one message appears. For
		// example, a 5-character card number fails the length below 18 test even when the name is
		// also empty. Lengths are counted after trimming.
		CardNo = et_username.getText().toString().trim();
		RealName = et_psd.getText().toString().trim();
		if (TextUtils.isEmpty(CardNo)) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_LONG).show();
			return false;
		} else if (CardNo.length() < 18) {
			Toast("身份证号码位数不正确");
			return false;
		} else if (TextUtils.isEmpty(RealName)) {
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_LONG).show();
			return false;
		} else if (RealName.length() < 2) {
			Toast("真实姓名至少为2位");
			return false;
		} else if (RealName.length() > 25) {
			Toast("注册密码应小于25位");
			return false;
		} else if (!hasread.isChecked()) {// 勾选才能往下
			Toast.makeText(this, "请同意协议", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void startActivateThread(int msgActivate) {
		// Guards against a second concurrent request; the non-cancelable dialog stays up until the
		// handler dismisses it.
		if (activateThread == null || !activateThread.isAlive()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage("正在激活...");
			progressDialog.show();
			activateThread = getActivateThread(msgActivate);
			activateThread.start();
		}
	}

	/** 激活账号线程 */
	private Thread getActivateThread(final int msgId) {
		Thread thread = null;
		thread = new Thread() {
			@Override
			public void run() {
				// Runs on the worker thread; the result, which may be null, is handed to the UI
				// thread instead of touching views here.
				ResponseGlobal r = ActiveManager.newInstance().doActive(
						CardNo, RealName);
				Message msg = new Message();
				msg.what = msgId;
				msg.obj = r;
				mHandler.sendMessage(msg);
			}
		};
		return thread;
	}

	/**
	 * 处理激活结果
	 */
	private void handleActivateResult(ResponseGlobal global) {
		// The dialog is already dismissed by the handler, so every branch leaves the form usable
		// again; statuses other than 1, -1, -2 and -3 produce no message at all.
		if (global == null) {
			Toast.makeText(this, "无数据", Toast.LENGTH_LONG).show();
		} else if ("1".equals(global.getStatus())){
			Toast.makeText(this, global.getError(), Toast.LENGTH_LONG).show();
			Utils.save(this, "active", "1");
			startActivity(new Intent(this, FinancialActivity.class));
			finish();
		} else if ("-1".equals(global.getStatus())){
			Toast.makeText(this, global.getError(), Toast.LENGTH_LONG).show();
		} else if ("-2".equals(global.getStatus())) {
			Toast.makeText(this, global.getError(), Toast.LENGTH_LONG).show();
			Utils.save(this, "active", "1");
			startActivity(new Intent(this, FinancialActivity.class));
			finish();
		} else if ("-3".equals(global.getStatus())) {
			Toast.makeText(this, global.getError(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs on the UI thread,
	 * where the dialog and toasts can be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissal happens before the switch, so even an unknown message id clears the
			// dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case MSG_ACTIVATE:// 激活账号
				ResponseGlobal r = (ResponseGlobal) msg.obj;
				handleActivateResult(r);
				break;
			default:
				break;
			}
		};
	};

}
