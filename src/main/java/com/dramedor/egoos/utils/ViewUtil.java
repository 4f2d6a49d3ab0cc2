/*
 * Static helpers that fill in shared screen parts: sizing a GridView to its rows, setting up a
 * header's title and back button, and filling an EditLayout row from resource ids. Each method
 * finds children in the passed view by fixed resource ids, so that view must contain them, or
 * findViewById returns null and the following call throws.
 */
package com.dramedor.egoos.utils;

import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.view.EditLayout;

public class ViewUtil {
    /**
     * 设置网格视图的高度
     * 
     * @param listView
     * @param col
     */
    public static void setGridViewHeightBasedOnChildren(GridView listView, int col) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        // An adapter with zero items skips the measurement and keeps a height of zero.
        if (count > 0) {
            // Only the first item is measured, so every row is taken to be as tall as item 0.
            // measure(0, 0) passes UNSPECIFIED specs, so the item reports its own preferred
            // height.
            View view = listAdapter.getView(0, null, listView);
            view.measure(0, 0);
            totalHeight = view.getMeasuredHeight();
        }
        // With more items than columns the row count is count / col + 1; for example, 7 items in 3
        // columns gives 7 / 3 = 2, plus 1, so 3 rows. With at most col items the height stays one
        // row. col must be positive here, or the division throws ArithmeticException.
        if (count > col) {
            int fl = count / col;
            fl += 1;
            totalHeight = totalHeight * fl;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * 设置头部信息
     * 
     * @param view
     * @param textHeadId
     * @param hideHome
     * @param hideTel
     */
    public static void setHeadView(View view, int textHeadId, boolean hideHome,
            boolean hideTel) {
        TextView textHead = (TextView) view.findViewById(R.id.textHead);
        Button homeBtn = (Button) view.findViewById(R.id.homeBtn);
        Button telBtn = (Button) view.findViewById(R.id.telBtn);
        // textHeadId is a string resource id, so this uses the TextView.setText(int) overload.
        textHead.setText(textHeadId);
        View backBtn = view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sendKeyDownUpSync cannot run on the main thread, so it runs on a new thread. It
                // injects a BACK key press, which the current window handles like the hardware
                // back key.
                new Thread(new Runnable() {
                    public void run() {
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                }).start();
            }
        });
    }

    /**
     * 设置头部信息
     * 
     * @param view
     * @param text
     * @param hideHome
     * @param hideTel
     */
    public static void setHeadView(View view, String text, boolean hideHome,
            boolean hideTel) {
        // Same as the resource-id overload, but the title is given as literal text.
        TextView textHead = (TextView) view.findViewById(R.id.textHead);
        Button homeBtn = (Button) view.findViewById(R.id.homeBtn);
        Button telBtn = (Button) view.findViewById(R.id.telBtn);
        textHead.setText(text);
        View backBtn = view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                }).start();
            }
        });
    }

    /**
     * A view only counts as an edit row when it is an EditLayout; other views make setTextEditItem
     * do nothing.
     */
    private static boolean isTextEditItem(View view) {
        return (view instanceof EditLayout);
    }

    /**
     * The label is always set from keyTextId. The value and hint are only applied when their ids
     * are positive, so passing 0 leaves the EditText's current text or hint as it is.
     */
    public static void setTextEditItem(View view, int keyTextId, int valueTextId,
            int hintId) {
        if (isTextEditItem(view)) {
            TextView itemName = (TextView) view.findViewById(R.id.itemName);
            EditText itemText = (EditText) view.findViewById(R.id.itemText);
            itemName.setText(keyTextId);
            if (valueTextId > 0) {
                itemText.setText(valueTextId);
            }
            if (hintId > 0) {
                itemText.setHint(hintId);
            }
        }
    }
}
