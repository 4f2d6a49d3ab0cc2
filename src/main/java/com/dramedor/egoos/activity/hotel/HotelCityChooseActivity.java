/*
 * City picker for hotels: it reads name, pinyin and code for each city from an asset file, builds
 * a scrolling list with a letter header wherever the pinyin initial changes, and offers an
 * auto-complete search box over the names. Tapping a city or choosing a search suggestion returns
 * its name and code as the activity result and finishes. A side letter bar scrolls to the matching
 * header and flashes the letter in a floating overlay window, which a delayed task hides again.
 */
package com.dramedor.egoos.activity.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class HotelCityChooseActivity extends HotelBaseActivity {

	// 对应字母的下标
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;

	private TextView overlay;
	private OverlayThread overlayThread;
	private WindowManager windowManager;

	private ScrollView sv;
	private AutoCompleteTextView et_search;
	private LinearLayout ll_city;
	private MyLetterListView letterListView;

	private Handler handler = null;

	// 字母索引所用的首字母
	private final String[] usedChars = { "A", "B", "C", "D", "E", "F", "G",
			"H", "J", "K", "L", "M", "N", "P", "Q", "S", "T", "W", "X", "Y",
			"Z" };

	// 城市列表
	private List<String> cnList = new ArrayList<String>();
	// 拼音列表
	private List<String> pyList = new ArrayList<String>();
	
	// 城市编号
	private List<String> codeList = new ArrayList<String>();

	// 每个字母标题在列表中的位置
	private List<Integer> charNumberList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_citychoose);

		// The data must be loaded first, since initLayout builds the rows and the search adapter
		// from these lists.
		importHotelCitysData();
		initLayout();

		// 填入标题
		getIntent().putExtra("title", getString(R.string.cityChoose));

		// 线程操作图层

		handler = new Handler();
		overlayThread = new OverlayThread();
		// The overlay and its hide task must exist before the letter bar is touched, because the
		// listener writes to the overlay and posts the task.
		initOverlay();

		// 初始化字母索引
		init();

	}

	@Override
	protected void onDestroy() {
		
		// The overlay was added straight to the window manager, so it is removed here to keep it
		// from outliving the activity.
		windowManager.removeView(overlay);
		super.onDestroy();
	}

	private void importHotelCitysData() {
		
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = getAssets().open("citys_hotel.txt");
			br = new BufferedReader(new InputStreamReader(is));
			String s = br.readLine();

			while (s != null) {
				// Each line is expected to hold name, pinyin and code separated by single spaces,
				// and the three lists stay index-aligned, so index i in each describes the same
				// city. A line with fewer fields throws and ends the read, keeping the cities
				// loaded so far.
				String cn = s.split(" ")[0];
				String py = s.split(" ")[1];
				String code = s.split(" ")[2];
				cnList.add(cn);
				pyList.add(py);
				codeList.add(code);
				s = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				br.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void init() {
		
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[MyLetterListView.b.length];
		// The letter at index i in usedChars maps to index i of charNumberList, so the i-th letter
		// scrolls to the i-th header built in initLayout. This relies on the city file producing
		// its headers in that same letter order.
		for (int i = 0; i < usedChars.length; i++) {
			alphaIndexer.put(usedChars[i], i);
			sections[i] = usedChars[i];
		}

	}

	private void initLayout() {
		
		sv = (ScrollView) findViewById(R.id.sv);
		et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		letterListView = (MyLetterListView) findViewById(R.id.my_letter_view);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// 搜索框数据
		final List<String> tempList = cnList;
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, tempList);
		et_search.setAdapter(aa);
		et_search.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent intent = new Intent();
				String name = (String) arg0.getItemAtPosition(arg2);
				intent.putExtra("cityName", name);
				// The chosen name is mapped back to its code through its position in the name
				// list; with duplicate names the first match's code is returned.
				intent.putExtra("cityCode", codeList.get(tempList.indexOf(name)));
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
		});

		// 填入主界面的数据
		int count = 0;// 纪录字头位置
		// Rows are added in this order: a divider, the "A" header and another divider, then for
		// each city its row. A divider and a header follow when the next city's initial differs,
		// and every city ends with a trailing divider. The first header is labelled "A" whatever
		// the first city's pinyin is.
		for (int i = 0; i < cnList.size(); i++) {

			// 当其为A时候特殊处理
			if (i == 0) {
				// 添加分割线
				addLine();
				// 初始化A上的字母
				LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						PublicUtil.dip2px(this, 40));
				TextView tv = new TextView(this);
				tv.setText("A");
				tv.setBackgroundColor(Color.parseColor("#EBEBEB"));
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(PublicUtil.dip2px(this, 15), 0, 0, 0);
				ll_city.addView(tv, tvLP);
				charNumberList.add(0);
				// 添加分割线
				addLine();
			}

			// 城市
			final String cn = cnList.get(i);
			final String code = codeList.get(i);
			TextView tv = new TextView(this);
			tv.setText(cn);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					PublicUtil.dip2px(this, 40));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			lp.leftMargin = PublicUtil.dip2px(this, 25);
			ll_city.addView(tv, lp);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent();
					intent.putExtra("cityName", cn);
					intent.putExtra("cityCode", code);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});

			// 如果是最后一个城市则不进行判断（防止数组越界）
			if (i != cnList.size() - 1) {

				// 第一个城市的拼音和第二个城市拼音如果首字母不同则填入字母索引表
				String first = pyList.get(i);
				String second = pyList.get(i + 1);
				char fc = first.charAt(0);
				char sc = second.charAt(0);

				if (fc != sc) {

					// 首字母变化时添加分割线和字母标题
					addLine();

					LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							PublicUtil.dip2px(this, 40));
					TextView tv2 = new TextView(this);
					tv2.setText(String.valueOf(sc));
					tv2.setBackgroundColor(Color.parseColor("#EBEBEB"));
					tv2.setTextSize(20);
					tv2.setTextColor(Color.BLACK);
					tv2.setGravity(Gravity.CENTER_VERTICAL);
					tv2.setPadding(PublicUtil.dip2px(this, 15), 0, 0, 0);
					ll_city.addView(tv2, tvLP);

					count++;

					// 记录字母标题所在的位置
					charNumberList.add(i + 1 + count);
				}

			}

			// 添加分割线
			addLine();

		}

	}

	/**
	 * 添加分割线
	 */
	private void addLine() {
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PublicUtil.dip2px(this, 1));
		iv.setBackgroundResource(R.drawable.line);
		ll_city.addView(iv, ivLP);
	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);

				// 移动到内容
				int number = charNumberList.get(position);
				// Each unit is treated as 41dp high, the 40dp row plus its 1dp divider, so unit 2
				// scrolls to 82dp converted to pixels.
				sv.scrollTo(
						0,
						number
								* (PublicUtil.dip2px(HotelCityChooseActivity.this,
										41)));

				// 浮动图层
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling before posting restarts the 1.5 second hide timer on every letter
				// change, so the overlay stays visible until touching pauses.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}

		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	// 添加overlay
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay_hotel_sitychoose, null);
		// It starts invisible, and the not-touchable and not-focusable flags let touches and key
		// input pass through to the activity beneath.
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);

	}

}
