/*
 * Supplies AbCircleView with a rounded-rectangle mask in place of a circle. createMask draws an
 * opaque, antialiased white rounded rectangle on a transparent bitmap the size of the view.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dramedor.egoos.utils.AbCircleView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners, the way CircleImageView
 * clips to a circle.
 */
public class RoundCornerImageView extends AbCircleView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        int width = getWidth();
        int height = getHeight();
        // Sized from getWidth and getHeight, so this works only after layout; Bitmap.createBitmap
        // throws for a zero width or height. Every call allocates a new bitmap.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Antialiasing softens the curved edges of the mask.
        paint.setAntiAlias(true);
        // 圆角半径为 8dp
        float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return mask;
    }
}
