/*
 * Shows a product's comments under four tabs: all, good, middle and bad. Each tab keeps its own
 * list. onAttach reads the product id from the host activity's intent and creates the adapter.
 * onCreateView builds the views and requests the first page of all comments. Only one request
 * thread runs at a time, and each reply comes back through mHadnler with a message code naming its
 * tab. The handler appends the reply to that tab's list, shows it if the tab is still selected,
 * and then fetches the selected tab if its list is still empty. Switching tabs points the shared
 * adapter at that tab's list and fetches it on first use.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.mall.CommodityComment;
import com.dramedor.egoos.entity.mall.CommodityCommentWithGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论
 * 
 */
public class MallCommodityCommentFragment extends BaseFragment {
	private final String TAG = MallCommodityCommentFragment.class
			.getSimpleName();
	// 控件
	private RadioGroup rgComment;
	private RadioButton mAllBtn, mGoodBtn, mMidBtn, mBadBtn;
	private ListView lvComment;
	private CommentAdapter adapter;
	private Activity activity;
	private ProgressBar pbLoading;

	/**
	 * Each value is both the category code sent in the request and the argument changeDataShowed
	 * takes.
	 */
	private final int ALL = 0, GOOD = 1, MID = 2, BAD = 3;
	/**
	 * Each request carries one of these codes, so the handler knows which tab's list the reply
	 * belongs to.
	 */
	private final int MSG_COMMENT_ALL = 201, MSG_COMMENT_GOOD = 202,
			MSG_COMMENT_MIDDLE = 203, MSG_COMMENT_BAD = 204;
	private int currentComment = ALL;

	private String id = "";

	private List<CommodityComment> commentListAll = new ArrayList<CommodityComment>();
	private List<CommodityComment> commentListGood = new ArrayList<CommodityComment>();
	private List<CommodityComment> commentListMiddle = new ArrayList<CommodityComment>();
	private List<CommodityComment> commentListBad = new ArrayList<CommodityComment>();
	private List<CommodityComment> tempList;
	/**
	 * pageSizeAll (10) is the page size sent for every tab. Every tab requests page 1.
	 */
	private int countAll = 0, pageAll = 1, pageSizeAll = 10, countGood = 0,
			countMid = 0, countBad = 0;

	/**
	 * Non-null while a request may still be running. The handler sets it back to null.
	 */
	private Thread getCommentListThread;

	CommodityCommentWithGlobal cg;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The product id comes from the host activity's "id" extra and is embedded in every
		// request.
		id = activity.getIntent().getStringExtra("id");
		// Created in onAttach, before onCreateView, so initViews can bind it to the list.
		adapter = new CommentAdapter(MallCommodityCommentFragment.this.activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall_commodity_comment,
				container, false);
		findViews(view);
		initViews();
		setViewListener();
		getRemoteCommentList(MSG_COMMENT_ALL, ALL, pageAll, pageSizeAll);
		return view;
	}

	/**
	 * 获取评论
	 */
	private void getRemoteCommentList(final int messageId, final int cId,
			final int page, final int pageSize) {
		// The spinner is shown even when no thread is started here. The reply to the running
		// request hides it.
		pbLoading.setVisibility(View.VISIBLE);
		// A request made while another is still running is not started here; the handler requests
		// the selected tab once the running one returns.
		if (getCommentListThread == null || !getCommentListThread.isAlive()) {
			// For product id "88", tab GOOD, page 1 and size 10, the fragment passed to
			// getRequestXml is
			// "<Id>88</Id><Category>1</Category><Page>1</Page><Pagesize>10</Pagesize>".
			getCommentListThread = getCommentListThread(messageId,
					getRequestXml("<Id>" + id + "</Id>" + "<Category>" + cId
							+ "</Category>" + "<Page>" + page + "</Page>"
							+ "<Pagesize>" + pageSize + "</Pagesize>"));
			getCommentListThread.start();
		}
	}

	private Handler mHadnler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pbLoading.setVisibility(View.GONE);
			// Cleared before the follow-up checks below, so getRemoteCommentList can start a new
			// thread from this handler.
			getCommentListThread = null;

			switch (msg.what) {
			case MSG_COMMENT_ALL:
				cg = (CommodityCommentWithGlobal) msg.obj;
				if (cg != null) {
					if ("1".equals(cg.getStatus())) {
						if (cg.getComments() != null) {
							countAll = toInt(cg.getCount());
							tempList = cg.getComments();
							// Replies are appended, not swapped in. The adapter already holds this
							// same list object, so a notify is enough to show them.
							commentListAll.addAll(tempList);
							// Shows the list only if this tab is still the selected one.
							if (currentComment == ALL) changeDataShowed(0);
						}

					}
				}
				break;
			case MSG_COMMENT_GOOD:
				cg = (CommodityCommentWithGlobal) msg.obj;
				if (cg != null) {
					if ("1".equals(cg.getStatus())) {
						if (cg.getComments() != null) {
							countGood = toInt(cg.getCount());
							tempList = cg.getComments();
							commentListGood.addAll(tempList);
							if (currentComment == GOOD) changeDataShowed(1);
						}
					}
				}
				break;
			case MSG_COMMENT_MIDDLE:
				cg = (CommodityCommentWithGlobal) msg.obj;
				if (cg != null) {
					if ("1".equals(cg.getStatus())) {
						if (cg.getComments() != null) {
							countMid = toInt(cg.getCount());
							tempList = cg.getComments();
							commentListMiddle.addAll(tempList);
							if (currentComment == MID) changeDataShowed(2);
						}
					}
				}
				break;
			case MSG_COMMENT_BAD:
				cg = (CommodityCommentWithGlobal) msg.obj;
				if (cg != null) {
					if ("1".equals(cg.getStatus())) {
						if (cg.getComments() != null) {
							countBad = toInt(cg.getCount());
							tempList = cg.getComments();
							commentListBad.addAll(tempList);
							if (currentComment == BAD) changeDataShowed(3);
						}
					}
				}
				break;

			default:
				break;
			}

			// The msg.what check stops a loop: when a tab's own reply came back empty, that tab is
			// not requested again here. A tab left empty by a skipped request is fetched once the
			// running request returns.
			if (currentComment == GOOD && commentListGood.isEmpty() && msg.what != MSG_COMMENT_GOOD) getRemoteCommentList(MSG_COMMENT_GOOD, GOOD, 1, pageSizeAll);
			if (currentComment == MID && commentListMiddle.isEmpty() && msg.what != MSG_COMMENT_MIDDLE) getRemoteCommentList(MSG_COMMENT_MIDDLE, MID, 1, pageSizeAll);
			if (currentComment == BAD && commentListBad.isEmpty() && msg.what != MSG_COMMENT_BAD) getRemoteCommentList(MSG_COMMENT_BAD, BAD, 1, pageSizeAll);
		}
	};

	public Thread getCommentListThread(final int messageId, final String xml) {
		Thread thread = new Thread() {
			public void run() {
				// The result may be null. The handler then only hides the spinner and runs the
				// follow-up checks.
				CommodityCommentWithGlobal c = getMallService()
						.getCommodityComment(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = c;
				// mHadnler is created on the main thread during field initialisation, so replies
				// are handled on the UI thread.
				mHadnler.sendMessage(msg);

			}
		};
		return thread;
	}

	private void findViews(View view) {
		rgComment = (RadioGroup) view.findViewById(R.id.rgComment);
		mAllBtn = (RadioButton) view.findViewById(R.id.detail_all_comments_btn);
		mGoodBtn = (RadioButton) view
				.findViewById(R.id.detail_good_comments_btn);
		mMidBtn = (RadioButton) view.findViewById(R.id.detail_mid_comments_btn);
		mBadBtn = (RadioButton) view.findViewById(R.id.detail_bad_comments_btn);
		lvComment = (ListView) view.findViewById(R.id.lvComment);
		pbLoading = (ProgressBar) view.findViewById(R.id.loading);
	}

	private void initViews() {
		lvComment.setAdapter(adapter);
	}

	private void setViewListener() {
		rgComment
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.detail_all_comments_btn:
							// The tab's current list is shown at once, even if empty. A fetch
							// happens only the first time the list is empty.
							changeDataShowed(0);
							break;
						case R.id.detail_good_comments_btn:
							changeDataShowed(1);
							if (commentListGood.isEmpty()) getRemoteCommentList(MSG_COMMENT_GOOD, GOOD, 1, pageSizeAll);
							break;
						case R.id.detail_mid_comments_btn:
							changeDataShowed(2);
							if (commentListMiddle.isEmpty()) getRemoteCommentList(MSG_COMMENT_MIDDLE, MID, 1, pageSizeAll);
							break;
						case R.id.detail_bad_comments_btn:
							changeDataShowed(3);
							if (commentListBad.isEmpty()) getRemoteCommentList(MSG_COMMENT_BAD, BAD, 1, pageSizeAll);
							break;
						}
					}
				});
	}

	/**
	 * 0 to 3 select ALL, GOOD, MID and BAD. Any other value leaves the adapter and currentComment
	 * unchanged but still notifies.
	 */
	private void changeDataShowed(int what) {
		switch (what) {
		case 0:
			adapter.setComments(commentListAll);
			currentComment = ALL;
			break;
		case 1:
			adapter.setComments(commentListGood);
			currentComment = GOOD;
			break;
		case 2:
			adapter.setComments(commentListMiddle);
			currentComment = MID;
			break;
		case 3:
			adapter.setComments(commentListBad);
			currentComment = BAD;
			break;
		}

		// Needed because the adapter holds a list reference and is not told about appends or swaps
		// on its own.
		adapter.notifyDataSetChanged();
	}

	private class CommentAdapter extends BaseAdapter {
		private Context context;
		private List<CommodityComment> comments;

		private CommentAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return comments == null ? 0 : comments.size();
		}

		@Override
		public Object getItem(int position) {
			// Only reached with a non-null list, since getCount returns 0 when comments is null.
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused, and its text views are looked up again on every call.
				convertView = LayoutInflater.from(context).inflate(R.layout.detail_comment_item_new, parent, false);
			}
			CommodityComment comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.detail_comment_nick)).setText(comment.getUsername());
			((TextView) convertView.findViewById(R.id.detail_comment_content)).setText(comment.getRemark());
			((TextView) convertView.findViewById(R.id.detail_comment_time)).setText(comment.getData());
			return convertView;
		}

		public List<CommodityComment> getComments() {
			return comments;
		}

		public void setComments(List<CommodityComment> comments) {
			this.comments = comments;
		}
	}

	/**
	 * Returns 0 for null or non-numeric input, so "12a" gives 0.
	 */
	private int toInt(String str) {
		int i = 0;
		try {
			i = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * 当获得的原始数据是null时，显示数字用
	 */
	private String getNum(String string) {
		// Null or empty input gives "0".
		return TextUtils.isEmpty(string) ? "0" : string;
	}

	/**
	 * 获得显示的“最多显示999+”个评论数
	 */
	private String getProperNum(String string) {
		// "1000" becomes "999+" and "999" is returned unchanged. Non-numeric input, or null,
		// throws NumberFormatException. getNum turns null into "0", which this accepts.
		return Integer.parseInt(string) > 999 ? "999+" : string;
	}

}
