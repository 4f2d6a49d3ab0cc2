/*
 * Decides for each value whether to delete it; true means delete.
 */
package com.dramedor.egoos.db;

public interface DeleteStrategy<T> {
	public boolean shouldDelete(T value);
}
