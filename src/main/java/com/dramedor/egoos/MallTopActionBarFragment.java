/*
 * A top-bar fragment that shows a title taken from the host activity's "title" extra. Its back
 * button finishes the host activity, and its more button toggles a drop-down menu built from
 * EgoosApplication.menuBeans. onAttach stores the host activity and onCreateView inflates the
 * layout. onActivityCreated then reads the title, binds the views, builds the menu and sets the
 * click handlers. The handlers use the menu and views created by these earlier steps.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.view.DropDownMenuView;

public class MallTopActionBarFragment extends Fragment {

    /**
     * Stored in onAttach; every later step reads the intent, window manager and finish action from
     * it.
     */
    private Activity activity;
    private String title = "";

    private View view;
    public TextView tvTitle;
    private LinearLayout llMore;
    private LinearLayout llBack;
    private DropDownMenuView popUpMenuView;
    private WindowManager windowManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mall_top, container, false);

        windowManager = activity.getWindowManager();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the views must be found before the title is set, and the menu must exist
        // before the more button can toggle it.
        getParentActivityData();
        findViewsThenInit();
        initPopUpMenu();
        setClickAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 初始化弹窗菜单
     */
    private void initPopUpMenu() {
        // Built once per onActivityCreated from whatever menuBeans holds at that moment.
        popUpMenuView = new DropDownMenuView(activity, EgoosApplication.menuBeans);
    }

    /**
     * 显示隐藏弹窗菜单
     */
    private void togglePopUpMenu() {
        if (popUpMenuView.isShowing()) {
            popUpMenuView.dismiss();
        } else {
            // Drops the menu below llMore, offset by 1 dip converted to pixels for the current
            // screen.
            popUpMenuView.showAsDropDown(llMore, 0, PublicUtil.dip2px(activity, 1));
        }
    }

    /**
     * 得到所需要的传递的参数
     */
    private void getParentActivityData() {
        // A missing extra becomes an empty string, so the title view is set to blank text.
        title = activity.getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }
    }

    /**
     * 寻找控件并初始化
     */
    private void findViewsThenInit() {
        llBack = (LinearLayout) view.findViewById(R.id.llBack);
        llMore = (LinearLayout) view.findViewById(R.id.llMore);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    /**
     * 初始化并设置控件的点击事件
     */
    private void setClickAction() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not only this fragment.
                activity.finish();
            }
        });

        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopUpMenu();
            }
        });
    }
}
