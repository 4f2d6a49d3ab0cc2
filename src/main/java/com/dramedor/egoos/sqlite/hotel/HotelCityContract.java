/*
 * Holds the table and column name constants for the hotel city data, with one nested class per
 * table. HotelCityDBOpenHelper builds its create and drop statements from them, and HotelDBUtil
 * uses them for its inserts and queries.
 */
package com.dramedor.egoos.sqlite.hotel;

import android.provider.BaseColumns;

/**
 * 此类定义了酒店城市信息的各表结构常量，建表语句在 HotelCityDBOpenHelper.java 类中
 * 
 */
public final class HotelCityContract {

	public HotelCityContract() {
	}

	/* Inner class that defines the table contents */
	public static abstract class HotelCitys implements BaseColumns {
		public static final String TABLE_NAME = "tb_hotel_city";
		public static final String ID = "id";
		public static final String NAME = "name";
		/**
		 * Primary key of the city table; the other three tables reference it through their
		 * CITY_CODE columns.
		 */
		public static final String CODE = "code";
	}

	/**
	 * Districts, CommercialLocations and LandmarkLocations share the same id, name and city_code
	 * column layout.
	 */
	public static abstract class Districts implements BaseColumns {
		public static final String TABLE_NAME = "tb_hotel_districts";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String CITY_CODE = "city_code";
	}

	public static abstract class CommercialLocations implements BaseColumns {
		public static final String TABLE_NAME = "tb_hotel_commercial_locations";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String CITY_CODE = "city_code";
	}

	public static abstract class LandmarkLocations implements BaseColumns {
		public static final String TABLE_NAME = "tb_hotel_landmark_locations";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String CITY_CODE = "city_code";
	}
}
