/*
 * Opens the member login screen for a result, so the caller's onActivityResult receives it under
 * the given request code, such as REQUEST_LOGIN.
 */
package com.dramedor.egoos.utils;

import android.app.Activity;
import android.content.Intent;

import com.dramedor.egoos.MemberLoginActivity;

public class LoginUtil {
	public static final int REQUEST_LOGIN = 100;
	
	public static void startLoginActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MemberLoginActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
}
