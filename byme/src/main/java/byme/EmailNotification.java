package byme;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import tools.DbManagerSqlite;

/**
 * An e-mail notification of the server's database: a DPADD_OBJECT row of TYPE 'NOTIFY_EMAIL'
 * that the importer does not create, found by its VALUES_TYPE. An object related to it fires it
 * when the object takes the value of the relation.
 */
public class EmailNotification extends ObjectOnDatabase {

	public long objectID = -1;
	public String name = null;

	@Override
	public long getObjectID() {
		return objectID;
	}

	@Override
	public String getObjectName() {
		return name;
	}

	/**
	 * Returns the notification with the given VALUES_TYPE, or null when there is none.
	 */
	public static EmailNotification searchEmailNotificationByValuesType(DbManagerSqlite dbManager, int valuesType) {
		EmailNotification ret = null;
		PreparedStatement statement = null;
		ResultSet result = null;

		try {
			statement = dbManager.getPreparedStatement("SELECT ID, NAME FROM DPADD_OBJECT WHERE TYPE=? AND PHPCLASS=? AND VALUES_TYPE=?");
			statement.setString(1, Utility.DPAD_CLASS_TYPE_EMAILFOTIFY);
			statement.setString(2, Utility.DPAD_SYSTEM_PHPCLASS_EMAILNOTIFY);
			statement.setString(3, Integer.toString(valuesType));
			result = statement.executeQuery();
			if (result.next()) {
				ret = new EmailNotification();
				ret.objectID = result.getLong("ID");
				ret.name = result.getString("NAME");
			}
			statement.close();
		} catch (SQLException e) {
			Utility.gLib.log("Error searching the e-mail notification with values type " + valuesType);
			e.printStackTrace();
			Utility.gLib.log(e);
		}
		Utility.gLib.log("E-mail notification with values type " + valuesType + ": " + (ret == null ? "NOT FOUND" : ret.objectID));
		return ret;
	}

	/**
	 * Relates the calling object to this notification, so that the value fires it. An existing
	 * relation is left as it is.
	 */
	public boolean insertRelationWithCallingObject(DbManagerSqlite dbManager, ObjectOnDatabaseInterface caller, String value) {
		boolean ret = false;
		String errorMessage = null;

		if (caller == null || caller.getObjectID() < 0 || objectID < 0) {
			return ret;
		}
		ret = dbManager.relationAlreadyExists(caller.getObjectID(), objectID, Utility.DPAD_DB_RELATION_TYPE_LOGIC_IMPLICIT)
				|| dbManager.insertNewRelation(caller.getObjectID(), objectID, Utility.DPAD_DB_RELATION_TYPE_LOGIC_IMPLICIT, value, "NO-OPTIONALS", null, -1, null, Utility.DPAD_SOAP_OPERATION_SENDMAIL, null);
		if (!ret) {
			errorMessage = "Error inserting relation between object " + caller.getObjectName() + " and e-mail notification " + name;
			Utility.gLib.log(errorMessage);
			Utility.objectErrors.add(errorMessage);
		}
		return ret;
	}
}
