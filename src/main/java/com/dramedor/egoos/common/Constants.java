/*
 * Shared constants: a service line string, the nearby-mall SKU radius in metres, API and promotion
 * base URLs, a Flurry key and a default agent id.
 */
package com.dramedor.egoos.common;

public abstract class Constants {

	public static final String SERVICE_LINE = "4000000000";

	/**
	 * 附近商城 SKU 半径 单位M
	 */
	public static final int DISTANCE = 30000;

	public static final String API_URL = "http://api.mall.example/";

	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	
	public static final String DEFAULT_AGENT = "888888";



	public static final String PROMOTION_URL = "http://html5app.mall.example/SaleTheme/";

}
