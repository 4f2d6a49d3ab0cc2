/*
 * ImageView subclass whose three constructors only call the matching ImageView ones. It also
 * declares two private int fields named mDrawableId and mDrawableCount, which no shown code sets.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RankView extends ImageView {

    private int mDrawableId;
    private int mDrawableCount;

    public RankView(Context context) {
        super(context);
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

}
