/*
 * Unpacks text that arrives as Base64-encoded gzip data. The string is turned into bytes,
 * Base64-decoded, decompressed by Gzip.decompress and decoded back to a string. The result is null
 * when decompression returns null or the charset is unsupported.
 */
package com.dramedor.egoos.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class UnZipUtil {
	
	public static String unZip(String content){
		byte[] in;
		try {
			in = Base64.decodeBase64(content.getBytes("UTF-8"));
			byte[] out = Gzip.decompress(in);
			if(out!=null){
				return new String(out,"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The same charset both encodes the input before Base64 decoding and decodes the decompressed
	 * output.
	 */
	public static String unZip(String content,String charset){
		byte[] in;
		try {
			in = Base64.decodeBase64(content.getBytes(charset));
			byte[] out = Gzip.decompress(in);
			if(out!=null){
				return new String(out,charset);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
