/*
 * ViewFlipper subclass with the code and XML-inflation constructors only; flipping and animation
 * come from ViewFlipper.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class TBViewFlipper extends ViewFlipper {
    public TBViewFlipper(Context context) {
        super(context);
    }

    public TBViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
