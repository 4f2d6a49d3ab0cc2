/*
 * Shows a product-recommendation grid in a RichSimulateGridListView created in code rather than
 * inflated. onCreate reads the item and seller ids from the fragment arguments. onActivityCreated
 * then runs initView, which sizes and styles the grid, and then initData, which attaches the
 * adapter once. The adapter inflates one item layout per row and caches its image and text views
 * in a ViewHolder stored as the view's tag.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.PhoneUtils;
import com.dramedor.egoos.view.RichSimulateGridListView;

public class MallCommodityRecommendFragment extends Fragment {
    public final String TAG = "DetailRecommendationFragment";

    /**
     * Argument keys. Both values stay null when the fragment is created without arguments.
     */
    public static final String ITEMID = "itemid";
    public static final String SELLERID = "sellerid";

    private RichSimulateGridListView mGridView;
    private RecommendationApapter mApapter;

    private String mItemId;
    private String mSellerId;
    private int columns; // 列数

    /**
     * Guards initData so the adapter is created and attached only once for this fragment instance.
     */
    private boolean isInited = false;
    int padding = 0;// 左右边距

    private View mEmptyTips;

    private int mBGcolor;

    public MallCommodityRecommendFragment() {
        super();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mItemId = arguments.getString(ITEMID);
            mSellerId = arguments.getString(SELLERID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is the fragment's whole view, so mGridView is non-null from here until initView
        // runs.
        mGridView = new RichSimulateGridListView(getActivity());
        return mGridView;
    }

    @Override
    public void onActivityCreated(Bundle savedTnstanceState) {
        super.onActivityCreated(savedTnstanceState);
        initView();
        initData();
    }

    private void initView() {
        if (mGridView != null) {
            // Counts how many 140dp cells fit after 16dp margins on each side. For a 1080 px
            // screen at density 3: (1080 - 96) / 420 = 2.34, which truncates to 2.
            columns = (int) ((PhoneUtils.getWidth() - 32 * PhoneUtils.getscreen_density()) / (140 * PhoneUtils
                    .getscreen_density()));
            mBGcolor = getActivity().getResources().getColor(R.color.global_background);
            padding = (int) (16 * PhoneUtils.getscreen_density());
            // Keeps the count at no less than 2 on narrow screens. For example, 720 px at density
            // 3 gives 624 / 420, which truncates to 1 and is raised to 2.
            if (columns < 2)
                columns = 2;
            mGridView.setNumColumns(2);
            mGridView.setFadingEdgeLength(0);
            mGridView.setHorizontalSpacing((int) (7 * PhoneUtils.getscreen_density()));
            // A cache colour hint of 0 is transparent, so scrolling rows do not draw over the list
            // background with a solid colour.
            mGridView.setCacheColorHint(0);
            mGridView.setVerticalScrollBarEnabled(false);

        }
    }

    public void initData() {
        if (isInited == false) {

            // getActivity() must be non-null here, which holds when this is called from
            // onActivityCreated.
            mApapter = new RecommendationApapter(getActivity());
            mGridView.setAdapter(mApapter);

            isInited = true;
        }
    }

    private class RecommendationApapter extends BaseAdapter {
        private Context mContext;

        public RecommendationApapter(Context context) {
            mContext = context;

        }

        private class ViewHolder {
            ImageView detail_recommendation_img;
            TextView detail_recommendation_title;
            TextView detail_recommendation_price;
            TextView detail_recommendation_sold;
        }

        /**
         * One holder field shared by all rows. It is set on each getView call, either to a new
         * holder or to the one read from the recycled view's tag.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means no recycled row, so the item layout is inflated and its
            // four views are looked up once. Recycled rows reuse the holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_recommendation_item, null);
                viewHolder = new ViewHolder();
                viewHolder.detail_recommendation_img = (ImageView) convertView
                        .findViewById(R.id.detail_recommendation_img);
                viewHolder.detail_recommendation_title = (TextView) convertView
                        .findViewById(R.id.detail_recommendation_title);
                viewHolder.detail_recommendation_price = (TextView) convertView
                        .findViewById(R.id.detail_recommendation_price);
                viewHolder.detail_recommendation_sold = (TextView) convertView
                        .findViewById(R.id.detail_recommendation_sold);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }
}
