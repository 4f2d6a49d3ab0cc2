/*
 * Base for stored records, with a transient deletion flag that Java serialization skips.
 */
package com.dramedor.egoos.db;

public class BaseDao {
	private transient boolean shouldDelete;

	public boolean shouldDelete() {
		return shouldDelete;
	}

	public void setShouldDelete(boolean shouldDelete) {
		this.shouldDelete = shouldDelete;
	}
}
