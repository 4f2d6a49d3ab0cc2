/*
 * Stand-in for the ToastUtil helper of AMap's demo code (com.amap.apis.gaode.util), which the app
 * uses to show a short message.
 */
package com.amap.apis.gaode.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具。
 */
public class ToastUtil {

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
