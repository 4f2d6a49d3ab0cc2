/*
 * Turns a list of key/value pairs into parallel key and value arrays for HttpUtil.doPost. When the
 * caller supplied no token pair, the saved login token is added as the last pair.
 */
package com.dramedor.egoos.http;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.utils.HttpUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.List;

/**
 * 接口请求：把 HttpAdapter 参数以表单方式 POST 到 url，
 * 已登录时附带保存的令牌（参数名 token，参数中已有 token 时不再添加）
 */
public class HttpHelper {

	private String url;

	/**
	 * With this constructor url stays null until setUrl is called, which has to happen before
	 * doPost.
	 */
	public HttpHelper() {
	}

	/**
	 * @param code 接口编号，url 为 EgoosApplication.URL_API + code
	 */
	public HttpHelper(String code) {
		this.url = EgoosApplication.URL_API + code;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 发送请求
	 * @return 状态码为 200 时返回响应内容，否则返回 null
	 */
	public String doPost(List<HttpAdapter> params) {
		String token = null;
		if (EgoosApplication.getInstance() != null) {
			token = Utils.getToken(EgoosApplication.getInstance());
		}
		boolean hasToken = false;
		for (HttpAdapter p : params) {
			if ("token".equals(p.key)) {
				hasToken = true;
			}
		}
		// Example: params [a, b] and a saved token give keys [a, b, token]. If params already hold
		// a "token" key, the caller's value is sent as it is and nothing is added.
		boolean addToken = !hasToken && token != null && token.length() > 0;
		int size = params.size() + (addToken ? 1 : 0);
		String[] keys = new String[size];
		String[] values = new String[size];
		for (int i = 0; i < params.size(); i++) {
			keys[i] = params.get(i).key;
			values[i] = params.get(i).value;
		}
		if (addToken) {
			keys[size - 1] = "token";
			values[size - 1] = token;
		}
		return HttpUtil.doPost(url, keys, values);
	}
}
