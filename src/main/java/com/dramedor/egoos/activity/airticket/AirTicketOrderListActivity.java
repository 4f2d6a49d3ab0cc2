/*
 * Shows a paged list of the signed-in user's air ticket orders and opens an order's detail screen
 * from a row or its pay action. Each onResume clears the list and calls getRemoteData, which
 * builds a signed XML request for the next page and runs it on a background thread. That thread
 * posts the result map to handler, which stores the total count, appends the page and refreshes
 * the adapter. Scrolling to the end asks for more, with page, loading and orderCount together
 * deciding whether a request goes out. The adapter maps each order's codes to display names
 * through maps shared with AirTicketSearchActivity.
 */
package com.dramedor.egoos.activity.airticket;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.airticket.OrderAirlinesEntity;
import com.dramedor.egoos.entity.airticket.OrderArrayOfFlightDetailsEntity;
import com.dramedor.egoos.entity.airticket.OrderFlightDetailsEntity;
import com.dramedor.egoos.entity.airticket.OrderFlightEntity;
import com.dramedor.egoos.remoteservice.airticket.FlightBusinessImpl;
import com.dramedor.egoos.utils.LoginUtil;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.StatusUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AirTicketOrderListActivity extends AirTicketBaseActivity {
	   private ListView lvOrders;
	   private View vLoading;
	   private AirTicketOrderAdapter adapter;  
	   /**
	    * Values for Message.what, so the worker thread can tell handler whether getOrderList
	    * returned a result map or null.
	    */
	   private final int GET_DATA_SUCCESS = 200;
	   private final int GET_DATA_FAIL = 400;
	   
	   /**
	    * Rows shown by the adapter, growing by one page per successful response and emptied on
	    * every onResume.
	    */
	   private List<OrderFlightDetailsEntity> orders = new ArrayList<OrderFlightDetailsEntity>();
	   private int orderCount = 0;    //订单总数量
	   private int pageSize = 10;     //每页数量
	   private int page  = 0;         //第几页
	   /**
	    * True from the moment a request is sent until handler receives its reply, so scrolling
	    * cannot send a second request for the same page.
	    */
	   private boolean loading = false;
	   
	   /**
	    * These fields reference the maps held by AirTicketSearchActivity when this activity is
	    * created; each maps a code from an order to a display name, and airport is looked up by
	    * the same city code.
	    */
	   Map<String,String> city = AirTicketSearchActivity.cityMap;
	   Map<String,String> airCompany = AirTicketSearchActivity.companyMap;
	   Map<String,String> airport = AirTicketSearchActivity.airportMap;

	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getIntentData();
		setContentView(R.layout.activity_airticket_orderlist);
		
		findViews();
		initViews();
		setViewLisetner();
		
	}//onCreate
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reset before loading so that coming back from login or from a detail screen reloads from
		// the first page instead of appending duplicates.
		orders.clear();
		adapter.notifyDataSetChanged();
		// With page at 0, getRemoteData sends a request even if loading is still true from an
		// earlier reply that has not arrived.
		page = 0;
		
		if(TextUtils.isEmpty(Utils.getToken(this))){		
			Toast.makeText(AirTicketOrderListActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			getRemoteData();
		}
		
	}//onResume
	
	private void getIntentData(){
		
	}
	
	private void findViews(){
		lvOrders = (ListView) findViewById(R.id.lvOrders);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vLoading = inflater.inflate(R.layout.loading, null);
	}
	
	private void initViews(){
		getIntent().putExtra("title", getString(R.string.orderList));	
		adapter = new AirTicketOrderAdapter();

		// On older platform versions a footer must be added before setAdapter so the list wraps
		// the adapter in one that supports footers. Adding and removing it here lets getRemoteData
		// and handler toggle the loading footer later.
		lvOrders.addFooterView(vLoading);
		lvOrders.setAdapter(adapter);	
		lvOrders.removeFooterView(vLoading);
	}
	
	private void setViewLisetner(){	
		lvOrders.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
				// getCount includes the loading footer while it is attached, so this fires when
				// the user stops on the final row. Repeat triggers are filtered by the page and
				// loading check in getRemoteData.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {  
					getRemoteData();
				} 					    
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {}
		});
		
		lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The size check keeps a tap on the footer row, whose position equals
				// orders.size(), from reading past the list.
				if(position < orders.size() && orders.get(position).getFlight() != null){
					String orderId   = orders.get(position).getFlight().getFOID();
					Intent intent = new Intent(AirTicketOrderListActivity.this,AirTicketOrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
				
			}
		});
		
	}
	
	//从远程获取订单数据
	private void getRemoteData(){
		//登录检测：若未登录，先登录
		if(TextUtils.isEmpty(Utils.load(this, "token"))) { //未登录
			Toast.makeText(AirTicketOrderListActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			// Request code 100 is the case handled in onActivityResult; the list itself reloads in
			// onResume once this activity is visible again.
			LoginUtil.startLoginActivity(this, 100);
		}else{
			
			// Page 0 means nothing has been loaded yet, so the first request is always sent; after
			// that a page is fetched only while no load runs and fewer than orderCount rows are
			// covered. With pageSize 10 and orderCount 25, pages 1, 2 and 3 are requested, then
			// page 3 * 10 = 30 is not below 25 and loading stops.
			if(page == 0 || (!loading && page * pageSize < orderCount)){
				// page is incremented before the request XML is built, so the first request sends
				// Page 1 and the next sends Page 2.
				loading = true;
				page++;
				lvOrders.addFooterView(vLoading);
				getAirTicketOrderListThread(getPreparedRequestXml()).start();		
			}
		}
		
	}
	

	
	//获取请求数据xml
	private String getPreparedRequestXml(){
		RequestContent requestContent = new RequestContent();
		RequestGlobal requestGlobal = new RequestGlobal();
		RequestBody requestBody = new RequestBody();
		
		// The paging fields are sent as raw XML elements in the body object.
		String objData  = "<Pagesize>"+pageSize+"</Pagesize>"
							+"<Page>"+page+"</Page>";
		requestBody.setObject(objData);
		// The signature is an MD5 over the body XML followed by the global key, so the body must
		// be complete before signing; the token is added to the global part afterwards.
		String tmpSign = requestBody.toXML() + requestGlobal.getMd5key();
		String sign = MD5Util.sign(tmpSign);
		requestGlobal.setSign(sign);
		requestGlobal.setToken(Utils.load(this, "token"));
		requestContent.setGlobal(requestGlobal);
		requestContent.setBody(requestBody);	
		return requestContent.toXML();
	}
	
	
	//如果该Activity在intent时startActivityForResult. 该Activity关闭回传值处这个方法做相应处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode==Activity.RESULT_OK){
			switch(requestCode){
				// Matches the request code passed to LoginUtil.startLoginActivity in
				// getRemoteData.
				case 100:
					if(intent != null){
						boolean isLoginSuccess = intent.getBooleanExtra("isLoginSuccess", false);
						if(isLoginSuccess){
							//登录成功.在onResume那已经重新获取订单列表
						}
					}
					break;
			}
		}
	}
	
    private Handler handler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            
            // Cleared for success and failure alike, so the footer always goes away and the next
            // scroll can request again.
            loading = false;
            lvOrders.removeFooterView(vLoading);
            
            switch (msg.what) {
				case GET_DATA_SUCCESS:
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					
					// The server's total count is what getRemoteData compares against page *
					// pageSize to decide whether more pages remain.
					orderCount = Integer.parseInt(map.get("count").toString());
					
					OrderArrayOfFlightDetailsEntity pageOrders = (OrderArrayOfFlightDetailsEntity) map.get("orders");
					if(pageOrders != null){
						orders.addAll(pageOrders.getOrders());
						adapter.notifyDataSetChanged();
					}
					break;
				case GET_DATA_FAIL:
					Toast.makeText(AirTicketOrderListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					// A failed load closes the screen instead of leaving a partial list.
					finish();
					break;
				default:
					break;
				}
            
        }  
    };
    
	// 获取订单数据
	private Thread getAirTicketOrderListThread(final String xml) {
		Thread thread = new Thread() {

			@Override
			public void run() {

				FlightBusinessImpl businessImpl = new FlightBusinessImpl();
				// Runs on the worker thread so the network call stays off the main thread; a null
				// map is treated as failure.
				Map<String, Object> map = businessImpl.getOrderList(xml);
				if (map != null) {
					Message msg = new Message();
					msg.what = GET_DATA_SUCCESS;
					msg.obj = map;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(GET_DATA_FAIL);
				}

			}

		};

		return thread;
	}
	
	/**
	 * Drops the fraction of a numeric string for display: "1234.56" becomes "1234". An unparsable
	 * or null value leaves f at 0, giving "0".
	 */
	private String getIntString(String s){
		Float f = 0f;
		try {
			f = Float.valueOf(s);
		} catch (Exception e) {
			
		}
		return f.intValue()+"";
	}
	
	/**
	 * Takes characters 11 to 15, which for a "yyyy-MM-dd HH:mm:ss" value is the HH:mm part. Any
	 * exception, such as from a null or shorter string, yields an empty string.
	 */
	private String getTime(String s){
		String result = "";
		try {
			result = TextUtils.substring(s, 11, 16);
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Takes the first 10 characters, the yyyy-MM-dd part of the same format, and returns an empty
	 * string when extraction throws.
	 */
	private String getDate(String s){
		String result = "";
		try {
			result = TextUtils.substring(s, 0, 10);
		} catch (Exception e) {
			
		}
		return result;	
	}
	
	class AirTicketOrderAdapter extends BaseAdapter{
		private Holder holder = null;
		private OrderFlightDetailsEntity orderDetail = null;
		private OrderFlightEntity flight = null;

		@Override
		public int getCount() {
			
			// Equals the number of loaded orders; the loading footer is counted by the list, not
			// by this adapter.
			return orders != null ? orders.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view, and its child views are
			// looked up once and kept in a Holder set as the view's tag.
			if (convertView == null) {
				
				holder = new Holder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_airticket_orderlist, null);
				
				holder.rlStartAirline = (RelativeLayout) convertView.findViewById(R.id.rlStartAirline);
				holder.rlEndAirline = (RelativeLayout) convertView.findViewById(R.id.rlEndAirline);
				
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
				holder.tvAirlineInfo = (TextView) convertView.findViewById(R.id.tvAirlineInfo);
				holder.tvStartCity = (TextView) convertView.findViewById(R.id.tvStartCity);
				holder.tvEndCity = (TextView) convertView.findViewById(R.id.tvEndCity);
				holder.tvUpTime = (TextView) convertView.findViewById(R.id.tvUpTime);
				holder.tvDownTime = (TextView) convertView.findViewById(R.id.tvDownTime);
				holder.tvStartAirport = (TextView) convertView.findViewById(R.id.tvStartAirport);
				holder.tvEndAirport = (TextView) convertView.findViewById(R.id.tvEndAirport);
				holder.tvUpDate = (TextView) convertView.findViewById(R.id.tvUpDate);
				holder.tvDownDate = (TextView) convertView.findViewById(R.id.tvDownDate);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
				holder.tvPassangerCount = (TextView) convertView.findViewById(R.id.tvPassangerCount);
				holder.tvAction = (TextView) convertView.findViewById(R.id.tvAction);
				
				holder.tvEndAirlineInfo = (TextView) convertView.findViewById(R.id.tvEndAirlineInfo);
				holder.tvEndUpTime = (TextView) convertView.findViewById(R.id.tvEndUpTime);
				holder.tvEndDownTime = (TextView) convertView.findViewById(R.id.tvEndDownTime);
				holder.tvEndStartAirport = (TextView) convertView.findViewById(R.id.tvEndStartAirport);
				holder.tvEndEndAirport = (TextView) convertView.findViewById(R.id.tvEndEndAirport);
				holder.tvEndUpDate = (TextView) convertView.findViewById(R.id.tvEndUpDate);
				holder.tvEndDownDate = (TextView) convertView.findViewById(R.id.tvEndDownDate);
				
				convertView.setTag(holder);
				
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			// orderDetail and flight are adapter fields reused by every call, and they hold the
			// row currently being bound.
			orderDetail = orders.get(position);	
			flight = orderDetail.getFlight();
			if(flight == null){
				flight = new OrderFlightEntity();
			}
			
			OrderAirlinesEntity startAirline = null;
			OrderAirlinesEntity endAirline = null;
			//提取单程航班，双程返回航班
			if(orderDetail.getAirlines().size() > 0){
				// The outbound leg is the first airline whose flight type is "1"; any later type
				// "1" entries are ignored.
				for (int i = 0; i < orderDetail.getAirlines().size(); i++) {
					if("1".equals(orderDetail.getAirlines().get(i).getFlightType()) ){
						startAirline = orderDetail.getAirlines().get(i);
						break;
					}
				}
			}
				
			// A return leg is looked for only when the order's flight type is "2" and it has at
			// least two airlines, and the first airline of type "2" is taken.
			if("2".equals(flight.getFOFlightType())   && orderDetail.getAirlines().size() > 1){
				//=2选择
				for (int i = 0; i < orderDetail.getAirlines().size(); i++) {
					if("2".equals(orderDetail.getAirlines().get(i).getFlightType()) ){
						endAirline = orderDetail.getAirlines().get(i);
						break;
					}
				}
			}
			
			//判断数据是否为空
			if(startAirline == null){
				// Empty entities stand in for legs that were not found so the text setters below
				// read from an object instead of null.
				startAirline = new OrderAirlinesEntity();
			}
			if(endAirline == null){
				endAirline = new OrderAirlinesEntity();
			}
			
			holder.tvStatus.setText(StatusUtil.getStatusAsLetter(flight.getFOStatus()));
			// Name for the carrier code followed by the flight number, as one string.
			holder.tvAirlineInfo.setText(airCompany.get(startAirline.getFAAirways()) + startAirline.getFAFlightNo());
			holder.tvStartCity.setText(city.get(startAirline.getFAStartCity())+"");
			holder.tvEndCity.setText(city.get(startAirline.getFAEndCity())+"");
			holder.tvUpTime.setText(getTime(startAirline.getFAFlySTime()));
			holder.tvDownTime.setText(getTime(startAirline.getFAFlyETime()));
			// The airport name is looked up by the leg's city code, with the airport suffix added.
			holder.tvStartAirport.setText(airport.get(startAirline.getFAStartCity())+"机场");
			holder.tvEndAirport.setText(airport.get(startAirline.getFAEndCity())+"机场");
			holder.tvUpDate.setText(getDate(startAirline.getFAFlySTime()));
			holder.tvDownDate.setText(getDate(startAirline.getFAFlyETime()));
			holder.tvPrice.setText("￥"+ getIntString(flight.getFOTotalPrice()) );
			if(orderDetail.getPassagers() != null){
				holder.tvPassangerCount.setText("共"+orderDetail.getPassagers().size()+"人");
			}
			
			//如果有返程
			if("2".equals(flight.getFOFlightType())  && orderDetail.getAirlines().size() > 1){
				// Same layout as the outbound leg, using the return airline and the second set of
				// views.
				holder.tvEndAirlineInfo.setText(airCompany.get(endAirline.getFAAirways()) + endAirline.getFAFlightNo());
				holder.tvEndUpTime.setText(getTime(endAirline.getFAFlySTime()));
				holder.tvEndDownTime.setText(getTime(endAirline.getFAFlyETime()));
				holder.tvEndStartAirport.setText(airport.get(endAirline.getFAStartCity())+"机场");
				holder.tvEndEndAirport.setText(airport.get(endAirline.getFAEndCity())+"机场");
				holder.tvEndUpDate.setText(getDate(endAirline.getFAFlySTime()));
				holder.tvEndDownDate.setText(getDate(endAirline.getFAFlyETime()));
				holder.rlEndAirline.setVisibility(View.VISIBLE);
			}else{
				holder.rlEndAirline.setVisibility(View.GONE);
			}
			
			//订单状态为准备支付
			if("1".equals(flight.getFOStatus())){
				// Only orders with status "1" show the action. A new listener is created on each
				// bind so a recycled row's button carries the current order's ID.
				holder.tvAction.setVisibility(View.VISIBLE);
				holder.tvAction.setOnClickListener(new TvActionOnClickListener(flight.getFOID()));
			}else{
				holder.tvAction.setVisibility(View.GONE);
			}
			
			
			return convertView;
		}
		
		class Holder{
			TextView tvStatus,tvAirlineInfo,tvStartCity,tvUpTime,tvStartAirport,tvUpDate,
						 tvDownTime,tvEndCity,tvDownDate,tvEndAirport  ,tvPrice,tvPassangerCount  ,tvAction;
			RelativeLayout rlStartAirline,rlEndAirline;
			
			TextView  tvEndAirlineInfo,tvEndUpTime,tvEndDownTime,tvEndStartAirport,tvEndEndAirport,tvEndUpDate,tvEndDownDate;
		}//Holder
		
	}//AirTicketOrderAdapter
	
	/**
	 * Opens the detail screen with isStartedForPay set, unlike a plain row tap, which passes only
	 * the order ID.
	 */
	class TvActionOnClickListener implements View.OnClickListener{
		private String orderId;
		public TvActionOnClickListener(String orderId) {
			this.orderId = orderId;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AirTicketOrderListActivity.this, AirTicketOrderDetailActivity.class);
			intent.putExtra("isStartedForPay", true);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
		}

	}	
	
}
