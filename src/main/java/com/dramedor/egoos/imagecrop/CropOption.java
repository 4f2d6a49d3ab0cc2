/*
 * Groups a title, an icon and an Intent into one public-field record.
 */
package com.dramedor.egoos.imagecrop;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 照片剪裁选项
 *
 */
public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
