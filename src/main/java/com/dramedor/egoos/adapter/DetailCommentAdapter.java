/*
 * Binds a list of user reviews to rows showing the reviewer's name, review text, date and product
 * name. Rows are recycled through viewHolder, which is kept as the row view's tag. The holder has
 * fields for more views than getView writes to, such as the avatar, rank, images, SKU and
 * additional-review views.
 */
package com.dramedor.egoos.adapter;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.UserReviewBean;
import com.dramedor.egoos.view.RankView;
import com.dramedor.egoos.view.RoundCornerImageView;

import java.util.List;

public class DetailCommentAdapter extends BaseAdapter {

	private static final String TAG = "DetailCommentAdapter";
	private Context mContext;
	private Application mApp;
	private String mExplainStr;
	private String mAddStr;

	private List<UserReviewBean.Review> list;

	@SuppressWarnings("unused")
	private int convertDIP2PX(Context paramContext, float paramFloat) {
		float f = paramFloat * paramContext.getResources().getDisplayMetrics().density;
		int i = 1;
		return (int) (0.5F * i + f);
	}

	public int getCount() {
		// A null list is shown as an empty list rather than throwing.
		return list != null ? list.size() : 0;
	}

	/**
	 * Item lookup is not supported: getItem gives null and getItemId gives 0 for every position.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public DetailCommentAdapter(Context paramContext,
			List<UserReviewBean.Review> list) {
		mContext = paramContext;
		mExplainStr = "[掌柜解释]：";
		mAddStr = ">[追加]";
		this.list = list;
	}

	class viewHolder {
		RoundCornerImageView detail_comment_headimg;
		TextView detail_comment_nick;
		RankView detail_comment_userrank;
		TextView detail_comment_content;
		LinearLayout detail_comment_images;
		TextView detail_comment_sku;
		LinearLayout detail_comment_additionalView;
		LinearLayout detail_comment_additionalImages;
		TextView detail_comment_additional_day;
		TextView detail_comment_explain;
		TextView time;
		TextView goods;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {

		final UserReviewBean.Review mReview = list.get(position);

		viewHolder vieHolder;
		// Views are looked up only when a row is first inflated; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.detail_comment_item_new, null);

			vieHolder = new viewHolder();
			vieHolder.detail_comment_headimg = (RoundCornerImageView) convertView
					.findViewById(R.id.detail_comment_headimg);
			vieHolder.detail_comment_nick = (TextView) convertView
					.findViewById(R.id.detail_comment_nick);
			vieHolder.detail_comment_userrank = (RankView) convertView
					.findViewById(R.id.detail_comment_userrank);
			vieHolder.detail_comment_content = (TextView) convertView
					.findViewById(R.id.detail_comment_content);
			vieHolder.detail_comment_images = (LinearLayout) convertView
					.findViewById(R.id.detail_comment_images);
			vieHolder.detail_comment_sku = (TextView) convertView
					.findViewById(R.id.detail_comment_sku);
			vieHolder.detail_comment_sku = (TextView) convertView
					.findViewById(R.id.detail_comment_sku);
			vieHolder.detail_comment_additionalView = (LinearLayout) convertView
					.findViewById(R.id.detail_comment_additionalView);

			vieHolder.detail_comment_additionalImages = (LinearLayout) convertView
					.findViewById(R.id.detail_comment_additionalImages);

			vieHolder.detail_comment_additional_day = ((TextView) convertView
					.findViewById(R.id.detail_comment_additional_day));

			vieHolder.time= ((TextView) convertView
					.findViewById(R.id.detail_comment_time));
			vieHolder.goods= ((TextView) convertView
					.findViewById(R.id.detail_comment_goods));
				convertView.setTag(vieHolder);} else {

			vieHolder =(viewHolder) convertView.getTag();

		}
		// All four shown fields are set on every bind, so a recycled row keeps no text from its
		// previous review.
		vieHolder.detail_comment_nick.setText(mReview.getUsername());
		vieHolder.detail_comment_content.setText(mReview.getRemark());
		vieHolder.time.setText(mReview.getData());
		vieHolder.goods.setText(mReview.getProname());
		return convertView;
	}

}
