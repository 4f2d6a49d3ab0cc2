/*
 * RelativeLayout subclass with no added behaviour; ViewUtil.setTextEditItem only fills views of
 * this type.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 编辑视图
 */
public class EditLayout extends RelativeLayout {

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
