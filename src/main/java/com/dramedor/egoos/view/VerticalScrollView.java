/*
 * Reports scroll edges from onScrollChanged. After the normal handling, a vertical move to offset
 * 0 calls ScrollTop. A move that brings the bottom of the view to or past the bottom of its first
 * child calls ScrollBottom. Nothing is reported before a listener is set.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells an OnScrollStateChanged when it has been scrolled to its top or to its
 * bottom.
 */
public class VerticalScrollView extends ScrollView {

    private OnScrollStateChanged onScrollStateChanged;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollStateChanged(OnScrollStateChanged onScrollStateChanged) {
        this.onScrollStateChanged = onScrollStateChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t == oldt filters out purely horizontal changes.
        if (onScrollStateChanged == null || t == oldt) {
            return;
        }
        // Only the first child is checked, since a ScrollView holds one direct child.
        View child = getChildAt(0);
        // Example: with a 600-pixel-high view and a 2000-pixel child, ScrollBottom fires once t
        // reaches 1400, and reaching t 0 fires ScrollTop.
        if (t <= 0) {
            onScrollStateChanged.ScrollTop();
        } else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
            onScrollStateChanged.ScrollBottom();
        }
    }

    public interface OnScrollStateChanged {
        void ScrollTop();

        void ScrollBottom();
    }
}
