/*
 * Calls SOAP 1.1 web services through ksoap2. Each call builds a SoapObject named by the namespace
 * and method, adds the string parameters as properties in array order, and wraps it in a
 * .NET-style envelope. It then posts the envelope over HttpTransportSE with the SOAP action
 * namespace + methodName and returns the response body. The short doSoap overload fills in the
 * default endpoint and namespace, and doSoapToHead uses its own. Network and parse errors
 * propagate to the caller.
 */
package com.dramedor.egoos.utils;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class KSoapUtil {

	
	// 服务访问地址
	private static final String URL = "http://api2.shop.example/v1/wsclient.asmx";
	// 调用WebService的目标名字空间
	private static final String NAMESPACE = "http://api2.shop.example/";
	
	private static final String TAG = "KsoapUtil";

	public static SoapObject doSoap(String[] keyArray, String[] valueArray,
			String methodName) throws Exception {

		return doSoap(keyArray, valueArray, methodName, URL, NAMESPACE);
	}

	public static SoapObject doSoap(String[] keyArray, String[] valueArray,
			String methodName, String url, String namesPace) throws IOException,
			XmlPullParserException {

		MyLog.i(TAG, "url=" + url);
		MyLog.i(TAG, "namespace=" + namesPace);
		MyLog.i(TAG, "methodName=" + methodName);

		SoapObject rpc = new SoapObject(namesPace, methodName);
		// Parameters are added only when both arrays are present and equally long; otherwise the
		// request goes out with no parameters rather than failing.
		if (keyArray != null && valueArray != null
				&& keyArray.length == valueArray.length) {

			for (int i = 0; i < keyArray.length; i++) {
				MyLog.i(TAG, "参数:" + keyArray[i]
						+ "=" + valueArray[i]);
				rpc.addProperty(keyArray[i], valueArray[i]);
			}
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(url);
		ht.debug = true;
		// The action is plain concatenation, so the namespace must end with the separator the
		// service expects; a namespace ending in "/" with method "GetList" gives ".../GetList".
		ht.call(namesPace + methodName, envelope);
		SoapObject result = (SoapObject) envelope.bodyIn;

		return result;
	}
	/**
	  * @Description: 调用webticket服务；CredentialHeader会被构建，但不随请求发送
	  */
	public static SoapObject doSoapToHead(String[] headerKeyArray,String[] headerValueArray,String[] keyArray, String[] valueArray,
			String methodName) throws IOException,XmlPullParserException {

		String url = "http://api2.shop.example/v4/webticket.asmx";
		String namesPace = "http://api.shop.example/";
		
		MyLog.i(TAG, "url=" + url);
		MyLog.i(TAG, "namespace=" + namesPace);
		MyLog.i(TAG, "methodName=" + methodName);

		SoapObject rpc = new SoapObject(namesPace, methodName);
		
		//添加headers参数
		Element header= new Element().createElement(NAMESPACE,"CredentialHeader");
		// Header names and values come as parallel arrays, so headerKeyArray must be non-null and
		// headerValueArray at least as long. These elements use the class NAMESPACE, not the local
		// one used for the body.
		for(int i=0;i<headerKeyArray.length;i++){
			Element headKey = new Element().createElement(NAMESPACE,headerKeyArray[i]);
			headKey.addChild(Node.TEXT, headerValueArray[i]);
			header.addChild(Node.ELEMENT, headKey);
		}
		Element[] headerList = new Element[1]; 
		headerList[0] = header;
		//添加body参数
		if (keyArray != null && valueArray != null) {

			for (int i = 0; i < keyArray.length; i++) {
				MyLog.i(TAG, "参数:" + keyArray[i]+ "=" + valueArray[i]);
				rpc.addProperty(keyArray[i], valueArray[i]);
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE ht = new HttpTransportSE(url);
		ht.debug = true;
		ht.call(namesPace + methodName, envelope);
		SoapObject result = (SoapObject) envelope.bodyIn;

		return result;
	}
}
