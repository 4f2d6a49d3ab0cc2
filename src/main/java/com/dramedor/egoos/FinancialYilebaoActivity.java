/*
 * Shows a fund account summary. setRootView opens a progress dialog and calls requreData, whose
 * worker thread refreshes EgoosApplication.financial and EgoosApplication.dayIncome and signals
 * mHandler with what codes 0, 1, 2, 3 or 5. On the main thread the handler cancels the dialog and
 * then fills the text fields from the shared entity or feeds the trend chart from the daily income
 * list. Each summary tile opens CategoryIncomActivity with a title, an optional income string and
 * a Category code. Transfers in and out are started for a result, and RESULT_OK from either starts
 * a new fetch.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.FinancialEntity;
import com.dramedor.egoos.entity.IncomeItem;
import com.dramedor.egoos.manager.FinancManager;
import com.dramedor.egoos.manager.LastDayManager;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.view.TrendView;

import java.util.ArrayList;

public class FinancialYilebaoActivity extends FinancialBaseActivity implements View.OnClickListener{
	
	
	private Button btnDetail;
	private View transferIn;
	private View transferOut;
	
	private TextView total_amount_text_num;	//总金额
	private TextView annualized_return_on_num;	//近七日年化收益率
	private TextView fund_total_income_num;	//基金累计收益
	private TextView last_income_text_num;	//昨日收益金额
	private TextView nearest_month_income_num;	//近一月收益金额
	private TextView nearest_week_income_num;	//近一周收益金额
	
	private ProgressDialog progressDialog;
	
	private TrendView trendView;
	//各收益明细入口
	private LinearLayout annualized_return_on_layout;
	private LinearLayout month_income_layout;
	private LinearLayout week_income_layout;
	private LinearLayout total_income_layout;
	private FrameLayout total_amount_layout;
	private FrameLayout last_income_layout;
	
	/**
	 * Category codes sent as strings to CategoryIncomActivity. The trend chart sends "yield"
	 * instead.
	 */
	private final String thous_rate = "100";
	private final String total_income = "200";
	private final String week_income_category = "300";
	private final String month_income_category = "400";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.activity_financial_yilebao);
		// Starts the fetch before findViews assigns the TextViews and trendView. This works
		// because mHandler's messages are handled on the main thread only after onCreate has
		// returned, and by then the fields are set.
		setRootView();
		findViews();
		setViewsListener();
		
	}
	
	private void initData(){
		getIntent().putExtra("title", getString(R.string.yilebao));
	}
	
	protected void findViews() {
		
		btnDetail = (Button) findViewById(R.id.btnDetail);
		transferIn = findViewById(R.id.transferIn);
		transferOut = findViewById(R.id.transferOut);
		
		total_amount_text_num = (TextView) findViewById(R.id.total_amount_text_num);
		annualized_return_on_num = (TextView) findViewById(R.id.annualized_return_on_num);
		last_income_text_num = (TextView) findViewById(R.id.last_income_text_num);
		nearest_month_income_num = (TextView) findViewById(R.id.nearest_month_income_num);
		nearest_week_income_num = (TextView) findViewById(R.id.nearest_week_income_num);
		fund_total_income_num = (TextView) findViewById(R.id.fund_total_income_num);
		trendView = (TrendView) findViewById(R.id.trendView);
		//各收益明细入口
		annualized_return_on_layout = (LinearLayout) findViewById(R.id.annualized_return_on_layout);
		month_income_layout = (LinearLayout) findViewById(R.id.month_income_layout);
		week_income_layout = (LinearLayout) findViewById(R.id.week_income_layout);
		total_income_layout = (LinearLayout) findViewById(R.id.total_income_layout);
		total_amount_layout = (FrameLayout) findViewById(R.id.total_amount_layout);
		last_income_layout = (FrameLayout) findViewById(R.id.last_income_layout);
		
		// Every tile listener reads EgoosApplication.financial when clicked, so it passes the
		// latest values fetched. The income extra is left out when the entity is null or the field
		// is empty.
		annualized_return_on_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinancialYilebaoActivity.this,CategoryIncomActivity.class);
				intent.putExtra("title","万分收益");
				if (EgoosApplication.financial!=null) {
					if (!TextUtils.isEmpty(EgoosApplication.financial.yield)) {
						intent.putExtra("income", EgoosApplication.financial.yield);
					}
				}
				intent.putExtra("Category", thous_rate);
				FinancialYilebaoActivity.this.startActivity(intent);
			}
		});
		
		month_income_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinancialYilebaoActivity.this,CategoryIncomActivity.class);
				intent.putExtra("title","近一月收益");
				if (EgoosApplication.financial!=null) {
					if (!TextUtils.isEmpty(EgoosApplication.financial.month)) {
						intent.putExtra("income", EgoosApplication.financial.month);
					}
				}
				intent.putExtra("Category", month_income_category);
				FinancialYilebaoActivity.this.startActivity(intent);
			}
		});
		week_income_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinancialYilebaoActivity.this,CategoryIncomActivity.class);
				intent.putExtra("title","近一周收益");
				if (EgoosApplication.financial!=null) {
					if (!TextUtils.isEmpty(EgoosApplication.financial.week)) {
						intent.putExtra("income", EgoosApplication.financial.week);
					}
				}
				intent.putExtra("Category", week_income_category);
				FinancialYilebaoActivity.this.startActivity(intent);
			}
		});
		total_income_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinancialYilebaoActivity.this,CategoryIncomActivity.class);
				intent.putExtra("title","累计收益");
				if (EgoosApplication.financial!=null) {
					if (!TextUtils.isEmpty(EgoosApplication.financial.income)) {
						intent.putExtra("income", EgoosApplication.financial.income);
					}
				}
				intent.putExtra("Category", total_income);
				FinancialYilebaoActivity.this.startActivity(intent);
			}
		});
		// Opens the trade record screen, the same one btnDetail opens.
		total_amount_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinancialYilebaoActivity.this,FundTradeRecordActivity.class);
				FinancialYilebaoActivity.this.startActivity(intent);
			}
		});
		last_income_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinancialYilebaoActivity.this,CategoryIncomActivity.class);
				intent.putExtra("title","昨日收益");
				if (EgoosApplication.financial!=null) {
					if (!TextUtils.isEmpty(EgoosApplication.financial.yesterday)) {
						intent.putExtra("income", EgoosApplication.financial.yesterday);
					}
				}
				// Same category as the cumulative income entry: the daily income list.
				intent.putExtra("Category", total_income);
				FinancialYilebaoActivity.this.startActivity(intent);
			}
		});
		// The trend chart sends no income extra and uses "yield" as its category rather than one
		// of the numeric codes.
		trendView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FinancialYilebaoActivity.this,CategoryIncomActivity.class);
				intent.putExtra("title","七日年化收益率");
				intent.putExtra("Category", "yield");
				FinancialYilebaoActivity.this.startActivity(intent);
			}
		});
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.transferIn:
			Intent intent = new Intent(this, TransferInChooseActivity.class);
			// TRANS_IN and TRANS_OUT are instance fields, so they can be used here even though
			// they are declared further down.
			startActivityForResult(intent, TRANS_IN);
			break;
		case R.id.transferOut:
			intent = new Intent(this,TransferOutActivity.class );
			startActivityForResult(intent, TRANS_OUT);
			break;
		case R.id.btnDetail:
			startActivity(new Intent(this, FundTradeRecordActivity.class));
			break;
		default:
			break;
		}
	}
	private final int TRANS_OUT = 100;
	private final int TRANS_IN = 101;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so RESULT_OK from either transfer screen refreshes the data.
		// This refresh shows no progress dialog.
		if (resultCode==RESULT_OK) {//转入转出刷新数据
			requreData();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity on its "my" tab and finishes this screen; super.onKeyDown is
		// still called afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent mainIntent = new Intent(this, MainActivity.class);
			mainIntent.putExtra("fragid", "my");
			startActivity(mainIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	protected void setViewsListener() {
		btnDetail.setOnClickListener(this);
		transferIn.setOnClickListener(this);
		transferOut.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * This dialog keeps the default cancelable setting, unlike the one in FinancialActivity.
	 */
	protected void setRootView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage("请稍后");
		progressDialog.show();
		requreData();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// One fetch can send two messages (1 or 0, then 3 or 2). The first message closes the
			// dialog, and the later check skips it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1:
				if (EgoosApplication.financial != null) {
					// requreData sends 1 only after checking that status is not null, so this
					// equals call has a value to compare.
					if (EgoosApplication.financial.status.equals("-1")) {
						Toast("登录信息已过期,请重新登录");
						Intent intent = new Intent(FinancialYilebaoActivity.this, MemberLoginActivity.class);
						startActivity(intent);
					}else{
						// amount is checked only for null, so an empty string clears the field.
						// The other fields keep their old text when they are empty.
						if (EgoosApplication.financial.amount!=null) {
							total_amount_text_num.setText(EgoosApplication.financial.amount);
						}
						
						if (!TextUtils.isEmpty(EgoosApplication.financial.month)) {
							nearest_month_income_num.setText(EgoosApplication.financial.month);
						}
						if (!TextUtils.isEmpty(EgoosApplication.financial.week)) {
							nearest_week_income_num.setText(EgoosApplication.financial.week);
						}
						if (!TextUtils.isEmpty(EgoosApplication.financial.yield)) {
							annualized_return_on_num.setText(EgoosApplication.financial.yield);
						}
						if (!TextUtils.isEmpty(EgoosApplication.financial.yesterday)) {
							last_income_text_num.setText(EgoosApplication.financial.yesterday);
						}
						if (!TextUtils.isEmpty(EgoosApplication.financial.income)) {
							fund_total_income_num.setText(EgoosApplication.financial.income);
						}
						
					}
				}
				break;
			// checkNerWork adds its own toast when there is no network. If both the entity and the
			// seven-day data are missing, messages 0 and 2 each show the failure toast.
			case 0:
			case 2:
				checkNerWork();
				Toast.makeText(FinancialYilebaoActivity.this, "请求数据失败", Toast.LENGTH_LONG).show();
				break;
			case 3://获取到推移图数据

				// Walks the list backwards. For items [a, b, c], the chart receives c, b, a. A
				// date is added only when it formats to a non-empty string, but every value is
				// added, so the two lists can differ in length.
				if (EgoosApplication.dayIncome!=null&&EgoosApplication.dayIncome.incomeData.size()>0) {
					ArrayList<String> date = new ArrayList<String>();
					ArrayList<String> data = new ArrayList<String>();
					for (int i = EgoosApplication.dayIncome.incomeData.size() - 1; i >= 0; i--) {
						IncomeItem item = (IncomeItem) EgoosApplication.dayIncome.incomeData
								.get(i);
						if (!TextUtils.isEmpty(Utils.formatDate1(item.incomedate))) {
							date.add(Utils.formatDate1(item.incomedate));
						}
						data.add(item.yesterday);
					}
					trendView.setDay(date, data);
					trendView.invalidate();
				}
				break;
			// Falls through into default, which only breaks.
			case 5:
				Toast.makeText(FinancialYilebaoActivity.this, "您的账户正在审核中，请耐心等待",Toast.LENGTH_LONG).show();
			default:
				break;
			}
		}
	};

	/**
	 * Runs the entity fetch and then the seven-day fetch on one worker thread and reports each
	 * step to mHandler.
	 */
	private void requreData() {
		new Thread() {
			public void run() {
				// 取得是否有数据
				FinancialEntity financial = FinancManager.newInstance()
						.doRegist();
				// A null result keeps the entity stored earlier, so the handler may show older
				// values.
				if (financial != null) {
					EgoosApplication.financial = financial;
				}
				if (EgoosApplication.financial != null
						&& EgoosApplication.financial.status != null) {
					// Status "-3" sends 5 and returns, so the seven-day fetch never runs.
					if (EgoosApplication.financial.status.equals("-3")) {
						mHandler.sendEmptyMessage(5);
						return;
					}
					// 取得理财信息
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(0);
				}
				//获取最近7日收益
				EgoosApplication.dayIncome = LastDayManager.newInstance().Last7DayIncome();
				if (EgoosApplication.dayIncome!=null&&EgoosApplication.dayIncome.status!=null) {
					mHandler.sendEmptyMessage(3);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

}
