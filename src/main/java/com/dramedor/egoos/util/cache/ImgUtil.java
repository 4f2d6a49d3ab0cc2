/*
 * Helpers for an on-disk image cache. getMD5Str turns a key string into a file name through
 * MD5Util, and saveMyBitmap writes a bitmap as PNG into a directory.
 */
package com.dramedor.egoos.util.cache;

import android.graphics.Bitmap;

import com.dramedor.egoos.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存辅助：缓存文件名与写文件
 */
public class ImgUtil {

	/** 缓存文件名：串的 MD5（小写十六进制） */
	public static String getMD5Str(String str) {
		return MD5Util.sign(str);
	}

	/** 把图片以 PNG 存到 dir/name，目录不存在时创建 */
	public static void saveMyBitmap(Bitmap bitmap, String dir, String name) throws IOException {
		File folder = new File(dir);
		if (!folder.exists()) {
			// The result of mkdirs is not checked, so if it fails, the error shows up as the
			// FileNotFoundException from the stream opened below.
			folder.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(folder, name));
		try {
			// PNG is lossless and ignores the quality argument, so 100 changes nothing.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
