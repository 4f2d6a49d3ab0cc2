/*
 * Lets the user buy a fixed-investment product passed in the Intent under "dingcun". The screen
 * shows the product's fields and the user's available balance, then takes an amount, a repayment
 * type from the spinner and an SMS code before posting the order. Account data lives in the static
 * EgoosApplication.financial, and onCreate fetches it on a worker thread when it is absent. Each
 * network call runs on its own Thread and posts a code to mHandler: 1 for order accepted, 0 or 2
 * for failure, 3 for account loaded, 5 for account under review, and 201 for the code reply. The
 * buy button submits only after local checks on balance, minimum amount, the agreement box and the
 * code.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.DingCunItem;
import com.dramedor.egoos.entity.PostDataEntity;
import com.dramedor.egoos.entity.ValidateCode;
import com.dramedor.egoos.manager.FinancManager;
import com.dramedor.egoos.manager.PostOrderManager;
import com.dramedor.egoos.manager.RegistManager;
import com.dramedor.egoos.utils.Utils;

/**
 * 定投详细页面
 * 
 */
public class DingTouDetailActivity extends FinancialBaseActivity {

	private EditText yanzheng;
	private Spinner spinner;
	private Button btn_yanzhen;
	private TextView title, nianlilv, zuidi, time, youxiao, zhouqi, jine,
			jiezhi;
	private InputMethodManager imm;
	private RadioButton agree;
	private EditText goumai;
	CheckBox hasread;
	/**
	 * Same value as the what code 201 that getCheckCode sends and mHandler handles.
	 */
	private final int MSG_VALIDATE_CODE = 201;
	/**
	 * Spinner labels. Position i maps to RepaymentType i+1, so "天" gives "1" and "到期一次返" gives
	 * "5".
	 */
	private static final String[] province = { "天", "周", "月", "年", "到期一次返" };
	private ArrayAdapter<String> adapter;
	/**
	 * Sent with the order. It defaults to "1", the first spinner entry, until onItemSelected
	 * fires.
	 */
	private String RepaymentType = "1";
	/**
	 * Code returned by the server for the last request. It starts empty, but an empty input is
	 * rejected before the comparison, so a purchase needs a fetched code.
	 */
	private String checkcode = "";
	DingCunItem cunItem;
	private Button buy;
	/** 接口返回数据实体类 */
	private PostDataEntity financial;
	private ProgressDialog progressDialog;
	/**
	 * Time of the last code request in milliseconds. Because it starts at 0, the first tap is
	 * never throttled.
	 */
	private long start_time = 0;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// 表示处理成功
				if (financial != null) {
					Toast.makeText(DingTouDetailActivity.this, "提交成功",
							Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			// Account data has been refreshed. Shows the balance text and parses it into amount,
			// which the buy handler uses for its balance check.
			case 3:
				if (EgoosApplication.financial != null) {
					jine.setText(EgoosApplication.financial.avaiAmount);
					if (!TextUtils.isEmpty(EgoosApplication.financial.avaiAmount))
						amount = Float
								.parseFloat(EgoosApplication.financial.avaiAmount);
					break;
				}
				// 无账户数据时按验证码结果处理
			case 201:
				// Message 3 only reaches here with no obj, so vc is null and the parse-error toast
				// is shown.
				ValidateCode vc = (ValidateCode) msg.obj;
				if (vc != null) {
					if ("1".equals(vc.status)) {
						if (!TextUtils.isEmpty(vc.code)) {
							// Kept for the comparison in the buy handler.
							checkcode = vc.code;
							Toast.makeText(DingTouDetailActivity.this,
									"获取验证码成功!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DingTouDetailActivity.this,
									"获取验证码成功,但值为空!", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DingTouDetailActivity.this,
								"获取验证码失败status=" + vc.status, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(DingTouDetailActivity.this, "解析服务器数据出错",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Also used for a failed account fetch (what 2). In that case financial still holds
			// whatever an earlier order left, which is null before any order, so the plain failure
			// text is shown.
			case 0:
			case 2:
				// 表示处理失败
				if (financial != null && financial.error != null) {
					Toast.makeText(DingTouDetailActivity.this,
							"提交失败" + financial.error, Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(DingTouDetailActivity.this, "提交失败",
							Toast.LENGTH_LONG).show();
				}
				break;

			case 5:
				Toast.makeText(DingTouDetailActivity.this,"您的账户正在审核中，请耐心等待",Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingtou_detail);
		getIntent().putExtra("title", "定投购买");
		spinner = (Spinner) findViewById(R.id.select);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, province);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, province);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Example: picking "月" at position 2 gives "3".
				RepaymentType = (arg2 + 1) + "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		hasread = (CheckBox) findViewById(R.id.hasread);
		hasread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});

		hasread.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});

		imm = (InputMethodManager) getSystemService(DingTouDetailActivity.this.INPUT_METHOD_SERVICE);

		// Keeps the keyboard hidden on entry and resizes the layout when it opens, so the form
		// stays reachable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		title = (TextView) findViewById(R.id.title);
		nianlilv = (TextView) findViewById(R.id.nianlilv);
		zuidi = (TextView) findViewById(R.id.zuidi);
		time = (TextView) findViewById(R.id.time);
		youxiao = (TextView) findViewById(R.id.youxiao);
		zhouqi = (TextView) findViewById(R.id.zhouqi);
		jine = (TextView) findViewById(R.id.jine);
		jiezhi = (TextView) findViewById(R.id.jiezhi);
		goumai = (EditText) findViewById(R.id.goumai);
		buy = (Button) findViewById(R.id.buy);

		yanzheng = (EditText) findViewById(R.id.yanzheng);
		btn_yanzhen = (Button) findViewById(R.id.btn_yanzhen);
		btn_yanzhen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap 45 s after a request is refused, while one after 60 s sends a new
				// request. start_time is set after the request starts, so the window counts from
				// the latest request.
				if (System.currentTimeMillis() - start_time < 60 * 1000) {
					Toast.makeText(DingTouDetailActivity.this, "2次获取验证码的时间差至少60s",
							Toast.LENGTH_LONG).show();
				} else {
					String phoneNumber = Utils
							.load(DingTouDetailActivity.this, "phone");
					getCheckCode(phoneNumber);
					start_time = System.currentTimeMillis();
				}
			}
		});
		// The launching Intent must carry a parcelable DingCunItem under "dingcun", because its
		// fields fill the labels below without a null check.
		cunItem = getIntent().getParcelableExtra("dingcun");
		title.setText(cunItem.Name);
		nianlilv.setText(cunItem.YieldRate + "%");
		zuidi.setText(cunItem.Amount + "元");
		time.setText(Utils.formatDate(cunItem.CreateDate));
		zhouqi.setText(cunItem.Period + "天");
		jiezhi.setText("有效期:[" + Utils.formatDate(cunItem.StartDate) + "]-["
				+ Utils.formatDate(cunItem.EndDate) + "]");

		// Uses cached account data if it is already present. Otherwise the fetch at the end of
		// onCreate fills jine later through message 3.
		if (EgoosApplication.financial != null) {
			jine.setText(EgoosApplication.financial.avaiAmount);
			if (!TextUtils.isEmpty(EgoosApplication.financial.avaiAmount))
				amount = Float.parseFloat(EgoosApplication.financial.avaiAmount);
		}

		goumai.addTextChangedListener(new TextWatcher() {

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
				// Empty or non-numeric text sets count to 0, so the checks in the buy handler
				// never see stale input.
				try {
					DingTouDetailActivity.this.count = Integer.parseInt(s
							.toString());
				} catch (NumberFormatException nfe) {
					DingTouDetailActivity.this.count = 0;
				}
			}
		});

		buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and the first failure wins. amount stays 0 until account
				// data arrives, so any positive entry counts as insufficient until then. The
				// balance is truncated to int: with amount 1000.9, an entry of 1001 is refused and
				// 1000 passes. Next, the entry must reach the product minimum cunItem.Amount.
				if (count > (int) amount) {
					Toast.makeText(DingTouDetailActivity.this, "可用金额不足",
							Toast.LENGTH_LONG).show();
				} else if (count < cunItem.Amount) {
					Toast.makeText(DingTouDetailActivity.this, "输入金额不正确",
							Toast.LENGTH_LONG).show();
				} else if (!hasread.isChecked()) {
					Toast.makeText(DingTouDetailActivity.this, "清同意协议",
							Toast.LENGTH_LONG).show();
				} else {
					// The typed code must be non-empty and then exactly match, case included, the
					// code the server returned.
					String yanzhengma = yanzheng.getText().toString().trim();
					if (TextUtils.isEmpty(yanzhengma))
						Toast.makeText(DingTouDetailActivity.this, "清输入验证码",
								Toast.LENGTH_LONG).show();
					else if (!yanzhengma.equals(checkcode)) {
						Toast.makeText(DingTouDetailActivity.this, "验证码输入不正确",
								Toast.LENGTH_LONG).show();
					} else {

						progressDialog = new ProgressDialog(
								DingTouDetailActivity.this);
						progressDialog.setIndeterminate(false);
						progressDialog.setMessage("请稍后");
						progressDialog.show();
						// The order is posted only for a positive count. Otherwise financial keeps
						// its previous value, which is null on a first attempt, so message 0
						// follows.
						new Thread() {
							public void run() {
								// 提交定投订单
								if (count > 0) {
									financial = PostOrderManager.newInstance()
											.postOrder(count, RepaymentType,
													cunItem.DepositNo);
								}
								if (financial != null
										&& financial.status != null
										&& financial.status.equals("1")) {
									// After an accepted order, an account status of "-3" shows the
									// under-review message instead of closing the screen.
									if (EgoosApplication.financial.status
											.equals("-3")) {
										mHandler.sendEmptyMessage(5);
									} else {
										mHandler.sendEmptyMessage(1);
									}
								} else {
									mHandler.sendEmptyMessage(0);
								}
							}
						}.start();
					}
				}
			}
		});

		// Fetches account data once and caches it in the shared static field. Any status other
		// than "1" is reported as message 2.
		if (EgoosApplication.financial == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage("请稍后");
			progressDialog.show();
			new Thread() {
				public void run() {
					EgoosApplication.financial = FinancManager.newInstance()
							.doRegist();
					if (EgoosApplication.financial.status == null
							|| !EgoosApplication.financial.status
									.equals("1")) {
						mHandler.sendEmptyMessage(2);
					} else {
						mHandler.sendEmptyMessage(3);
					}
				}
			}.start();
		}

	}

	/**
	 * Requests an SMS code for phoneNumber. The reply, possibly null, travels as msg.obj with what
	 * 201 and is checked in mHandler.
	 */
	private void getCheckCode(final String phoneNumber) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍后");
		progressDialog.show();
		new Thread() {
			public void run() {
				ValidateCode validateCode = RegistManager.newInstance()
						.getYanzheng(phoneNumber);
				Message msg = new Message();
				msg.what = 201;
				msg.obj = validateCode;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Purchase amount in whole units, kept in step with the goumai field by the TextWatcher.
	 */
	private int count = 0;
	private boolean isAgree = false;
	/** 可用金额 */
	private float amount = 0f;

}
