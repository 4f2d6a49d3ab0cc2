/*
 * Shows the income detail list for one order. onCreate reads "orderno" from the Intent and fetches
 * the records from DingCunIncomeManager on a worker thread. It then posts what 1 for a non-empty
 * result or 0 otherwise to mHandler, which builds the adapter over financial.incomeData. A failure
 * only triggers checkNerWork, which shows a toast just when no network is available.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.DingTouIcomItemAdapter;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.DingTouIncomEntity;
import com.dramedor.egoos.entity.TradeDeatailItem;
import com.dramedor.egoos.manager.DingCunIncomeManager;

import java.util.ArrayList;
import java.util.List;

/** 收益明细 */
public class DingTouIncomActivity extends Activity {
	PopupWindow popupWindow = null;
	/** 显示收益明细的数据 */
	private ListView mListView;

	/** 列表适配器 */
	private DingTouIcomItemAdapter mAdapter;

	/** 接口返回数据实体类 */
	private DingTouIncomEntity financial;

	private ProgressDialog progressDialog;

	private RelativeLayout layout_title;

	ListView  record_filter_list;
	
	private List<BaseEntity> tradeList = new ArrayList<BaseEntity>();
	
	private TextView detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingtou_income);
		
		// getStringExtra returns null when the extra is missing, replacing the "" default, and the
		// value goes straight to the manager.
		orderno = getIntent().getStringExtra("orderno");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		mListView = (ListView) findViewById(R.id.trade_list_view);
		// 初始化网络请求
		progressDialog = new ProgressDialog(DingTouIncomActivity.this);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍后");
		progressDialog.show();
		// The request is made without checking the network first; the network is checked only
		// after a failure, in the handler.
		new Thread() {
			public void run() {
				// 拿到收益明细数据
				financial = DingCunIncomeManager.newInstance().getDingCunData(orderno);
				// An empty result is sent as 0, the same as a failed request.
				if (financial != null && financial.status != null
						&& financial.incomeData.size() != 0) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Read in onCreate before the worker thread starts, so the thread sees the Intent value.
	 */
	String orderno = "";
	/**
	 * 吐司提示
	 */
	protected void Toast(String text) {
		Toast.makeText(DingTouIncomActivity.this, text, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * 检查网络连接情况
	 */
	protected boolean checkNerWork() {
		boolean connected = true;
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null info means there is no active network. Either case shows the toast and returns
		// false.
		if (info == null || !info.isAvailable()) {
			connected = false;
			Toast("网络连接失败");
		}
		return connected;
	}

	/**
	 * Rebuilds the shared tradeList on each call. A blank TradeDeatailItem always comes first,
	 * followed by every TradeDeatailItem whose CDESC matches type ignoring case; for example, type
	 * "a" keeps items with CDESC "A" or "a". Callers receive the same list instance, so the next
	 * call clears what they hold.
	 */
	private List<BaseEntity> getTradeList(String type) {
		tradeList.clear();
		TradeDeatailItem deatailItem = new TradeDeatailItem();
		tradeList.add(deatailItem);
		if (financial != null && financial.incomeData != null) {
			for (int i = 0; i < financial.incomeData.size(); i++) {
				BaseEntity baseEntity = financial.incomeData.get(i);
				if (baseEntity instanceof TradeDeatailItem) {
					if (((TradeDeatailItem) baseEntity).CDESC
							.equalsIgnoreCase(type)) {
						tradeList.add(baseEntity);
					}
				}
			}
		}
		return tradeList;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// 表示处理成功
				if (financial != null && financial.incomeData != null
						&& financial.incomeData.size() > 0) {
					// A new adapter is created on each success, bound directly to the entity's
					// list.
					mAdapter = new DingTouIcomItemAdapter(DingTouIncomActivity.this,
							financial.incomeData);
					mListView.setAdapter(mAdapter);
				} else {
					Toast.makeText(DingTouIncomActivity.this, "没有明细！",
							Toast.LENGTH_LONG).show();
				}
				break;
			// With a working connection, an empty or failed result produces no message at all.
			case 0:
			case 2:
				// 表示处理失败
				DingTouIncomActivity.this.checkNerWork();
				break;
			}
		}
	};
}
