/*
 * Feeds one shopping-cart ListView from a mixed list of CartItem rows. Type 1 draws an agent
 * header, type 2 a goods row with image, name, SKU, unit price and editable quantity, and type 3 a
 * total-price line. Quantity edits are written into the GoodsItem and into the spec database
 * through updateFromDB. Row touches, Enter or Back on a quantity field, and confirmed deletions
 * are reported to the two listeners that the owner sets. The adapter does not remove rows from
 * mData itself; that is left to the deletion listener.
 */
package com.dramedor.egoos.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.MallCommodityActivity;
import com.dramedor.egoos.db.ApiPackageDatabase;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.entity.CartAgent;
import com.dramedor.egoos.entity.CartItem;
import com.dramedor.egoos.entity.CartPrice;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.GoodsItem;
import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.widget.FastImageView;

import java.util.List;

public class CartListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private List<CartItem> mData;
	private Context mContex;

	/**
	 * Overwritten with the agent id of whichever header row was bound last.
	 */
	private String agentId = "";

	OnItemNumChangedListenr onItemNumChangedListenr;
	OnCartItemDeletedListenr onCartItemDeletedListenr;
	private ApiPackageDatabase<CommoditySpescDao> spescDB;

	/**
	 * Holds the confirmation dialog created most recently, so its OK handler can dismiss it.
	 */
	AlertDialog d = null;

	public CartListAdapter(Context context, List<CartItem> data) {
		this.mData = data;
		this.mContex = context;
		spescDB = DBUtils.getCommoditySpescDB(context);
	}

	public int getCount() {

		// mData must not be null; every entry is counted, headers and totals included.
		return mData.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	int number = 0;

	/**
	 * convertView is never reused: each call inflates a new layout for the row's type, so
	 * listeners are attached afresh. For a type other than 1 to 3, the convertView passed in is
	 * returned unchanged.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 设置代理商
		if (mData.get(position).type == 1) {

			convertView = LayoutInflater.from(mContex).inflate(
					R.layout.cart_group_item, null);
			TextView btn = (TextView) convertView
					.findViewById(R.id.rb_trolley);

			// Type 1 rows are expected to be CartAgent instances; the cast throws otherwise.
			CartAgent agent = (CartAgent) mData.get(position);
			agentId = agent.getAgent().getId();
			String name = agent.getAgent().getName();
			btn.setText(name);

		} else if (mData.get(position).type == 2) {
			// 购物车商品列表
			convertView = LayoutInflater.from(mContex).inflate(
					R.layout.cart_list_item_new, null);

			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			EditText num = (EditText) convertView.findViewById(R.id.btn_num);
			ImageView delete = (ImageView) convertView
					.findViewById(R.id.delete);
			TextView prop = (TextView) convertView.findViewById(R.id.sku);
			FastImageView icon = (FastImageView) convertView.findViewById(R.id.icon);
			mainlin = (LinearLayout) convertView.findViewById(R.id.mainlin);
			mainlin.setFocusableInTouchMode(true);
			mainlin.setFocusable(true);

			// mainlin and item are fields that end up pointing at the last goods row bound, so the
			// listeners capture rowItem and the local views instead.
			item = (GoodsItem) mData.get(position);
			final GoodsItem rowItem = item;
			mainlin.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager) mContex
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden only when some view holds focus when the row is
					// touched.
					View focus = ((Activity) mContex).getCurrentFocus();
					if (focus != null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					if (onItemNumChangedListenr != null) {
						onItemNumChangedListenr.onNumChanged(rowItem);
					}
					// Returning false leaves the touch unconsumed, so the row's normal touch
					// handling still runs.
					return false;
				}
			});

			System.out.println("item :" + item);

			final CommodityDetailBean bean = item.getCommodityDetailBean();
			final CommoditySpesc spesc = item.getSpesc();

			icon.setImageUrl(bean.getDetail().getPortrait());

			icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent i = new Intent(mContex, MallCommodityActivity.class);
					i.putExtra("id", bean.getDetail().getId());
					i.putExtra("price", spesc.getPrice());
					i.putExtra("agentId", rowItem.getAgentId());
					mContex.startActivity(i);
				}
			});

			delete.setOnClickListener(new MyOnClickListener(item));
			title.setText(bean.getDetail().getName());

			// SKU text is shown with any bracketed part removed by replace.
			prop.setText(replace(spesc.getSKUName()));
			price.setText("单价:￥" + spesc.getPrice());
			num.setText(String.valueOf(item.getNum()));
			// The EditText is freshly inflated, so it carries only this one watcher.
			num.addTextChangedListener(new MyTextWatcher(item, num));
		} else if (mData.get(position).type == 3) {
			convertView = LayoutInflater.from(mContex).inflate(
					R.layout.cart_list_item3, null);
			CartPrice price = (CartPrice) mData.get(position);
			TextView money = (TextView) convertView.findViewById(R.id.money);
			money.setText("￥" + price.getPriceStr());
		}
		return convertView;
	}

	LinearLayout mainlin;

	GoodsItem item;

	public void setOnItemNumChangedListenr(
			OnItemNumChangedListenr onItemNumChangedListenr) {
		this.onItemNumChangedListenr = onItemNumChangedListenr;
	}

	public void setOnCartItemDeletedListenr(
			OnCartItemDeletedListenr onCartItemDeletedListenr) {
		this.onCartItemDeletedListenr = onCartItemDeletedListenr;
	}

	public static interface OnItemNumChangedListenr {
		void onNumChanged(GoodsItem item);
	}

	public static interface OnCartItemDeletedListenr {
		void onItemDeleted(GoodsItem item);
	}

	/**
	 * Removes everything from the first opening bracket to the last closing one, half- or
	 * full-width, e.g. "Red(XL)（new）" gives "Red". If src is null, replaceAll throws; the
	 * exception is swallowed and null is returned.
	 */
	public String replace(String src) {
		try {
			src = src.replaceAll("[(（].*[）)]", "");
		} catch (Exception e) {

		}
		return src;
	}

	/**
	 * Only positive counts are saved, so typing 0 changes the in-memory GoodsItem but leaves the
	 * stored count as it was. The stored row is looked up by the GoodsItem id.
	 */
	private void updateFromDB(GoodsItem item) {
		if (item.getNum() > 0) {
			CommoditySpescDao spescDao = spescDB.query(item.getId());
			spescDao.setNum(item.getNum());
			spescDB.update(spescDao);
		}
	}

	private class MyTextWatcher implements TextWatcher {
		GoodsItem item;
		EditText text;

		public MyTextWatcher(GoodsItem item, EditText text) {
			super();
			this.item = item;
			this.text = text;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Each text change replaces the field's key listener, so exactly one is set, and it is
			// bound to this watcher's item.
			this.text.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int code, KeyEvent event) {

					// Back or Enter on a non-empty field reports the item. false is returned in
					// every case, so the key still does its normal work.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
							|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						if (!TextUtils.isEmpty(text.getText().toString())) {
							if (onItemNumChangedListenr != null) {
								onItemNumChangedListenr.onNumChanged(item);
							}
							return false;
						}
					}
					return false;
				}
			});
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Non-numeric or overflowing text makes parseInt throw; the exception is printed and the
		 * item keeps its previous count. An empty field is skipped, so clearing it does not reset
		 * the count.
		 */
		public void afterTextChanged(Editable s) {
			try {
				if (!TextUtils.isEmpty(s.toString())) {
					item.setNum(Integer.parseInt(s.toString()));
					updateFromDB(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		GoodsItem item;

		public MyOnClickListener(GoodsItem item) {
			super();
			this.item = item;
		}

		public void onClick(View v) {
			// Asks for confirmation first; the cancel button has no handler and only closes the
			// dialog.
			AlertDialog.Builder b = new AlertDialog.Builder(CartListAdapter.this.mContex);
			b.setTitle("提示信息");
			b.setMessage("确认删除["
					+ item.getCommodityDetailBean().getDetail().getName() + "]?");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (onCartItemDeletedListenr != null) {
						onCartItemDeletedListenr.onItemDeleted(item);
					}
					try {
						// Errors from dismissing the dialog are ignored.
						CartListAdapter.this.d.dismiss();
					} catch (Exception e) {

					}
				}
			});
			b.setNegativeButton("取消", null);
			CartListAdapter.this.d = b.create();
			CartListAdapter.this.d.show();
		}
	}

}
