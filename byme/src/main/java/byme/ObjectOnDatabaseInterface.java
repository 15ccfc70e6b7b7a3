/*
 * Common contract for database-backed objects: persist themselves and report their ID and name.
 */
package byme;

import tools.DbManagerSqlite;

public interface ObjectOnDatabaseInterface {
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager);
	public long getObjectID();
	public String getObjectName();
}
