/*
 * A PopupWindow whose menu is built once in the constructor. Each bean is inflated into an
 * item_popup_menu row with its icon and title, and the rows are stacked in a vertical LinearLayout
 * that becomes the content view. A tap sets MainActivity.pageId, brings MainActivity to the front
 * of the task and dismisses the popup. The window wraps its content and takes focus.
 */
package com.dramedor.egoos.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.entity.PopUpMenuBean;

import java.util.List;

/**
 * Drop-down menu of the top bars: one row (icon and title) per PopUpMenuBean. Tapping a row
 * returns to MainActivity on the page whose number is the bean's id.
 */
public class DropDownMenuView extends PopupWindow {
    /**
     * Used both to inflate the rows and to start MainActivity when a row is tapped.
     */
    private Activity activity;

    public DropDownMenuView(Activity activity, List<PopUpMenuBean> menuBeans) {
        super(activity);
        this.activity = activity;
        init(menuBeans);
    }

    private void init(List<PopUpMenuBean> menuBeans) {
        setMenuStyle();
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // final lets each click listener capture its own row's bean. An empty list gives an empty
        // menu.
        for (final PopUpMenuBean bean : menuBeans) {
            // Passing the parent with attachToRoot false applies the row's XML layout params
            // without adding it yet; addView below adds it.
            View item = inflater.inflate(R.layout.item_popup_menu, menu, false);
            ImageView ivIcon = (ImageView) item.findViewById(R.id.ivIcon);
            TextView tvTitle = (TextView) item.findViewById(R.id.tvTitle);
            ivIcon.setImageDrawable(bean.getIcon());
            tvTitle.setText(bean.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same way back to the main screen as the buy and continue-shopping buttons:
                    // MainActivity shows page pageId when it resumes.
                    MainActivity.pageId = bean.getId();
                    Intent intent = new Intent(activity, MainActivity.class);
                    // CLEAR_TOP finishes the activities above an existing MainActivity instead of
                    // stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // The popup is dismissed after the navigation starts, so a tap always closes
                    // the menu.
                    dismiss();
                }
            });
            menu.addView(item);
        }
        setContentView(menu);
    }

    private void setMenuStyle() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xff848484));
        // Focusable, so a tap outside the menu or the back key closes it.
        setFocusable(true);
    }
}
