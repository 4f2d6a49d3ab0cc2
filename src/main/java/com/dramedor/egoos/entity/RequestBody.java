/*
 * Wraps any object as the request body. String.valueOf turns a null object into the text "null",
 * so an unset body yields <body>null</body>.
 */
package com.dramedor.egoos.entity;

/**
 * 请求 body：内容对象的 toString() 原样（不转义）放进 &lt;body&gt;
 */
public class RequestBody {

	/** body 内容：XML 片段的 String/StringBuilder，或 toString() 给出 XML 的实体 */
	private Object obj = null;

	public void setObject(Object obj) {
		this.obj = obj;
	}

	/**
	 * 转换成XML，签名即按此结果计算
	 * @return "&lt;body&gt;" + 内容 + "&lt;/body&gt;"
	 */
	public String toXML() {
		return "<body>" + String.valueOf(obj) + "</body>";
	}
}
