/*
 * Shows the sub-categories of the category passed as "fromCategory". A list on the left holds the
 * categories, and a flow layout on the right holds the children of the selected one, parsed from
 * its "name^id|name^id" child string. The fetch runs on a background thread and its reply goes to
 * mHadnler. The handler calls initCategoryThird, which builds both panes and restores the last
 * left-hand choice. Tapping a right-hand item returns its id and fromCategory to the caller and
 * finishes. One SharedPreferences file keeps the last left index ("index") and the last picked
 * item label ("textid") across launches.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.LeftCategoryAdapter;
import com.dramedor.egoos.entity.CategoriesWithGlobal;
import com.dramedor.egoos.entity.CategoriesWithGlobal.Category;
import com.dramedor.egoos.manager.CategoryManager;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.view.PredicateLayout;

import java.util.List;

public class MallCommodityCategorySecondActivity extends BasisActivity {

	/** 获取分类成功 **/
	private static final int LOND_OK = 100;
	private List<Category> categories;

	/**
	 * Used as the prefix of the preferences file name, giving
	 * "MallCommodityCategorySecondActivitydata".
	 */
	private String tag = MallCommodityCategorySecondActivity.class
			.getSimpleName();
	private Editor sharedata;
	private SharedPreferences share;
	private ListView leftListview;
	private LeftCategoryAdapter mAdapter; // 左边父类适配器
	private PredicateLayout mGridLayout; // 右边子类流式布局

	private ProgressBar loading;

	/**
	 * When the extra is null or empty, initView starts no request and both panes stay empty.
	 */
	private String fromCategory = "";

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_mall_commodity_category_second);
	}

	@Override
	protected void findView() {
		initView();
	}

	@Override
	protected void setOnClick() {

	}

	private void initView() {
		leftListview = (ListView) findViewById(R.id.left_listview);
		mGridLayout = (PredicateLayout) findViewById(R.id.afline);
		loading = (ProgressBar) findViewById(R.id.loading);

		fromCategory = getIntent().getStringExtra("fromCategory");
		if (!TextUtils.isEmpty(fromCategory)) {
			this.loading.setVisibility(View.VISIBLE);
			this.getGoodsListChildThread().start();
		}
	}

	private void initRightView(String childs) {
		String[] childGoods;
		if (!TextUtils.isEmpty(childs)) {
			// Splits on the literal pipe, so "Phones^12|TV^3" yields two items.
			childGoods = childs.split("\\|");
			if (childGoods != null && childGoods.length > 0) {
				// Clears the items of the previously shown category before adding the new ones.
				mGridLayout.removeAllViews();
				for (int i = 0; i < childGoods.length; i++) {
					TextView v = null;
					v = (TextView) LayoutInflater.from(this).inflate(
							R.layout.home_category_2_right_item, null);

					final String text = getTitle(childGoods[i]);
					share = getSharedPreferences(tag + "data", 0);
					if (share.getString("textid", null) != null) {
						// The highlight matches on the label alone, so an item with the same name
						// under any other category is highlighted too.
						if (text.equals(share.getString("textid", null))) {
							v.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.home_category_2_right_selected_item_style));
							v.getPaint().setFakeBoldText(true);
						}
					}
					v.setText(getTitle(childGoods[i]));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.leftMargin = Utils.dip2px(6);

					// The id is the text after the first caret, and it is what the click returns
					// as "Category".
					final String id = getId(childGoods[i]);
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							sharedata = share.edit();
							sharedata.putString("textid", text);
							// Saved before finishing, so the next visit highlights this label.
							sharedata.commit(); // 标记点击过的
							Intent i = new Intent();
							i.putExtra("Category", id);
							i.putExtra("fromCategory", fromCategory);
							// The caller receives RESULT_OK with the chosen id and the original
							// fromCategory.
							setResult(RESULT_OK, i);
							finish();
						}
					});
					mGridLayout.addView(v, layoutParams);
				}
			}
		}
	}

	private void initCategoryThird() {
		if (categories != null && categories.size() != 0) {
			// Category 0's children are shown first and are replaced below if a valid saved index
			// exists.
			String childs = categories.get(0).getChild();
			initRightView(childs);
			if (share == null) {
				share = getSharedPreferences(tag + "data", 0);
			}

			mAdapter = new LeftCategoryAdapter(this, categories);
			leftListview.setAdapter(mAdapter);

			// 若之前选过左侧类目，则默认显示该类目
			if (share.getInt("index", -1) >= 0 && mAdapter != null
					&& share.getInt("index", -1) < categories.size()) {
				// Reached only when the saved index is at least 0 and below the list size. The
				// default -1 means nothing was saved, and a saved 5 with 3 categories is ignored,
				// so category 0 stays shown.
				Category mGoods = (Category) categories.get(share.getInt(
						"index", -1));
				childs = mGoods.getChild();
				initRightView(childs);
				mAdapter.changeState(share.getInt("index", -1));
			}
			leftListview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Category mGoods = (Category) categories.get(position);
					sharedata = share.edit();
					// The index is stored without fromCategory, so a position saved under one
					// parent is restored under any other parent that has enough rows.
					sharedata.putInt("index", position);
					sharedata.commit(); // 标记点击过的
					initRightView(mGoods.getChild());
					mAdapter.changeState(position);

				}
			});
		} else {
			// Shown when the reply had status "1" but a null or empty category list.
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}

	private Handler mHadnler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loading.setVisibility(View.GONE);
			CategoriesWithGlobal c;
			switch (msg.what) {
			case LOND_OK:
				c = (CategoriesWithGlobal) msg.obj;
				if (c != null) {
					// A null reply or a status other than "1" only hides the spinner and shows no
					// toast.
					if ("1".equals(c.getStatus())) {
						categories = c.getCategories();
						initCategoryThird();
					}
				}
				break;

			default:
				break;
			}

		}
	};
	// 获取子栏目请求
	public Thread getGoodsListChildThread() {
		Thread thread = new Thread() {
			public void run() {
				CategoriesWithGlobal mGoodsList = CategoryManager.newInstance()
						.doRequest(fromCategory);
				Message msg = new Message();
				msg.what = LOND_OK;
				msg.obj = mGoodsList;
				mHadnler.sendMessage(msg);
			}
	
		};
		return thread;
	}
	/**
	 * Returns the text before the first caret, so "TV^3" gives "TV". With no caret, indexOf
	 * returns -1, substring throws, and the whole string is returned.
	 */
	private String getTitle(String str) {
		try {
			str = str.substring(0, str.indexOf("^"));
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * Returns the text after the first caret, so "TV^3" gives "3". With no caret, indexOf + 1 is
	 * 0, so the whole string is returned.
	 */
	private String getId(String str) {
		try {
			str = str.substring(str.indexOf("^") + 1);
		} catch (Exception e) {
		}
		return str;
	}

}
