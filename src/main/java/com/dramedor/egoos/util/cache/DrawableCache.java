/*
 * Keeps drawables in memory and evicts the least recently used entries, counting entries rather
 * than bytes.
 */
package com.dramedor.egoos.util.cache;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * 本地 Drawable 的内存缓存（按条数的 LRU），可存 (sizeFactor + 1) * 16 条
 */
public class DrawableCache extends LruCache<String, Drawable> {

	/**
	 * @param sizeFactor 容量系数 0~8，按内存大小计算
	 */
	public DrawableCache(int sizeFactor) {
		// Negative factors count as 0, so the minimum is 16 entries, and factor 2 gives 48.
		super((Math.max(0, sizeFactor) + 1) * 16);
	}
}
