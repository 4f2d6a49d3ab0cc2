/*
 * Shows brands as a grid of logos with names and opens the product list for the brand that is
 * tapped. onCreate shows a progress bar and starts a worker thread that asks for brands with the
 * arguments "1" and "50", then posts the result to mHadnler as LOND_OK. When the status is "1",
 * the handler fills list and imageUrls from the same response and installs gvAdapter, which reads
 * both fields by position. A tap sends the brand's id, with Category "0", to
 * MallCommodityListActivity.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.BrandAssortmentBean;
import com.dramedor.egoos.manager.BrandAssortmentManager;

import java.util.List;

public class MallCommodityBrand extends BaseActivity {
	private List<BrandAssortmentBean.BrandAssortment> list;
	private GridView gv;
	private Context context;
	/**
	 * Holds one logo URL per entry of list, index for index; the grid's cell count comes from its
	 * length.
	 */
	private String[] imageUrls;
	private ProgressBar loading;
	private static final int LOND_OK = 100;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_stores);
		context = this;
		findViews();
		setViewsListener();
		// The bar stays visible until the handler receives the first reply.
		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
		}
		getGoodsListThread().start();
	}

	private void findViews() {
		gv = (GridView) findViewById(R.id.gv);
		// A transparent selector removes the default highlight when a cell is pressed.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		loading = (ProgressBar) findViewById(R.id.loading);
	}

	private void setViewsListener() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(context, MallCommodityListActivity.class);
				// list is set by the handler before the adapter is installed, and the grid has no
				// cells before that, so a click always finds it filled.
				i.putExtra("Id", list.get(position).getId());
				i.putExtra("Category", "0");
				startActivity(i);
			}
		});
	}

	private Handler mHadnler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The bar is hidden for every reply; when the response is null or its status is not
			// "1", the grid stays empty.
			if (loading.getVisibility() == View.VISIBLE) {
				loading.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case LOND_OK:
				BrandAssortmentBean mBrandAssortmentBean = (BrandAssortmentBean) msg.obj;
				if (mBrandAssortmentBean != null
						&& mBrandAssortmentBean.getStatus().equals("1")) {
					imageUrls = getUrls(mBrandAssortmentBean.getList());
					list = mBrandAssortmentBean.getList();
					initListView(mBrandAssortmentBean.getList());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns the thread without starting it; each started thread makes one new request.
	 */
	public Thread getGoodsListThread() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				BrandAssortmentBean mBrandAssortmentBean = BrandAssortmentManager
						.newInstance().doRequest("1", "50");
				Message msg = new Message();
				msg.what = LOND_OK;
				msg.obj = mBrandAssortmentBean;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}

	private String[] getUrls(List<BrandAssortmentBean.BrandAssortment> list) {
		if (list != null) {
			// A null list gives a zero-length array, so the grid then has no cells.
			String[] url = new String[list.size()];
			for (int i = 0; i < url.length; i++) {
				url[i] = list.get(i).getLogo();
			}
			return url;
		} else {
			return new String[0];
		}
	}

	/**
	 * 类别列表的显示
	 * 
	 * @param list
	 */
	public void initListView(
			List<BrandAssortmentBean.BrandAssortment> list) {


		// The adapter reads the list and imageUrls fields, not this parameter, so both must be set
		// before this call, as the handler does.
		gv.setAdapter(new gvAdapter());
	}

	public class gvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			// getView takes its data straight from list, so getItem has nothing to return.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view; its children are kept in
			// a ViewHolder tag so later rows skip the lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_gv,
						parent, false);
				holder = new ViewHolder();
				holder.gv_text = (TextView) convertView
						.findViewById(R.id.gv_text);
				holder.gv_img = (ImageView) convertView
						.findViewById(R.id.gv_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.gv_text.setText(list.get(position).getName());
			imageLoader.displayImage(imageUrls[position], holder.gv_img);
			return convertView;
		}

		private class ViewHolder {
			public TextView gv_text;
			public ImageView gv_img;
		}
	}
}
