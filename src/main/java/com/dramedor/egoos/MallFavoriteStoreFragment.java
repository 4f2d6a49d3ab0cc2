/*
 * Shows a paged list of the user's favorite stores and lets each row remove its favorite. Pages
 * are fetched on a worker thread that sends its result to the main-thread handler, which appends
 * rows, raises nextPage and refreshes the adapter that shares the same favorites list. Scrolling
 * near the end calls getPagedData, which starts a request only while more rows remain by the
 * server's total count. A removal runs on a second worker; on success the list is cleared and
 * reloaded from page 1, and a request id makes the handler drop any reply from an older list
 * request.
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

public class MallFavoriteStoreFragment extends BaseFragment {
	private View loading;
	private ListView lvFavorite;
	private ProgressBar pbLoading;
	private FavoriteStoreAdapter adapter;

	/**
	 * At most one list request and one removal are in flight at a time; each start method checks
	 * isAlive before creating a new thread.
	 */
	private Thread favoriteListThread, deleteFavoriteThread;

	private final int MSG_FAVORITES = 102, MSG_FAVORITE_DELETE = 103;
	/**
	 * Cleared when a row's remove is tapped and set back only when a removal reply reaches the
	 * handler, so further taps are ignored meanwhile.
	 */
	private boolean canClick = true;
	/**
	 * The adapter holds this same list object, so changing it here and then calling
	 * notifyDataSetChanged is how the rows change.
	 */
	private List<Favorite> favorites = new ArrayList<Favorite>();

	private int position = 0;
	/**
	 * Sent as the Category value in every list request; nextPage is the 1-based page to request
	 * next.
	 */
	private String category = "2";
	private int nextPage = 1;
	private int pageSize = 10;

	/**
	 * Total number of favorites as last reported by the server; compared with the pages already
	 * loaded to stop paging.
	 */
	private int count = 0;
	/**
	 * Raised for each started list request; a reply whose arg1 differs from it is dropped.
	 */
	private int listRequestId = 0;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall_favorite_store,
				null);

		loading = inflater.inflate(R.layout.loading, null);
		pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
		lvFavorite = (ListView) view.findViewById(R.id.lvFavorite);

		// Adding the footer before setAdapter makes the ListView wrap the adapter for footers, and
		// the wrapper stays after the removal, so the footer can later be added while a page loads
		// and removed when its reply arrives, which older Android releases do not support
		// otherwise.
		lvFavorite.addFooterView(loading);
		adapter = new FavoriteStoreAdapter(getActivity(), favorites);
		lvFavorite.setAdapter(adapter);
		lvFavorite.removeFooterView(loading);

		lvFavorite.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					// Preloads while the user flings or drags: with 20 rows, no footer and
					// pageSize 10, the load starts once the first visible position reaches 9.
					if (view.getFirstVisiblePosition() >= view.getCount() - 1
							- pageSize) {
						getPagedData();
					}
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// When scrolling stops with the last row visible, a page is requested even if
					// the early check above did not fire.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						getPagedData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		lvFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the data size are the loading footer, which has no Favorite
				// behind it.
				if (position >= favorites.size()) {
					return;
				}
				Intent i = new Intent(getActivity(), MallStoreDetailActivity.class);
				i.putExtra("agentId",((Favorite) parent.getItemAtPosition(position)).getOid());
				startActivity(i);
			}
		});

		getPagedData();

		return view;
	}

	private void getPagedData() {
		// Example: count 25 and nextPage 3 gives 20 < 25, so page 3 loads; after it nextPage is 4
		// and 30 < 25 fails, so paging stops. Page 1 is always allowed, since the total is not
		// known yet.
		if (nextPage == 1 || (nextPage - 1) * pageSize < count) {
			startFavoriteListThread();
		}
	}

	private void startFavoriteListThread() {
		// Only the latest list request is used; a reload after a removal replaces a running one.
		// Scroll events that arrive while a request is alive are dropped, so the footer is never
		// added twice.
		if (favoriteListThread == null || !favoriteListThread.isAlive()) {
			listRequestId++;
			favoriteListThread = getFavoriteListThread();
			lvFavorite.addFooterView(loading);
			favoriteListThread.start();
		}
	}

	private Thread getFavoriteListThread() {
		// The id is captured when the thread is built, so its reply can be matched against
		// listRequestId later.
		final int requestId = listRequestId;
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Reads category and nextPage on the worker thread. nextPage changes only on the
				// main thread.
				FavoriteListWithGlobal f = getMallService().getFavoriteList(
						getRequestXml("<Category>" + category + "</Category>"
								+ "<Page>" + nextPage + "</Page>"
								+ "<Pagesize>" + pageSize + "</Pagesize>"));
				Message msg = new Message();
				msg.what = MSG_FAVORITES;
				msg.arg1 = requestId;
				msg.obj = f;
				// Sending through the handler moves the result onto the main thread, where the
				// list and views may be touched.
				handler.sendMessage(msg);
			};
		};

		return thread;
	}

	private void startdeleteFavoriteThread(int messageId, String id) {
		if (deleteFavoriteThread == null || !deleteFavoriteThread.isAlive()) {
			deleteFavoriteThread = getdeleteFavoriteThread(
					getRequestXml("<Id>" + id + "</Id>"), messageId);
			pbLoading.setVisibility(View.VISIBLE);
			deleteFavoriteThread.start();
		}
	}

	private Thread getdeleteFavoriteThread(final String xml,
			final int messageId) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				ResponseGlobal r = getMallService().deleteFavorite(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = r;
				handler.sendMessage(msg);
			};
		};

		return thread;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply can arrive after the fragment has left its activity; the views and Toasts
			// are then skipped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case MSG_FAVORITES:
				if (msg.arg1 != listRequestId) {
					break;
				}
				// Only the current request's reply removes the footer, matching the single add in
				// startFavoriteListThread.
				lvFavorite.removeFooterView(loading);
				FavoriteListWithGlobal f = (FavoriteListWithGlobal) msg.obj;
				handleFavoriteList(f);
				break;
			case MSG_FAVORITE_DELETE:
				pbLoading.setVisibility(View.GONE);
				ResponseGlobal rg = (ResponseGlobal) msg.obj;
				handleFavoriteDelete(rg);
				// Re-enabled whatever the outcome, including a null response.
				canClick = true;
				break;
			}
		}
	};

	/**
	 * 处理删除单个收藏的返回结果
	 * 
	 * @param rg
	 */
	private void handleFavoriteDelete(ResponseGlobal rg) {
		if (rg != null) {
			if ("1".equals(rg.getStatus())) {
				Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT)
						.show();
				// On success the list is cleared and reloaded from page 1, so the rows and
				// nextPage stay in step. A list request still alive is replaced and its reply ignored.
				favorites.clear();
				adapter.notifyDataSetChanged();
				nextPage = 1;
				// Dropping the reference lets startFavoriteListThread begin a new request even
				// while the old thread is alive; the id bump then makes the old reply stale.
				favoriteListThread = null;
				// Removes the footer left by the replaced request so the new start does not add a
				// second one.
				lvFavorite.removeFooterView(loading);
				startFavoriteListThread();
			} else {
				Toast.makeText(getActivity(), "操作失败!" + rg.getError(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 处理获取到的店铺列表
	 * 
	 * @param f
	 */
	private void handleFavoriteList(FavoriteListWithGlobal f) {
		if (f == null) {
			Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
		} else {
			if ("1".equals(f.getStatus())) {
				// The server's count replaces the stored total on each page, and nextPage advances
				// only on status "1", so a failed page is asked for again on the next scroll.
				count = Utils.getInt(f.getCount());
				favorites.addAll(f.getFavorites());
				nextPage++;
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), f.getError() + "",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class FavoriteStoreAdapter extends BaseAdapter {
		private Context context;
		private List<Favorite> favorites;
		/**
		 * One holder field serves every row; each getView call reassigns it from the row view's
		 * tag.
		 */
		private Holder holder;

		public FavoriteStoreAdapter(Context context, List<Favorite> favorites) {
			this.context = context;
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
			// Row ids are just positions, so they change after the list is cleared and reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_mall_favorite_store, null);
				holder = new Holder();
				holder.ivPicture = (ImageView) convertView
						.findViewById(R.id.ivPicture);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				holder.tvShopkeeper = (TextView) convertView
						.findViewById(R.id.tvShopkeeper);
				holder.tvCount = (TextView) convertView
						.findViewById(R.id.tvCount);
				holder.tvDelete = (TextView) convertView
						.findViewById(R.id.tvDelete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			final int pos = position;
			final Favorite favorite = favorites.get(position);
			imageLoader.displayImage(favorite.getLogo(), holder.ivPicture);
			holder.tvTitle.setText(favorite.getName());

			// A fresh listener is set on every bind so a recycled view removes the favorite of its
			// current row, not the one it first showed.
			holder.tvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (canClick) {
						canClick = false;
						MallFavoriteStoreFragment.this.position = pos;
						startdeleteFavoriteThread(MSG_FAVORITE_DELETE,
								favorite.getId());
					}
				}
			});

			return convertView;
		}

		class Holder {
			ImageView ivPicture;
			TextView tvTitle, tvShopkeeper, tvCount, tvDelete;
		}
	}
}
