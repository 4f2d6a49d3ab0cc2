/*
 * Shows a scrollable list of cities, grouped by letter and read from app assets, and returns the
 * chosen city's name and code to the caller. City data is loaded first. Then the city rows and
 * letter headers are built, and the position of each header is recorded. Touching a letter on the
 * side index bar uses that record to scroll the list and briefly show the letter in a floating
 * overlay window. Picking a city from the list or from the search suggestions ends the screen with
 * RESULT_OK.
 */
package com.dramedor.egoos.activity.airticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.widget.MyLetterListView;
import com.dramedor.egoos.widget.MyLetterListView.OnTouchingLetterChangedListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirTicketCityChooseActivity extends AirTicketBaseActivity {

	private LinearLayout ll_city;// 城市列表
	private ScrollView sv;
	private AutoCompleteTextView et_search;
	private WindowManager windowManager;// 对话框管理器
	private TextView overlay;// 中间文本提示

	private OverlayThread overlayThread;// overlay延时线程
	private MyLetterListView letterListView;// 右侧自定义快速索引栏

	/**
	 * Maps each letter in usedChars to its index in that array, which is also the index of its
	 * header in charNumberList; for example "J" maps to 8.
	 */
	private HashMap<String, Integer> alphaIndexer;// 首字母集
	/**
	 * Only these letters can drive a scroll; the touch listener ignores any other letter because
	 * alphaIndexer has no entry for it.
	 */
	private static final String[] usedChars = { "A", "B", "C", "D", "E", "F",
			"G", "H", "J", "K", "L", "M", "N", "P", "Q", "S", "T", "W", "X",
			"Y", "Z" };
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;
	public List<String> cnCity;
	public List<String> pyCity;
	public List<String> codeCity;
	public Map<String, String> cityCodeMap;
	public Map<String, String> companyMap;
	public Map<String, String> cityMap;
	public Map<String, String> airportMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cities must be loaded before the layout is built, because initLayout reads cnCity,
		// pyCity and cityCodeMap.
		initCitys();
		setContentView(R.layout.activity_airticket_citychoose);
		initLayout();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// The overlay is added here because the letter listener writes to it and onDestroy removes
		// it unconditionally.
		initOverlay();
		init();
	}

	@Override
	protected void onDestroy() {
		// The overlay was added straight to the WindowManager rather than to this activity's
		// layout, so it is removed by hand.
		windowManager.removeView(overlay);
		super.onDestroy();
	}

	private void init() {
		// 初始化索引map
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[MyLetterListView.b.length];
		for (int i = 0; i < usedChars.length; i++) {
			alphaIndexer.put(usedChars[i], i);
			sections[i] = usedChars[i];
		}
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	private void initLayout() {
		getIntent().putExtra("title", getString(R.string.cityChoose));
		et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		letterListView = (MyLetterListView) findViewById(R.id.my_letter_view);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		sv = (ScrollView) findViewById(R.id.sv);
		// Suggestions come from the Chinese city names, and the chosen name is then used to look
		// up the code in cityCodeMap.
		final ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, cnCity);
		et_search.setAdapter(adapter);
		et_search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
				Intent intent = new Intent();
				intent.putExtra("cityName", (String) adapter.getItem(pos));
				intent.putExtra("cityCode", cityCodeMap.get(adapter.getItem(pos)));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// num counts headers after the first, so each value stored in charNumberList is the number
		// of text rows (headers plus cities) above that header. Example: if cities 0 to 2 start
		// with A and city 3 with B, then at i = 2 num becomes 1 and 2 + 1 + 1 = 4 is stored.
		int num = 0;
		for (int i = 0; i < cnCity.size(); i++) {
			// The first header is always "A", so the data is expected to start with A cities; its
			// row count of 0 goes first in charNumberList.
			if (i == 0) {
				addLine();
				LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, PublicUtil.dip2px(this, 40));
				TextView tv = new TextView(this);
				tv.setText("A");
				tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(PublicUtil.dip2px(this, 15), 0, 0, 0);
				ll_city.addView(tv, tvLP);
				charNumberList.add(0);
				addLine();
			}
			final String cn = cnCity.get(i);
			TextView tv = new TextView(this);
			tv.setText(cn);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, PublicUtil.dip2px(this, 40));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			lp.leftMargin = PublicUtil.dip2px(this, 25);
			ll_city.addView(tv, lp);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("cityName", cn);
					intent.putExtra("cityCode", cityCodeMap.get(cn));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			// A header is added only when the first pinyin letter changes between neighbouring
			// cities, so the file must be sorted by pinyin for each letter to get a single header.
			if (i == cnCity.size() - 1) {
			} else {
				final String nowPY = pyCity.get(i);
				final String nextPY = pyCity.get(i + 1);
				if (nowPY.charAt(0) != nextPY.charAt(0)) {
					addLine();
					LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							PublicUtil.dip2px(this, 40));
					TextView textView = new TextView(this);
					// The header shows the next city's first pinyin character exactly as it is
					// stored in the file.
					textView.setText(nextPY.charAt(0) + "");
					textView.setBackgroundColor(Color.parseColor("#EBEBEB"));
					textView.setTextSize(20);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setPadding(PublicUtil.dip2px(this, 15), 0, 0, 0);
					ll_city.addView(textView, tvLP);
					num++;
					charNumberList.add(i + 1 + num);
				}
			}
			addLine();
		}
	}

	@SuppressWarnings("deprecation")
	private void addLine() {
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, PublicUtil.dip2px(this, 1));
		iv.setBackgroundResource(R.drawable.line);
		ll_city.addView(iv, ivLP);
	}

	/**
	 * One entry per header, in display order.
	 */
	private List<Integer> charNumberList = new ArrayList<Integer>();

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				// This assumes the header at this index belongs to this letter, which holds only
				// if every letter in usedChars has cities in the file.
				int charNumber = charNumberList.get(position);
				int gay = PublicUtil.dip2px(AirTicketCityChooseActivity.this,
						41);
				// Each text row counts as 40dp plus the 1dp divider that follows it, giving an
				// offset of rows times 41dp; with 4 rows above a header the list scrolls to 164dp.
				int y = charNumber * gay;
				sv.scrollTo(0, y);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide before posting a new one restarts the countdown, so
				// the overlay stays visible while the finger moves between letters.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches and key events reach the list and the index
		// bar beneath the floating letter.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 初始化城市
	 */
	@SuppressWarnings("resource")
	private void initCitys() {
		// The lists and maps are instance fields, so this guard only keeps a single activity
		// instance from loading them twice.
		if (cnCity == null) {
			cnCity = new ArrayList<String>();
			pyCity = new ArrayList<String>();
			codeCity = new ArrayList<String>();
			cityCodeMap = new HashMap<String, String>();
			companyMap = new HashMap<String, String>();
			airportMap = new HashMap<String, String>();
			InputStream is = null;
			InputStream is2 = null;
			InputStream is3 = null;
			BufferedReader in = null;
			BufferedReader in2 = null;
			BufferedReader in3 = null;
			try {
				is = getAssets().open("flight_city.txt");
				in = new BufferedReader(new InputStreamReader(is));
				String info = in.readLine();
				while (info != null) {
					// Each line holds space-separated fields: Chinese name, code and pinyin; a
					// line with fewer than three fields throws ArrayIndexOutOfBoundsException.
					String cn = info.split(" ")[0];
					String code = info.split(" ")[1];
					String py = info.split(" ")[2];
					cnCity.add(cn);
					codeCity.add(code);
					pyCity.add(py);
					cityCodeMap.put(cn, code);
					info = in.readLine();
				}
				is2 = getAssets().open("company.txt");
				in2 = new BufferedReader(new InputStreamReader(is2));
				String info2 = in2.readLine();
				while (info2 != null) {
					// The company and airport files have two space-separated fields per line,
					// stored as code to name; a later duplicate code replaces the earlier one.
					String code = info2.split(" ")[0];
					String com = info2.split(" ")[1];
					companyMap.put(code, com);
					info2 = in2.readLine();
				}
				is3 = getAssets().open("airport.txt");
				in3 = new BufferedReader(new InputStreamReader(is3));
				String info3 = in3.readLine();
				while (info3 != null) {
					String code = info3.split(" ")[0];
					String air = info3.split(" ")[1];
					airportMap.put(code, air);
					info3 = in3.readLine();
				}
			} catch (IOException e) {
				// A failed read keeps whatever was loaded before the failure.
				e.printStackTrace();
			} finally {
				try {
					in.close();
					is.close();
					in2.close();
					is2.close();
					in3.close();
					is3.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
