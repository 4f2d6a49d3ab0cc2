/*
 * Static date helpers built on SimpleDateFormat with the China locale. They parse a string with a
 * pattern, format a Date, and add days through Calendar. Parsing returns null on failure and
 * formatting turns null into an empty string, so convertDatePattern can chain the two and fall
 * back to its input. Each call makes a new formatter, so no SimpleDateFormat instance is ever
 * shared between threads.
 */
package com.dramedor.egoos.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：格式转换、日期加减
 */
public class DateUtils {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	/**
	 * 把 date 从 fromPattern 格式转成 toPattern 格式，无法解析时原样返回（null 返回空串）
	 */
	public static String convertDatePattern(String date, String fromPattern, String toPattern) {
		Date d = getDate(date, fromPattern);
		if (d == null) {
			// Example: a slash-separated input with fromPattern yyyy-MM-dd fails at the first
			// slash and comes back unchanged.
			return date == null ? "" : date;
		}
		return format(d, toPattern);
	}

	/** 毫秒时间转 yyyy-MM-dd */
	public static String getDate(long millis) {
		return format(new Date(millis), DEFAULT_PATTERN);
	}

	/** 按 pattern 解析日期，失败返回 null */
	public static Date getDate(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			// parse reads from the start and ignores any text after the pattern. The default
			// lenient mode rolls out-of-range fields over, so February 30 in a non-leap year
			// becomes March 2.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 当前时间 */
	public static Date getDate() {
		return new Date();
	}

	/** date 加 days 天后按 pattern 格式化 */
	public static String getDateAdd(Date date, String pattern, int days) {
		// The Calendar uses the device's default time zone and locale.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Adding to DAY_OF_MONTH carries into the month and year, so December 31 plus 1 gives
		// January 1 of the next year, and a negative days value goes back.
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c.getTime(), pattern);
	}

	/** 按 pattern 格式化日期，date 为 null 时返回空串 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/** 今天加 days 天后按 pattern 格式化 */
	public static String getCurrentDateAdd(String pattern, int days) {
		return getDateAdd(new Date(), pattern, days);
	}

	/** 今天，yyyy-MM-dd */
	public static String getCurrentDate() {
		return format(new Date(), DEFAULT_PATTERN);
	}
}
