/*
 * A vertical strip that draws the letters of b in equal slots and turns a touch's Y position into
 * a slot index. A press or slide marks that letter, shades the strip and tells the listener about
 * the letter. Lifting or cancelling clears the mark and the shading. onDraw reads the choose and
 * showBkg values that onTouchEvent sets, and invalidate connects the two.
 */
package com.dramedor.egoos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Quick index bar drawn as a column of the letters in b; touching or sliding over it reports the
 * letter under the finger.
 */
public class MyLetterListView extends View {

	/**
	 * This array is public, static and mutable, and both drawing and touch mapping use its length.
	 * Any change to it changes the slot height and the index mapping for every instance.
	 */
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into b of the highlighted letter. -1 means no letter is highlighted, and it is -1
	 * whenever no finger is down.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	/**
	 * True while a finger is down. onDraw then fills the strip with a translucent colour first.
	 */
	private boolean showBkg = false;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Every letter gets an equal share of the height. A 520px strip holding 26 letters gives
		// 20px per slot.
		float singleHeight = (float) height / b.length;
		paint.setAntiAlias(true);
		// The text size is 80% of a slot, capped at 14sp, so a tall strip still draws normal-sized
		// letters. A 20px slot gives at most 16px.
		paint.setTextSize(Math.min(singleHeight * 0.8f,
				14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			// The letter is centred horizontally using its measured width. Bold and the highlight
			// colour only apply at index choose.
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// 文字基线放在每一格的下部
			float yPos = singleHeight * i + singleHeight / 2
					- (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Maps the finger's Y to a slot index. With y=105 on a 520px strip, 105/520*26 = 5.25
		// truncates to 5, which is "F". A finger below the strip can give an index past the end,
		// and the range check below drops it.
		int c = (int) (event.getY() / getHeight() * b.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showBkg = true;
			// Only a change of letter is reported, so sliding within one letter does not repeat it.
			if (c != choose && c >= 0 && c < b.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
			}
			// Redraws even when the letter is unchanged, so the shading shows on the first
			// ACTION_DOWN.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		// Always consumes the event. Otherwise the view would get no MOVE or UP after the DOWN.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Called with the letter string from b, and only when the touched letter changes.
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
