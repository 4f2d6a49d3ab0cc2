/*
 * A picture view whose constructors only pass their arguments through, so any loading or caching
 * it does comes from RemoteImageView.
 */
package com.dramedor.egoos.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView that loads its picture from a URL with setImageUrl; the loading and caching are
 * RemoteImageView's.
 */
public class FastImageView extends RemoteImageView {

	public FastImageView(Context context) {
		super(context);
	}

	public FastImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FastImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
