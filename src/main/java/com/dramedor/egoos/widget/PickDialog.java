/*
 * A progress dialog preset with a waiting message. It cannot be dismissed by back or outside taps,
 * so code must close it explicitly.
 */
package com.dramedor.egoos.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Waiting dialog shown while the current position is located and the nearby stores are fetched.
 */
public class PickDialog extends ProgressDialog {

	public PickDialog(Context context) {
		super(context);
		setMessage("正在获取数据，请稍候…");
		// Only the caller's handlers close it, once the location or the store list has arrived.
		setCancelable(false);
	}
}
