/*
 * ListView subclass with two constructors that both call ListView's; all list behaviour stays that
 * of ListView.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListRichView extends ListView {

    public ListRichView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListRichView(Context context) {
        super(context);
    }
}
