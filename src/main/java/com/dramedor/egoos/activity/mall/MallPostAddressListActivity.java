/*
 * Shows the logged-in member's postal addresses and lets them pick, add or edit one. Each time the
 * screen resumes, it builds a signed XML request, sends it to the mall service on a worker thread,
 * and passes the reply through a Message to a Handler that fills the list. In choose mode, tapping
 * a row returns that address to the caller as the result. Adding or editing opens the modify
 * screen, and a "success" result triggers a reload. Without a token, it opens the login screen and
 * finishes instead.
 */
package com.dramedor.egoos.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.MemberLoginActivity;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.mall.OrderPostAddress;
import com.dramedor.egoos.entity.mall.OrderPostAddressWithGlobal;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 收件人列表
 */
public class MallPostAddressListActivity extends BaseActivity {
	/**
	 * Message code that ties the worker thread's reply to the case in the handler's switch.
	 */
	private final int MSG_POSTADDRESS = 201;
	private final int REQUEST_ADDRESS_MODIFY = 101; // 新增、修改收件地址请求

	private Activity context;
	private ListView lvPostAddress;
	private Button btnAdd;
	private ProgressBar pbLoading;

	private List<OrderPostAddress> addresses = null; // 收件人列表
	/**
	 * Sent as the RecordCount element of every list request.
	 */
	private int recordCount = 20;
	/**
	 * Defaults to true when the caller passes no isChooseAddress extra.
	 */
	private boolean isChooseAddress = true;//是否为选取模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 已登录
		if (!TextUtils.isEmpty(Utils.getToken(this))) {
			// Views are only created on this branch, and getRemotePostAddressList needs pbLoading
			// to exist.
			initData();
			setContentView(R.layout.activity_mall_postaddress_list);
			findViews();
			setViewsListener();
		} else {
			// 登录
			Intent intent = new Intent(this, MemberLoginActivity.class);
			startActivityForResult(intent, 100);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getRemotePostAddressList();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		context = this;
		Intent i = this.getIntent();
		i.putExtra("title", "收件人列表");
		// When false, row taps do nothing and the screen is only for managing addresses.
		isChooseAddress = i.getBooleanExtra("isChooseAddress", true);
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

		lvPostAddress = (ListView) findViewById(R.id.lvPostAddress);
		btnAdd = (Button) findViewById(R.id.btnAdd);
	}

	/**
	 * 设置控件监听事件
	 */
	private void setViewsListener() {
		// 收件地址列表点击事件
		lvPostAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list that was handed to the current adapter, so
				// the returned object matches the tapped row.
				if(isChooseAddress){
					Intent i = new Intent();
					i.putExtra("address", (Serializable) addresses.get(position));
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});

		// 新增按钮点击事件
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,
						MallPostAddressModifyActivity.class);
				i.putExtra("isAdd", true);
				startActivityForResult(i, REQUEST_ADDRESS_MODIFY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100: // 登录
				boolean isLoginSuccess = false;
				if (intent != null) {
					isLoginSuccess = intent.getBooleanExtra("isLoginSuccess",
							false);
				}
				break;
			case REQUEST_ADDRESS_MODIFY:
				if (intent != null) {
					String result = intent.getStringExtra("result");
					if ("success".equals(result)) {
						// Only a "success" result string causes a reload, so a cancelled or failed
						// edit leaves the list as it is.
						getRemotePostAddressList();
					}
				}
				break;
			}
		}
	}

	/**
	 * 获取收件地址列表
	 */
	private void getRemotePostAddressList() {
		// The spinner stays visible until the handler receives the reply.
		pbLoading.setVisibility(View.VISIBLE);
		Thread thread = getSearchPostAdressThread(getPostAdressRequestXml());
		thread.start();
	}

	/**
	 * 收件地址查询
	 */
	private String getPostAdressRequestXml() {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();

		// The body is filled in before signing because the signature covers its XML.
		body.setObject("<RecordCount>" + recordCount + "</RecordCount>");

		// The signature is the MD5 of the body XML followed by the global md5 key, and it is
		// stored in the global section alongside the stored token.
		String md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(this, "token"));

		content.setGlobal(global);
		content.setBody(body);

		return content.toXML();
	}

	private Thread getSearchPostAdressThread(final String xml) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs the network call here to keep it off the UI thread, so views are not
				// touched until the message reaches the handler.
				OrderPostAddressWithGlobal postAddressWithGlobal = getMallService()
						.getMemberPostAddress(xml);

				Message msg = new Message();
				msg.what = MSG_POSTADDRESS;
				msg.obj = postAddressWithGlobal;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}

	/**
	 * Created by a field initializer on the UI thread, so handleMessage runs there and can safely
	 * update views.
	 */
	private Handler mHadnler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_POSTADDRESS:
				pbLoading.setVisibility(View.GONE);
				OrderPostAddressWithGlobal pwg = (OrderPostAddressWithGlobal) msg.obj;

				if (pwg != null) {
					// Only status "1" replaces the list. Any other status keeps the old rows
					// without a message, while a null reply shows a parse-error toast.
					if ("1".equals(pwg.getStatus())) {
						addresses = pwg.getAddresses();

						lvPostAddress.setAdapter(new ItemAdapter(context,
								addresses));
					}
				} else {
					Toast.makeText(context, "解析服务器数据出错", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	class ItemAdapter extends BaseAdapter {
		private Context context;
		private List<OrderPostAddress> addresses;
		private OrderPostAddress address;
		private Holder holder;

		public ItemAdapter(Context context, List<OrderPostAddress> addresses) {
			this.context = context;
			this.addresses = addresses;
		}

		@Override
		public int getCount() {
			// A null address list shows as an empty list instead of throwing an exception.
			return addresses == null ? 0 : addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a new view is inflated only when none is passed in, and its
			// Holder is kept in the tag so lookups happen once.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mall_postaddress, null);

				holder.tvReceiver = (TextView) convertView
						.findViewById(R.id.tvReceiver);
				holder.tvContactPhone = (TextView) convertView
						.findViewById(R.id.tvContactPhone);
				holder.tvAddress = (TextView) convertView
						.findViewById(R.id.tvAddress);
				holder.btnModify = (TextView) convertView
						.findViewById(R.id.btnModify);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			address = addresses.get(position);
			holder.tvReceiver.setText(address.getContact());
			holder.tvContactPhone.setText(address.getMobile());
			String addr = address.getCityParentNameRoute()
					+ address.getCityName() + address.getAddress();
			// Joins the route, city name and street, then removes every comma. For example, "A,B,"
			// + "C" + "D" becomes "ABCD".
			holder.tvAddress.setText((addr + "").replaceAll(",", ""));
			// A new listener is set on each bind, so a recycled row always opens the address for
			// its current position. The same request code means a successful edit reloads the
			// list.
			holder.btnModify.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,
							MallPostAddressModifyActivity.class);
					i.putExtra("address", (Serializable) addresses.get(position));
					startActivityForResult(i, REQUEST_ADDRESS_MODIFY);
				}
			});
			return convertView;
		}

		private class Holder {
			public TextView tvReceiver;
			public TextView tvContactPhone;
			public TextView tvAddress;
			public TextView btnModify;
		}
	}
}
