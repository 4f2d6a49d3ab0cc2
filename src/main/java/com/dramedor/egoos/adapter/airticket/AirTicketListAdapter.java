/*
 * Binds flight search results to list rows showing price, airline, times, discount and seat
 * availability, each with an expandable list of cabins underneath. Row, book-button and
 * cabin-toggle taps either fetch cabins on a worker thread or go straight to booking. The handler
 * then stores the cabins and, depending on the shared isShowCabin flag, expands the row or
 * continues booking. Booking checks for a stored token: without one it saves the choice and opens
 * login for result 100, otherwise decideAction opens the return-flight list or the order form.
 */
package com.dramedor.egoos.adapter.airticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.MemberLoginActivity;
import com.dramedor.egoos.activity.airticket.AirTicketListActivity;
import com.dramedor.egoos.activity.airticket.AirTicketOrderFillActivity;
import com.dramedor.egoos.entity.hotel.Cabin;
import com.dramedor.egoos.entity.hotel.FlightQueryParams;
import com.dramedor.egoos.entity.hotel.DrameDorFlight;
import com.dramedor.egoos.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One adapter serves one leg of a search; isStart and isRoundTrip, copied from the query, decide
 * which leg it is.
 */
public class AirTicketListAdapter extends BaseAdapter {

	private List<DrameDorFlight> flightList;
	private AirTicketListActivity context;
	/**
	 * Set by whichever listener calls getCabins last, and read by the handler when the result
	 * arrives, so it decides between expanding the row and continuing the booking.
	 */
	private boolean isShowCabin;// 是否是点击舱位详情 true：是 false：否
	private boolean isRoundTrip;
	/**
	 * Also picks which city codes and date getCabins sends, and whether decideAction opens the
	 * return list or the order form.
	 */
	private boolean isStart;// true 往 false 返
	/**
	 * Cabin container of the row whose cabins were last requested; the handler makes it visible
	 * when the fetch was for display.
	 */
	private LinearLayout chosenLL;
	// 与查询航班的搜索条件有关
	private String startCityName;
	private String endCityName;
	private String startCityCode;
	private String endCityCode;
	private String startDate;
	private String endDate;

	/**
	 * Outbound flight chosen on the previous screen; it is passed on as "startFlight" when a
	 * return flight is booked.
	 */
	private DrameDorFlight startFlight;

	/**
	 * Expanded state per list position. getView unboxes the value directly, so every displayed
	 * position needs an entry.
	 */
	private Map<Integer, Boolean> isShowCabinMap = new HashMap<Integer, Boolean>();
	protected static final int MSG_GET_DATA_OK = 1;
	protected static final int MSG_GET_DATA_FAILURE = -1;
	/**
	 * Created without a Looper, so it binds to the thread running the constructor; getCabins'
	 * worker thread posts its results back through it.
	 */
	protected Handler handler;
	protected ProgressDialog pd;

	public AirTicketListAdapter(AirTicketListActivity activity,
			List<DrameDorFlight> flightList, FlightQueryParams queryParams) {
		this.context = activity;
		this.flightList = flightList;
		// Every row starts collapsed.
		for (int i = 0; i < flightList.size(); i++)
			isShowCabinMap.put(i, false);

		// 从queryParams中得到查询航班的搜索条件
		this.isRoundTrip = queryParams.isRoundTrip();
		this.isStart = queryParams.isStart();

		this.startCityCode = queryParams.getStartCity();
		this.startCityName = queryParams.getStartCityName();

		this.endCityCode = queryParams.getEndCity();
		this.endCityName = queryParams.getEndCityName();

		this.startDate = queryParams.getStartDate();
		this.endDate = queryParams.getEndDate();
		this.startFlight = queryParams.getStartFlight();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog opened by getCabins is dismissed on success and on failure
				// alike.
				if (pd != null)
					pd.dismiss();
				switch (msg.what) {
				case MSG_GET_DATA_FAILURE:
					showToast("获取数据失败");
					break;
				case MSG_GET_DATA_OK:
					List<Cabin> cabins = (List<Cabin>) msg.obj;
					int position = msg.arg1;
					// Storing the cabins on the flight lets getView render them and makes later
					// toggles skip the fetch.
					flightList.get(position).setCabins(cabins); // 设置舱位信息
					notifyDataSetChanged(); // 刷新
					// True means the fetch came from the cabin toggle, so the row is expanded.
					// False means it came from direct booking, which now proceeds with Yprice set
					// by getCabins.
					if (isShowCabin) {

						chosenLL.setVisibility(View.VISIBLE);
						isShowCabinMap.put(position, true);
					} else {
						// No stored token: the choice is kept on the activity's intent and login
						// is started with request code 100.
						if (TextUtils.isEmpty(Utils.load(context, "token"))) {
							saveTicketInfo(isRoundTrip, isStart,
									flightList.get(position));
							context.startActivityForResult(new Intent(context,
									MemberLoginActivity.class), 100);
						} else
							decideAction(isRoundTrip, isStart,
									flightList.get(position));
					}
					break;
				}
			}
		};
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return flightList == null ? 0 : flightList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates and caches child views only for new rows; recycled rows reuse the Holder stored
		// in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_airticket_list, null);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			holder.tvFlight = (TextView) convertView
					.findViewById(R.id.tvFlight);
			holder.tvUpTime = (TextView) convertView
					.findViewById(R.id.tvUpTime);
			holder.tvDownTime = (TextView) convertView
					.findViewById(R.id.tvDownTime);
			holder.tvStartEndAirport = (TextView) convertView
					.findViewById(R.id.tvStartEndAirport);
			holder.tvFlight = (TextView) convertView
					.findViewById(R.id.tvFlight);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			holder.tvDiscount = (TextView) convertView
					.findViewById(R.id.tvDiscount);
			holder.tvCabinName = (TextView) convertView
					.findViewById(R.id.tvCabinName);
			holder.tvAirTicketAmount = (TextView) convertView
					.findViewById(R.id.tvAirTicketAmount);

			holder.ibCabin = (ImageButton) convertView
					.findViewById(R.id.ibCabin);
			holder.btnBook = (Button) convertView.findViewById(R.id.btnBook);
			holder.llCabin = (LinearLayout) convertView
					.findViewById(R.id.llCabin);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final DrameDorFlight flight = flightList.get(position);
		holder.tvPrice.setText(flight.getPrice() + ""); // 价格

		// 航班 航空公司 航班号 机型
		holder.tvFlight.setText(flight.getCompanyName() + " "
				+ flight.getAirlineCode() + flight.getFlightNumber() + " "
				+ flight.getPlanModel());
		// 从深圳宝安-乌鲁木齐地窝铺
		holder.tvStartEndAirport.setText(flight.getStartAirportName() + "-"
				+ flight.getEndAirportName());
		// 出发时间离开时间
		String startTime = flight.getDepartureTime();
		String endTime = flight.getArrivalTime();

		// Shows only the clock part of each timestamp, via getTime.
		holder.tvUpTime.setText(getTime(startTime));
		holder.tvDownTime.setText(getTime(endTime));

		// 经济舱/公务舱
		holder.tvCabinName.setText(flight.getClassName());

		holder.tvDiscount.setText(getDiscount(flight.getDiscount()));
		// 实时余票/有票 ...
		holder.tvAirTicketAmount.setText(getAmount(flight.getStatus()));

		// /////////////////////舱位////////////////////////

		holder.llCabin.removeAllViews();
		final List<Cabin> cabinList = flight.getCabins();
		// Null means the cabins have not been fetched yet, so no cabin rows are added.
		if (cabinList != null) {
			for (int i = 0; i < cabinList.size(); i++) {
				View viewCabin = LayoutInflater.from(context).inflate(
						R.layout.item_airticket_cabin, null);

				TextView tvCabin_name = (TextView) viewCabin
						.findViewById(R.id.tvCabin_name);
				TextView tvCabin_AirTicketAmount = (TextView) viewCabin
						.findViewById(R.id.tvCabin_AirTicketAmount);
				TextView tvCabin_Discount = (TextView) viewCabin
						.findViewById(R.id.tvCabin_Discount);
				TextView tvCabin_price = (TextView) viewCabin
						.findViewById(R.id.tvCabin_price);
				Button btnCabin_book = (Button) viewCabin
						.findViewById(R.id.btnCabin_book);

				tvCabin_name.setText(cabinList.get(i).getClassName());
				tvCabin_AirTicketAmount.setText(getAmount(cabinList.get(i)
						.getStatus()));
				tvCabin_Discount.setText(getDiscount(cabinList.get(i)
						.getDiscount()));
				tvCabin_price.setText(cabinList.get(i).getPrice() + "");

				// Each cabin's button captures that cabin, so booking uses its price and class
				// rather than the flight's.
				btnCabin_book
						.setOnClickListener(new CabinBtnBookOnClickListener(
								position, cabinList.get(i)));

				holder.llCabin.addView(viewCabin);
			}

		}

		// Listeners are rebuilt on every bind so they point at the current position, not the one
		// the recycled view last showed.
		holder.ibCabin.setOnClickListener(new IbCabinOnclickListener(position,
				holder.llCabin, holder.ibCabin));

		// Restores the expanded or collapsed state and matching arrow icon, since recycled views
		// keep whatever they showed before.
		if (isShowCabinMap.get(position)) {
			holder.llCabin.setVisibility(View.VISIBLE);
			holder.ibCabin.setImageResource(R.drawable.jplb_s);
		} else {
			holder.llCabin.setVisibility(View.GONE);
			holder.ibCabin.setImageResource(R.drawable.jplb_x);
		}

		// One listener serves both the whole row and its book button.
		View.OnClickListener onClickListener = new DirectBookListener(position,
				flight, holder.llCabin);
		convertView.setOnClickListener(onClickListener); // 监听
		holder.btnBook.setOnClickListener(onClickListener);
		return convertView;
	}

	class Holder {
		TextView tvPrice, tvFlight, tvUpTime, tvDownTime, tvStartEndAirport,
				tvCabinName, tvDiscount, tvAirTicketAmount;

		LinearLayout llCabin;

		ImageButton ibCabin;

		Button btnBook;
	}

	// 直接预订：未获取舱位时先获取，否则登录或进入下一步
	class DirectBookListener implements View.OnClickListener {
		private int position;
		private DrameDorFlight flight;
		private LinearLayout ll;

		public DirectBookListener(int position, DrameDorFlight flight,
				LinearLayout ll) {
			this.position = position;
			this.flight = flight;
			this.ll = ll;
		}

		@Override
		public void onClick(View v) {
			// 判断是否已经获取舱位

			if (flight.getYprice() == 0) {
				isShowCabin = false;
				getCabins(position, ll);
			} else {
				if (TextUtils.isEmpty(Utils.load(context, "token"))) {
					Intent intent = new Intent(context,
							MemberLoginActivity.class);
					saveTicketInfo(isRoundTrip, isStart, flight);
					context.startActivityForResult(intent, 100);
				} else
					decideAction(isRoundTrip, isStart, flight);
			}
		}
	}

	// 显示/隐藏舱位 点击事件
	class IbCabinOnclickListener implements View.OnClickListener {
		private int position;
		private LinearLayout ll;
		private ImageButton ib;

		public IbCabinOnclickListener(int position, LinearLayout ll,
				ImageButton ib) {
			this.position = position;
			this.ll = ll;
			this.ib = ib;
		}

		@Override
		public void onClick(View v) {
			// The first toggle fetches cabins and lets the handler expand the row; later toggles
			// only flip visibility and the map entry.
			List<Cabin> cabins = flightList.get(position).getCabins();
			if (cabins == null) {
				isShowCabin = true;
				getCabins(position, ll);
			} else {
				if (isShowCabinMap.get(position)) {
					ll.setVisibility(View.GONE);
					ib.setImageResource(R.drawable.jplb_x);
					isShowCabinMap.put(position, false);
				} else {
					ll.setVisibility(View.VISIBLE);
					ib.setImageResource(R.drawable.jplb_s);
					isShowCabinMap.put(position, true);
				}
			}
		}
	}

	/**
	 * Books one specific cabin of a flight.
	 */
	class CabinBtnBookOnClickListener implements View.OnClickListener {
		private int position;
		private Cabin cabin;

		public CabinBtnBookOnClickListener(int position, Cabin cabin) {
			this.position = position;
			this.cabin = cabin;
		}

		@Override
		public void onClick(View v) {

			// 得到flightList中的对应航班，(里面存储着Y舱之类信息)
			DrameDorFlight flight = flightList.get(position);
			// Works on a copy so the list's flight keeps its own price and class; the cabin's
			// values overwrite only the copy.
			DrameDorFlight tempFlight = copyFlight(flight);

			tempFlight.setPrice(cabin.getPrice());// 销售价 对应cabin
			tempFlight.setOriPrice(cabin.getOriPrice());// 结算价 对应cabin
			tempFlight.setCondition_T(cabin.getCondition_T());// 对应cabin
			tempFlight.setCondition_Q(cabin.getCondition_Q());// 对应cabin
			tempFlight.setCondition_G(cabin.getCondition_G());// 对应cabin
			tempFlight.setClassCode(cabin.getClassCode());// 对应cabin
			tempFlight.setClassName(cabin.getClassName());// 对应cabin
			// Yprice comes from the list's flight, where getCabins stored it, because copyFlight
			// does not carry it.
			tempFlight.setYprice(flight.getYprice());// 对应flight

			if (TextUtils.isEmpty(Utils.load(context, "token"))) {
				Intent intent = new Intent(context, MemberLoginActivity.class);
				saveTicketInfo(isRoundTrip, isStart, tempFlight);
				context.startActivityForResult(intent, 100);

			} else
				decideAction(isRoundTrip, isStart, tempFlight);
		}
	}

	// 判断启动 订单/查询机票
	public void decideAction(boolean isRoundTrip, boolean isStart,
			DrameDorFlight flight) {
		// Round-trip outbound opens another flight list for the return leg. Round-trip return and
		// one-way open the order form.
		if (isRoundTrip) {
			if (isStart) {// 去程 跳转到查询机票
				Intent intent = new Intent(context, AirTicketListActivity.class);

				flight.setDate(startDate);
				flight.setStartCityName(startCityName);
				flight.setEndCityName(endCityName);

				Bundle bundle = new Bundle();
				bundle.putBoolean("isRoundTrip", isRoundTrip);
				// Inside this branch isStart is true, so the expression gives false and the next
				// list searches return flights.
				bundle.putBoolean("isStart", isStart ? false : true);

				bundle.putString("startCityCode", startCityCode);
				bundle.putString("startCityName", startCityName);
				bundle.putString("endCityName", endCityName);
				bundle.putString("endCityCode", endCityCode);

				bundle.putString("endDate", endDate);
				bundle.putString("startDate", startDate);

				bundle.putSerializable("flight", flight);
				intent.putExtra("bundle", bundle);

				Toast.makeText(context, "请选择返程航班", Toast.LENGTH_SHORT).show();
				context.startActivity(intent);
			} else {// 返程 跳到订单填写
				Intent intent = new Intent(context,
						AirTicketOrderFillActivity.class);
				// The return leg flies back, so it uses endDate and swaps the city names.
				flight.setDate(endDate);
				flight.setStartCityName(endCityName);
				flight.setEndCityName(startCityName);

				intent.putExtra("isRoundTrip", isRoundTrip);
				intent.putExtra("isFirst", true);
				intent.putExtra("startFlight", startFlight);
				intent.putExtra("endFlight", flight);
				context.startActivity(intent);
			}
		} else {// 单程 跳到订单填写
			Intent intent = new Intent(context, AirTicketOrderFillActivity.class);
			flight.setDate(startDate);
			flight.setStartCityName(startCityName);
			flight.setEndCityName(endCityName);

			intent.putExtra("isRoundTrip", isRoundTrip);
			intent.putExtra("isFirst", true);
			// One-way booking sends the chosen flight as "startFlight" with no "endFlight".
			intent.putExtra("startFlight", flight);
			context.startActivity(intent);
		}
	}

	/*
	 * 请求后台舱位 在这个对应到Y舱
	 */
	private void getCabins(final int position, final LinearLayout ll) {
		// Non-cancelable, so nothing else can be tapped until the handler dismisses it.
		pd = new ProgressDialog(context);
		pd.setMessage("获取数据中");
		pd.setCancelable(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				DrameDorFlight flight = flightList.get(position);
				String startcode = "";
				String endcode = "";
				String date = "";
				// A return-leg search swaps origin and destination codes and uses endDate.
				if (isStart) {
					startcode = startCityCode;
					endcode = endCityCode;
					date = startDate;
				} else { // 返程去的是原来的出发地
					startcode = endCityCode;
					endcode = startCityCode;
					date = endDate;
				}

				// The flight key is airline code plus number, for example "CA" and "1234" give
				// "CA1234".
				List<Cabin> list = AirTicketListActivity.getFlightService()
						.GetCabinSearch(startcode,
						endcode,
						date,
						flight.getAirlineCode() + flight.getFlightNumber(),
						flight.getSID()); // 根据航空公司编码 和 航班号 获取舱位信息
				// 这根据航空公司编码 和 航班号 寻找Y舱
				if (list != null) {
					// Takes the oriPrice of the first cabin with class code "Y" as the flight's
					// Yprice. An empty list still reports success with no cabins.
					for (int i = 0; i < list.size(); i++) {
						if ("Y".equals(list.get(i).getClassCode())) {
							flight.setYprice(list.get(i).getOriPrice()); // 设置Y舱的价格
							break;
						}
					}
				} else {
					// A null list sends only the failure code; the handler then dismisses the
					// dialog and shows a toast.
					handler.sendEmptyMessage(MSG_GET_DATA_FAILURE);
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = MSG_GET_DATA_OK;
				msg.obj = list;
				msg.arg1 = position;
				// Assigned before sendMessage so the handler sees the container for this request.
				chosenLL = ll;
				handler.sendMessage(msg);
			};
		}).start();
	}

	/**
	 * Parses the discount as a float. For example "8.5" gives "8.5折", "8" gives "8.0折", and "0" or
	 * "10" give "全价".
	 */
	private String getDiscount(String discount) {
		float zk = Float.parseFloat(discount);
		
		return (zk ==0 || zk >= 10) ? "全价" : zk + "折";
	}



	/**
	 * "A" gives "≥9张" and "0" gives "无票". A single digit after trimming, such as "5", gives "5张";
	 * null or anything else, such as "12", gives "不可用".
	 */
	private String getAmount(String status) {
		return "A".equals(status) ? "≥9张" : "0".equals(status) ? "无票"
				: status == null ? "不可用" : status.trim().matches("\\d") ? status
						+ "张" : "不可用";
	}

	private void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Keeps the booking choice on the activity's own intent under "ticketInfo" before login is
	 * opened.
	 */
	private void saveTicketInfo(boolean isRoundTrip, boolean isStart,
			DrameDorFlight flight) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isRoundTrip", isRoundTrip);
		bundle.putBoolean("isStart", isStart);
		bundle.putSerializable("flight", flight);
		context.getIntent().putExtra("ticketInfo", bundle);
	}

	/**
	 * For a "yyyy-MM-dd HH:mm:ss" value, characters 11 to 16 are "HH:mm". A shorter or null input
	 * throws, the exception is caught, and the input is returned unchanged.
	 */
	private String getTime(String time) {
		try {
			time = time.substring(11, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Copies route, times, airline, class name, status, discount, model and taxes. Price, class
	 * code, conditions and Yprice are set afterwards by the caller.
	 */
	public DrameDorFlight copyFlight(DrameDorFlight flight) {
		DrameDorFlight tempFlight = new DrameDorFlight();
		tempFlight.setAirTax(flight.getAirTax());
		tempFlight.setArrivalCode(flight.getArrivalCode());
		tempFlight.setEndAirportName(flight.getEndAirportName());
		tempFlight.setArrivalTime(flight.getArrivalTime());

		tempFlight.setAirlineCode(flight.getAirlineCode());
		tempFlight.setCompanyName(flight.getCompanyName());
		tempFlight.setFlightNumber(flight.getFlightNumber());

		tempFlight.setDepartCode(flight.getDepartCode());
		tempFlight.setStartAirportName(flight.getStartAirportName());
		tempFlight.setDepartureTime(flight.getDepartureTime());
		tempFlight.setClassName(flight.getClassName());

		tempFlight.setStatus(flight.getStatus());
		tempFlight.setDiscount(flight.getDiscount());
		tempFlight.setPlanModel(flight.getPlanModel());
		tempFlight.setFuelTax(flight.getFuelTax());
		return tempFlight;
	}

}
