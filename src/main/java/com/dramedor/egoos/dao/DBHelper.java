/*
 * Opens an OrmLite-managed SQLite database and makes sure the table for one entity class exists.
 * The constructor records the class and then calls onCreate itself. SQLite runs onCreate only for
 * a new database file, so the direct call also covers a file that already exists. onUpgrade drops
 * each recorded table with errors ignored and then reruns onCreate.
 */
package com.dramedor.egoos.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ormlite.db";
    private static final int DATABASE_VERSION = 1;
    @SuppressWarnings("rawtypes")
    private List<Class> list = new ArrayList<Class>();
    private Context context;
    private Class c;

    public DBHelper(Context context,Class c) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        this.c = c;
        this.context = context;
        list.add(c);
        onCreate(getReadableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db,ConnectionSource connectionSource){
        try {
            for (int i = 0;i < list.size();i++) {
                // The loop runs once per list entry but passes c each time; with the single class
                // the constructor adds, this is one create, which is skipped if the table exists.
                TableUtils.createTableIfNotExists(connectionSource,c);// 如果表不存在，就创建一个表
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,ConnectionSource connectionSource,int oldVersion,int newVersion){
        try {
            // 删除表可自定义规则
            for (Class c : list) {
                TableUtils.dropTable(connectionSource,c,true);
            }
            onCreate(db,connectionSource);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
