/*
 * Builds a scrolling list of name/value rows from two parallel string lists, with one row per name
 * and a 1-pixel divider view after each row, or shows an empty-tip view when there are no names.
 * The lists come from the two-argument constructor, or from the saved Bundle in onCreate when the
 * fragment is recreated through the no-argument constructor. onCreate fixes padding, sizes,
 * colours and shared layout params. onCreateView inflates the layout and clears hasInit.
 * onActivityCreated then calls initData, which needs all of these. The hasInit flag keeps one
 * inflated view from being filled twice.
 */
package com.dramedor.egoos;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.PhoneUtils;
import com.dramedor.egoos.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MallCommodityParameterFragment extends Fragment implements ObservableScrollView.ScrollViewListener{
    public final  static String PROPERTYNAME = "propsname";
    public final  static String PROPERTYVALUE ="propsvalue";
    public final  static String PROPERTROWS = "rows";
    public final  static String PROPERTYCOLS= "cols";
    /**
     * Set to true once rows are added. Cleared in onCreateView, so each new view hierarchy is
     * filled exactly once.
     */
    private boolean hasInit = false;
    
    private int mCols = 0;
    private int mRows = 0; 
    
    
    private List<String> mPropsName;
    private List<String> mPropsValue;
    
    private LinearLayout content;
    private int mPadding;
    private int lengthTV;
    private int textSize;
    private LinearLayout.LayoutParams porpParamsTV;
    private LinearLayout.LayoutParams valuePramsTV;
    private View mEmptyView;
    private int propColor;
    private int valueColor;
    private ScrollView mScrollView;
    /**
     * Must run after onCreate and onCreateView, because it reads the sizes, colours and params
     * from the first and the views from the second. mPropsValue must hold at least as many entries
     * as mPropsName, since row i reads value i. Extra values are ignored.
     */
    public  void initData(){
        if ( hasInit == false){
            // One params object is shared by every value view. Its leftMargin is written with the
            // same mPadding on each pass, so sharing it gives every row the same gap after the
            // name column.
            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mScrollView.setBackgroundColor(getActivity().getResources().getColor(R.color.global_background));
            
            // Full-width, 1-pixel-high params for the divider ImageView added after each row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // 没有属性时显示空提示
            if ( mPropsName == null || mPropsName.size() == 0){
                mEmptyView.setVisibility(View.VISIBLE);
                // An empty list returns before hasInit is set, so a later call checks the list
                // again.
                return;
            }
       
            

            
            for ( int i = 0 ; i  < mPropsName.size(); i++ ){
                TextView propTextView = new TextView(getActivity());
                // The name column has a fixed width of 80dp in pixels (160 px at density 2), so
                // values line up. Long names are cut with an ellipsis.
                propTextView.setLayoutParams(porpParamsTV);
                propTextView.setSingleLine(true);
                propTextView.setEllipsize(TextUtils.TruncateAt.END);
                propTextView.setTextColor(propColor);
                propTextView.setText(mPropsName.get(i));
                propTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
                
                TextView textValue = new TextView(getActivity());
                textValue.setSingleLine(true);
                textValue.setEllipsize(TextUtils.TruncateAt.END);
                textValue.setLayoutParams(valuePramsTV);
                textValue.setTextColor(valueColor);
                textValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
                textValue.setSingleLine(true);
                textValue.setText(mPropsValue.get(i));
                LinearLayout itemLayout = new LinearLayout(getActivity());
                itemLayout.setPadding(mPadding, mPadding, mPadding, mPadding);
                // mPadding is in pixels. At density 2 each row has 32 px padding on every side and
                // a 32 px gap before the value.
                valueLayoutParams.leftMargin = mPadding;
                itemLayout.addView(propTextView);
                itemLayout.addView(textValue,valueLayoutParams);
                
                content.addView(itemLayout);

                ImageView imageView =  new ImageView(getActivity());
                imageView.setBackgroundColor(getActivity().getResources().getColor(R.color.global_background));
                content.addView(imageView,layoutParams);

            }
            hasInit = true;
        }
    }

    public MallCommodityParameterFragment() {
        super();
    }
    private String mValues[][];
    /**
     * Used when the fragment is created in code. On system recreation the no-argument constructor
     * runs instead, and onCreate restores the lists from the Bundle.
     */
    public MallCommodityParameterFragment(List<String> PropsName , List<String> PropsValue) {
        mPropsName = PropsName;
        mPropsValue = PropsValue;
    }
    @Override
    public void onActivityCreated(Bundle savedTnstanceState){
        super.onActivityCreated(savedTnstanceState);
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Copied into new ArrayLists because Bundle.putStringArrayList takes an ArrayList. Null
        // lists are not written, so restoring them yields null and the empty tip.
        if (mPropsName != null) {
            outState.putStringArrayList(PROPERTYNAME, new ArrayList<String>(mPropsName));
        }
        if (mPropsValue != null) {
            outState.putStringArrayList(PROPERTYVALUE, new ArrayList<String>(mPropsValue));
        }
    }

    @Override
    public void onCreate(Bundle savedTnstanceState){
        super.onCreate(savedTnstanceState);
        // Restores only when no lists were passed in, so lists given to the constructor are not
        // overwritten by saved state.
        if (mPropsName == null && savedTnstanceState != null) {
            mPropsName = savedTnstanceState.getStringArrayList(PROPERTYNAME);
            mPropsValue = savedTnstanceState.getStringArrayList(PROPERTYVALUE);
        }

        mPadding = (int) (16 * PhoneUtils.getscreen_density());
        lengthTV = (int) (80 * PhoneUtils.getscreen_density());
        // Used with COMPLEX_UNIT_DIP, so text is 14dp for both name and value.
        textSize = 14;
        porpParamsTV = new LinearLayout.LayoutParams(lengthTV, LinearLayout.LayoutParams.WRAP_CONTENT);
        valuePramsTV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        propColor = getActivity().getResources().getColor(R.color.F_black_light_4);
        valueColor =  getActivity().getResources().getColor(R.color.B_black_prop_value);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_mall_commodity_parameter, null);
        content = (LinearLayout)view.findViewById(R.id.detail_tab_prop);
        mScrollView = (ScrollView)view.findViewById(R.id.detail_prop_scrollview);
        mEmptyView = view.findViewById(R.id.prop_empty_tip);
        // A new view from a recreated view hierarchy starts empty, so the next initData call must
        // rebuild the rows.
        hasInit = false;
        return view;
    }

   
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
            int oldx, int oldy) {
       
        
    }
    
}
