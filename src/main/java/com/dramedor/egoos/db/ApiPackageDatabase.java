/*
 * Stores beans of one class in a SQLite table by reflection. The constructor has FieldBuilder scan
 * the class once, checks that the key field was kept, and creates the table; every instance shares
 * one static SQLiteOpenHelper, so all types live in the same file. Reads go through select, which
 * rebuilds each row with FieldBuilder.build; update turns an object into ContentValues with
 * deconstruct and then deletes, updates in place or inserts, keyed on the key field. Column names
 * are the field names, so a renamed field no longer matches its old column.
 */
package com.dramedor.egoos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local SQLite store for one record type (the cart tables). Each type gets its own table, named
 * after the class, in api_package.db. Every non-static, non-transient field of a simple type
 * (String, int, long, float, double, boolean and their boxed forms) becomes a column of the same
 * name; other fields (lists, nested beans) are not stored. The key field is the primary key.
 * Rows are read in insertion order.
 */
public class ApiPackageDatabase<T> {
	private static final String TAG = "ApiPackageDatabase";
	private static final String DATABASE_NAME = "api_package.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Shared by all instances of every type; read and replaced only inside the synchronized
	 * getHelper.
	 */
	private static SQLiteOpenHelper sHelper;
	private static Context sContext;

	private final SQLiteOpenHelper helper;
	/**
	 * The simple class name, so two classes with the same simple name in different packages would
	 * share one table.
	 */
	private final String table;
	private final String keyField;
	private final FieldBuilder<T> builder;
	private DeleteStrategy<T> deleteStrategy;

	public ApiPackageDatabase(Context context, Class<T> clazz, String keyField) {
		this.table = clazz.getSimpleName();
		this.keyField = keyField;
		this.builder = new FieldBuilder<T>(clazz);
		// Fails before any database work if the key is not a stored field, such as a List field or
		// a static one.
		if (!builder.fields.containsKey(keyField)) {
			throw new IllegalArgumentException(table + " has no stored field " + keyField);
		}
		this.helper = getHelper(context);
		// IF NOT EXISTS makes building a second instance harmless, but an existing table is never
		// altered, so a field added later has no column in it.
		helper.getWritableDatabase().execSQL(createTableSql());
	}

	/**
	 * One helper per application; a new application context (as in a fresh test run) gets a new
	 * helper.
	 */
	private static synchronized SQLiteOpenHelper getHelper(Context context) {
		// Keying on the application context means activities that pass themselves share one
		// helper.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sHelper == null || sContext != app) {
			if (sHelper != null) {
				sHelper.close();
			}
			sHelper = new SQLiteOpenHelper(app, DATABASE_NAME, null, DATABASE_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// Tables are created by each ApiPackageDatabase for its own type.
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			sContext = app;
		}
		return sHelper;
	}

	/**
	 * Example: for AgentDao keyed on id this yields CREATE TABLE IF NOT EXISTS AgentDao (id TEXT
	 * PRIMARY KEY, name TEXT, ...), with columns in FieldBuilder's map order; sqlType is never
	 * null here because FieldBuilder kept only mapped types.
	 */
	private String createTableSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		boolean first = true;
		for (Field f : builder.fields.values()) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
			// A TEXT key is not a rowid alias, so rows keep their own rowid for select to order
			// by; an int or long key becomes INTEGER PRIMARY KEY, which is the rowid itself, so
			// rows then come back in key order.
			if (f.getName().equals(keyField)) {
				sql.append(" PRIMARY KEY");
			}
		}
		return sql.append(')').toString();
	}

	public void setDeleteStrategy(DeleteStrategy<T> deleteStrategy) {
		this.deleteStrategy = deleteStrategy;
	}

	/**
	 * @return the row whose key is id, or null
	 */
	public T query(String id) {
		// The key column is the primary key, so at most one row can match.
		List<T> list = query(keyField, id);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @return every row, in insertion order
	 */
	public List<T> query() {
		return select(null, null);
	}

	/**
	 * @return the rows whose field equals value (never null); field must be a stored field
	 */
	public List<T> query(String field, String value) {
		if (!builder.fields.containsKey(field)) {
			throw new IllegalArgumentException(table + " has no stored field " + field);
		}
		// SQL = never matches NULL, so a null value needs IS NULL; field reaches the SQL text only
		// after the containsKey check, so it is always a stored column name.
		if (value == null) {
			return select(field + " IS NULL", null);
		}
		return select(field + "=?", new String[] { value });
	}

	/**
	 * Writes the object under its key: inserts a new row or replaces the stored values in place.
	 * If the delete strategy says the object should be deleted, its row is removed instead.
	 *
	 * @return the number of rows written or deleted, or -1 on failure (no key, or a database
	 *         error)
	 */
	public int update(T object) {
		// The key is read by reflection and turned to text; for example, an int key 42 becomes
		// "42". A null key returns -1 before the database is opened.
		String key = builder.keyValue(object, keyField);
		if (key == null) {
			return -1;
		}
		String[] args = new String[] { key };
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (deleteStrategy != null && deleteStrategy.shouldDelete(object)) {
				return db.delete(table, keyField + "=?", args);
			}
			ContentValues values = builder.deconstruct(object);
			// Update first and insert only when no row matched, so an edited row keeps its rowid
			// and its place in insertion order; a second write of key "7" returns 1 here without
			// inserting.
			int rows = db.update(table, values, keyField + "=?", args);
			if (rows > 0) {
				return rows;
			}
			// insert reports failure as -1 rather than throwing, so that case is mapped here.
			return db.insert(table, null, values) == -1 ? -1 : 1;
		} catch (SQLException e) {
			Log.e(TAG, "update " + table + " failed", e);
			return -1;
		}
	}

	/**
	 * Deletes every row of this type's table.
	 */
	public void clear() {
		helper.getWritableDatabase().delete(table, null, null);
	}

	private List<T> select(String where, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = helper.getReadableDatabase().query(table, null, where, args, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				list.add(builder.build(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns null for any type that is not stored; FieldBuilder uses this as its filter, and
	 * build and deconstruct handle exactly the types accepted here, with booleans as 1 or 0.
	 */
	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	/**
	 * Maps the stored fields of one class to and from a row by reflection; the class needs a
	 * no-argument constructor.
	 */
	private static class FieldBuilder<T> extends DatabaseBuilder<T> {
		private final Class<T> clazz;
		final Map<String, Field> fields = new LinkedHashMap<String, Field>();

		FieldBuilder(Class<T> clazz) {
			this.clazz = clazz;
			// Walks from the class up to, but not including, Object; the containsKey test keeps
			// the subclass field when a superclass declares one with the same name.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
							|| sqlType(f.getType()) == null || fields.containsKey(f.getName())) {
						continue;
					}
					f.setAccessible(true);
					fields.put(f.getName(), f);
				}
			}
		}

		String keyValue(T object, String keyField) {
			try {
				Object v = fields.get(keyField).get(object);
				return v == null ? null : String.valueOf(v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public T build(Cursor cursor) {
			try {
				// A non-static inner class has no no-argument constructor, so such a class fails
				// here.
				Constructor<T> ctor = clazz.getDeclaredConstructor();
				ctor.setAccessible(true);
				T object = ctor.newInstance();
				for (Field f : fields.values()) {
					int i = cursor.getColumnIndex(f.getName());
					// A missing column or a NULL leaves the field at its default, for example 0
					// for an int and null for a String.
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(object, cursor.getString(i));
					} else if (t == int.class || t == Integer.class) {
						f.set(object, cursor.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(object, cursor.getLong(i));
					} else if (t == float.class || t == Float.class) {
						f.set(object, cursor.getFloat(i));
					} else if (t == double.class || t == Double.class) {
						f.set(object, cursor.getDouble(i));
					} else {
						// Only boolean and Boolean reach this branch; any non-zero value reads as
						// true.
						f.set(object, cursor.getInt(i) != 0);
					}
				}
				return object;
			} catch (Exception e) {
				throw new IllegalStateException("cannot rebuild " + clazz.getName(), e);
			}
		}

		@Override
		public ContentValues deconstruct(T object) {
			ContentValues values = new ContentValues();
			try {
				for (Field f : fields.values()) {
					String k = f.getName();
					Object v = f.get(object);
					if (v == null) {
						values.putNull(k);
					} else if (v instanceof String) {
						values.put(k, (String) v);
					} else if (v instanceof Integer) {
						values.put(k, (Integer) v);
					} else if (v instanceof Long) {
						values.put(k, (Long) v);
					} else if (v instanceof Float) {
						values.put(k, (Float) v);
					} else if (v instanceof Double) {
						values.put(k, (Double) v);
					} else {
						values.put(k, (Boolean) v ? 1 : 0);
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return values;
		}
	}
}
