/*
 * Stand-in for Flurry analytics' FlurryAgent: the app opens a session in each activity's onStart
 * and closes it in onStop. No analytics are recorded or sent.
 */
package com.flurry.android;

import android.content.Context;

/**
 * 统计会话（不记录）。
 */
public class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
