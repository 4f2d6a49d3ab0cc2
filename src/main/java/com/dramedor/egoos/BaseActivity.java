/*
 * Base activity that gives subclasses a shared mall service object and builds signed XML request
 * strings. It also checks connectivity, showing a toast on failure. A Flurry analytics session is
 * opened with the activity's start and closed with its stop.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.common.Session;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.remoteservice.mall.MallBusiness;
import com.dramedor.egoos.remoteservice.mall.MallBusinessImpl;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

public class BaseActivity extends FragmentActivity {
	/** 请求商城的接口 */
	private static MallBusiness mallBusiness;
	
	/**
	 * 获取请求数据接口
	 */
	public static MallBusiness getMallService(){
		// Created lazily on the first call and then reused by every caller, since the field is
		// static and shared by all BaseActivity subclasses.
		if(mallBusiness == null){
			mallBusiness =new MallBusinessImpl();
		}
		return mallBusiness;
	}
	
	/**
	 * 拼加请求实体，返回一条xml字符串
	 * 
	 * @param requestData
	 *            请求的data数据对象
	 */
	public static String getRequestXml(Object requestData){
		RequestContent requestContent = new RequestContent();
		RequestGlobal requestGlobal = new RequestGlobal();
		RequestBody requestBody = new RequestBody();
		requestBody.setObject(requestData);
		// The signature is an MD5 over the body XML followed by the global md5 key. It is computed
		// before version, sign and token are set, so those global fields are not covered by it.
		String md5String = ""+requestBody.toXML()+requestGlobal.getMd5key();
		String md5Values=MD5Util.sign(md5String);
		requestGlobal.setVersion(Session.getInstance().getVersionName());
		requestGlobal.setSign(md5Values);
		requestGlobal.setToken(Utils.getToken(EgoosApplication.getInstance()));
		requestContent.setGlobal(requestGlobal);
		requestContent.setBody(requestBody);
		// Returns the whole content, global part plus body, serialized as one XML string.
		return requestContent.toXML();
	}
	
	
	/**
	 * toast提示,
	 * @param msg 需要提示的内容
	 */
	protected  void toast(String msg){
		toast(this, msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * toast提示,
	 * @param context 上下文
	 * @param msg 提示信息
	 * @param length 提示显示时间
	 */
	 protected void toast(Context context,String msg,int length){
	    	Toast.makeText(context, msg, length).show();
	    } 
	 protected boolean checkNerWork() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network; both that case and an
			// unavailable network return false after a toast.
			if (ni != null && ni.isAvailable()) {
				return true;
			} else {
				toast("网络连接失败");
				return false;
			}
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		// The first two arguments are the Activity context and your API key 
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onStartSession in onStart, so each started-to-stopped period of the activity
		// forms one session.
		FlurryAgent.onEndSession(this);
		
	}
}
