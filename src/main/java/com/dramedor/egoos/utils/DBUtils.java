/*
 * Factories that each build a new ApiPackageDatabase for one DAO type, passing that class and the
 * string "id". Each attaches a DeleteStrategy that asks every record through its own
 * shouldDelete(). Every call creates a fresh database object; nothing is cached or shared between
 * calls.
 */
package com.dramedor.egoos.utils;

import android.content.Context;

import com.dramedor.egoos.db.AgentDao;
import com.dramedor.egoos.db.ApiPackageDatabase;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.db.DeleteStrategy;
import com.dramedor.egoos.db.GoodsDetailDao;

public class DBUtils {
	public static ApiPackageDatabase<GoodsDetailDao> getGoodsDetailDB(Context ctx){
		ApiPackageDatabase<GoodsDetailDao> db = null;
		db = new ApiPackageDatabase<GoodsDetailDao>(ctx, GoodsDetailDao.class, "id");
		// The strategy delegates entirely to the record, so the deletion rule lives in
		// GoodsDetailDao.shouldDelete(); the other two factories follow the same pattern.
		db.setDeleteStrategy(new DeleteStrategy<GoodsDetailDao>() {
			
			@Override
			public boolean shouldDelete(GoodsDetailDao info) {
				return info.shouldDelete();
			}
		});
		return db;
	}
	
	public static ApiPackageDatabase<CommoditySpescDao> getCommoditySpescDB(Context ctx){
		ApiPackageDatabase<CommoditySpescDao> db = null;
		db = new ApiPackageDatabase<CommoditySpescDao>(ctx, CommoditySpescDao.class, "id");
		db.setDeleteStrategy(new DeleteStrategy<CommoditySpescDao>() {
			
			@Override
			public boolean shouldDelete(CommoditySpescDao info) {
				return info.shouldDelete();
			}
		});
		return db;
	}
	
	public static ApiPackageDatabase<AgentDao> getAgentDB(Context ctx){
		ApiPackageDatabase<AgentDao> db = null;
		db = new ApiPackageDatabase<AgentDao>(ctx, AgentDao.class, "id");
		db.setDeleteStrategy(new DeleteStrategy<AgentDao>() {
			
			@Override
			public boolean shouldDelete(AgentDao info) {
				return info.shouldDelete();
			}
		});
		return db;
	}
}
