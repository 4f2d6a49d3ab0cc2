/*
 * Collects a suggestion with its type, the sender's name, an 11-digit phone number and the text.
 * The fields are checked in order, and the first empty or invalid one shows a toast. Valid input
 * becomes a signed XML request that a background thread sends. The handler then acts on the
 * numeric status: 1 closes the form, -2 keeps it, and -1 clears the stored token and login name
 * and opens the login screen.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.dao.DBHelper;
import com.dramedor.egoos.entity.AdviceStatus;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

public class MemberAdviseFillActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = MemberAdviseFillActivity.class.getSimpleName();
	private DBHelper databaseHelper = null;
	private Button btSubmit;
	private EditText etName, etPhone, etContent;
	private Spinner spAdvise;
	private String name, phone, content, advise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_advise_fill);
		getIntent().putExtra("title", "意见和建议");
		findViews();
		ListenViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	private void findViews() {
		spAdvise = (Spinner) findViewById(R.id.EditText02);
		etName = (EditText) findViewById(R.id.EditText01);
		etPhone = (EditText) findViewById(R.id.editText1);
		etContent = (EditText) findViewById(R.id.editText2);
		btSubmit = (Button) findViewById(R.id.button1);
	}
 
	private void ListenViews() {
		btSubmit.setOnClickListener(this);
	}

	/**
	 * Stops at the first failing field and shows only its toast. For the phone, "12345678901"
	 * passes, while a 10-digit number or one containing spaces fails.
	 */
	private boolean checkInput() {
		boolean isCheck = false;
		advise = spAdvise.getSelectedItem().toString();
		if (TextUtils.isEmpty(advise)) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
		} else {
			name = etName.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			} else {
				phone = etPhone.getText().toString();
				if (TextUtils.isEmpty(phone) || !phone.matches("\\d{11,11}")) {
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					content = etContent.getText().toString();
					if (TextUtils.isEmpty(content)) {
						Toast.makeText(this, "请输入建议内容", Toast.LENGTH_SHORT).show();
					} else {
						isCheck = true;
					}
				}
			}
		}
		return isCheck;
	}

	/**
	 * Fills the body, signs it, and sets the signature and the stored token on the global part.
	 * onClick then passes the result through getRequestXml. A UserID element is included only when
	 * a login name is stored.
	 */
	private String toxml() {

		RequestContent requestContent = new RequestContent();
		RequestGlobal global = new RequestGlobal();

		RequestBody body = new RequestBody();
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(Utils.getLoginName(this))) {
			sb.append("<UserID>"+Utils.getLoginName(this)+"</UserID>");
		}
		// user-typed text is escaped so it cannot break the request XML
		sb.append("<SuggestName>"+TextUtils.htmlEncode(name)+"</SuggestName>");
		// The phone number has already been checked to be digits only, and the type comes from the
		// spinner, so neither is escaped.
		sb.append("<SuggestTel>"+phone+"</SuggestTel>");
		sb.append("<AdviceType>"+advise+"</AdviceType>");
		sb.append("<AdviceContent>"+TextUtils.htmlEncode(content)+"</AdviceContent>");

		body.setObject(sb);
		// The signature is MD5 over the body XML followed by the global key, so it must be
		// computed after the body is complete.
		String md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(this, "token"));

		requestContent.setGlobal(global);
		requestContent.setBody(body);
		return requestContent.toXML();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (checkInput()) {
				try {
					// The request thread starts only when checkNerWork() returns true.
					if (checkNerWork()) {
						AdviceToNet(getRequestXml(toxml())).start();
					}

				} catch (Exception e) {
					Toast.makeText(this, "系统出错，无法提交，请下次再试", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
				// The screen stays until the reply: the handler closes it on success, and on a
				// failure the typed suggestion is kept for another try.
			}
			break;
		}

	}

	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			AdviceStatus status = (AdviceStatus) msg.obj;
			// No reply (no connection, or an unreadable answer) keeps the form for another try.
			if (status == null) {
				toast("访问出错");
				return;
			}
			// A missing or non-numeric status throws here.
			int choose = Integer.parseInt(status.getStatus());
			switch (choose) {
			// On success, the server's message is shown and the form closes.
			case 1:
				toast(status.getError());
				finish();
				break;
			// -2 shows the server's message and keeps the form filled in.
			case -2:
				toast(status.getError());
				break;
			case -1:
				toast(status.getError() + ",请重新登录");
				finish();
				startActivity(new Intent(MemberAdviseFillActivity.this,
						MemberLoginActivity.class));

				// The stored login is cleared so that the login screen starts without the rejected
				// token and login name.
				Utils.removeToken(MemberAdviseFillActivity.this);
				Utils.removeLoginName(MemberAdviseFillActivity.this);
				break;
			default:
				break;
			}
		};
	};

	private Thread AdviceToNet(final String xml) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the main thread. A null reply reaches the handler's null branch.
				AdviceStatus status = getMallService().getAdvice(xml);
				Message msg = new Message();
				msg.obj = status;
				handler.sendMessage(msg);
			}
		};
		return thread;

	}

}
