/*
 * Wraps one shared SQLite connection for the hotel city tables, and loads and reads their rows.
 * getDB opens the database on first use and caches it in a static field; every static insert,
 * delete, update, select and execSQL call goes through it. initHotelDB walks a list of Geo objects
 * and writes each valid city together with its districts and business zones. The getCity queries
 * and getHotelLocation later read those rows back by city code, returning an empty list or an
 * empty string when the arguments are missing or nothing matches.
 */
package com.dramedor.egoos.sqlite.hotel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.hotel.Geo;
import com.dramedor.egoos.entity.hotel.HLocation;
import com.dramedor.egoos.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class HotelDBUtil {
	/**
	 * Built when the class loads, using the application context, so EgoosApplication must already
	 * have a context when HotelDBUtil is first touched.
	 */
	private static HotelCityDBOpenHelper mDBHelper = new HotelCityDBOpenHelper(
			EgoosApplication.getMyContext());
	/**
	 * Cached connection; it stays null until getDB succeeds and is then reused by every later
	 * call.
	 */
	private static SQLiteDatabase db;

	private static final String TAG = "HoteDBUtil";

	/**
	 * Tries a writable connection first and falls back to a read-only one. If both throw, db stays
	 * null, null is returned, and the next call tries again.
	 */
	private static SQLiteDatabase getDB() {
		if (db != null)
			return db;

		try {
			db = mDBHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			MyLog.d(TAG, "Get writable databses fail!,try get readable database...");
			try {
				db = mDBHelper.getReadableDatabase();
			} catch (SQLiteException ex) {
				MyLog.d(TAG, "get readable database fail!");
			}
		}
		return db;
	}

	public static long insert(String table, ContentValues values) {
		// Android's insert returns the new row id, or -1 when the row is rejected, for example a
		// city whose code already exists in the primary key column.
		return getDB().insert(table, null, values);
	}

	public static int delete(String table, String whereClause,
			String[] whereArgs) {
		return getDB().delete(table, whereClause, whereArgs);
	}

	public static int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return getDB().update(table, values, whereClause, whereArgs);
	}

	/**
	 * Returns an open Cursor that the caller must close, as the query methods below do.
	 */
	public static Cursor select(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return getDB().query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public static void execSQL(String sql) {
		getDB().execSQL(sql);
	}

	/**
	 * Rows are inserted one at a time with no transaction, and insert results are not checked. A
	 * city with a repeated code is therefore rejected by the primary key, while its districts and
	 * business zones are still added. No landmark rows are written here.
	 */
	public static void initHotelDB(List<Geo> list) {
		for (int i = 0; i < list.size(); i++) {
			Geo geo = list.get(i);
			MyLog.d(TAG, i + " " + geo.toString());
			// A city is skipped, together with all its locations, when its id, name or code is
			// null or only whitespace; for example, a code of "  " trims to empty and is skipped.
			if (geo.getId() == null || geo.getId().trim().equals("")
					|| geo.getCityName() == null
					|| geo.getCityName().trim().equals("")
					|| geo.getCityCode() == null
					|| geo.getCityCode().trim().equals(""))
				continue;
			// 插入城市信息
			ContentValues v = new ContentValues();
			v.put(HotelCityContract.HotelCitys.ID, geo.getId());
			v.put(HotelCityContract.HotelCitys.NAME, geo.getCityName());
			v.put(HotelCityContract.HotelCitys.CODE, geo.getCityCode());
			HotelDBUtil.insert(HotelCityContract.HotelCitys.TABLE_NAME, v);

			// 插入城区信息
			List<HLocation> districts = geo.getLocationList();
			for (int j = 0; j < districts.size(); j++) {
				HLocation d = districts.get(j);
				MyLog.d(TAG, j + " " + d.toString());
				if (d.getId() == null || d.getId().trim().equals("")
						|| d.getName() == null
						|| d.getName().trim().equals(""))
					continue;
				ContentValues v1 = new ContentValues();
				v1.put(HotelCityContract.Districts.ID, d.getId());
				v1.put(HotelCityContract.Districts.NAME, d.getName());
				// Each child row stores its parent's city code, which is the key the getCity
				// queries filter on.
				v1.put(HotelCityContract.Districts.CITY_CODE, geo.getCityCode());
				HotelDBUtil.insert(HotelCityContract.Districts.TABLE_NAME, v1);
			}
			
			// 插入商圈信息
			List<HLocation> commercials = geo.getbLocationList();
			for (int k = 0; k < commercials.size(); k++) {
				HLocation c = commercials.get(k);
				MyLog.d(TAG, k + " " + c.toString());
				if (c.getId() == null || c.getId().trim().equals("")
						|| c.getName() == null
						|| c.getName().trim().equals(""))
					continue;
				ContentValues v2 = new ContentValues();
				v2.put(HotelCityContract.CommercialLocations.ID, c.getId());
				v2.put(HotelCityContract.CommercialLocations.NAME, c.getName());
				v2.put(HotelCityContract.CommercialLocations.CITY_CODE, geo.getCityCode());
				HotelDBUtil.insert(HotelCityContract.CommercialLocations.TABLE_NAME, v2);
			}
		}
	}

	/**
	 * 获取指定城市的所有城区/县列表
	 * 
	 * @param cityCode
	 *            城市的编码
	 * @return 查询结果集
	 */
	public static List<HLocation> getCityDistricts(String cityCode) {
		MyLog.d(TAG, "查询参数cityCode =" + cityCode);
		List<HLocation> districts = new ArrayList<HLocation>();
		// A null or empty cityCode skips the query and returns the empty list. Unlike initHotelDB,
		// this check does not trim, so " " is still queried.
		if (cityCode != null && !"".equals(cityCode)) {

			String[] projection = {
					HotelCityContract.Districts.ID,
					HotelCityContract.Districts.NAME
			};

			// The code is bound as an argument to the ? placeholder rather than concatenated into
			// the SQL.
			String selection = HotelCityContract.Districts.CITY_CODE + "=?";
			Cursor cursor = HotelDBUtil.select(
					HotelCityContract.Districts.TABLE_NAME, projection,
					selection, new String[] { cityCode }, null, null, null);

			// Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws if
			// the projection lacks the column.
			int idCol = cursor.getColumnIndexOrThrow(HotelCityContract.Districts.ID);
			int nameCol = cursor.getColumnIndexOrThrow(HotelCityContract.Districts.NAME);

			MyLog.d(TAG, "查询完成，正在提取数据...");
			int count = cursor.getCount();
			MyLog.d(TAG, "结果集的总行数为：" + count);
			// A fresh cursor sits before the first row, so moveToNext visits every row, and an
			// empty result adds nothing.
			while (cursor.moveToNext()) {
				HLocation hl = new HLocation();
				hl.setId(cursor.getString(idCol));
				hl.setName(cursor.getString(nameCol));
				MyLog.d(TAG, "City " + cityCode + "'s district:id="
						+ hl.getId() + ",name=" + hl.getName() );
				districts.add(hl);
			}
			cursor.close();
		} else {
			MyLog.d(TAG, "参数不合法");
		}
		return districts;
	}

	/**
	 * 获取指定城市的所有商圈列表
	 * 
	 * @param cityCode
	 *            城市的编码
	 * @return 查询结果集
	 */
	public static List<HLocation> getCityCommercialLocations(String cityCode) {
		MyLog.d(TAG, "查询参数cityCode =" + cityCode);
		List<HLocation> CommercialLocations = new ArrayList<HLocation>();
		if (cityCode != null && !"".equals(cityCode)) {

			String[] projection = {
					HotelCityContract.CommercialLocations.ID,
					HotelCityContract.CommercialLocations.NAME
			};

			// Same filtering as getCityDistricts, applied to the business zone table.
			String selection = HotelCityContract.CommercialLocations.CITY_CODE + "=?";
			Cursor cursor = HotelDBUtil.select(
					HotelCityContract.CommercialLocations.TABLE_NAME, projection,
					selection, new String[] { cityCode }, null, null, null);

			int idCol = cursor.getColumnIndexOrThrow(HotelCityContract.CommercialLocations.ID);
			int nameCol = cursor.getColumnIndexOrThrow(HotelCityContract.CommercialLocations.NAME);

			int count = cursor.getCount();
			MyLog.d(TAG, "结果集的总行数为：" + count);
			while (cursor.moveToNext()) {
				HLocation hl = new HLocation();
				hl.setId(cursor.getString(idCol));
				hl.setName(cursor.getString(nameCol));
				MyLog.d(TAG, "City " + cityCode + "'s CommercialLocation:id="
						+ hl.getId() + ",name=" + hl.getName() );
				CommercialLocations.add(hl);
			}
			cursor.close();
		} else {
			MyLog.d(TAG, "参数不合法");
		}
		return CommercialLocations;
	}
	
	/**
	 * 获取指定城市中指定ID的商圈Name
	 * 
	 * @param cityCode
	 *            城市的编码
	 * @param businessZone
	 *            城市的商圈ID
	 * @return 查询结果集
	 */
	public static String getHotelLocation(String cityCode, String businessZone) {
		String bname = "";
		// Both arguments must be non-null and non-empty; otherwise no query runs and "" is
		// returned.
		if (cityCode != null && !"".equals(cityCode) && businessZone != null && !"".equals(businessZone)) {
			String[] projection = {
					HotelCityContract.CommercialLocations.NAME
			};

			String selection = HotelCityContract.CommercialLocations.CITY_CODE + "=? and " +
							HotelCityContract.CommercialLocations.ID + "=?";
			MyLog.d(TAG, "getHotelLocation参数:" + selection + " [" + cityCode + ", " + businessZone + "]");
			Cursor cursor = HotelDBUtil.select(
					HotelCityContract.CommercialLocations.TABLE_NAME, projection,
					selection, new String[] { cityCode, businessZone }, null, null, null);

			
			MyLog.d(TAG, "结果集的总行数为：" + cursor.getCount());
			// Only the first matching row is read. Since id is not unique in this table, a
			// repeated id within one city yields whichever row the query returns first.
			if (cursor.moveToFirst()) {
				int nameIndex = cursor.getColumnIndexOrThrow(HotelCityContract.CommercialLocations.NAME);
				bname = cursor.getString(nameIndex);
				MyLog.d(TAG, "Hotel business location is " + bname );
			} else {
				MyLog.d(TAG, "Hotel database do't have you data");
			}
			cursor.close();
		} else {
			MyLog.d(TAG, "参数不合法");
		}
		// Returns "" both when the arguments are invalid and when no row matches, so callers
		// cannot tell these cases apart from the result.
		return bname;
	}
}
