/*
 * Shows the user's favourite goods as a paged list loaded on background threads from the mall
 * service. Results are posted to a main-thread Handler, which updates the shared favorites list
 * and the adapter. Paging uses nextPage, pageSize and the server's total count. At most one list
 * thread and one delete thread run at a time, checked with isAlive. A loading footer is shown
 * while a page is being fetched. A successful delete clears the list and reloads from page 1. If a
 * fetch is already running at that moment, reloadPending makes the handler drop that stale page
 * and start a fresh fetch.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.Favorite;
import com.dramedor.egoos.entity.mall.FavoriteListWithGlobal;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MallFavoriteGoodsFragment extends BaseFragment {
	private final int MSG_FAVORITES = 101;

	private final int MSG_FAVORITE_DELETE = 103;

	private ListView lvFavorite;
	private FavoriteGoodsAdapter adapter;
	private ProgressBar pbLoading;

	/**
	 * Cleared when a delete starts and set again when its result arrives, even if the fragment is
	 * detached. This stops repeated delete taps while a delete is in flight.
	 */
	private boolean canClick = true;
	private boolean reloadPending = false;
	private List<Favorite> favorites = new ArrayList<Favorite>();
	private Thread favoriteListThread;
	private Thread deleteFavoriteThread;
	private String category = "1";
	/**
	 * 1-based page requested next. It rises only after a successful page, so a failed page is
	 * requested again on the next scroll.
	 */
	private int nextPage = 1;
	private int pageSize = 10;
	private int count = 0;
	private View loading;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mall_favorite_goods, null);
		loading = inflater.inflate(R.layout.loading, null);
		pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
		lvFavorite = (ListView) v.findViewById(R.id.lvFavorite);
		// A footer is added before setAdapter so the ListView wraps the adapter and footers can be
		// added later. It is removed at once because nothing is loading yet.
		lvFavorite.addFooterView(loading);
		adapter = new FavoriteGoodsAdapter(getActivity(), favorites);
		lvFavorite.setAdapter(adapter);
		lvFavorite.removeFooterView(loading);
		lvFavorite.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if ((scrollState == SCROLL_STATE_FLING) || (scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
					// Prefetches while scrolling. getCount includes any footer. With 20 rows
					// loaded and pageSize 10, any first visible position of 9 or more triggers a
					// fetch.
					if (view.getFirstVisiblePosition() >= view.getCount() - 1 - pageSize) {
						getPagedData();
					}
				}
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						getPagedData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		lvFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the data size belong to the loading footer, which has no
				// Favorite to open.
				if (position >= favorites.size()) {
					return;
				}
				Intent intent;
				intent = new Intent(getActivity(), MallCommodityActivity.class);
				// 是跳转至
				// 商品
				// 还是店铺
				// 目前只是商品
				intent.putExtra("id", ((Favorite) parent.getItemAtPosition(position)).getOid());
				startActivity(intent);
			}
		});

		getPagedData();
		return v;
	}

	private void getPagedData() {
		// Fetches the first page, or a further page only while the pages already loaded cover less
		// than count. For example, nextPage 3 means 20 rows requested so far, so a fetch happens
		// only if count is above 20.
		if ((nextPage == 1) || (nextPage - 1) * pageSize < count) {
			startFavoriteListThread();
		}
	}

	private void startFavoriteListThread() {
		// Only one list fetch at a time. Scroll events during a fetch are ignored, and the footer
		// is added once per fetch.
		if (favoriteListThread == null || !favoriteListThread.isAlive()) {
			favoriteListThread = getFavoriteListThread();
			lvFavorite.addFooterView(loading);
			favoriteListThread.start();
		}
	}

	private Thread getFavoriteListThread() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// Runs off the main thread and reads category, nextPage and pageSize when the
				// thread runs. The result, possibly null, goes back through the handler for all UI
				// work.
				FavoriteListWithGlobal f = getMallService().getFavoriteList(
						getRequestXml("<Category>" + category + "</Category>" + "<Page>" + nextPage + "</Page>"
								+ "<Pagesize>" + pageSize + "</Pagesize>"));

				Message msg = new Message();
				msg.what = MSG_FAVORITES;
				msg.obj = f;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A null activity means the fragment is detached, so no views are touched. canClick is
			// still restored so later deletes are not blocked.
			if (getActivity() == null) {
				if (msg.what == MSG_FAVORITE_DELETE) {
					canClick = true;
				}
				return;
			}
			switch (msg.what) {

			case MSG_FAVORITES:
				lvFavorite.removeFooterView(loading);
				// This fetch began before the delete cleared the list, so its page is dropped.
				// favoriteListThread is set to null so the isAlive check cannot block the reload
				// while this thread is finishing.
				if (reloadPending) {
					reloadPending = false;
					favoriteListThread = null;
					startFavoriteListThread();
					break;
				}
				FavoriteListWithGlobal f = (FavoriteListWithGlobal) msg.obj;
				handleFavoriteList(f);
				break;
			case MSG_FAVORITE_DELETE:
				pbLoading.setVisibility(View.GONE);
				ResponseGlobal rg = (ResponseGlobal) msg.obj;
				handleFavoriteDelete(rg);
				canClick = true;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The delete thread returns its result under the given message id. If a delete is already
	 * running, the call does nothing, but canClick was cleared by the caller and is restored only
	 * when the running delete reports.
	 */
	private void startdeleteFavoriteThread(int messageId, String id) {
		if (deleteFavoriteThread == null || !deleteFavoriteThread.isAlive()) {
			deleteFavoriteThread = getdeleteFavoriteThread(getRequestXml("<Id>" + id + "</Id>"), messageId);
			pbLoading.setVisibility(View.VISIBLE);
			deleteFavoriteThread.start();
		}
	}

	private Thread getdeleteFavoriteThread(final String xml, final int messageId) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				ResponseGlobal rg = getMallService().deleteFavorite(xml);

				Message msg = new Message();
				msg.what = messageId;
				msg.obj = rg;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	private void handleFavoriteDelete(ResponseGlobal rg) {
		if (rg != null) {
			if ("1".equals(rg.getStatus())) {
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				favorites.clear();
				adapter.notifyDataSetChanged();
				nextPage = 1;
				// A fetch still in flight would append a page from the list as it was before the
				// delete. Flagging it here makes the handler discard that page and reload instead.
				reloadPending = favoriteListThread != null && favoriteListThread.isAlive();
				startFavoriteListThread();
			} else {
				Toast.makeText(getActivity(), "操作失败!" + rg.getError(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void handleFavoriteList(FavoriteListWithGlobal f) {
		if (f == null) {
			Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(f.getStatus())) {
			// count is the server's total, which getPagedData uses to stop paging. New rows are
			// appended, not replaced, so earlier pages stay in the list.
			count = Utils.getInt(f.getCount());
			favorites.addAll(f.getFavorites());
			nextPage++;
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), "" + f.getError(), Toast.LENGTH_SHORT).show();
		}
	}

	private class FavoriteGoodsAdapter extends BaseAdapter {
		private Context context;
		private List<Favorite> favorites;
		private Favorite favorite;
		private Holder holder;

		public FavoriteGoodsAdapter(Context context, List<Favorite> favorites) {
			super();
			this.context = context;
			// The adapter holds the fragment's own favorites list, so notifyDataSetChanged after
			// the handler changes that list shows the new rows.
			this.favorites = favorites;
		}

		@Override
		public int getCount() {
			return favorites == null ? 0 : favorites.size();
		}

		@Override
		public Object getItem(int position) {
			return favorites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_favorite_goods, null);
				holder = new Holder();
				holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
				holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			favorite = favorites.get(position);
			imageLoader.displayImage(favorite.getLogo(), holder.ivPicture);
			holder.tvTitle.setText(favorite.getName());
			holder.tvPrice.setText("￥" + favorite.getPrice());
			// A new listener is set on each bind because recycled rows change position. It deletes
			// by the favourite's getId, while opening an item uses getOid.
			holder.tvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (canClick) {
						canClick = false;
						startdeleteFavoriteThread(MSG_FAVORITE_DELETE, favorites.get(position).getId());
					}

				}
			});
			return convertView;
		}

		class Holder {
			ImageView ivPicture;
			TextView tvTitle;
			TextView tvPrice;
			TextView tvCount;
			TextView tvDelete;
		}
	}

}
