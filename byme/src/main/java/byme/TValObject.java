/*
 * Persists one TVAL entry of an index as a DPADD_OBJECT row tagged BYMETVAL. The plain index goes
 * in MIN_VALUE, the father index ID in MSP and the configurator ID in VALUES_TYPE.
 * insertOrUpdateOnDatabase looks a row up by those three values plus the type. It then either
 * reads that row back through fillFieldsFromDatabase or inserts a new one, which sets objectID.
 * insertRelationWithIndex and insertRelationsWithFunctionProperties rely on that objectID to link
 * the TVAL under its index and over its function properties in DPADD_OBJECT_RELATION. Failures are
 * logged and reported as a false return, and some are also added to the Utility error lists.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class TValObject extends Object {

	//index is the plain index of TVAL
	
	public int index = -1;

	//*********** constructors **********//
	public TValObject(){
		super();
		index = -1;
	}
	
	
	public TValObject(String objectName, int objectIndex, String objectGroupAddressName, Configurator objectConfigurator,
			Application objectApplication, Index objectFatherIndex, Device objectDevice, FunctionalBlock objectFB,
			String objectChannel, long objectRenderingID, String objectImagePath, long objectCSID, int objectShiftInPayload,
			int objectBitsInPayload, String objectOptionLabels, int objectIsWritable, int objectIsReadable, int objectVisibility, 
			String optionalsString){
		
		// The parent constructor gets empty strings for three text arguments and -1L after the
		// group address name, while the TVAL index is held only in this class's field.
		super(objectName,"","","",objectGroupAddressName,-1L,objectConfigurator,objectApplication,
				objectFatherIndex,objectDevice,objectFB,objectChannel,objectRenderingID,
				objectImagePath,objectCSID,objectShiftInPayload,objectBitsInPayload,
				objectOptionLabels,objectIsWritable,objectIsReadable,objectVisibility,optionalsString);
		index = objectIndex;
	}
	

	public TValObject(tools.DbManagerSqlite dbManager,ResultSet resultSet){
		// Nothing is thrown from here: a failed read is logged by fillFieldsFromDatabase and
		// leaves index at -1.
		fillFieldsFromDatabase(dbManager, resultSet);
	}

	/**
	 * Reads back the columns that insertOnDatabase writes, MIN_VALUE being the plain index.
	 */
	@Override
	public boolean fillFieldsFromDatabase(tools.DbManagerSqlite dbManager, ResultSet resultSet){
		try {
			// Parent-level columns are read first, so if any getter throws, index is not read and
			// false is returned after the error is logged and added to Utility.objectErrors.
			fillSpecialChildFieldsFromDatabase(dbManager, resultSet);
			index = resultSet.getInt("MIN_VALUE");
			return true;
		} catch (SQLException e) {
			String errorMessage = "Error filling fields from ResultSet for TVAL object " + objectID + " - " + name;
			Utility.gLib.log(errorMessage);
			Utility.objectErrors.add(errorMessage);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Escapes apostrophes so the text can sit between the single quotes of the queries below, and
	 * a null is passed through unchanged.
	 */
	private static String sqlText(String value){
		return value == null ? null : tools.DbManagerSqlite.escapeApostrophe(value);
	}

	@Override
	public boolean insertOnDatabase(tools.DbManagerSqlite dbManager){

		boolean 				ret = false;
		String 					query = "";
		ResultSet 				res = null;
		
		// MSP holds the father index ID, VALUES_TYPE the configurator ID and MIN_VALUE the TVAL
		// index, CURRENT_VALUE is always '0', and the fixed TYPE lets lookups select TVAL rows
		// with TYPE='BYMETVAL'.
		query = "INSERT INTO DPADD_OBJECT (NAME, MSP, VALUES_TYPE, MIN_VALUE, CURRENT_VALUE, IS_READABLE, IS_WRITABLE, IS_VISIBLE, COMMUNICATIONSECTION_ID, RENDERING_ID, TYPE, PHPCLASS) VALUES " +
		"('" + sqlText(name) + "', '" + fatherIndex.getObjectID() + "', '" + fatherConfigurator.getObjectID() + "', '" + index + "', '0', '" + isReadable + "', '" + isWritable + "', '" + isVisible + "', '" + csID + "', '" + renderingID + "', '" + "BYMETVAL" + "', '" + "dpadTalrarenBymeTVal" + "')";
		
		try {
			dbManager.query(query);
			// In SQLite last_insert_rowid() is per connection, so it has to run on the same
			// dbManager right after the INSERT to return this row's ID.
			query = "SELECT last_insert_rowid() AS NEWID;";
			res = dbManager.query(query);
			
			if (res != null) {
				res.next();
				// The new key becomes objectID, which both relation methods use as the TVAL side
				// of their links.
				objectID = res.getLong("NEWID");
				res.getStatement().close();
				ret = true;
			}
			else{
				ret = false;
			}
		} catch (SQLException e1) {
			Utility.gLib.log("Error inserting new TVAL object with query " + query + ": error in query " + query);
			e1.printStackTrace();
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean updateOnDatabase(tools.DbManagerSqlite dbManager){

		boolean ret = false;
		// Writes the same columns as insertOnDatabase, so an updated row still matches the lookup
		// key used in insertOrUpdateOnDatabase.
		String query = "UPDATE DPADD_OBJECT SET NAME='" + sqlText(name) + "', MSP='" + fatherIndex.getObjectID() + "', VALUES_TYPE='" + fatherConfigurator.getObjectID() + "', MIN_VALUE='" + index + "', CURRENT_VALUE='0', IS_READABLE='" + isReadable + "', IS_WRITABLE='" + isWritable + "', IS_VISIBLE='" + isVisible + "', COMMUNICATIONSECTION_ID='" + csID + "', RENDERING_ID='" + renderingID + "', TYPE='" + "BYMETVAL" + "', PHPCLASS='" + "dpadTalrarenBymeTVal" + "' WHERE ID='" + objectID + "'";

		// A negative objectID means the row was never inserted or read back, so no update runs and
		// false is returned.
		if(objectID >= 0){
			try {
				dbManager.query(query);
				ret = true;
			} catch (SQLException e1) {
				Utility.gLib.log("Error updating new TVAL object with query " + query + ": error in query " + query);
				e1.printStackTrace();
				ret = false;
			}
		}
		else{
			ret = false;
		}

		return ret;
	}

	@Override
	public boolean insertOrUpdateOnDatabase(tools.DbManagerSqlite dbManager) {

		boolean ret = false;
		String query = null;
		int rowCount = 0; 
		ResultSet result = null;

		// For example, index 3 under index ID 42 with configurator 7 matches the row with
		// MSP='42', VALUES_TYPE=7 and MIN_VALUE='3'.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TYPE='"+"BYMETVAL"+"' AND "+
		"VALUES_TYPE="+fatherConfigurator.getObjectID()+" AND MSP='"+fatherIndex.getObjectID()+"' AND MIN_VALUE='"+index+"'";

		try {
			result = dbManager.query(query);
			if(result != null){
				result.next();
				rowCount = result.getInt("C");
				result.getStatement().close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}
		// If the count query threw, rowCount is still 0 and the object is inserted. An existing
		// row is not rewritten: the first match is only read back through fillFieldsFromDatabase.
		if(rowCount > 0){

			query = "SELECT * FROM DPADD_OBJECT WHERE TYPE='"+"BYMETVAL"+"' AND "+
			"VALUES_TYPE="+fatherConfigurator.getObjectID()+" AND MSP='"+fatherIndex.getObjectID()+"' AND MIN_VALUE='"+index+"'";

			try {
				result = dbManager.query(query);
				if(result != null){
					result.next();
					ret = fillFieldsFromDatabase(dbManager, result);
					if(!ret)
					{
						String errorMessage = String.format("Error updating TVAL object %s for index %s", name, fatherIndex.getObjectName());
						Utility.gLib.log(errorMessage);
						Utility.objectErrors.add(errorMessage);
						ret = false;	
					}
					else
					{
						// objectUpdateCounter counts rows that were found and read back, while
						// objectInsertCounter below counts rows that were newly inserted.
						Utility.objectUpdateCounter++;
					}
					
					result.getStatement().close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
				ret = false;
			}
		}
		else{
			ret = insertOnDatabase(dbManager);
			if(!ret)
			{
				String errorMessage = String.format("Error inserting TVAL object %s for index %s", name, fatherIndex.getObjectName());
				Utility.gLib.log(errorMessage);
				Utility.objectErrors.add(errorMessage);
				ret = false;	
			}
			else
			{
				Utility.objectInsertCounter++;
			}
		}
		return ret;
	}

	
	//insert the relation (between the index this part belongs to and this tval object) on database
	@Override
	public boolean insertRelationWithIndex(tools.DbManagerSqlite dbManager){
		
		boolean ret = false;
		String query = null;
		ResultSet result = null;
		int counter = 0;
		String relationTag = null;		
		String errorMessage = null;

		// Checks for an existing index-to-TVAL link so that repeated runs add no duplicate
		// relation rows, which needs objectID from insertOrUpdateOnDatabase.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION " +
		"WHERE PARENTOBJ_ID='"+fatherIndex.getObjectID()+"' AND CHILDOBJ_ID='"+objectID+"' AND RELATION_WEB_TIPOLOGY='" + "BYME_IDXTVAL_RELATION" + "'";			

		try {
			result = dbManager.query(query);
			if(result != null){
				result.next();
				counter = result.getInt("C");
				result.getStatement().close();
			}
		} catch (SQLException e) {
			Utility.gLib.log("INDEX - TVAL RELATION DATABASE ERROR with query " + query );
			e.printStackTrace();
			ret = false;
		}
		// A failed count leaves counter at 0, so an insert is attempted. The tag_complex_element
		// value is the lower-cased name, and the tag stays null for a null or empty name.
		if(counter <= 0){
			if(name!=null && name.length()>0){
				relationTag = "tag_complex_element='"+name.toLowerCase()+"'";
			}
			ret = dbManager.insertNewRelation(fatherIndex.getObjectID(),objectID,"BYME_IDXTVAL_RELATION","",relationTag,"",-1);
			if (!ret)
			{
				errorMessage = String.format("Error inserting relation between index %s and TVAL object %s", fatherIndex.getObjectName(), name);
				Utility.gLib.log(errorMessage);
				Utility.groupErrors.add(errorMessage);
				ret = false;
			}
		}
		else{
			// An existing relation counts as success and is left unchanged.
			ret = true;
		}	
		return ret;		
	}

	
	
	//*************** TVAL - FP RELATIONs *****************//
	public boolean insertRelationsWithFunctionProperties(tools.DbManagerSqlite dbManager,List<FunctionProperty> functionPropertyList){

		boolean ret = false;
		Iterator<FunctionProperty> functionPropertyListIterator = null;
		FunctionProperty functionPropertyObject = null;
		String query = null;
		ResultSet result = null;
		int counter = 0;
		functionPropertyListIterator = functionPropertyList.iterator();

		// Nothing is linked and false is returned when the TVAL has no row ID yet or the list is
		// empty.
		if(objectID < 0 || functionPropertyListIterator == null  || !functionPropertyListIterator.hasNext()){
			return ret;
		}
		// ret is overwritten on each pass, so the result reports only the last property, and
		// earlier failures are only logged.
		while(functionPropertyListIterator.hasNext()){

			functionPropertyObject = functionPropertyListIterator.next();

			// Here the TVAL is the parent and each function property the child, the reverse of the
			// index relation, where the index is the parent.
			query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION " +
			"WHERE PARENTOBJ_ID='"+objectID+"' AND CHILDOBJ_ID='"+functionPropertyObject.objectID+"' AND RELATION_WEB_TIPOLOGY='" + "BYME_TVALFP_RELATION" + "'";			

			try {
				result = dbManager.query(query);
				if(result.next()){
					counter = result.getInt("C");
					if(counter <= 0){
						ret = dbManager.insertNewRelation(objectID,functionPropertyObject.objectID,"BYME_TVALFP_RELATION","","","",-1);
						if(!ret){
							Utility.gLib.log("TVAL - FP RELATION DATABASE ERROR with query " + query );
						}
					}
					else{
						ret = true;
					}
				}
				else{
					Utility.gLib.log("TVAL - FP RELATION DATABASE ERROR: result is empty with query " + query);
					ret = false;
				}
				result.getStatement().close();
			} catch (SQLException e) {
				Utility.gLib.log("TVAL - FP RELATION DATABASE ERROR with query " + query );
				e.printStackTrace();
				ret = false;
			}
		}
		return ret;
		
	}

}
