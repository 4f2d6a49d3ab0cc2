/*
 * Flight search screen: it gathers a start and end city, a departure date and, for round trips, a
 * return date, then passes them to the flight list screen. The first time the class is used, it
 * loads city, airline and airport lookup tables from text assets into static fields that other
 * classes can read. City and date pickers are started with startActivityForResult. Their answers
 * come back through onActivityResult, and the request code decides which field is filled. The
 * search click checks the inputs in a fixed order and, if all pass, sends them in a Bundle under
 * "bundle".
 */
package com.dramedor.egoos.activity.airticket;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.hotel.TimessquareActivity;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.PublicUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirTicketSearchActivity extends AirTicketBaseActivity implements
		View.OnClickListener {

	private Button btnSingleTrip, btnRoundTrip, btnMyOrder;
	private EditText etStartCity, etEndCity;
	private ImageButton ibStartCity, ibExchange, ibEndCity,ibStartDate,ibEndDate;
	private RelativeLayout rlStartDate, rlEndDate, rlSearch;
	private TextView tvStartDate, tvEndDate;
	private LinearLayout llBackDate, llSingleTrip, llRoundTrip;
	/**
	 * The two city requests open the same picker activity, and so do the two date requests, so
	 * these codes are the only way onActivityResult can tell which field a result belongs to.
	 */
	private final int REQUEST_CITY_START = 1, REQUEST_CITY_END = 2,
			REQUEST_DATE_START = 3, REQUEST_DATE_END = 4;
	private boolean isRoundTrip = false;// 是否往返
	/**
	 * Sent to the list screen as "isStart"; nothing in this class changes it from true.
	 */
	private boolean isStart = true;// 是否是始发

	/**
	 * These static tables are filled once by initCitys and shared by every instance, because
	 * statics outlive the activity.
	 */
	public static Map<String, String> companyMap;
	public static Map<String, String> airportMap;
	public static Map<String, String> cityMap;
	public static List<String> cnCity;
	public static List<String> pyCity;
	public static List<String> codeCity;
	public static Map<String, String> cityCodeMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any click can happen, so cityCodeMap is ready by the time a search reads it.
		initCitys();
		setContentView(R.layout.activity_airticket_search);
		findViews();
		// Stores the screen title in this activity's own intent extras under "title".
		getIntent().putExtra("title",getString(R.string.flightSearch));
		initViews();
		// Starts in single-trip mode, the same state the btnSingleTrip branch sets, but the tab
		// backgrounds are left as the layout defines them.
		btnSingleTrip.setTextColor(getResources().getColor(R.color.black));
		btnRoundTrip.setTextColor(getResources().getColor(R.color.gray8));
		llBackDate.setVisibility(View.INVISIBLE);
		rlEndDate.setVisibility(View.INVISIBLE);
		isRoundTrip = false;
		setViewListener();
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every view listed in setViewListener sends its clicks here, and the view id picks the
		// branch.
		switch (v.getId()) {
		case R.id.btnSingleTrip:
			llSingleTrip.setBackgroundColor(getResources().getColor(R.color.blue1));
			llRoundTrip.setBackgroundColor(getResources().getColor(R.color.gray7));
			btnSingleTrip.setTextColor(getResources().getColor(R.color.black));
			btnRoundTrip.setTextColor(getResources().getColor(R.color.gray8));
			llBackDate.setVisibility(View.INVISIBLE);
			rlEndDate.setVisibility(View.INVISIBLE);
			isRoundTrip = false;
			break;
		case R.id.btnRoundTrip:
			llSingleTrip.setBackgroundColor(getResources().getColor(R.color.gray7));
			llRoundTrip.setBackgroundColor(getResources().getColor(R.color.blue1));
			btnSingleTrip.setTextColor(getResources().getColor(R.color.gray8));
			btnRoundTrip.setTextColor(getResources().getColor(R.color.black));
			llBackDate.setVisibility(View.VISIBLE);
			rlEndDate.setVisibility(View.VISIBLE);
			isRoundTrip = true;
			break;
		case R.id.ibExchange:// 交换出发地和目的地
			// Both texts are read before either is written; otherwise the swap would copy one city
			// into both fields.
			String startCity = etStartCity.getText().toString();
			String endCity = etEndCity.getText().toString();
			etStartCity.setText(endCity);
			etEndCity.setText(startCity);
			break;
		case R.id.ibStartCity:// 选择出发城市
			Intent cityIntent1 = new Intent(this,AirTicketCityChooseActivity.class);
			startActivityForResult(cityIntent1, REQUEST_CITY_START);
			break;
		case R.id.ibEndCity:// 选择目的地城市
			Intent cityIntent2 = new Intent(this,AirTicketCityChooseActivity.class);
			startActivityForResult(cityIntent2, REQUEST_CITY_END);
			break;
		case R.id.rlStartDate:
		case R.id.ibStartDate:// 选择出发时间
			Intent dateIntent1 = new Intent(this,TimessquareActivity.class);
			// The date currently shown is passed along so the picker can open on it; the text is
			// in yyyy-MM-dd form.
			dateIntent1.putExtra("date", tvStartDate.getText().toString());
			startActivityForResult(dateIntent1, REQUEST_DATE_START);
			break;
		case R.id.rlEndDate:
		case R.id.ibEndDate:// 选择返程时间
			Intent dateIntent2 = new Intent(this,TimessquareActivity.class);
			dateIntent2.putExtra("date", tvEndDate.getText().toString());
			startActivityForResult(dateIntent2, REQUEST_DATE_END);
			break;
		case R.id.rlSearch:// 搜索
			Intent searchIntent = new Intent(this,AirTicketListActivity.class);
			String startCity1 = etStartCity.getText().toString();
			String endCity2 = etEndCity.getText().toString();
			String startDate = tvStartDate.getText().toString();
			String endDate = tvEndDate.getText().toString();
			// The checks run in order and only the first failure shows a toast; the search starts
			// only when every check passes.
			if (TextUtils.isEmpty(startCity1)) {
				Toast.makeText(this, "请选择出发城市", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(endCity2)){
				Toast.makeText(this, "请选择目的城市", Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(startDate)) {
				Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show();
			}else if(PublicUtil.dateDiff(startDate) < 0){
				Toast.makeText(this, "出发日期不能早于今天", Toast.LENGTH_SHORT).show();
			}else if (isRoundTrip && TextUtils.isEmpty(endDate)) {
				Toast.makeText(this, "请选择返程时间", Toast.LENGTH_SHORT).show();
			}else if(isRoundTrip && PublicUtil.dateDiff(endDate) < PublicUtil.dateDiff(startDate)){
				Toast.makeText(this, "返程日期不能早于出发日期", Toast.LENGTH_SHORT).show();
			}else{
				Bundle b = new Bundle();
				b.putBoolean("isRoundTrip", isRoundTrip);
				b.putBoolean("isStart", isStart);
				b.putString("startCityName", startCity1);
				// The lookup needs the exact Chinese name from flight_city.txt; a typed name that
				// is not in the file gives a null code.
				b.putString("startCityCode", cityCodeMap.get(startCity1));
				b.putString("endCityName", endCity2);
				b.putString("endCityCode", cityCodeMap.get(endCity2));
				b.putString("startDate", startDate);
				// endDate is sent even for one-way trips; the receiver gets isRoundTrip to know
				// whether to use it.
				b.putString("endDate", endDate);
				searchIntent.putExtra("bundle", b);
				startActivity(searchIntent);
			}
			break;
		case R.id.btnMyOrder:// 点击我的订单
			Intent orderIntent = new Intent(this,AirTicketOrderListActivity.class);
			startActivity(orderIntent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one with no data, leaves the fields as they were.
		if (resultCode != RESULT_OK || data == null){
			return;
		}
		switch (requestCode) {
		case REQUEST_CITY_START:
			etStartCity.setText(data.getStringExtra("cityName"));
			break;
		case REQUEST_CITY_END:
			etEndCity.setText(data.getStringExtra("cityName"));
			break;
		case REQUEST_DATE_START:
			// If the picker returns no "time" extra, the current time is used, so the field shows
			// today's date.
			tvStartDate.setText(DateUtils.getDate(data.getLongExtra("time",
					DateUtils.getCurrentTimeMillis())));
			break;
		case REQUEST_DATE_END:
			tvEndDate.setText(DateUtils.getDate(data.getLongExtra("time",
					DateUtils.getCurrentTimeMillis())));
			break;
		}
	}

	/**
	 * 获取页面控件
	 */
	private void findViews() {
		btnSingleTrip = (Button) findViewById(R.id.btnSingleTrip);
		btnRoundTrip = (Button) findViewById(R.id.btnRoundTrip);
		etStartCity = (EditText) findViewById(R.id.etStartCity);
		etEndCity = (EditText) findViewById(R.id.etEndCity);
		ibStartCity = (ImageButton) findViewById(R.id.ibStartCity);
		ibExchange = (ImageButton) findViewById(R.id.ibExchange);
		ibEndCity = (ImageButton) findViewById(R.id.ibEndCity);
		rlStartDate = (RelativeLayout) findViewById(R.id.rlStartDate);
		rlEndDate = (RelativeLayout) findViewById(R.id.rlEndDate);
		ibStartDate = (ImageButton) findViewById(R.id.ibStartDate);
		ibEndDate = (ImageButton) findViewById(R.id.ibEndDate);
		rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
		tvStartDate = (TextView) findViewById(R.id.tvStartDate);
		tvEndDate = (TextView) findViewById(R.id.tvEndDate);
		llBackDate = (LinearLayout) findViewById(R.id.llBackDate);
		llSingleTrip = (LinearLayout) findViewById(R.id.llSingleTrip);
		llRoundTrip = (LinearLayout) findViewById(R.id.llRoundTrip);
		btnMyOrder = (Button)findViewById(R.id.btnMyOrder);
	}

	/**
	 * 设置监听
	 */
	private void setViewListener() {
		btnSingleTrip.setOnClickListener(this);
		btnRoundTrip.setOnClickListener(this);
		ibStartCity.setOnClickListener(this);
		ibExchange.setOnClickListener(this);
		ibEndCity.setOnClickListener(this);
		rlStartDate.setOnClickListener(this);
		rlEndDate.setOnClickListener(this);
		ibStartDate.setOnClickListener(this);
		ibEndDate.setOnClickListener(this);
		rlSearch.setOnClickListener(this);
		btnMyOrder.setOnClickListener(this);
	}

	/**
	 * 界面初始化设置
	 */
	private void initViews() {
		// The defaults are tomorrow for departure and the day after for return: if today is day D,
		// the fields show D+1 and D+2, which pass the search date checks.
		tvStartDate.setText(DateUtils.getDateAdd(DateUtils.getDate(),
				"yyyy-MM-dd", 1));
		tvEndDate.setText(DateUtils.getDateAdd(DateUtils.getDate(),
				"yyyy-MM-dd", 2));
		// Underlines the "my orders" button text.
		btnMyOrder.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * 初始化城市、航空公司和机场信息
	 */
	private void initCitys() {
		// A null cnCity means the tables were never loaded, so the files are read only once while
		// the static fields live.
		if(cnCity == null){
			InputStream inCity = null,inCompany = null,inAir = null;
			BufferedReader brCity = null,brCompany = null,brAir = null;
			try {
				cnCity = new ArrayList<String>();
				pyCity = new ArrayList<String>();
				codeCity = new ArrayList<String>();
				cityCodeMap = new HashMap<String, String>();
				cityMap = new HashMap<String, String>();
				companyMap = new HashMap<String, String>();
				airportMap = new HashMap<String, String>();
				
				inCity = getAssets().open("flight_city.txt");
				brCity = new BufferedReader(new InputStreamReader(inCity));
				// Each line holds space-separated fields: Chinese name, city code, pinyin name. A
				// line with fewer than three fields would throw ArrayIndexOutOfBoundsException.
				String citys = brCity.readLine();
				while (citys != null) {
					String cnName = citys.split(" ")[0];
					String cityCode = citys.split(" ")[1];
					String pyName = citys.split(" ")[2];
					// The three lists are added to together, so index i in cnCity, codeCity and
					// pyCity always describes the same city.
					cnCity.add(cnName);
					codeCity.add(cityCode);
					pyCity.add(pyName);
					// The maps go both ways, name to code and code to name; a repeated key keeps
					// the value from the later line.
					cityCodeMap.put(cnName, cityCode);
					cityMap.put(cityCode, cnName);
					citys = brCity.readLine();
				}
				
				// Each airline line is a code followed by a name, split on single spaces, so a
				// name that contains a space keeps only its first word.
				inCompany = getAssets().open("company.txt");
				brCompany = new BufferedReader(new InputStreamReader(inCompany));
				String companys = brCompany.readLine();
				while (companys != null) {
					String companyCode = companys.split(" ")[0];
					String companyName = companys.split(" ")[1];
					companyMap.put(companyCode, companyName);
					companys = brCompany.readLine();
				}
				
				// Airport lines have the same code-then-name layout, with the same single-word
				// limit on names.
				inAir = getAssets().open("airport.txt");
				brAir = new BufferedReader(new InputStreamReader(inAir));
				String airs = brAir.readLine();
				while (airs != null) {
					String airportCode = airs.split(" ")[0];
					String airportName = airs.split(" ")[1];
					airportMap.put(airportCode, airportName);
					airs = brAir.readLine();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				// All three readers and streams are closed in one try, in file order.
				try {
					brCity.close();
					inCity.close();
					brCompany.close();
					inCompany.close();
					brAir.close();
					inAir.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
