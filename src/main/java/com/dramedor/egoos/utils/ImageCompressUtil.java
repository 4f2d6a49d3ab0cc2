/*
 * Shrinks an image file to at most 800 pixels on its longer side and writes it as JPEG at quality
 * 80. It first reads only the bounds, picks a power-of-two inSampleSize so decoding needs less
 * memory, then scales the decoded bitmap exactly to the limit. After decoding, the finally block
 * recycles the bitmap on every path.
 */
package com.dramedor.egoos.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按比例缩小到长边不超过 MAX_SIDE，再以 JPEG 写出
 */
public class ImageCompressUtil {

	private static final String TAG = "ImageCompressUtil";
	private static final int MAX_SIDE = 800;
	private static final int QUALITY = 80;

	/**
	 * @param srcPath 原图路径
	 * @param outPath 压缩后图片的输出路径
	 * @return 成功返回 outPath，失败返回 null
	 */
	public static String compressImage(String srcPath, String outPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
		// outHeight, which are left non-positive for files it cannot read.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			MyLog.e(TAG, "not an image: " + srcPath);
			return null;
		}
		int sample = 1;
		// Doubles the sample while the halved side still reaches 800. For a 3264-pixel side:
		// 3264/2 = 1632 gives sample 2, 3264/4 = 816 gives 4, and 3264/8 = 408 stops the loop. A
		// source of at least 800 therefore decodes to at least 800.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		// Fresh options turn inJustDecodeBounds off, so this decode returns real pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(srcPath, opts);
		} catch (OutOfMemoryError e) {
			MyLog.e(TAG, "out of memory: " + srcPath);
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide > MAX_SIDE) {
			// Continuing the example, 816 becomes 800 with a scale of about 0.98. The short side
			// is rounded and kept at least 1 pixel.
			float scale = (float) MAX_SIDE / longSide;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			// createScaledBitmap can return its source when the size is unchanged. Recycling the
			// source in that case would destroy the result.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		FileOutputStream out = null;
		try {
			File outFile = new File(outPath);
			File dir = outFile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(outFile);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
				return null;
			}
			out.flush();
			return outPath;
		} catch (IOException e) {
			MyLog.e(TAG, "write fail: " + e);
			return null;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 关闭失败时忽略
				}
			}
		}
	}
}
