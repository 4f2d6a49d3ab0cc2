/*
 * Shows a paged list of fixed-investment products. onCreate attaches a hidden loading footer and
 * an adapter over incomeData, then fetches page 1; scrolling to the end bumps currentPage and
 * fetches again. Each fetch shows a progress dialog and runs the manager call on a worker thread,
 * which stores the result in financial and posts 1 or 0 to mHandler. The handler dismisses the
 * dialog, hides the footer, then appends rows or shows a toast.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.DingTouAdapter;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.DingCunEntity;
import com.dramedor.egoos.manager.DingCunBaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 定投activity
 */
public class DingTouActivity extends FinancialBaseActivity {
	/** 存储购买的产品实体数据 */
	public List<BaseEntity> incomeData = new ArrayList<BaseEntity>();

	/** 接口返回数据实体类 */
	private DingCunEntity financial;

	private ProgressDialog progressDialog;
	/** listview适配器 */
	private DingTouAdapter mAdapter;

	private ListView mListView;

	private View vLoading;

	private boolean isFirst = true;

	private int currentPage = 1;

	private int pageSize = 20;
	private int productCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingtou_buy_layout);
		initData();
		mListView = (ListView) findViewById(R.id.dingtou_list_view);
		vLoading = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.loading, null);
		setOnclick();

		if (checkNerWork()) {
			// The footer is added once, before setAdapter, which older ListView versions require,
			// and stays hidden until a later page loads.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(vLoading, null, false);
				vLoading.setVisibility(View.GONE);
			}

			mAdapter = new DingTouAdapter(this, incomeData);
			mListView.setAdapter(mAdapter);
			getData();
		}
	}

	private void initData() {
		getIntent().putExtra("title", "移乐定投");
	}

	/**
	 * 设置listview监听事件
	 */
	private void setOnclick() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the final row visible; getCount
					// includes the footer row.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						currentPage++;
						getData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * 加载listview数据
	 */
	private void getData() {
		// Loads only while the previous page looked full, e.g. page 1 returning 20 rows gives
		// productCount 20 >= (2-1)*20 so page 2 loads, but 15 rows would stop further requests.
		if ((currentPage == 1) || (productCount >= (currentPage - 1) * pageSize)) {
			// Later pages use the footer as an extra indicator; the first load relies on the
			// dialog alone.
			if (!isFirst)
				vLoading.setVisibility(View.VISIBLE);
			isFirst = false;
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage("请稍后");
			progressDialog.show();
			new Thread() {
				public void run() {
					// 拿到定投的数据
					financial = DingCunBaoManager.newInstance().getDingCunData(
							pageSize, currentPage);
					// An empty list or a null status posts 0, so only a non-empty page reaches the
					// success branch.
					if (financial != null && financial.status != null
							&& financial.incomeData.size() != 0) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mListView.getFooterViewsCount() > 0)
				vLoading.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				// 表示处理成功
				if (financial != null && financial.incomeData != null
						&& financial.incomeData.size() >= 0) {

					if (financial.incomeData.size() > 0) {// 表示还有数据
						incomeData.addAll(financial.incomeData);
						// The total row count feeds the paging guard in getData.
						productCount = incomeData.size();
						mAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(DingTouActivity.this, "暂无定投产品！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(DingTouActivity.this, "获取数据失败，请检查网络",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 0:
			case 2:
				// 表示处理失败
				// 没拿到的后一页下次滚动时再取
				if ((financial == null || financial.status == null) && currentPage > 1) {
					currentPage--;
				}
				Toast.makeText(DingTouActivity.this, "获取数据失败，请检查网络",
						Toast.LENGTH_LONG).show();
				break;

			}
		}
	};
}
