/*
 * Lets the user type a product keyword or pick a past one, then opens MallCommodityListActivity
 * with that keyword, Id and Category set to "0" and the category filter hidden. Past keywords live
 * in the private SharedPreferences file SearchHistory, under key history, as one comma-wrapped
 * string with the newest first, e.g. ",hat,shoes,". doSearch adds to that string, and each row's
 * delete icon and the clear button cut it. updateViews re-reads the string and rebuilds the list,
 * and onResume calls it so the list is current when the user comes back from the results screen.
 */
package com.dramedor.egoos.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.MallCommodityListActivity;

public class MallSearchActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = getClass().getSimpleName();

	private SharedPreferences sp;
	private EditText etKeyword;
	private Button btnSearch;
	private Button btnDeleteRecord;
	private TextView tvRemind;
	private ListView lvSearchRecord;

	private String[] historys;

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_search);
		// sp must be set before onResume runs, since updateViews and every history edit read it.
		sp = getSharedPreferences("SearchHistory", MODE_PRIVATE);
		initData();
		findViews();
		listenViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateViews();
	}

	private void initData() {
		// Writes the title into this activity's own launch intent; no new intent is created.
		getIntent().putExtra("title", "商品搜索");
	}

	private void findViews() {
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		btnSearch = (Button) findViewById(R.id.button1);
		btnDeleteRecord = (Button) findViewById(R.id.btnDeleteRecord);
		tvRemind = (TextView) findViewById(R.id.tvRemind);
		lvSearchRecord = (ListView) findViewById(R.id.lvSearchRecord);
	}

	private void listenViews() {
		btnSearch.setOnClickListener(this);
		btnDeleteRecord.setOnClickListener(this);

		lvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(MallSearchActivity.this,
						MallCommodityListActivity.class);
				// historys is the array the list is currently showing, so position maps straight
				// to the tapped keyword.
				i.putExtra("Key", historys[position]);
				i.putExtra("Id", "0");
				i.putExtra("Category", "0");
				i.putExtra("shouldHideCategoryFilter", true);
				startActivity(i);
			}
		});
	}

	private void updateViews() {
		String history = sp.getString("history", "");
		if (history == null || "".equals(history)) {
			historys = null;
		} else {
			// One leading and one trailing comma are trimmed before splitting, e.g. ",hat,shoes,"
			// becomes "hat,shoes" and then ["hat", "shoes"].
			history = history.replaceFirst("^,", "").replaceFirst(",$", "");
			historys = history.split(",");
			// A stored value of "," or ",," trims to empty, and splitting that would give [""], so
			// the array is cleared to show the empty state.
			if (TextUtils.isEmpty(history)) {
				historys = null;
			}
		}

		// The reminder text and the clear button are opposites: one is visible exactly when the
		// other is gone.
		if (historys != null && historys.length > 0) {
			tvRemind.setVisibility(View.GONE);
			btnDeleteRecord.setVisibility(View.VISIBLE);
		} else {
			tvRemind.setVisibility(View.VISIBLE);
			btnDeleteRecord.setVisibility(View.GONE);
		}
		// A fresh adapter is built on every refresh; the old one is not notified.
		lvSearchRecord.setAdapter(new HistoryAdapter(MallSearchActivity.this,
				historys));

	}

	public class HistoryAdapter extends BaseAdapter {
		private Activity activity;
		private String[] historys;
		/**
		 * One holder field is shared by all rows and only points at the row being bound at the
		 * moment.
		 */
		private Holder holder;

		public HistoryAdapter(Activity activity, String[] historys) {
			super();
			this.activity = activity;
			this.historys = historys;
		}

		public int getCount() {
			return historys == null ? 0 : historys.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A row's views are looked up only when it is first inflated; a recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_mall_search_history, null);
				holder.tvKeyword = (TextView) convertView
						.findViewById(R.id.tvKeyword);
				holder.ivDelete = (ImageView) convertView
						.findViewById(R.id.ivDelete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final String h = historys[position];
			holder.tvKeyword.setText(h + "");

			holder.ivDelete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String history = sp.getString("history", "");
					// Removes the keyword by replacing its comma-wrapped form with a single comma,
					// e.g. ",hat,shoes," without hat gives ",shoes,". When the last keyword goes,
					// the value becomes ",", which updateViews treats as empty.
					history = history.replace("," + h + ",", ",");
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("history", history);
					editor.commit();
					updateViews();
				}
			});

			return convertView;
		}

		class Holder {
			TextView tvKeyword;
			ImageView ivDelete;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			doSearch();
			break;
		case R.id.btnDeleteRecord:
			SharedPreferences.Editor editor = sp.edit();
			// With the key removed, getString falls back to "", so updateViews shows the empty
			// state.
			editor.remove("history");
			editor.commit();
			updateViews();
			break;
		}
	}

	private void doSearch() {
		String Key = etKeyword.getText().toString();
		// The text is not trimmed, so a keyword of only spaces passes this check.
		if (TextUtils.isEmpty(Key)) {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(MallSearchActivity.this,
					MallCommodityListActivity.class);
			i.putExtra("Key", Key);
			i.putExtra("Id", "0");
			i.putExtra("Category", "0");
			i.putExtra("shouldHideCategoryFilter", true);
			// 历史消息
			String history = sp.getString("history", "");
			// A keyword already in the history is neither added again nor moved to the front.
			if (!history.contains("," + Key + ",")) { // 不包含的新关键字才存入
				if (TextUtils.isEmpty(history)) {
					history = "," + Key + ",";
				} else {
					// The stored string already starts with a comma, so prepending ",hat" to
					// ",shoes," gives ",hat,shoes,".
					history = "," + Key + history;
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("history", history);
				editor.commit();
			}
			// commit writes synchronously before the list screen opens, so onResume sees the new
			// keyword on return.
			startActivity(i);
		}
	}
}
