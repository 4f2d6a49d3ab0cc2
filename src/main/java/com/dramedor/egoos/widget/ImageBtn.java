/*
 * A horizontal row that puts an icon and a single line of text side by side, centred vertically.
 * Both child views are built in init, and the two setters only forward to them. The text gets a
 * left padding so it sits a small gap away from the icon.
 */
package com.dramedor.egoos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Button-like row made of an icon followed by a text, e.g. the current shop on the mall home.
 */
public class ImageBtn extends LinearLayout {

	private ImageView imageView;
	private TextView textView;

	public ImageBtn(Context context) {
		super(context);
		init(context);
	}

	public ImageBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors call this, so the icon and text children always exist before either setter
	 * can run.
	 */
	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		imageView = new ImageView(context);
		textView = new TextView(context);
		// 图标与文字之间留 5dp
		int padding = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
		textView.setPadding(padding, 0, 0, 0);
		textView.setSingleLine(true);
		// The icon is added first, so it comes first in the horizontal row.
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void setTextViewText(String text) {
		textView.setText(text);
	}
}
