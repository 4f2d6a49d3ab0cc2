/*
 * Shows one after-sale request, read from the intent as a serialised OrderAfterSale, and loads its
 * processing log. onCreate binds the views, fills them from the object and then starts a
 * background request. The astype value picks a return, exchange or cancellation layout and the
 * caption prefix. A worker thread builds a signed XML request from the request's asid and calls
 * the mall service. It posts the result to a handler on the main thread, which hides the spinner
 * and fills the log list.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.mall.LogForDetails;
import com.dramedor.egoos.entity.mall.OrderAfterSale;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

public class MallOrderAfterSaleDetailActivity extends BaseActivity {
	

	private RelativeLayout rela;
	private TextView txtShop;
	private TextView orderstatus;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView txtAddress;
	private TextView txtCreateDate;
	private TextView txtCount;
	private TextView txtMoney;
	private TextView txtName;
	private TextView txtOrderNum;
	private TextView txtAfterState;
	private TextView txtTitle;
	private TextView view2;
	private ImageView imgview;
	private TextView aftersaleAsid;
	private ProgressBar loading;
	private OrderAfterSale orderAfter;
	private LinearLayout lin1;
	private ListView viewlog;
	private TextView txtPhone;
	private TextView changeReason;
	private LinearLayout lin2;
	private TextView orderAddress;
	private LinearLayout lin3;
	private ScrollView scrollview;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is written into this activity's own intent extras before the layout is set.
        getIntent().putExtra("title", "售后详情");
        setContentView(R.layout.activity_mall_order_aftersale_detail);
        // Order matters: findviews reads orderAfter and binds every view that initViews and
        // rechange use.
        findviews();
        initViews();
        rechange();
        }
	private void findviews() {
		rela=(RelativeLayout) findViewById(R.id.listView1);
		txtShop=(TextView) findViewById(R.id.textView2);
		viewlog=(ListView) findViewById(R.id.editText1);
		// May be null if the extra is missing; initViews checks for that before reading fields.
		orderAfter = (OrderAfterSale) getIntent().getSerializableExtra("orderAfterSale");
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtCount = (TextView) findViewById(R.id.txtCount);
		txtMoney = (TextView) findViewById(R.id.txtMoney);
		txtName = (TextView) findViewById(R.id.txtOrder);
		txtOrderNum = (TextView) findViewById(R.id.txtOrderNum);
		txtAfterState= (TextView) findViewById(R.id.txtChangeResaon);
		changeReason=(TextView) findViewById(R.id.EditText02);
		view2 = (TextView) findViewById(R.id.textView3);
		imgview = (ImageView) findViewById(R.id.imageView1);
		aftersaleAsid=(TextView) findViewById(R.id.txtAsid);
		txtCreateDate=(TextView) findViewById(R.id.txtCreatedate);
		orderstatus=(TextView) findViewById(R.id.orderStatus);
		txtTitle=(TextView) findViewById(R.id.EditText04);
		txtPhone=(TextView) findViewById(R.id.txtPhone);
		lin1=(LinearLayout) findViewById(R.id.lin1);
		lin2=(LinearLayout) findViewById(R.id.lin2);
		lin3=(LinearLayout) findViewById(R.id.lin3);
		orderAddress=(TextView) findViewById(R.id.orderAddress);
		scrollview=(ScrollView) findViewById(R.id.svAirTicket);
		loading = (ProgressBar) findViewById(R.id.loading);
	}

	private void initViews() {
		// The label used in the reason and description captions; it is set only when astype is
		// "1", "2" or "3".
		String reason=null;
		if (orderAfter != null) {
			txtCount.setText("× " + orderAfter.getReturnscount());
			txtName.setText(orderAfter.getProname());
			aftersaleAsid.setText("售后编号 : "+orderAfter.getAsid());
			txtCreateDate.setText("交易时间 :    "+orderAfter.getCreatedate());
			orderstatus.setText("订单状态 :    "+orderAfter.getStatustext());
			txtOrderNum.setText("订单号 : " + orderAfter.getOrdernumber());
			// A null or empty description shows the placeholder text instead.
			if(orderAfter.getProblemdesc()==null||orderAfter.getProblemdesc().equals("")){
				txtAfterState.setText("暂无说明");
			}else{
				txtAfterState.setText(orderAfter.getProblemdesc());
			}
			//　退款金额
			txtMoney.setText("￥"+orderAfter.getProprice_paid());
			imageLoader.displayImage(orderAfter.getProimage(), imgview);
			// Comparing from the constant side means a null astype matches no branch instead of
			// throwing.
			if("1".equals(orderAfter.getAstype())){
				view2.setText("售后类型 : 退货");
				txtShop.setText("退货商品");
				txtShop.setVisibility(View.VISIBLE);
				rela.setVisibility(View.VISIBLE);
				lin1.setVisibility(View.VISIBLE);
				lin2.setVisibility(View.VISIBLE);
				txtAddress.setText(orderAfter.getContactname());
				txtPhone.setText(orderAfter.getContactphone());
				reason="退货";
			}else if("2".equals(orderAfter.getAstype())){
				view2.setText("售后类型 : 换货");
				txtShop.setText("换货商品");
				txtAddress.setText(orderAfter.getContactname());
				txtPhone.setText(orderAfter.getContactphone());
				orderAddress.setText(orderAfter.getExchangeaddress());
				lin1.setVisibility(View.VISIBLE);
				lin2.setVisibility(View.VISIBLE);
				lin3.setVisibility(View.VISIBLE);
				txtShop.setVisibility(View.VISIBLE);
				rela.setVisibility(View.VISIBLE);
				reason="换货";
			}else if("3".equals(orderAfter.getAstype())){
				view2.setText("售后类型 : 取消订单");
				txtShop.setVisibility(View.GONE);
				rela.setVisibility(View.GONE);
				reason="取消";
			}
			
			// Only "1" counts as a quality problem and any other value, null included, falls to
			// the other-problem text; e.g. astype "2" with "1" gives "换货原因 :    质量问题".
			if("1".equals(orderAfter.getC_isquality())){
				changeReason.setText(reason+"原因 :    质量问题");
			}else{
				changeReason.setText(reason+"原因 :    其他问题 ");
				
			}
			
		}
		txtTitle.setText(reason+"说明 :");
		// Scrolls back to the top after the content has been filled in.
		scrollview.scrollTo(0, 0);
	}

	/**
	 * Created in a field initialiser on the main thread, so messages run there and may touch
	 * views; what 1 carries a LogForDetails.
	 */
	private Handler mHadnler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The spinner is hidden even when the service returned null.
				loading.setVisibility(View.GONE);
				LogForDetails glpbal=(LogForDetails) msg.obj;
				if (glpbal != null) {
					// The list is disabled, so log rows cannot be selected.
					viewlog.setEnabled(false);
					viewlog.setAdapter(new MyAdapter(MallOrderAfterSaleDetailActivity.this, glpbal));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	class MyAdapter extends BaseAdapter{
		private Context context;
		private LogForDetails logs;

		public MyAdapter(Context context,LogForDetails logs) {
			this.context = context;
			this.logs=logs;
		}

		@Override
		public int getCount() {
			// Row count is the size of the log's item list, and getItem indexes the same list.
			return logs.getLogsItem().size();
		}

		@Override
		public Object getItem(int position) {
			return logs.getLogsItem().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_txt_date, null);
				vh = new ViewHolder();
				// A single-row list hides xuxianView in that row.
				if(logs.getLogsItem().size()==1){
					vh.xuxianView = convertView
							.findViewById(R.id.xuxianView);
					vh.xuxianView.setVisibility(View.GONE);
				}
				// The last row also hides its xuxianView.
				if(position==logs.getLogsItem().size()-1){
					vh.xuxianView = convertView
							.findViewById(R.id.xuxianView);
					vh.xuxianView.setVisibility(View.GONE);
				}
				vh.viewDate = (TextView) convertView
						.findViewById(R.id.textView1);
				vh.viewLogs = (TextView) convertView
						.findViewById(R.id.textView2);
				convertView.setTag(vh);
			} else {
				// Recycled rows reuse their holder, so their views are not looked up again.
				vh = (ViewHolder) convertView.getTag();
			}
			vh.viewDate.setText(logs.getLogsItem().get(position).getCreateDate());
			vh.viewLogs.setText(logs.getLogsItem().get(position).getLogsContext());
			return convertView;
		}
		class ViewHolder {
			TextView viewDate;
			TextView viewLogs;
			View xuxianView;
		}
	}
	/**
	 * Shows the spinner first; the handler hides it once the worker posts its result.
	 */
	private void rechange() {
		loading.setVisibility(View.VISIBLE);
		getSearchPostReoutThread(getPostReoutRequestXml()).start();
	}

	private String getPostReoutRequestXml() {
		RequestContent mRequestContent = new RequestContent();
		RequestGlobal mRequestGlobal = new RequestGlobal();
		RequestBody mRequestBody = new RequestBody();
		// Asks for page 1 with up to 20 entries for this asid, e.g. asid 123 gives
		// "<Pagesize>20</Pagesize><Page>1</Page><Id>123</Id>".
		mRequestBody.setObject("<Pagesize>20</Pagesize>"
				+ "<Page>1</Page>" + "<Id>" + orderAfter.getAsid()
				+ "</Id>");
		String sign = null;
		// The body XML plus the key from RequestGlobal is passed to MD5Util.sign, so the body must
		// be complete before this step; any later change to it would no longer match the
		// signature.
		sign = mRequestBody.toXML() + mRequestGlobal.getMd5key();
		sign = MD5Util.sign(sign);
		mRequestGlobal.setSign(sign);

		// The token is read from local storage under the key "token".
		String strToken = Utils.load(this, "token");
		mRequestGlobal.setToken(strToken);

		mRequestContent.setGlobal(mRequestGlobal);
		mRequestContent.setBody(mRequestBody);
		return mRequestContent.toXML();
	}

	private Thread getSearchPostReoutThread(final String xml) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The service call runs on this worker thread; the result goes through mHadnler
				// because views may only be updated on the main thread.
				LogForDetails glpbal = getMallService().getLogforDetails(
						xml);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = glpbal;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}
}
