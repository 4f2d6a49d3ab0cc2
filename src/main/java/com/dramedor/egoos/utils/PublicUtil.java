/*
 * Mixed static helpers: dp-to-pixel conversion from a context's density, day arithmetic on
 * yyyy-MM-dd strings, a rounded-corner bitmap copy, a debug text dump to external storage and a
 * one-button alert. Day differences parse both dates as UTC midnight, so every subtraction is a
 * whole number of days with no daylight-saving shift. Failures return 0 or the input unchanged
 * rather than throwing.
 */
package com.dramedor.egoos.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 公共工具：尺寸换算、日期（yyyy-MM-dd）计算、圆角图片、写 SD 卡、错误提示框
 */
public class PublicUtil {

	private static final String TAG = "PublicUtil";
	private static final String PATTERN = "yyyy-MM-dd";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/** 圆角半径（像素） */
	private static final float ROUND_PX = 8f;

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 is 4.5, which becomes
		// 5 instead of truncating to 4.
		return (int) (dip * density + 0.5f);
	}

	/** 按 UTC 解析 yyyy-MM-dd，得到当天零点的毫秒数，用于按天相减 */
	private static long dayMillis(String date) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.CHINA);
		// UTC has no daylight saving, so every day is exactly DAY_MILLIS long and the division in
		// the callers is exact.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.parse(date).getTime();
	}

	/**
	 * 日期与今天相差的天数（date - 今天），date 早于今天为负数，无法解析时返回 0
	 */
	public static long dateDiff(String date) {
		try {
			// Today is formatted in the device's time zone and then parsed back as UTC, so the
			// comparison uses the local calendar date. A date two days after today gives 2, and
			// yesterday gives -1.
			String today = new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
			return (dayMillis(date) - dayMillis(today)) / DAY_MILLIS;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 入住到离店的天数（outDate - inDate），无法解析时返回 0
	 */
	public static int getDateDifferent(String inDate, String outDate) {
		try {
			// Check-in on the 24th and check-out on the 27th of the same month gives 3. A
			// check-out before check-in gives a negative count.
			return (int) ((dayMillis(outDate) - dayMillis(inDate)) / DAY_MILLIS);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 前一天，yyyy-MM-dd */
	public static String getSpecifiedDayBefore(String date) {
		return addDays(date, -1);
	}

	/** 后一天，yyyy-MM-dd */
	public static String getSpecifiedDayAfter(String date) {
		return addDays(date, 1);
	}

	private static String addDays(String date, int days) {
		// Unlike dayMillis, this parses in the default time zone. Calendar.add carries across
		// month and year ends, so the 31st plus one day gives the 1st of the next month.
		SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.CHINA);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));
			c.add(Calendar.DAY_OF_MONTH, days);
			return sdf.format(c.getTime());
		} catch (Exception e) {
			// On any exception the input is returned as it was.
			return date;
		}
	}

	/** 生成圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap) {
		// ARGB_8888 gives the output an alpha channel, so the cut-off corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Clears the canvas to zero alpha, so everything outside the rounded shape stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), ROUND_PX, ROUND_PX, paint);
		// SRC_IN keeps the source bitmap's pixels only where the rounded rectangle was drawn.
		// ROUND_PX is in raw pixels, so the corners look smaller on denser screens.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 把内容写到 SD 卡 egoos/data.txt（覆盖），用于调试查看，失败只记日志
	 */
	public static void writeToSDCard(String content) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "egoos");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "data.txt")), "UTF-8");
			// A null content is written as the text "null".
			writer.write(String.valueOf(content));
		} catch (IOException e) {
			MyLog.e(TAG, "writeToSDCard fail: " + e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// 关闭失败时忽略
				}
			}
		}
	}

	/** 显示只有“确定”按钮的错误提示框 */
	public static void showErrorDialog1(Context context, String msg) {
		// With a null listener the button only dismisses the dialog. Showing a dialog needs a
		// context that can add windows, such as an Activity.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定", null)
				.show();
	}
}
