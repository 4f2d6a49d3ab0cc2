/*
 * Fetches the logged-in member's profile and order counters from API 225 and parses the XML reply
 * into a MemberInfo. getInstance lazily creates one shared manager. doRequest posts no parameters,
 * logs only the reply length and copies each recognized element's text through the matching
 * setter. The MemberInfo is returned in every path: empty for an empty reply, partly filled if
 * parsing throws.
 */
package com.dramedor.egoos.manager;

import android.text.TextUtils;
import android.util.Xml;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.HttpAdapter;
import com.dramedor.egoos.entity.MemberInfo;
import com.dramedor.egoos.http.HttpHelper;
import com.dramedor.egoos.utils.MyLog;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 会员信息(有关用户的数据)
 */
public class MemberInfoManager {
	private MemberInfoManager() {
	}

	/**
	 * Set on the first getInstance call and reused afterwards; the manager keeps no request state
	 * between calls.
	 */
	private static MemberInfoManager memberInfoManager = null;

	public static MemberInfoManager getInstance() {
		if (memberInfoManager == null) {
			memberInfoManager = new MemberInfoManager();
		}
		return memberInfoManager;
	}

	public MemberInfo doRequest() {

		// Left empty, so the request carries no parameters of its own.
		ArrayList<HttpAdapter> params = new ArrayList<HttpAdapter>();

		// 网络请求处理
		HttpHelper httpHelper = new HttpHelper();
		// 设置api 请求的url
		httpHelper.setUrl(EgoosApplication.URL_API + "225");
		MemberInfo mMemberInfo = new MemberInfo();

		String httpResult = "";
		try {
			// 调用网络请求
			httpResult = httpHelper.doPost(params);
			// Only the response size is logged; member fields stay out of the log.
			MyLog.i("MemberInfoManager", "response length: "
					+ (httpResult == null ? 0 : httpResult.length()));
			if (!TextUtils.isEmpty(httpResult)) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(httpResult));
				int eventType = parser.getEventType();
				String tagName_curr = "";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (eventType == XmlPullParser.START_TAG) {
							tagName_curr = parser.getName();
							// Every value is stored as raw text and nothing is converted to a
							// number, so no field here can abort parsing with a number format
							// error. Tags match case-insensitively at any nesting depth, so if a
							// name appears twice, the later text overwrites the earlier.
							if (tagName_curr.equalsIgnoreCase("status")) {
								mMemberInfo.setStatus(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("error")) {
								mMemberInfo.setError(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("id")) {
								mMemberInfo.setId(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("name")) {
								mMemberInfo.setName(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("sex")) {
								mMemberInfo.setSex(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("mobile")) {
								mMemberInfo.setMobile(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("portrait")) {
								mMemberInfo.setPortrait(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("integral")) {
								mMemberInfo.setIntegral(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("amount")) {
								mMemberInfo.setAmount(parser.nextText());
							} else if (tagName_curr.equalsIgnoreCase("grade")) {
								mMemberInfo.setGrade(parser.nextText());
							} else if (tagName_curr
									.equalsIgnoreCase("createtime")) {
								mMemberInfo.setCreatetime(parser.nextText());
							} else if (tagName_curr
									.equalsIgnoreCase("waitpay")) {
								mMemberInfo.setWaitpay(parser.nextText());
							} else if (tagName_curr
									.equalsIgnoreCase("waitingdelivery")) {
								mMemberInfo.setWaitingdelivery(parser.nextText());
							} else if (tagName_curr
									.equalsIgnoreCase("delivered")) {
								mMemberInfo.setDelivered(parser.nextText());
							} else if (tagName_curr
									.equalsIgnoreCase("waitevel")) {
								mMemberInfo.setWaitevel(parser.nextText());
							} else if (tagName_curr
									.equalsIgnoreCase("exchange")) {
								mMemberInfo.setExchange(parser.nextText());
							}
						}
						break;
					// End tags need no handling because there is no list or item to close, and
					// nextText has already consumed each field's end tag.
					case XmlPullParser.END_TAG:
						break;
					case XmlPullParser.START_DOCUMENT:
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				return mMemberInfo;
			} else {
				return mMemberInfo;
			}

		} catch (Exception e) {
			// Errors are printed and the partly filled MemberInfo is returned.
			e.printStackTrace();
		}
		return mMemberInfo;
	}
}
