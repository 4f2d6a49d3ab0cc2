/*
 * Wraps an LruCache whose size is counted in bitmap bytes, and keeps null keys and null bitmaps
 * away from it.
 */
package com.dramedor.egoos.util.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 网络图片的内存缓存（按字节数的 LRU），容量为 (sizeFactor + 1) * 2 MB
 */
public class BitmapCache {

	private static final int UNIT = 2 * 1024 * 1024;

	private final LruCache<String, Bitmap> cache;

	/**
	 * @param sizeFactor 容量系数 0~8，按内存大小计算
	 */
	public BitmapCache(int sizeFactor) {
		// Negative factors count as 0: factor 0 gives 2 MB, and factor 8 gives 18 MB.
		cache = new LruCache<String, Bitmap>((Math.max(0, sizeFactor) + 1) * UNIT) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bytes per bitmap; for example, a 100×100 ARGB_8888 image has 400-byte rows, so
				// it counts as 40,000 bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public boolean isCached(String key) {
		// LruCache throws on a null key, so a null key is answered here as not cached.
		return key != null && cache.get(key) != null;
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	/** 缓存图片；bitmap 为 null 时去掉该键原有的缓存 */
	public void put(String key, Bitmap bitmap) {
		if (key == null) {
			return;
		}
		if (bitmap == null) {
			cache.remove(key);
		} else {
			cache.put(key, bitmap);
		}
	}
}
