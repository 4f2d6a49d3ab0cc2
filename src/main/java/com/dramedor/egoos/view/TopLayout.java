/*
 * RelativeLayout subclass with only the two-argument constructor used for XML inflation; it adds
 * no behaviour.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 功能描述：大头部视图
 */
public class TopLayout extends RelativeLayout {

    public TopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
