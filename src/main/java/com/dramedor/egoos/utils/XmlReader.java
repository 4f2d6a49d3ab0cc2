/*
 * Wraps one XmlPullParser so callers can loop with getNext until END_DOCUMENT without handling
 * checked exceptions. setXML has to come before the other calls. Because failures come back as
 * END_DOCUMENT, a parse error ends the caller's loop just like the end of the input and shows only
 * in the log.
 */
package com.dramedor.egoos.utils;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * XmlPullParser 的简单封装，不抛出受检异常：
 * 解析出错时记录日志并按文档结束（END_DOCUMENT）处理，取文本出错时返回空串
 */
public class XmlReader {

	private static final String TAG = "XmlReader";

	private XmlPullParser parser = Xml.newPullParser();

	/** 设置要解析的输入流及编码 */
	public void setXML(InputStream in, String encoding) {
		try {
			parser.setInput(in, encoding);
		} catch (Exception e) {
			MyLog.e(TAG, "setInput fail: " + e);
		}
	}

	public int getEventType() {
		try {
			return parser.getEventType();
		} catch (Exception e) {
			MyLog.e(TAG, "getEventType fail: " + e);
			return XmlPullParser.END_DOCUMENT;
		}
	}

	public String getName() {
		// Not wrapped like the others. It is null on events that have no name, such as text.
		return parser.getName();
	}

	/** 当前标签的文本内容，不会返回 null */
	public String getNextText() {
		try {
			// nextText expects the parser to be on a START_TAG and leaves it on the matching
			// END_TAG.
			String text = parser.nextText();
			return text == null ? "" : text;
		} catch (Exception e) {
			MyLog.e(TAG, "nextText fail: " + e);
			return "";
		}
	}

	/** 前进到下一个事件并返回其类型 */
	public int getNext() {
		try {
			return parser.next();
		} catch (Exception e) {
			MyLog.e(TAG, "next fail: " + e);
			return XmlPullParser.END_DOCUMENT;
		}
	}
}
