package byme;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import tools.DbManagerSqlite;

/**
 * An event child (EVS, EVT or EVF) of a CH_Event index is stored as a DPADD_OBJECT row whose TYPE
 * and PHPCLASS come from the fields. The row is identified by its TYPE, the father index ID in MSP
 * and the father configurator ID in VALUES_TYPE.
 */
public class EventChildObject extends Object {

	public String phpClass = null;
	public String type = null;
	// relation type from the father index to this object
	public String indexRelationType = null;
	// relation type from this object to its function properties
	public String fPRelationType = null;

	//*********** constructors **********//
	public EventChildObject(){
		super();
		isReadable = 1;
		isWritable = 1;
	}

	/**
	 * Reads the current row of resultSet, so the caller must already have moved it onto a row.
	 */
	public EventChildObject(DbManagerSqlite dbManager, ResultSet resultSet){
		super();
		fillFieldsFromDatabase(dbManager, resultSet);
	}

	/**
	 * Reads back the columns that insertOnDatabase writes, with the TYPE and PHPCLASS of the row.
	 */
	@Override
	public boolean fillFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r) {
		try {
			fillSpecialChildFieldsFromDatabase(dbManager, r);
			type = r.getString("TYPE");
			phpClass = r.getString("PHPCLASS");
			return true;
		} catch (SQLException e) {
			String errorMessage = "Error filling fields from ResultSet for event child object " + objectID + " - " + name;
			Utility.gLib.log(errorMessage);
			Utility.objectErrors.add(errorMessage);
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean insertOnDatabase(DbManagerSqlite dbManager){

		String query = "INSERT INTO DPADD_OBJECT (NAME, MSP, VALUES_TYPE, CURRENT_VALUE, IS_READABLE, IS_WRITABLE, IS_VISIBLE, COMMUNICATIONSECTION_ID, RENDERING_ID, TYPE, PHPCLASS) VALUES (?, ?, ?, '0', ?, ?, ?, ?, ?, ?, ?)";
		PreparedStatement statement = null;
		ResultSet res = null;

		// visible only when a rendering was found for this child
		isVisible = (renderingID >= 0) ? 1 : 0;
		try {
			statement = dbManager.getPreparedStatement(query);
			statement.setString(1, name);
			statement.setString(2, Long.toString(fatherIndex.getObjectID()));
			statement.setString(3, Long.toString(fatherConfigurator.getObjectID()));
			statement.setInt(4, isReadable);
			statement.setInt(5, isWritable);
			statement.setInt(6, isVisible);
			statement.setLong(7, csID);
			statement.setLong(8, renderingID);
			statement.setString(9, type);
			statement.setString(10, phpClass);
			statement.executeUpdate();
			statement.close();

			res = dbManager.query("SELECT last_insert_rowid() AS NEWID;");
			res.next();
			objectID = res.getLong("NEWID");
			res.getStatement().close();
			return true;
		} catch (SQLException e) {
			Utility.gLib.log("Error inserting new event child object " + name + " with query " + query);
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager) {

		boolean ret = false;
		boolean found = false;
		String errorMessage = null;
		PreparedStatement statement = null;
		ResultSet result = null;

		// Existence is checked by type, father index and configurator. A match reloads the fields
		// from the row and writes nothing back.
		try {
			statement = dbManager.getPreparedStatement("SELECT * FROM DPADD_OBJECT WHERE TYPE=? AND MSP=? AND VALUES_TYPE=?");
			statement.setString(1, type);
			statement.setString(2, Long.toString(fatherIndex.getObjectID()));
			statement.setString(3, Long.toString(fatherConfigurator.getObjectID()));
			result = statement.executeQuery();
			found = result.next();
			if (found) {
				ret = fillFieldsFromDatabase(dbManager, result);
			}
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Utility.gLib.log(e);
		}

		if (found) {
			if (ret) {
				Utility.objectUpdateCounter++;
			} else {
				errorMessage = String.format(Utility.DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_EVENTCHILD_ERROR_UPDATE, name, fatherIndex.getObjectName());
			}
		} else {
			ret = insertOnDatabase(dbManager);
			if (ret) {
				Utility.objectInsertCounter++;
			} else {
				errorMessage = String.format(Utility.DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_EVENTCHILD_ERROR_INSERT, name, fatherIndex.getObjectName());
			}
		}
		if (errorMessage != null) {
			Utility.gLib.log(errorMessage);
			Utility.objectErrors.add(errorMessage);
		}
		return ret;
	}

	//insert the relation (between the index this child belongs to and this object) on database
	@Override
	public boolean insertRelationWithIndex(DbManagerSqlite dbManager){

		boolean ret = true;
		String errorMessage = null;

		// An existing relation counts as success and is left unchanged.
		if (!dbManager.relationAlreadyExists(fatherIndex.getObjectID(), objectID, indexRelationType)) {
			ret = dbManager.insertNewRelation(fatherIndex.getObjectID(), objectID, indexRelationType, "", "tag_complex_element='" + name.toLowerCase() + "'", "", -1);
			if (!ret) {
				errorMessage = String.format(Utility.DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_OBJECT_ERROR_INDEX_EVENTCHILDRELATION_UPDATE, fatherIndex.getObjectName(), name);
				Utility.gLib.log(errorMessage);
				Utility.groupErrors.add(errorMessage);
			}
		}
		return ret;
	}

	//*************** EVENT CHILD - FP RELATIONs *****************//
	public boolean insertRelationsWithFunctionProperties(DbManagerSqlite dbManager, List<FunctionProperty> functionPropertyList){

		boolean ret = false;

		// Returns false when the object has not been saved or the list is empty. The result
		// reflects only the last property; earlier failures are only logged.
		if (objectID < 0 || functionPropertyList == null || functionPropertyList.isEmpty()) {
			return ret;
		}
		for (FunctionProperty functionPropertyObject : functionPropertyList) {
			ret = dbManager.relationAlreadyExists(objectID, functionPropertyObject.objectID, fPRelationType)
					|| dbManager.insertNewRelation(objectID, functionPropertyObject.objectID, fPRelationType, "", "", "", -1);
			if (!ret) {
				Utility.gLib.log("EVENT CHILD - FP RELATION DATABASE ERROR between " + objectID + " and " + functionPropertyObject.objectID);
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return "EventChildObject [type=" + type + ", phpClass=" + phpClass + ", " + super.toString() + "]";
	}
}
