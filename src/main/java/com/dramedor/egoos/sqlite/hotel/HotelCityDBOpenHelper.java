/*
 * Creates and versions the SQLite file holding the hotel city tables through Android's
 * SQLiteOpenHelper. onCreate builds the city table and the three tables keyed to it by city code.
 * onUpgrade drops all four tables and rebuilds them empty, so stored rows are lost on a version
 * bump and must be loaded again.
 */
package com.dramedor.egoos.sqlite.hotel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 此类定义了酒店需要维护的各表结构
 * 
 */
public class HotelCityDBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Public, so other code can refer to the database file by this name.
	 */
	public static final String DATABASE_NAME = "tinho.db";

	// If you change the database schema, you must increment the database
	// version.
	private static final int DATABASE_VERSION = 1;

	/* All tables CREATE SQL */
	private static final String CREATE_TABLE_HOTELCITYS = "create table "
			+ HotelCityContract.HotelCitys.TABLE_NAME + " ("
			+ HotelCityContract.HotelCitys.ID + " text, "
			+ HotelCityContract.HotelCitys.NAME + " text not null, "
			+ HotelCityContract.HotelCitys.CODE + " text primary key);";

	/**
	 * CITY_CODE in each child table references the city code primary key, so a district row
	 * belongs to the city whose code it stores.
	 */
	private static final String CREATE_TABLE_DISTRICTS = "create table "
			+ HotelCityContract.Districts.TABLE_NAME + " ("
			+ HotelCityContract.Districts.ID + " text, "
			+ HotelCityContract.Districts.NAME + " text, "
			+ HotelCityContract.Districts.CITY_CODE
			+ " text, foreign key("
			+ HotelCityContract.Districts.CITY_CODE + ") references "
			+ HotelCityContract.HotelCitys.TABLE_NAME + "("
			+ HotelCityContract.HotelCitys.CODE + "));";

	private static final String CREATE_TABLE_COMMERCIALLOCATIONS = "create table "
			+ HotelCityContract.CommercialLocations.TABLE_NAME + " ("
			+ HotelCityContract.CommercialLocations.ID + " text, "
			+ HotelCityContract.CommercialLocations.NAME + " text, "
			+ HotelCityContract.CommercialLocations.CITY_CODE
			+ " text, foreign key(" + HotelCityContract.CommercialLocations.CITY_CODE
			+ ") references " + HotelCityContract.HotelCitys.TABLE_NAME + "("
			+ HotelCityContract.HotelCitys.CODE + "));";

	private static final String CREATE_TABLE_LANDMARKLOCATIONS = "create table "
			+ HotelCityContract.LandmarkLocations.TABLE_NAME + " ("
			+ HotelCityContract.LandmarkLocations.ID + " text, "
			+ HotelCityContract.LandmarkLocations.NAME + " text, "
			+ HotelCityContract.LandmarkLocations.CITY_CODE
			+ " text, foreign key(" + HotelCityContract.LandmarkLocations.CITY_CODE
			+ ") references " + HotelCityContract.HotelCitys.TABLE_NAME + "("
			+ HotelCityContract.HotelCitys.CODE + "));";

	/* All tables DROP SQL */
	private static final String DROP_TABLE_HOTELCITYS = "drop table if exists "
			+ HotelCityContract.HotelCitys.TABLE_NAME;

	private static final String DROP_TABLE_DISTRICTS = "drop table if exists "
			+ HotelCityContract.Districts.TABLE_NAME;

	private static final String DROP_TABLE_COMMERCIALLOCATIONS = "drop table if exists "
			+ HotelCityContract.CommercialLocations.TABLE_NAME;

	private static final String DROP_TABLE_LANDMARKLOCATIONS = "drop table if exists "
			+ HotelCityContract.LandmarkLocations.TABLE_NAME;

	public HotelCityDBOpenHelper(Context context) {
		// Passing a null CursorFactory selects the default cursors. The file is opened lazily, on
		// the first getWritableDatabase or getReadableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 建表
		db.execSQL(CREATE_TABLE_HOTELCITYS);
		// The city table is created first because these three tables name it in their foreign key
		// clauses.
		db.execSQL(CREATE_TABLE_DISTRICTS);
		db.execSQL(CREATE_TABLE_COMMERCIALLOCATIONS);
		db.execSQL(CREATE_TABLE_LANDMARKLOCATIONS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Discard all tables and recreate them
		db.execSQL(DROP_TABLE_LANDMARKLOCATIONS);
		// Child tables are dropped before the city table they reference, which is the reverse of
		// creation order.
		db.execSQL(DROP_TABLE_COMMERCIALLOCATIONS);
		db.execSQL(DROP_TABLE_DISTRICTS);
		db.execSQL(DROP_TABLE_HOTELCITYS);
		// Rebuilds every table empty, whatever the values of oldVersion and newVersion.
		onCreate(db);
	}
}
