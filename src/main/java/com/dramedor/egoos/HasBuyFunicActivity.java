/*
 * Shows the user's purchased financial products in a list that loads one page at a time. onCreate
 * hides a footer loading row, binds the adapter to cunItems and asks for page 1. getData fetches
 * the current page on a worker thread into the shared field financial, then sends mHandler 1 when
 * the page has items or 0 otherwise. On the main thread, mHandler hides both indicators, appends
 * the page to cunItems and stores the running total in productCount, which getData checks before
 * asking for the next page. The scroll listener moves to the next page when the list is scrolled
 * to its end.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.HasBuyAdapter;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.DingCunEntity;
import com.dramedor.egoos.manager.HasBuyManager;

import java.util.ArrayList;
import java.util.List;

public class HasBuyFunicActivity extends FinancialBaseActivity {

	private HasBuyAdapter maAdapter;
	private ProgressDialog progressDialog;
	private DingCunEntity financial;
	private ListView mListview;
	private View vLoading;
	List<BaseEntity> cunItems = new ArrayList<BaseEntity>();
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.has_buy_layout);
		// The screen title is passed as the "title" extra of this activity's own intent.
		getIntent().putExtra("title", "我的移乐金融产品");
		mListview = (ListView) findViewById(R.id.buy_list_view);
		vLoading = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading, null);
		setOnclick();
		// The footer is added once, before setAdapter, and starts hidden; it becomes the row shown
		// while a later page loads, and its visibility also keeps the scroll listener from asking
		// twice.
		if (mListview.getFooterViewsCount() == 0) {
			mListview.addFooterView(vLoading, null, false);
			vLoading.setVisibility(View.GONE);
		}
		maAdapter = new HasBuyAdapter(this,cunItems);
		mListview.setAdapter(maAdapter);
		getData();
	}
	
	private int currentPage = 1;	//当前第几页
	
	private int pageSize = 20;	//每页20项
	
	private int productCount ;//总件数	
	private void getData(){
		// Page 1 always loads; a later page loads only when every page before it came back full,
		// e.g. 20 items let page 2 load, while 25 items stop page 3 (25 < 40).
		if (currentPage == 1 || productCount >= (currentPage - 1) * pageSize) {
			if (currentPage == 1) {
				// Only page 1 gets a blocking dialog; later pages show just the footer row.
				progressDialog = new ProgressDialog(this);
				progressDialog.setIndeterminate(false);
				progressDialog.setMessage("请稍后");
				progressDialog.show();
			}else {
				vLoading.setVisibility(View.VISIBLE);//显示加载条
			}
			new Thread(){
				public void run() {
					// financial is written here on the worker thread and read by mHandler after
					// the message arrives, so each request replaces the previous page's result.
					financial = HasBuyManager.newInstance().getHasBuyData(currentPage);
					//判断项目是否为空
					if (financial!=null && financial.status !=null && financial.incomeData.size() != 0) {
						mHandler.sendEmptyMessage(1);
					}else {
						mHandler.sendEmptyMessage(0);
					}
					
				};
			}.start();
		}else {
			Toast.makeText(this, R.string.noMoreData, Toast.LENGTH_SHORT).show();
		}
	}
	
	//设置滚动监听
		private void setOnclick(){
			mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fires only when scrolling stops with the last row, footer included, visible,
					// and no later page is still loading.
					if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
							&& vLoading.getVisibility() != View.VISIBLE) {
						currentPage++;
						getData();
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					
				}
			});
		}
		
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Both indicators are hidden for every message, whatever the outcome.
				if (progressDialog!= null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (mListview.getFooterViewsCount() >0 ) {
					vLoading.setVisibility(View.GONE);
				}
				switch (msg.what) {
				case 1:
					if (financial!= null && financial.incomeData != null && financial.incomeData.size()>0) {
						cunItems.addAll(financial.incomeData);
						// productCount counts rows loaded so far, not a server total: after two
						// full pages of 20 it is 40, and page 3 passes getData's check (40 >= 2 *
						// 20).
						productCount= cunItems.size();
						maAdapter.notifyDataSetChanged();
					}
					if (cunItems.size()==0 ) {
						Toast.makeText(HasBuyFunicActivity.this, "没有已购买产品", Toast.LENGTH_LONG).show();
					}
					break;
				case 0:
				case 2:
					// A later page that did not come is asked for again on the next scroll.
					if ((financial == null || financial.status == null) && currentPage > 1) {
						currentPage--;
					}
					if (checkNerWork()) {
						// An empty page with status "1" or "0" is reported as no purchased
						// products; other statuses show nothing.
						if (financial != null && !TextUtils.isEmpty(financial.status)&& financial.status.equals("1") && financial.incomeData.size()==0) {
							Toast.makeText(HasBuyFunicActivity.this, "没有已购买产品", Toast.LENGTH_LONG)
									.show();
						}
						if (financial != null && "0".equals(financial.status) && financial.incomeData.size()==0) {
							Toast.makeText(HasBuyFunicActivity.this, "没有已购买产品", Toast.LENGTH_LONG)
									.show();
						}
					}
					break;
				default:
					break;
				}


			};
		};


}
