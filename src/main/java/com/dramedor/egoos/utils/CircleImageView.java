/*
 * Supplies a circular mask: a bitmap the size of the view, transparent except for an opaque white
 * disc centred in it.
 */
package com.dramedor.egoos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircleImageView extends AbCircleView {

	public CircleImageView(Context context) {
		super(context);
	}
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Bitmap createMask() {
		Bitmap mask = null;
		Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
		
		float viewWidth = getWidth();
	    float viewHeight = getHeight();
	 
	    mask = Bitmap.createBitmap((int)viewWidth, (int)viewHeight, mBitmapConfig);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// The radius is half the larger side. A 100x100 view gets an exact circle of radius 50,
		// while on a 200x100 view the radius-100 disc overflows the short side and only the
		// corners are cut away.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, //圆心坐标
				viewWidth > viewHeight ? viewWidth / 2 : viewHeight / 2, paint);//半径和画笔
		return mask;
	}

}
