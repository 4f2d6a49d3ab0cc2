/*
 * Form for cancelling one order that is passed in the intent under "order". It shows the order
 * number and amount and offers reasons from a string array resource. The contact fields appear
 * only when the order is paid. Submitting validates the input, builds a request entity, and posts
 * it on a worker thread. The handler then reports the outcome, and on success it returns RESULT_OK
 * with result "success" and closes the screen.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.Order;
import com.dramedor.egoos.entity.OrderCancelRequestEntity;
import com.dramedor.egoos.entity.ResponseGlobal;

/**
 * 取消订单
 * 
 */
public class MallOrderCancelActivity extends BaseActivity implements
		View.OnClickListener {

	private ProgressBar loading;
	private TextView tvOrderNo, tvPrice;
	private Spinner spnReason;
	private EditText etProblemDesc, etContactName, etContactPhone;
	private Button btnSubmit;

	private Order order;
	private String[] reasons;

	private final int MSG_ORDER_CANCEL = 102;

	private Thread orderCancelThread;

	private OrderCancelRequestEntity requestEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_cancel);

		initData();
		// initData has already called finish when the order is missing; returning here skips view
		// setup that would use the null order.
		if (order == null) {
			return;
		}
		findViews();
		initViews();
		listenViews();

	}

	private void initData() {
		getIntent().putExtra("title", "订单取消");
		order = (Order) getIntent().getSerializableExtra("order");
		if (order == null) {
			Toast.makeText(this, "获取原始数据失败！", Toast.LENGTH_SHORT).show();
			finish();
		}
		// The selection listener and validation compare against literal reason texts, so those
		// texts must match entries of this array.
		reasons = getResources().getStringArray(R.array.cancelReason);

	}

	private void findViews() {
		loading = (ProgressBar) findViewById(R.id.pbLoading);
		tvOrderNo = (TextView) findViewById(R.id.textView2);
		tvPrice = (TextView) findViewById(R.id.TextView01);
		spnReason = (Spinner) findViewById(R.id.spinner1);
		etProblemDesc = (EditText) findViewById(R.id.editText1);
		etContactName = (EditText) findViewById(R.id.EditText01);
		etContactPhone = (EditText) findViewById(R.id.EditText03);
		btnSubmit = (Button) findViewById(R.id.button1);
	}

	private void initViews() {
		tvOrderNo.setText(order.getId());
		tvPrice.setText(order.getAmount());
		

		if (order.isPaid()) {
			etContactName.setVisibility(View.VISIBLE);
			etContactPhone.setVisibility(View.VISIBLE);
		} else {
			etContactName.setVisibility(View.GONE);
			etContactPhone.setVisibility(View.GONE);
		}
	}

	private void listenViews() {
		btnSubmit.setOnClickListener(this);

		spnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only "其他原因" shows the description box; the three other listed texts hide it, and
				// any other entry leaves it as it was.
				if (reasons != null && reasons.length - 1 >= position) {
					if (reasons[position].equals("请选择取消订单原因")) {
						etProblemDesc.setVisibility(View.GONE);
					} else if (reasons[position].equals("不想要了")) {
						etProblemDesc.setVisibility(View.GONE);
					} else if (reasons[position].equals("买错了")) {
						etProblemDesc.setVisibility(View.GONE);
					} else if (reasons[position].equals("其他原因")) {
						etProblemDesc.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			if (isCheckInputPast())
				startOrderCancelThread();
			break;
		}
	}

	/**
	 * Returns true only if every check passes, and as a side effect stores requestEntity, which
	 * startOrderCancelThread reads, so it must run first.
	 */
	private boolean isCheckInputPast() {
		boolean flag = false;
		String reason = spnReason.getSelectedItem().toString();
		String problemDesc = etProblemDesc.getText().toString();
		String contactName = etContactName.getText().toString();
		String contactPhone = etContactPhone.getText().toString();
		if ("请选择取消订单原因".equals(reason)) {
			Toast.makeText(this, "请选择退货原因", Toast.LENGTH_SHORT).show();
			return flag;
		} else if ("其他原因".equals(reason)) {
			if (TextUtils.isEmpty(problemDesc)) {
				Toast.makeText(this, "请输入退货原因", Toast.LENGTH_SHORT).show();
				return flag;
			}
		} else {
			// For a preset reason, the reason text itself is sent as the problem description.
			problemDesc = reason;
		}

		if (order.isPaid()) {

			// 已经付款
			if (TextUtils.isEmpty(contactName)) {
				Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
				return flag;
			}
			if (TextUtils.isEmpty(contactPhone)) {
				Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
				return flag;
			}

			// Requires exactly 11 digits with a leading 1.
			if (!contactPhone.matches("^1\\d{10}$")) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return flag;
			}

		}

		requestEntity = new OrderCancelRequestEntity();
		// 取消订单
		requestEntity.setAsType("3");
		// For unpaid orders these fields are hidden, but their current text, possibly empty, is
		// still sent.
		requestEntity.setContactName(contactName);
		requestEntity.setContactPhone(contactPhone);
		requestEntity.setOrderNumber(order.getId());
		requestEntity.setProblemDesc(problemDesc);
		requestEntity.setProblemImages("");
		return true;
	}

	private void startOrderCancelThread() {
		// Taps made while a cancel request is still running start nothing new.
		if (orderCancelThread == null || !orderCancelThread.isAlive()) {
			orderCancelThread = getOrderCancelThread(getRequestXml(requestEntity));
			loading.setVisibility(View.VISIBLE);
			orderCancelThread.start();
		}
	}

	private Thread getOrderCancelThread(final String xml) {
		Thread thread = new Thread() {
			public void run() {

				ResponseGlobal r = getMallService()
						.orderCancel(xml);
				Message msg = new Message();
				msg.what = MSG_ORDER_CANCEL;
				msg.obj = r;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ORDER_CANCEL:
				loading.setVisibility(View.GONE);
				handleOrderCancel((ResponseGlobal) msg.obj);
				break;
			}
		}

	};

	private void handleOrderCancel(ResponseGlobal rg) {
		if (isFinishing()) {
			return;
		}
		if (rg == null) {
			Toast.makeText(this, "返回空数据或返回的数据无法解析", Toast.LENGTH_SHORT).show();
		} else {
			// Success needs status "1" and text "200" together; any other reply is reported as a
			// failure and the screen stays open.
			if ("1".equals(rg.getStatus()) && "200".equals(rg.getText())) {
				Toast.makeText(this, "取消成功！", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.putExtra("result", "success");
				// Lets the calling screen see that the cancel went through.
				setResult(RESULT_OK, i);
				finish();
			} else {
				Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
