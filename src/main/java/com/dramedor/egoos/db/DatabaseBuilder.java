/*
 * Maps a Cursor row to a T, and maps a T back to ContentValues.
 */
package com.dramedor.egoos.db;

import android.content.ContentValues;
import android.database.Cursor;

public abstract  class DatabaseBuilder<T> {
	public abstract T build(Cursor cursor);

	public abstract ContentValues deconstruct(T object);
}
