/*
 * Two XStream conversions, each building a new XStream per call. fromXML uses a DOM parser, reads
 * the target class's annotations and unmarshals, returning null on any failure. toJson writes an
 * object through a JSON driver whose writer drops the root element name and has an empty indent
 * and newline, so the output is a single line.
 */
package com.dramedor.egoos.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Writer;

/**
 * XStream 转换：按类上的注解解析 XML；把对象写成不带根节点名的紧凑 JSON
 */
public class XStreamUtil {

	private static final String TAG = "XStreamUtil";

	/**
	 * 按 cls 的 XStream 注解解析 XML，忽略类中没有的元素
	 * @return 解析结果，失败返回 null
	 */
	public static Object fromXML(Class<?> cls, String xml) {
		try {
			XStream xStream = new XStream(new DomDriver("UTF-8"));
			// Only classes under the entity package may be created from the XML. Any other type
			// makes unmarshalling throw, so fromXML returns null.
			xStream.allowTypesByWildcard(new String[] { "com.dramedor.egoos.entity.**" });
			// Must run before fromXML so the aliases on cls map element names to its fields.
			xStream.processAnnotations(cls);
			xStream.ignoreUnknownElements();
			return xStream.fromXML(xml);
		} catch (Exception e) {
			MyLog.e(TAG, "fromXML fail: " + e);
			return null;
		}
	}

	/**
	 * 对象转 JSON，如 {"Order":[{"Agent":"1","Goos":[{"Id":"2","Amount":"1"}]}],"Address":{...}}；
	 * 字段名即属性名，null 字段不输出
	 */
	public static String toJson(Object obj) {
		XStream xStream = new XStream(new JsonHierarchicalStreamDriver() {
			@Override
			public HierarchicalStreamWriter createWriter(Writer out) {
				return new JsonWriter(out, JsonWriter.DROP_ROOT_MODE,
						new JsonWriter.Format(new char[0], new char[0], 0));
			}
		});
		// NO_REFERENCES writes a repeated object in full each time instead of as an XStream
		// reference path. An object graph with a cycle then fails to serialize.
		xStream.setMode(XStream.NO_REFERENCES);
		return xStream.toXML(obj);
	}
}
