/*
 * GridView subclass whose two constructors pass straight through, so layout, scrolling and adapter
 * handling are GridView's.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class RichSimulateGridListView extends GridView {

    public RichSimulateGridListView(Context context) {
        super(context);
    }

    public RichSimulateGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
