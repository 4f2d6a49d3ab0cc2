/*
 * Inflates a whole gzip byte array in memory and returns null instead of throwing when the input
 * is empty or malformed.
 */
package com.dramedor.egoos.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * GZIP 解压
 */
public class Gzip {

	/**
	 * 解压 gzip 数据
	 * @return 解压后的字节，数据为空或不是合法的 gzip 时返回 null
	 */
	public static byte[] decompress(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		GZIPInputStream in = null;
		try {
			in = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks until read returns -1. A truncated stream throws EOFException
			// instead, which gives null.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// in stays null when the constructor failed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 关闭失败时忽略
				}
			}
		}
	}
}
