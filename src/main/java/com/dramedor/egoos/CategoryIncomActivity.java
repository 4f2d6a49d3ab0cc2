/*
 * Shows one category of income as a list under a selectable title, loading data on a worker thread
 * and drawing it through mHandler on the main thread. onCreate takes a category code, title and
 * amount from the launching intent and loads that category. Tapping the title opens a popup whose
 * five options each set title, four of them also replacing income, and then call requreData with
 * their own code. requreData sends the "yield" code through LastDayManager into
 * EgoosApplication.dayIncome and any other code through IncomCategoryManager into the financial
 * field. It then posts a message whose what value picks the handler branch that draws either the
 * category records or a per-day list with its average.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.CategoryIncomeAdapter;
import com.dramedor.egoos.adapter.TradeRecordAdapter;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.CategoryIncomEntity;
import com.dramedor.egoos.entity.CategoryIncomeItem;
import com.dramedor.egoos.entity.DayIncome;
import com.dramedor.egoos.entity.IncomeItem;
import com.dramedor.egoos.entity.TradeDeatailEntity;
import com.dramedor.egoos.entity.TradeDeatailItem;
import com.dramedor.egoos.manager.IncomCategoryManager;
import com.dramedor.egoos.manager.LastDayManager;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoryIncomActivity extends FinancialBaseActivity {
	private LinearLayout layout_title;
	private TextView detail, category, money;
	private ProgressDialog progressDialog;
	private CategoryIncomeAdapter mAdapter;
	private TradeRecordAdapter tradeAdapter;
	private ListView mListView;
	/**
	 * Last category result; requreData's worker thread replaces it, and getTradeList and the
	 * handler's branches 0, 1 and 2 read it.
	 */
	private CategoryIncomEntity financial;
	/**
	 * Amount that branch 1 shows in the money view; set from the intent, then by the popup options
	 * and by branch 7.
	 */
	String income;
	String title;
	PopupWindow popupWindow = null;
	ListView record_filter_list;
	private TradeDeatailEntity trade;
	/**
	 * Reused by getTradeList, so each call clears and refills this same list, and any list
	 * returned earlier sees the new contents.
	 */
	private List<BaseEntity> tradeList = new ArrayList<BaseEntity>();

	/**
	 * Returns a new blank TradeDeatailItem followed by every TradeDeatailItem in
	 * financial.incomeData whose CDESC equals type ignoring case; if financial or its data is
	 * null, only the blank item is returned. For example, type "buy" over entries with CDESC
	 * "BUY", "sell" and "Buy" yields three items: the blank one and the two matches.
	 */
	private List<BaseEntity> getTradeList(String type) {
		tradeList.clear();
		TradeDeatailItem item = new TradeDeatailItem();
		tradeList.add(item);
		if (financial != null && financial.incomeData != null) {
			for (int i = 0; i < financial.incomeData.size(); i++) {
				BaseEntity entity = financial.incomeData.get(i);
				if (entity instanceof TradeDeatailItem
						&& ((TradeDeatailItem) entity).CDESC
								.equalsIgnoreCase(type))
					tradeList.add(entity);
			}

		}

		return tradeList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_income_record);
		Intent intent = getIntent();
		// title is the first header text and income the first amount that branch 1 shows.
		Category = intent.getStringExtra("Category");
		title = intent.getStringExtra("title");
		income = intent.getStringExtra("income");
		layout_title = (LinearLayout) this.findViewById(R.id.llTitle);
		detail = (TextView) findViewById(R.id.tvTitle);
		category = (TextView) findViewById(R.id.category);
		money = (TextView) findViewById(R.id.money);
		mListView = (ListView) findViewById(R.id.trade_list_view);
		detail.setText(title);
		detail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_down, 0);
		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup opens only when it is not already showing; it is created once and
				// reused, but its content is inflated again and every listener is bound again on
				// each opening.
				if ((popupWindow == null || !popupWindow.isShowing())) {
					detail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.arrow_down, 0);
					if (popupWindow == null)
						popupWindow = new PopupWindow(CategoryIncomActivity.this);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					View view = LayoutInflater.from(CategoryIncomActivity.this)
							.inflate(R.layout.category_income_type, null);
					popupWindow.setContentView(view);
					popupWindow
							.setWidth(android.view.WindowManager.LayoutParams.MATCH_PARENT);
					popupWindow
							.setHeight(android.view.WindowManager.LayoutParams.MATCH_PARENT);
					// With setOutsideTouchable, a background drawable is what lets a touch outside
					// dismiss the popup on older platform releases.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.showAsDropDown(layout_title);

					LinearLayout fund_yield = (LinearLayout) view
							.findViewById(R.id.fund_yield);
					fund_yield.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							 
							detail.setCompoundDrawablesWithIntrinsicBounds(0,
									0, R.drawable.arrow_up, 0);
							// This option leaves income as it is; branch 7 sets income and the
							// header label once the daily data arrives.
							title = "平均年化收益率";
							detail.setText(title);

							popupWindow.dismiss();
							requreData("yield");
						}
					});

					LinearLayout fund_total_revenue = (LinearLayout) view
							.findViewById(R.id.fund_total_revenue);
					fund_total_revenue
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									 
									title = "累计收益";
									detail.setText(title);
									// income is replaced only when EgoosApplication.financial is
									// loaded; otherwise the previous amount stays.
									if (EgoosApplication.financial != null)
										income = EgoosApplication.financial.income;
									detail.setCompoundDrawablesWithIntrinsicBounds(
											0, 0, R.drawable.arrow_up, 0);
									popupWindow.dismiss();
									requreData("200");
								}
							});

					LinearLayout fund_wanfen_profit = (LinearLayout) view
							.findViewById(R.id.fund_wanfen_profit);
					fund_wanfen_profit
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									 
									title = "万分收益";
									detail.setText(title);
									if (EgoosApplication.financial != null)
										income = EgoosApplication.financial.yield;
									detail.setCompoundDrawablesWithIntrinsicBounds(
											0, 0, R.drawable.arrow_up, 0);
									popupWindow.dismiss();
									requreData("100");
								}
							});

					LinearLayout fund_monthly_income = (LinearLayout) view
							.findViewById(R.id.fund_monthly_income);
					fund_monthly_income
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									 
									title = "近一月收益";
									if (EgoosApplication.financial != null)
										income = EgoosApplication.financial.month;
									 
									detail.setCompoundDrawablesWithIntrinsicBounds(
											0, 0, R.drawable.arrow_up, 0);
									popupWindow.dismiss();
									requreData("400");
								}
							});

					LinearLayout fund_week_income = (LinearLayout) view
							.findViewById(R.id.fund_week_income);
					fund_week_income
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									 
									title = "近一周收益";
									detail.setText(title);
									if (EgoosApplication.financial != null)
										income = EgoosApplication.financial.week;
									detail.setCompoundDrawablesWithIntrinsicBounds(
											0, 0, R.drawable.arrow_up, 0);
									popupWindow.dismiss();
									requreData("300");
								}
							});

				}

			}
		});

		// The first load runs only when checkNerWork() returns true; otherwise no request is made
		// until a popup option is chosen.
		if (checkNerWork()) {
			requreData(Category);
		}
	}

	/**
	 * Shows a new progress dialog, then fetches on a background thread so the manager calls stay
	 * off the main thread. Nothing is drawn here: results go to mHandler as message codes, and the
	 * handler dismisses the dialog. The parameter shadows the Category field, so a popup choice
	 * leaves that field unchanged.
	 */
	private void requreData(final String Category) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍后");
		progressDialog.show();
		new Thread() {
			public void run() {
				// "yield" sends 7 when dayIncome has status "1", and 6 otherwise. A null fetch
				// keeps the previous EgoosApplication.dayIncome, so an earlier good result can
				// still produce 7.
				if (Category.equals("yield")) {
					DayIncome incomg = LastDayManager.newInstance()
							.Last7DayIncome();
					if (incomg != null)
						EgoosApplication.dayIncome = incomg;
					if (EgoosApplication.dayIncome == null
							|| EgoosApplication.dayIncome.status == null
							|| !EgoosApplication.dayIncome.status.equals("1")) {
						mHandler.sendEmptyMessage(6);
					} else {
						mHandler.sendEmptyMessage(7);
					}

				} else {
					// If getCategoryIncome throws, financial is left null instead of still holding
					// the previous category's data.
					financial = null;
					financial = IncomCategoryManager.newInstance()
							.getCategoryIncome(Category);
					// Only status "1" counts as success and sends message 1; a null result or any
					// other status sends 0.
					if (financial == null || financial.status == null
							|| !financial.status.equals("1")) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(1);
					}
				}
			};
		}.start();
	}

	String Category = "";
	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message ends the wait, so the dialog is dismissed before any branch runs.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
			case 2:
				// A failure shows a toast only when status is "-2"; any other failure leaves the
				// screen as it was, with no message.
				if (financial != null && !TextUtils.isEmpty(financial.status)
						&& financial.status.equals("-2")) {
					Toast.makeText(CategoryIncomActivity.this, "暂时没有数据！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				if (financial != null && financial.incomeData != null) {

					if (financial.status != null
							&& financial.status.equals("-2")) {
						Toast.makeText(CategoryIncomActivity.this, "暂时没有数据！",
								Toast.LENGTH_LONG).show();
					}
					// The header, label and amount are redrawn from the title and income set
					// before the request; for example, title 累计收益 gives the label 累计收益(元).
					detail.setText(title);
					category.setText(title + "(元)");
					money.setText(income);
					mAdapter = new CategoryIncomeAdapter(
							CategoryIncomActivity.this, financial.incomeData);
					mListView.setAdapter(mAdapter);

				} else {
					Toast.makeText(CategoryIncomActivity.this, "暂时没有数据！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 4:

				Toast.makeText(CategoryIncomActivity.this, "请求数据失败",
						Toast.LENGTH_LONG).show();
				break;

			case 5:
				if (trade != null && trade.incomeData != null && trade.incomeData.size() > 0) {
					tradeAdapter=new TradeRecordAdapter(CategoryIncomActivity.this, trade.incomeData);
					mListView.setAdapter(tradeAdapter);
				} else {
					Toast.makeText(CategoryIncomActivity.this, "暂无详细数据！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 6:

				Toast.makeText(CategoryIncomActivity.this, "请求数据失败",
						Toast.LENGTH_LONG).show();
				break;

			case 7:
				if (EgoosApplication.dayIncome != null) {
					if (EgoosApplication.dayIncome.incomeData != null
							&& EgoosApplication.dayIncome.incomeData.size() > 0) {
						// Each day becomes a row with a formatted date and its yesterday value
						// shown to two decimals, e.g. "1.5" becomes "1.50". Every element must be
						// an IncomeItem and every yesterday must parse as a float, or the cast or
						// Float.parseFloat throws.
						int size = EgoosApplication.dayIncome.incomeData.size();
						List<BaseEntity> mYielList = new ArrayList<BaseEntity>();
						for (int i = 0; i < size; i++) {
							IncomeItem ii = (IncomeItem) EgoosApplication.dayIncome.incomeData
									.get(i);

							CategoryIncomeItem item = new CategoryIncomeItem();
							item.date = Utils.formatDate(ii.incomedate);
							item.income = ii.yesterday;
							float ina = Float.parseFloat(item.income);
							item.income = String.format("%.2f", ina);

							mYielList.add(item);
						}

						detail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.arrow_up, 0);

						// Averages the unrounded values over size days; for example, "1.5" and
						// "2.5" give 4.0 / 2 = 2.0, shown as "2.0" without the two-decimal format.
						// size is above zero inside this block, so the division is defined.
						float iG = 0;
						for (int i = 0; i < size; i++) {
							IncomeItem ii = (IncomeItem) EgoosApplication.dayIncome.incomeData
									.get(i);
							iG = iG + Float.parseFloat(ii.yesterday);
						}
						income = EgoosApplication.financial.yield;
						// The label carries the day count, e.g. 7 entries give 7日平均年化收益率(%).
						category.setText(size + "日平均年化收益率(%)");
						money.setText((iG / size) + "");

						mAdapter = new CategoryIncomeAdapter(
								CategoryIncomActivity.this, mYielList);
						mListView.setAdapter(mAdapter);
					}
				} else {

					Toast.makeText(CategoryIncomActivity.this, "暂无数据",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		};

	};
}
