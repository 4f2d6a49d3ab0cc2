/*
 * A set of static helpers. Login state lives in the private SharedPreferences file named by
 * PREFS_NAME. save and load wrap the string put and get calls, and the token and login-name
 * methods are fixed-key shortcuts over them. formatDate and formatDate1 share one private
 * formatter that recognises two date shapes through precompiled regexes. Other helpers parse
 * numbers, build cart keys, escape XML and turn separator-joined key=value text into a JSONObject.
 */
package com.dramedor.egoos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具：本地保存（登录令牌、登录名等）、数字与日期格式化、网络判断
 */
public class Utils {

	/** 保存用户数据的 SharedPreferences 文件名 */
	private static final String PREFS_NAME = "egoosdata";
	private static final String KEY_TOKEN = "token";
	/**
	 * The login name is read under the key "phone", so it is whatever the login code saved with
	 * that key.
	 */
	private static final String KEY_LOGIN_NAME = "phone";

	/** 形如 /Date(1380000000000+0800)/ 的日期 */
	private static final Pattern JSON_DATE = Pattern.compile("Date\\((-?\\d+)([+-]\\d{4})?\\)");
	/** 以 yyyy-MM-dd（或 yyyy/MM/dd）开头的日期 */
	private static final Pattern PLAIN_DATE = Pattern.compile("^\\s*(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})");

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 保存一个值 */
	public static void save(Context context, String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		// Putting a null value removes the key, which then loads as "".
		prefs(context).edit().putString(key, value).commit();
	}

	/** 读取保存的值，没有时返回空串 */
	public static String load(Context context, String key) {
		// Missing keys read as the empty string, so callers test for "" rather than null.
		return prefs(context).getString(key, "");
	}

	public static void saveToken(Context context, String token) {
		save(context, KEY_TOKEN, token);
	}

	public static String getToken(Context context) {
		return load(context, KEY_TOKEN);
	}

	public static void removeToken(Context context) {
		// remove then commit deletes the key; a later getToken returns "".
		prefs(context).edit().remove(KEY_TOKEN).commit();
	}

	/** 登录名（登录时以 "phone" 保存的手机号） */
	public static String getLoginName(Context context) {
		return load(context, KEY_LOGIN_NAME);
	}

	public static void removeLoginName(Context context) {
		prefs(context).edit().remove(KEY_LOGIN_NAME).commit();
	}

	/** 判断当前是否有可用网络 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null service is treated as having no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network. isConnected then
		// separates a connecting network from a usable one.
		return info != null && info.isConnected();
	}

	/**
	 * 字符串转整数：小数截去小数部分，空串或非数字返回 0
	 */
	public static int getInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// Parsing as a double first lets "12.9" give 12 and "-3.7" give -3, truncating toward
			// zero. Out-of-range values clamp to the int limits through the cast, "NaN" gives 0,
			// and "" throws and gives 0.
			return (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 购物车中规格记录的主键：规格 id 与商户 id 组合 */
	public static String genareateSpecId(String skuId, String agentId) {
		// A null argument appears as the text "null", so ("12", null) gives "12_null".
		return skuId + "_" + agentId;
	}

	/** dip 转 px，使用系统屏幕密度 */
	public static int dip2px(int dip) {
		// Resources.getSystem reads the system display metrics, so no Context is needed. Rounding
		// works as in PublicUtil.dip2px.
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * 取正则第 group 组的匹配，没有匹配时返回 null
	 */
	public static String matche(String regex, String input, int group) {
		if (input == null) {
			return null;
		}
		// The regex is compiled on every call, and find searches anywhere in the input. A group
		// that did not take part in the match returns null, and a group number beyond the
		// pattern's count throws IndexOutOfBoundsException.
		Matcher m = Pattern.compile(regex).matcher(input);
		return m.find() ? m.group(group) : null;
	}

	/** 毫秒时间格式化为 yyyy-MM-dd HH:mm:ss */
	public static String formatDate(long millis) {
		// Formats in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 日期格式化为 yyyy-MM-dd。支持 /Date(毫秒+时区)/ 和以 yyyy-MM-dd 开头的字符串，
	 * 其他内容原样返回，null 返回空串
	 */
	public static String formatDate(String date) {
		// The fallback is the input itself, so text in neither shape passes through unchanged.
		return formatDate(date, "yyyy-MM-dd", date == null ? "" : date);
	}

	/**
	 * 日期格式化为 MM-dd（图表的短标签），无法识别时返回空串
	 */
	public static String formatDate1(String date) {
		// The fallback is "", so unrecognised input gives an empty label.
		return formatDate(date, "MM-dd", "");
	}

	private static String formatDate(String date, String pattern, String fallback) {
		if (date == null) {
			return fallback;
		}
		SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.CHINA);
		Matcher m = JSON_DATE.matcher(date);
		// JSON_DATE is tried first and uses find, so the Date(...) form can sit inside surrounding
		// slashes or other text. Group 1 is the millisecond count and group 2 the optional offset.
		if (m.find()) {
			String zone = m.group(2);
			if (zone != null) {
				// Splits the offset into the sign with the hours and then the minutes: "+0800"
				// gives "GMT+08:00" and "-0530" gives "GMT-05:30". The instant is then shown in
				// that offset rather than the device's zone.
				out.setTimeZone(TimeZone.getTimeZone("GMT" + zone.substring(0, 3) + ":" + zone.substring(3)));
			}
			return out.format(new Date(Long.parseLong(m.group(1))));
		}
		m = PLAIN_DATE.matcher(date);
		// PLAIN_DATE is anchored at the start after optional spaces. It takes -, / or . as
		// separators, one- or two-digit months and days, and ignores any time after them. The
		// parts are rebuilt with dashes and parsed again, so single digits come out zero-padded.
		// The lenient parse rolls month 13 into January of the next year instead of rejecting it.
		if (m.find()) {
			try {
				Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
						.parse(m.group(1) + "-" + m.group(2) + "-" + m.group(3));
				return out.format(d);
			} catch (java.text.ParseException e) {
				return fallback;
			}
		}
		return fallback;
	}

	/** 订单状态码转中文说明 */
	public static String getMallOrderStatus(int status) {
		// Only codes 1 to 6 and 9 have labels. 7, 8 and every other value map to the
		// unknown-status text.
		switch (status) {
		case 1:
			return "待确认";
		case 2:
			return "待付款";
		case 3:
			return "待发货";
		case 4:
			return "待收货";
		case 5:
			return "已收货";
		case 6:
			return "已取消";
		case 9:
			return "已完成";
		default:
			return "未知状态";
		}
	}

	/**
	 * 把 "k1=v1&k2=v2" 形式的串（分隔符为 separator）转成 JSONObject；没有 "=" 的段忽略
	 */
	public static JSONObject string2JSON(String str, String separator) {
		JSONObject obj = new JSONObject();
		if (str == null) {
			return obj;
		}
		// Pattern.quote makes the separator literal, so "&", "|" or "." split as plain characters.
		// String.split drops trailing empty segments.
		String[] pairs = str.split(Pattern.quote(separator));
		for (String pair : pairs) {
			int index = pair.indexOf('=');
			// Skips segments with no "=" and those starting with "=". Example: "a=1&=2&b" gives
			// {"a":"1"}. Only the first "=" splits a segment, so "c=x=y" maps c to "x=y", and for
			// a repeated key the later value wins.
			if (index <= 0) {
				continue;
			}
			try {
				// The key is trimmed but the value keeps its spaces.
				obj.put(pair.substring(0, index).trim(), pair.substring(index + 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/** The text with XML's special characters escaped, for a value put into a request; null stays null. */
	public static String escapeXml(String text) {
		// htmlEncode replaces <, >, &, the double quote and the apostrophe with entities.
		return text == null ? null : TextUtils.htmlEncode(text);
	}
}
