/*
 * A vertical LinearLayout that wraps a ListView or GridView child and adds a pull-down header and
 * a pull-up footer, each offset from view by a margin equal to its own measured height.
 * onInterceptTouchEvent records the press position and, on move, takes the gesture only when
 * checkAdapterView finds the list at its top while the finger moves down, or at its bottom while
 * it moves up. onTouchEvent turns the drag distance deltaY into a drag state, shifts the header
 * and footer margins, and on release either starts a refresh that calls the header or footer
 * listener, or moves the views back. The caller ends a refresh through setRequest,
 * headerRefreshFinish or footerRefreshFinish, which restore the margins and return the state to
 * normal.
 */
package com.dramedor.egoos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylevio.dramedor.R;

public class LinearPullToRefreshView extends LinearLayout {

	private static final String TAG = LinearPullToRefreshView.class
			.getSimpleName();
	/**
	 * Measured once when the header is added. The header's resting top margin is the negative of
	 * this, and a downward drag must reach it before a refresh can start.
	 */
	private int mHeaderViewHeight;
	private View mHeaderView;
	private OnHeaderRefreshListener headerListener;
	private TextView mHeaderTextView;
	private ImageView mHeaderImageView;
	private ProgressBar mHeaderProgress;
	private LayoutInflater mLayoutInflater;

	public static final int REFRESH_STATE_NORMAL = 0;
	public static final int REFRESH_STATE_DOWN_DRAG = 1;

	public static final int REFRESH_STATE_UP_DRAG = 2;
	/**
	 * REFRESH_STATE_REFRESHING and REFRESH_REQUEST_DOWN share the value 3. State constants are
	 * only compared with refreshStatus and request constants only with mRequest.
	 */
	public static final int REFRESH_STATE_REFRESHING = 3;
	public static final int REFRESH_REQUEST_DOWN = 3;
	public static final int REFRESH_REQUEST_UP = 4;
	public static final int REFRESH_RESULT_OK = 5;
	public static final int REFRESH_RESULT_FAILED = 6;

	public static final int DEFAULT_ROW = 10;

	/**
	 * Last value passed to setRequest; notifyRefreshFinish reads it to decide which side to reset.
	 */
	private int mRequest;

	/**
	 * 当前刷新状态
	 */
	private int refreshStatus = REFRESH_STATE_NORMAL;
	/**
	 * 第一次按下时的y坐标
	 */
	private int firstY;

	/**
	 * Raw y of the latest move. deltaY is firstY minus this, so it is negative when the finger
	 * moved down and positive when it moved up: a press at 500 and a move to 620 give -120.
	 */
	private int secondY;
	/**
	 * 第一次y - 第二次y的差值
	 */
	private int deltaY;

	/**
	 * Measured once in onFinishInflate; it is both the footer's resting top margin and the upward
	 * drag threshold.
	 */
	private int mFooterViewHeight;
	private View mFooterView;
	private TextView mFooterTextView;
	private ImageView mFooterImageView;
	private ProgressBar mFooterProgress;
	private OnFooterRefreshListener footerListener;

	public LinearPullToRefreshView(Context context) {
		super(context);
		initView();
	}

	public LinearPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LinearPullToRefreshView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		mLayoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The header is added during construction, before children declared in XML, so it is child
		// 0 and sits above the list.
		addHeaderView();
	}

	/**
	 * 添加头部刷新的view
	 */
	private void addHeaderView() {
		// In the layout editor preview no header is built, so mHeaderView stays null there.
		if (isInEditMode())
			return;
		mHeaderView = mLayoutInflater.inflate(R.layout.pull_to_refresh_header,
				this, false);
		mHeaderTextView = (TextView) mHeaderView
				.findViewById(R.id.header_refresh_text);
		mHeaderImageView = (ImageView) mHeaderView
				.findViewById(R.id.header_refresh_image);

		mHeaderProgress = (ProgressBar) mHeaderView
				.findViewById(R.id.header_refresh_progress);

		// The view is not laid out yet, so it must be measured here to get a real height from
		// getMeasuredHeight.
		measureView(mHeaderView);

		this.mHeaderViewHeight = mHeaderView.getMeasuredHeight();

		LayoutParams mLayoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight); // 新建一个LayoutParams宽高参数

		// A negative top margin equal to its height pulls the header fully above this layout's top
		// edge until it is dragged in.
		mLayoutParams.topMargin = -mHeaderViewHeight; // 设置它距离上方距离

		addView(mHeaderView, mLayoutParams);

	}

	private void addFooterView() {
		if (isInEditMode())
			return;
		mFooterView = mLayoutInflater.inflate(R.layout.pull_to_refresh_footer,
				this, false);
		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.footer_refresh_text);
		mFooterImageView = (ImageView) mFooterView
				.findViewById(R.id.footer_refresh_image);

		mFooterProgress = (ProgressBar) mFooterView
				.findViewById(R.id.footer_refresh_progress);

		measureView(mFooterView);

		this.mFooterViewHeight = mFooterView.getMeasuredHeight();

		LayoutParams mLayoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mFooterViewHeight); // 新建一个LayoutParams宽高参数

		// The footer rests with a positive top margin of its own height, placing it that far below
		// the child before it.
		mLayoutParams.topMargin = mFooterViewHeight; // 设置它距离上方距离

		addView(mFooterView, mLayoutParams);

	}

	/**
	 * Measures a view that has no layout yet so its natural height can be read. Views without
	 * layout params are treated as MATCH_PARENT by WRAP_CONTENT. Height is EXACTLY when the params
	 * give a positive pixel height; otherwise it is UNSPECIFIED, so the view takes the height its
	 * content asks for.
	 */
	public void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here, after the XML children are inflated, so the footer comes last and sits below
		// the list.
		addFooterView();
	}

	/**
	 * 事件拦截，决定当前事件是否给适配器处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		int action = event.getAction();

		boolean stopEvent = false;
		// Raw screen y is used, so moving this layout's children during a drag does not shift the
		// reference point.
		int mY = (int) event.getRawY();
		switch (action) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			firstY = mY;
			break;
		// 拖动
		case MotionEvent.ACTION_MOVE:
			secondY = (int) event.getRawY();

			deltaY = firstY - secondY;
			// Only move events can take the gesture. A press is always passed on, so the list
			// still receives it.
			stopEvent = checkAdapterView();

			break;

		}
		// 这里面return true表示事件由当前事件处理就可以了不需要再传播了,false的话表示
		// 继续由适配器处理

		return stopEvent;
	}

	/**
	 * 检查当前的适配器是否在顶端或者底端
	 * 
	 */
	public boolean checkAdapterView() {
		// Returns true at the first ListView or GridView child that is scrolled to its top while
		// deltaY is negative, or to its bottom while deltaY is positive. A list with no item views
		// returns false at once. A list that matches neither case lets the search go on to later
		// children.
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);

			if (view instanceof ListView || view instanceof GridView) {
				View itemFirstView = ((ViewGroup) view).getChildAt(0); // 获得第一项的view
				View itemLastView = ((ViewGroup) view).getChildAt(((ViewGroup) view)
						.getChildCount() - 1); // 获得最后一项的view
				if (itemFirstView == null) {
					return false;
				} else if (deltaY < 0
						&& ((AdapterView<?>) view).getFirstVisiblePosition() == 0
						&& itemFirstView.getTop() == ((ViewGroup) view).getTop()) { // 代表到了顶端，可以响应下拉
					return true;
				} else if (itemLastView == null) {
					return false;
				} else if (deltaY > 0
						&& ((AdapterView<?>) view).getLastVisiblePosition() == ((AdapterView<?>) view)
								.getCount() - 1
						&& itemLastView.getBottom() == ((ViewGroup) view)
								.getBottom()) {
					return true;
				}

			}

		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:

			secondY = (int) event.getRawY();

			deltaY = firstY - secondY;

			outputStatus(refreshStatus);
			// While refreshing, moves change nothing. The state leaves REFRESHING only through
			// headerRefreshFinish or footerRefreshFinish.
			if (refreshStatus != REFRESH_STATE_REFRESHING) {

				// With a header height of 100, deltaY -60 leaves the state unchanged and deltaY
				// -120 sets DOWN_DRAG. An upward move of up to the footer height sets UP_DRAG, and
				// that state stays set on later, larger moves.
				if (deltaY > 0 && deltaY <= mFooterViewHeight) {
					refreshStatus = REFRESH_STATE_UP_DRAG;

				} else if (deltaY < 0
						&& Math.abs(deltaY) >= mHeaderViewHeight) {
					Log.i(TAG, "setStatus");
					refreshStatus = REFRESH_STATE_DOWN_DRAG;
				}

				if (deltaY <= -mHeaderViewHeight
						&& refreshStatus == REFRESH_STATE_DOWN_DRAG) {
					showHeaderView(true);
					// The header margin becomes -(deltaY / childCount). With deltaY -240 and three
					// children (header, list, footer), the top margin is 80, so the header follows
					// a third of the drag.
					setHeaderViewMarginTop(deltaY / this.getChildCount());
				} else if (deltaY >= mFooterViewHeight
						&& refreshStatus == REFRESH_STATE_UP_DRAG) {
					showFooterView(true);
					setHeaderViewMarginTop(deltaY);
					// With a footer height of 80 and deltaY 160, the header top margin becomes
					// -160 and the footer margin -(160 / 80) = -2.
					setFooterViewMarginTop(-(deltaY / mFooterViewHeight));
				}
				setStatusText();
			}

			break;
		case MotionEvent.ACTION_UP:
			// 手指离开屏幕时，查看状态是刷新还是第一次move时就是头
			if (refreshStatus == REFRESH_STATE_DOWN_DRAG) {

				// isRefreshing checks the final deltaY. A release short of the threshold gives the
				// header a top margin of minus its height again, hiding it.
				if (isRefreshing(deltaY)) {
					hearderRefreshing();
				} else {
					setHeaderViewMarginTop(mHeaderViewHeight);

				}

			} else if (refreshStatus == REFRESH_STATE_UP_DRAG) {
				if (isRefreshing(deltaY)) {
					footerRefreshing();
				} else {
					// Both views go back to their resting margins: header at minus its height,
					// footer at plus its height.
					setHeaderViewMarginTop(mHeaderViewHeight);
					setFooterViewMarginTop(mFooterViewHeight);
				}
			}

			break;
		case MotionEvent.ACTION_CANCEL:

			Log.i(TAG, "ACTION_CANCEL");

			break;
		}
		// The return value comes from LinearLayout's own handling, not from the drag state.
		return super.onTouchEvent(event);
	}

	private void outputStatus(int status) {
		String statusStr = "";
		switch (status) {
		case REFRESH_STATE_NORMAL:
			statusStr = "REFRESH_STATE_NORMAL";
			break;
		case REFRESH_STATE_DOWN_DRAG:
			statusStr = "REFRESH_STATE_DOWN_DRAG";
			break;
		case REFRESH_STATE_REFRESHING:
			statusStr = "REFRESH_STATE_REFRESHING";
			break;
		case REFRESH_STATE_UP_DRAG:
			statusStr = "REFRESH_STATE_UP_DRAG";
			break;

		}
		Log.i(TAG, "status:" + statusStr);
	}

	/**
	 * Sets REFRESHING and returns true when the drag passed either threshold: at least the header
	 * height downward or the footer height upward. Both sides set the same state, so the caller
	 * relies on the earlier drag state to know which side fired.
	 */
	private boolean isRefreshing(int _deltaY) {
		boolean isStop = false;
		if (_deltaY <= -mHeaderViewHeight) {
			refreshStatus = REFRESH_STATE_REFRESHING;
			isStop = true;
		} else if (_deltaY >= mFooterViewHeight) {
			refreshStatus = REFRESH_STATE_REFRESHING;
			isStop = true;
		}
		return isStop;
	}

	/**
	 * Stores the request, reports REFRESH_RESULT_OK to the matching listener, then resets that
	 * side through notifyRefreshFinish. The matching listener must already be set. Any other value
	 * is stored and triggers nothing.
	 */
	public void setRequest(int request) {
		mRequest = request;

		switch (request) {
		case REFRESH_REQUEST_DOWN:
			headerListener.onRefreshFinish(this, REFRESH_RESULT_OK);
			break;
		case REFRESH_REQUEST_UP:
			footerListener.onRefreshFinish(this, REFRESH_RESULT_OK);
			break;

		}

		notifyRefreshFinish();

	}

	public int getRequst() {
		return mRequest;
	}

	private void notifyRefreshFinish() {
		switch (getRequst()) {
		case REFRESH_REQUEST_DOWN:
			headerRefreshFinish();
			break;
		case REFRESH_REQUEST_UP:
			footerRefreshFinish();
			break;

		}
	}

	/**
	 * 刷新头
	 */
	private void hearderRefreshing() {
		// A top margin of 0 shows the whole header at the top while the listener works.
		setHeaderViewMarginTop(0);

		setHeaderViewRefreshText(R.string.pull_to_refresh_refreshing_label);

		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);

		if (headerListener != null) {
			// isRefreshing has just set refreshStatus, so listeners receive
			// REFRESH_STATE_REFRESHING here.
			headerListener.onHeaderRefresh(this, refreshStatus);
		}

	}

	/**
	 * 头刷新完了
	 */
	public void headerRefreshFinish() {
		setHeaderViewMarginTop(mHeaderViewHeight);

		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		setHeaderViewRefreshText(R.string.pull_to_refresh_down);
		refreshStatus = REFRESH_STATE_NORMAL;

	}

	private void footerRefreshing() {
		setHeaderViewMarginTop(mHeaderViewHeight);
		// A footer margin of minus its height lifts it by its own height over the bottom of the
		// list while loading.
		setFooterViewMarginTop(-mFooterViewHeight);

		setFooterViewRefreshText(R.string.pull_to_refresh_footer_refreshing_label);

		mFooterImageView.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this, refreshStatus);
		}

	}

	public void footerRefreshFinish() {

		setFooterViewMarginTop(mFooterViewHeight);

		mFooterProgress.setVisibility(View.GONE);
		mFooterImageView.setVisibility(View.VISIBLE);
		setFooterViewRefreshText(R.string.pull_to_refresh_down);
		refreshStatus = REFRESH_STATE_NORMAL;

	}

	/**
	 * 当前状态显示相应状态的文本
	 */
	public void setStatusText() {
		// Once a drag passes a threshold, the matching side shows its release label. Smaller drags
		// leave the text as it was.
		if (deltaY <= -mHeaderViewHeight) {

			setHeaderViewRefreshText(R.string.pull_to_refresh_release_label);
		} else if (deltaY >= mFooterViewHeight) {
			setFooterViewRefreshText(R.string.pull_to_refresh_footer_release_label);
		}
	}

	/**
	 * 设置refresh的text
	 * 
	 * @param resId
	 */
	public void setHeaderViewRefreshText(int resId) {
		mHeaderTextView.setText(this.getResources().getString(resId));
	}

	public void setFooterViewRefreshText(int resId) {
		mFooterTextView.setText(this.getResources().getString(resId));
	}

	/**
	 * 设置头部的marginTop
	 * 
	 * @param _deltaY
	 */
	private void setHeaderViewMarginTop(int _deltaY) {
		// The argument is negated. Passing the header height hides the header, 0 shows it fully,
		// and a negative value pushes it further down.
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = -_deltaY;
		mHeaderView.setLayoutParams(params);

		invalidate();
	}

	/**
	 * 设置尾部的marginTop
	 */
	private void setFooterViewMarginTop(int _deltaY) {
		LayoutParams params = (LayoutParams) mFooterView.getLayoutParams();
		// Unlike the header setter, the value is used as given.
		params.topMargin = _deltaY;
		mFooterView.setLayoutParams(params);

		invalidate();
	}

	public void showHeaderView(boolean visible) {
		if (visible) {
			mHeaderView.setVisibility(View.VISIBLE);
		} else {
			mHeaderView.setVisibility(View.GONE);
		}
	}

	public void showFooterView(boolean visible) {
		if (visible) {
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			mFooterView.setVisibility(View.GONE);
		}
	}

	/**
	 * onHeaderRefresh fires when a pull-down is released past the header height. onRefreshFinish
	 * fires from setRequest with REFRESH_REQUEST_DOWN.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(LinearPullToRefreshView view, int refreshStatus);

		void onRefreshFinish(LinearPullToRefreshView view, int resultCode);
	}

	public void setOnHeaderListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	/**
	 * onFooterRefresh fires when a pull-up is released past the footer threshold. onRefreshFinish
	 * fires from setRequest with REFRESH_REQUEST_UP.
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(LinearPullToRefreshView view, int refreshStatus);

		void onRefreshFinish(LinearPullToRefreshView view, int resultCode);
	}

	public void setOnFooterListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

}
