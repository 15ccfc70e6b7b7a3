/*
 * Persists a virtual object attached to an index as a DPADD_OBJECT row of type VIRTUALOBJECT. The
 * fire-automatisms tag goes in MSP, the type in VALUES_TYPE and the options in OPTIONALP.
 * insertOrUpdateOnDatabase finds an existing row through the BYME_IDXVOBJ_RELATION link from the
 * father index. If one exists, stored values are merged into null fields, the import tag is
 * dropped from the options and the row is rewritten; otherwise a new row is inserted and its ID
 * taken. insertRelationWithIndex then creates or refreshes that link, so it needs the objectID set
 * by the first call.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class VirtualObject extends ObjectOnDatabase {

	/**
	 * Stays -1 until insertOnDatabase or mergeFieldsFromDatabase assigns the DPADD_OBJECT row ID,
	 * and updateOnDatabase refuses any negative value.
	 */
	public long 			objectID 			= -1;
	public String 			name 				= null;
	public String 			description			= null;
	public long 			csID 				= -1;
	public String  			imagePath 			= null;
	public long				renderingID			= -1;
	public Index 			fatherIndex 		= null;
	/**
	 * type is stored in the VALUES_TYPE column and fireAutomatismsTag in MSP, both by insert and
	 * by update.
	 */
	public String			type			 	= null;
	public String			fireAutomatismsTag 	= null;

	//------------------ constructors -----------------------//
	public VirtualObject(){
		super();
	}
	
	public VirtualObject(String name,String description,String imagePath,long renderingID,Index father,String type,String fireAutomatismsTag){
		super();
		this.name = name;
		this.description = description;
		// csID is copied from the father index, so father must not be null, and the row is filed
		// under its index's communication section.
		csID = father.getCsID();
		this.imagePath = imagePath;
		this.renderingID = renderingID;
		fatherIndex = father;
		this.type = type;
		this.fireAutomatismsTag = fireAutomatismsTag;
	}
	
	//*****************************************************//
	@Override
	public long getObjectID() {
		return objectID;
	}


	@Override
	public String getObjectName() {
		return name;
	}
	
	//*****************************************************//
	
	private static String sqlText(String value){
		// Returns a complete SQL literal: the bare word NULL for a null value, or the escaped text
		// in single quotes, so null fields become SQL NULL.
		return value == null ? "NULL" : "'" + tools.DbManagerSqlite.escapeApostrophe(value) + "'";
	}

	private boolean insertOnDatabase(tools.DbManagerSqlite dbManager) {

		boolean ret = false;
		String query = null;
		ResultSet result = null;

		// Every new virtual object gets readable and writable '1' and visible '0'. OPTIONALP is
		// serialized from the options dictionary and escaped directly rather than through sqlText.
		query = "INSERT INTO DPADD_OBJECT (NAME, DESCRIPTION, CURRENT_VALUE, IS_READABLE, IS_WRITABLE, IS_VISIBLE, " +
		"RENDERING_ID, IMAGE_PATH, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS, MSP, VALUES_TYPE, OPTIONALP) VALUES " +
		"(" + sqlText(name) + ", " + sqlText(description) + ", '0', '1', '1', '0', '" + renderingID + "'," + sqlText(imagePath) + ", '" + 
		csID + "', '" + "VIRTUALOBJECT" + "', '" + "dpadVirtualObject" + "', " + sqlText(fireAutomatismsTag) + ", " +
		 sqlText(type) + ", '" + tools.DbManagerSqlite.escapeApostrophe(Utility.getOptionalpStringFromOptionsDictionary(this.getOptionalsDictionary())) + "')";

		try {
			dbManager.query(query);

			// Must run on the same connection right after the INSERT, because last_insert_rowid()
			// in SQLite is per connection.
			query = "SELECT last_insert_rowid() AS NEWID;";
			result = dbManager.query(query);

			if (result != null) {
				result.next();
				objectID = result.getLong("NEWID");
				result.getStatement().close();
				ret = true;
			}
			else{
				ret = false;
			}

		} catch (SQLException e) {
			Utility.gLib.log("Error inserting new object with query " + query + ": error in query " + query);
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	private boolean updateOnDatabase(tools.DbManagerSqlite dbManager) {

		boolean ret = false;
		String query = null;

		// Only name, description, tag, type, communication section and options are rewritten, so
		// the rendering ID, image path and fixed flags keep their stored values.
		query = "UPDATE DPADD_OBJECT SET NAME=" + sqlText(name) + ", DESCRIPTION=" + sqlText(description) +
		", MSP=" + sqlText(fireAutomatismsTag) + ", VALUES_TYPE=" + sqlText(type) + ", COMMUNICATIONSECTION_ID='" + csID + "', OPTIONALP='" + tools.DbManagerSqlite.escapeApostrophe(Utility.getOptionalpStringFromOptionsDictionary(this.getOptionalsDictionary())) + "'" +
		" WHERE ID='" + objectID + "'";

		// A negative objectID means no row is known yet, so no update is attempted and false is
		// returned.
		if(objectID >= 0){
			try {
				dbManager.query(query);
				ret = true;
			} catch (SQLException e1) {
				Utility.gLib.log("Error updating new object with query " + query + ": error in query " + query);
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
	public boolean insertOrUpdateOnDatabase(
			tools.DbManagerSqlite dbManager) {
		boolean ret = false;
		String query = null;
		ResultSet result = null;
		int counter = 0;
		String errorMessage = null;

		// Counts the virtual objects linked to the father index by BYME_IDXVOBJ_RELATION.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TYPE='"+"VIRTUALOBJECT"+"' AND "+
		"ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+fatherIndex.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='"+"BYME_IDXVOBJ_RELATION"+"')";			
		String test = query; 
		try {
			result = dbManager.query(test);
			if(result != null){
				result.next();
				counter = result.getInt("C");
				result.getStatement().close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}
		// A failed count leaves counter at 0, which leads to inserting a new row. Only the first
		// row of the SELECT is merged, so any other linked virtual objects are ignored.
		if(counter > 0){
			query = "SELECT * FROM DPADD_OBJECT WHERE TYPE='"+"VIRTUALOBJECT"+"' AND "+
			"ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+fatherIndex.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='"+"BYME_IDXVOBJ_RELATION"+"')";
			test = query;

			try {
				result = dbManager.query(test);
				if(result != null){
					result.next();
					// The merge keeps values already set in memory and fills only null ones from
					// the row, so the update that follows writes the in-memory values back.
					ret = mergeFieldsFromDatabase(result);
					if(!ret){
						errorMessage = new StringBuilder("ERROR updating virtualobject ").append(objectID).toString();
						Utility.gLib.log(errorMessage);
						ret = false;
					}
					else{
						//the virtual object item already exists on db
						
						//first remove the #import# tag from optionals
						removeImportTagFromOptions();
						//update the object on the database
						ret = updateOnDatabase(dbManager);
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

			if(!ret){
				errorMessage = "ERROR inserting a new virtualobject";
				Utility.gLib.log(errorMessage);
				ret = false;
			}
		}
		return ret;
	}

	public boolean insertRelationWithIndex(tools.DbManagerSqlite dbManager) {
		boolean ret = false;
		String query = null;
		ResultSet result = null;
		int counter = 0;
		String appString = null;
		String condition = null;
		String errorMessage = null;

		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION " +
		"WHERE PARENTOBJ_ID='"+fatherIndex.getObjectID()+"' AND CHILDOBJ_ID='"+objectID+"' AND RELATION_WEB_TIPOLOGY='" + "BYME_IDXVOBJ_RELATION" + "'";			

		try {
			result = dbManager.query(query);
			if(result != null){
				result.next();
				counter = result.getInt("C");
				result.getStatement().close();
			}
		} catch (SQLException e) {
			Utility.gLib.log("INDEX - OBEJCT RELATION DATABASE ERROR with query " + query );
			e.printStackTrace();
			ret = false;
		}
		// The tag uses the name as given, not lower-cased, and is built before both branches so
		// that updateRelation also refreshes it. condition stays null throughout.
		if(name != null && name.length()>0){
			appString = "tag_complex_element='"+name+"'";
		}
		// A missing link is inserted, while an existing one is updated in place rather than
		// skipped.
		if(counter <= 0){
			ret = dbManager.insertNewRelation(fatherIndex.getObjectID(),objectID,"BYME_IDXVOBJ_RELATION",condition,appString,"",-1);
			if(!ret){
				errorMessage = new StringBuilder("ERROR creating relation between index ").append(fatherIndex.getObjectID()).append("-").append(fatherIndex.getObjectName()).append(" and virtualobject ").append(objectID).toString();
				Utility.gLib.log(errorMessage);
				ret = false;
			}	
		}
		else{
			ret = dbManager.updateRelation(fatherIndex.getObjectID(),objectID,"BYME_IDXVOBJ_RELATION",condition,appString,"");
			if(!ret){
				errorMessage = new StringBuilder("ERROR updating relation between index ").append(fatherIndex.getObjectID()).append("-").append(fatherIndex.getObjectName()).append(" and virtualobject ").append(objectID).toString();
				Utility.gLib.log(errorMessage);
				ret = false;
			}
		}
		return ret;		
	}

	private boolean mergeFieldsFromDatabase(ResultSet resultSet){

		boolean ret = false;
		String errorMessage = null;
		try {
			// objectID is taken from the row only while it is negative, and each text field only
			// while it is null, so values given to the constructor win over stored ones.
			if(objectID < 0)
			{
				objectID = resultSet.getLong("ID");
			}
			if(fireAutomatismsTag == null) 
			{
				fireAutomatismsTag = resultSet.getString("MSP");
			}
			if(name == null)
			{
				name =  resultSet.getString("NAME");
			}
			if(description == null)
			{
				description = resultSet.getString("DESCRIPTION");
			}
			if(type == null)
			{
				type = resultSet.getString("VALUES_TYPE");
			}
			// OPTIONALP always replaces the options string, and the dictionary is rebuilt from it
			// when it is non-empty, otherwise reset to an empty map.
			this.setOptionals(resultSet.getString("OPTIONALP"));			
			if(getOptionals() != null && getOptionals().length() > 0)
				updateOptionalDictionaryFromOptionalPString();
			else {
				this.setOptionalsDictionary(new HashMap<String, String>());
			}
			ret = true;
		} catch (SQLException e) {			
			errorMessage = new StringBuilder("Error merging fields from ResultSet for object ").append(objectID).append(" - ").append(name).append("(").append(description).append(")").toString();
			Utility.gLib.log(errorMessage);
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	
}
