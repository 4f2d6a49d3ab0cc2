/*
 * Base fragment offering the same lazily created mall service and signed XML request builder as
 * BaseActivity, but with its own copies.
 */
package com.dramedor.egoos;

import android.support.v4.app.Fragment;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.remoteservice.mall.MallBusiness;
import com.dramedor.egoos.remoteservice.mall.MallBusinessImpl;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

public class BaseFragment extends Fragment {

	private static MallBusiness mallBusiness;

	/**
	 * 获取请求数据接口
	 */
	public static MallBusiness getMallService() {
		// This static cache is separate from the one in BaseActivity, so fragments and activities
		// each hold their own MallBusinessImpl instance.
		if (mallBusiness == null) {
			mallBusiness = new MallBusinessImpl();
		}
		return mallBusiness;
	}

	/**
	 * 拼加请求实体，返回一条xml字符串
	 * 
	 * @param requestData
	 *            请求的data数据对象
	 */
	public static String getRequestXml(Object requestData) {
		RequestContent requestContent = new RequestContent();
		RequestGlobal requestGlobal = new RequestGlobal();
		RequestBody requestBody = new RequestBody();
		requestBody.setObject(requestData);
		String md5String = "" + requestBody.toXML() + requestGlobal.getMd5key();
		String md5Values = MD5Util.sign(md5String);
		// Unlike BaseActivity, no version is set here, and the token is read directly from the
		// value stored under the "token" key.
		requestGlobal.setSign(md5Values);
		requestGlobal.setToken(Utils.load(EgoosApplication.getInstance(),
				"token"));
		requestContent.setGlobal(requestGlobal);
		requestContent.setBody(requestBody);
		return requestContent.toXML();
	}
}
