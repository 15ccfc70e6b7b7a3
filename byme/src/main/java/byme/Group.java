package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import tools.DbManagerSqlite;

/**
 * It models a group. Groups may have some children.
 * 
 * It contains some utility methods to retrieve data, stored in the database, about the group:
 *	- {@link #Group() Group()}: default constructor
 *	- {@link #setDescription(String) setDescription}: it sets the group description
 *	- {@link #insertOrUpdateOnDatabase(DbManagerSqlite) insertOrUpdateOnDatabase}:
 *		it inserts/updates the group on database
 *	- {@link #insertOrUpdateChildObjectRelation(Index, java.util.List, DbManagerSqlite) insertOrUpdateChildObjectRelation}:
 *		it creates/modifies the relation between the group and a child object
 *  - {@link #insertOrIgnoreRelationWithHomeOnDatabase(DbManagerSqlite) insertOrIgnoreRelationWithHomeOnDatabase}:
 *		it inserts a relation between the group and Home
 * Please notice that the following call is required in order to use the class properly:
 * @example
 * 		Group.initialize(dbManager)
 *
 */
public class Group extends ObjectOnDatabase {
	/**
	 * Fallback parent ID for the Home relation, used whenever initialize finds no
	 * SYSTEM_GROUP_MAIN row or is never called.
	 */
	public static final long DEFAULT_HOMEGROUP_ID = 8;
	
	/**
	 * Static, so one value is shared by every Group; initialize overwrites it for the whole
	 * process.
	 */
	private static long homepageID = DEFAULT_HOMEGROUP_ID;
	
	private long objectID;
	private String name;
	private String description;
	private String relativeUrl;
	private int isVisible;
	private int withPermission;
	private String optionals;
	
	/**
	 * Default constructor. It initializes every parameter to its default value .
	 */	
	public Group() {
		// -1 marks a group not yet stored; updateOnDatabase and
		// insertOrIgnoreRelationWithHomeOnDatabase act only when objectID is zero or more.
		objectID = -1;
		name = null;
		description = null;
		relativeUrl = null;
		isVisible = 0;
		withPermission = 0;
		optionals = null;
	}

	/* (non-Javadoc)
	 * @see byme.ObjectOnDatabase#insertOrUpdateOnDatabase(tools.DbManagerSqlite)
	 */
	@Override
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager) {
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		int rowCount = 0;
		String errorMessage = null;
		long userGroupID = 0;
		String escapedDescription = null;
		Long id = null;
		
		escapedDescription = DbManagerSqlite.stringEncodeForSQLite(description);
		
		// Only the stored description is trimmed, so a match needs the value given to
		// setDescription to carry no surrounding spaces of its own.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TRIM(DESCRIPTION)='" + escapedDescription + "' AND TYPE='" + "GROUP" + "'";
        
		try{
			results = dbManager.query(query);
			if (results == null) {
				Utility.gLib.log("INDEX -> GROUP DATABASE ERROR: " + description);
				ret = false;
			} else { 
				// COUNT(*) always yields exactly one row, so next() is called without checking it.
				results.next();
				rowCount = results.getInt("C");
				results.getStatement().close();
				
				query = "SELECT * FROM DPADD_OBJECT WHERE TRIM(DESCRIPTION)='" + escapedDescription + "' AND TYPE='" + "GROUP" + "'";
				results = dbManager.query(query);
				
				if (rowCount <= 0){
					// On the insert path the SELECT * rows are not needed and their statement is
					// closed at once.
					results.getStatement().close();
					
					//We insert a new group
					name = description;
					relativeUrl = "../system/loadtemplate.php?tpl=grid&tag=environment";
					isVisible = 1;
					withPermission = 1;
					optionals = "background_image_path=AppTheme_Amb_Favorite_01.png";
					
					// On success insertOnDatabase sets objectID, which the usergroup relations
					// below depend on.
					ret = insertOnDatabase(dbManager);
					if (ret == false){
						errorMessage = String.format("Error inserting group with XML name %s", description);
						Utility.gLib.log(errorMessage);
						Utility.groupErrors.add(errorMessage);
						ret = false;
					}
					else{
						id = new Long(objectID);
						Utility.groupInsertCounter++;
						// Recording inserted IDs keeps a group inserted in this run from also
						// being counted as updated later.
						Utility.groupInsertIDs.add(id.toString());
						ret = true;
					}
					
					//We have to assign the usergroup relations to the group just created
					query = "SELECT ID FROM DPADD_OBJECT WHERE TYPE='" + "USERGROUP" + "' AND OWNED_BY!='SYSTEM'";
					results = dbManager.query(query);
					while (ret && results.next()) {
						userGroupID = results.getLong("ID");
						dbManager.insertNewRelation(userGroupID, this.objectID, "USERGROUP_RELATION", "", "", "", -1);
					}
				}
				else{
					//We have to update the group
					results.next();
					ret = fillFieldsFromDatabase(results);
					if (ret == false){
						errorMessage = String.format("Error updating group with XML name %s", description);
						Utility.gLib.log(errorMessage);
						Utility.groupErrors.add(errorMessage);
						ret = false;
					}
					else{
						id = new Long(objectID);
						// Each group ID is counted as updated at most once per run, and never if
						// it was inserted in the same run.
						if ( (Utility.groupInsertIDs.contains(id.toString()) == false ) && (Utility.groupUpdateIDs.contains(id.toString()) == false)){
							Utility.groupUpdateCounter++;
							Utility.groupUpdateIDs.add(id.toString());
						}
						ret = true;
					}
				}
				// Closes the statement of whichever query ran last on the chosen path.
				results.getStatement().close();
			}		
		} catch (SQLException e){
			Utility.gLib.log(new StringBuilder().append("Group ").append(name).
					append(" ->insertOrUpdateOnDatabase error with query <").append(query).append(">").toString());
			e.printStackTrace();
			ret = false;
		}
		
		
		return ret;
	}
	
	/**
	 * This method updates the attributes of the group using the values retrieved from the database 
	 * 
	 * @param r It is the ResultSet object from which retrieve data
	 * @return true if data has been retrieved successfully, false otherwise
	 */	
	public boolean fillFieldsFromDatabase(ResultSet r) {
		boolean ret = false;
		
		try{
			objectID = r.getLong("ID");
			name = r.getString("NAME");
			description = r.getString("DESCRIPTION");
			// MSP holds the relative URL and OPTIONALP the optionals string.
			relativeUrl = r.getString("MSP");
			isVisible = r.getInt("IS_VISIBLE");
			withPermission = r.getInt("WITH_PERMISSION");
			optionals = r.getString("OPTIONALP");
			ret = true;
		} catch (SQLException e){
			Utility.gLib.log(new StringBuilder().append("Group ").append(name).
					append(" ->fillFieldsFromDatabase error retrieving data from resultset").toString());
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	
	/**
	 * This method assigns the group description
	 * 
	 * @param newDescription The group description
	 * @return Always true
	 */		
	public boolean setDescription(String newDescription) {
		description = newDescription;
		return true;
	}

	/**
	 * This method inserts the group on the database
	 * 
	 * @param  dbManager The DbManagerSqlite instance to use to query the database
	 * @return true if object has been inserted properly, false otherwise
	 */	
	public boolean insertOnDatabase(DbManagerSqlite dbManager) {
		boolean ret = false;
        
		String escapedName = null;
		String escapedDescription = null;
		String escapedUrl = null;
		String escapedOptionals = null;
		String query = null;
		
		escapedName = DbManagerSqlite.stringEncodeForSQLite(name);
		escapedDescription = DbManagerSqlite.stringEncodeForSQLite(description);
		escapedUrl = DbManagerSqlite.stringEncodeForSQLite(relativeUrl);
		escapedOptionals = DbManagerSqlite.stringEncodeForSQLite(optionals);
		
        //We insert a group. PHP class is dpadGroup
        query = "INSERT INTO DPADD_OBJECT " +
                          "(NAME, DESCRIPTION, MSP, OPTIONALP, IS_VISIBLE, WITH_PERMISSION, TYPE, PHPCLASS) " +
                          "VALUES ('" + escapedName + "', '" + escapedDescription + "', '" + escapedUrl + 
                          "', '" + escapedOptionals + "', '" + isVisible + "', '" + 
                          withPermission + "', '" + "GROUP" + "', '" + "dpadGroup" + "')";
        
        ResultSet res = null;

        try {
			dbManager.query(query);
	        //We retrieve the ID generated by the database
	        query = "SELECT last_insert_rowid() AS NEWID;";
	        res = dbManager.query(query);
	        
	        if (res != null){
				res.next();
				objectID = res.getLong("NEWID");
				res.getStatement().close();
				ret = true;
	        }
	        else{
				ret = false;
	        }
		} catch (SQLException e) {
			Utility.gLib.log("Error inserting new group with query " + query + ": database manager class not found");
	    	e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * This method updates the group on the database
	 * 
	 * @param  dbManager The DbManagerSqlite instance to use to query the database
	 * @return true if object has been updated properly, false otherwise
	 */	
	public boolean updateOnDatabase(DbManagerSqlite dbManager) {
		boolean ret = false;
        
		String escapedName = null;
		String escapedDescription = null;
		String escapedUrl = null;
		String escapedOptionals = null;
		String query = null;
		
		escapedName = DbManagerSqlite.stringEncodeForSQLite(name);
		escapedDescription = DbManagerSqlite.stringEncodeForSQLite(description);
		escapedUrl = DbManagerSqlite.stringEncodeForSQLite(relativeUrl);
		escapedOptionals = DbManagerSqlite.stringEncodeForSQLite(optionals);
		
        //We update the group identified by its ID
        query = "UPDATE DPADD_OBJECT " +
                          "SET NAME='" + escapedName + "', DESCRIPTION='" + escapedDescription + "', MSP='" + escapedUrl + 
                          "', OPTIONALP='" + escapedOptionals + "', IS_VISIBLE='" + isVisible + 
                          "', WITH_PERMISSION='" + 
                          withPermission + "', TYPE='" + "GROUP" + "', PHPCLASS='" + "dpadGroup" + "'" +
                          " WHERE ID='" + objectID + "'";
        
        // Without a stored objectID the query is never run and false is returned.
        if (objectID >= 0){
	        try {
				dbManager.query(query);
				ret = true;
			} catch (SQLException e) {
				Utility.gLib.log("Error updating new group with query " + query + ": database manager class not found");
		    	e.printStackTrace();
				ret = false;
			}
        }
		return ret;
	}
	
	/**
	 * This method inserts or updates the relation between the group and one of its children, on the database.
	 * It uses the DbManagerSqlite class to do the dirty job.
	 * 
	 * @param child The object which is a child of this group
	 * @param previousRelationsArray A list storing relations which have been already created on database. Can be null
	 * @param dbManager The DbManagerSqlite instance to use to query the database
	 * 
	 * @return true if object has been inserted properly, false otherwise
	 */
	public boolean insertOrUpdateChildObjectRelation(Index child, List<GroupRelation> previousRelationsArray, DbManagerSqlite dbManager){	
		boolean ret = false;
		String query = null;
		ResultSet relationResults = null;
		int rowCount = 0;
		String errorMessage = null;
		Scanner sc = null;
		String groupRelationOptional = null;
		int indexNumber = 0;
		Iterator<GroupRelation> previousRelationsIterator = null;
		GroupRelation previousRelationsValue = null;
		
		// An existing relation for this parent and child pair is left unchanged; only a missing
		// one is inserted.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='" + this.objectID + "' AND CHILDOBJ_ID='" + child.getObjectID() + "'";

		try{
			relationResults = dbManager.query(query);
			if (relationResults != null) {
				relationResults.next();
				rowCount = relationResults.getInt("C");
				
				if (rowCount <= 0){
					//We insert a new object
					sc = new Scanner(child.getIndex());
					if (sc.hasNextInt()){
						indexNumber = sc.nextInt();
						groupRelationOptional = "created_by=XML";
						
						//Before inserting this new relation, search for it in previousRelationsArray:
						//if it exists, reuse the optional parameter of that relation
						if(previousRelationsArray != null){
							previousRelationsIterator = previousRelationsArray.iterator();
							while(previousRelationsIterator.hasNext()){
								previousRelationsValue = previousRelationsIterator.next();
								if ((previousRelationsValue.groupID == this.objectID) && (previousRelationsValue.childID == child.getObjectID())){
									groupRelationOptional = previousRelationsValue.optional;
								}
							}
						}
						
						// A failed insert is logged and recorded in groupErrors but does not
						// change the return value.
						if (dbManager.insertNewRelation(this.objectID, child.getObjectID(), "GENERIC_RELATION", "", groupRelationOptional, child.getType(), indexNumber) == false){
							errorMessage = String.format("Error inserting group relation between %s and %s", this.name, child.getObjectName());
							Utility.gLib.log(errorMessage);
							Utility.groupErrors.add(errorMessage);

						}
					}
					sc.close();
				}
				relationResults.getStatement().close();
				// true means the queries ran, not that a relation was inserted.
				ret = true;
			}
			else{
				ret = false;
			}
		} catch (SQLException e){
			Utility.gLib.log(new StringBuilder().append("Error adding the relation between index ").append(child.getIndex()).append("-").
					append(child.getObjectName()).append(" and group ").append(this.name).toString() );
			e.printStackTrace();
			ret = false;
		}
		
		
		return ret;
	}
	
	/**
	 * This method inserts a relation between group and homegroup on the database. Assumes that Group.class has been initialized
	 * It uses the DbManagerSqlite class to do the dirty job.
	 * 
	 * @param dbManager The DbManagerSqlite instance to use to query the database
	 * 
	 * @return true if object has been inserted properly, false otherwise
	 */
	public boolean insertOrIgnoreRelationWithHomeOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet relationResults = null;
		
		// objectID must already be set, normally by insertOrUpdateOnDatabase.
		if (this.objectID >= 0){
			//If the relation with HOME does not exist yet, we have to create it
					query = "SELECT COUNT(ID) AS COUNTER FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='" + homepageID + "' AND " +
							"CHILDOBJ_ID='" + this.objectID + "'";
					try {
						relationResults = dbManager.query(query);
						// A COUNT query returns one row, so the else branch is reached only in an
						// abnormal case.
						if (relationResults.next()){
							if (relationResults.getInt("COUNTER") == 0){
								if (dbManager.insertNewRelation(homepageID, this.objectID, "GENERIC_RELATION", "", "", "", -1) == false){
									String errorMessage = String.format("Error inserting group relation between %s and %s", "Home (homepage_id)", this.description);
									Utility.gLib.log(errorMessage);
									Utility.groupErrors.add(errorMessage);
									
								}
							}
						}
						else{
							String errorMessage = String.format("Error inserting group relation between %s and %s", "Home (homepage_id)", this.description);
							Utility.gLib.log(errorMessage);
							Utility.groupErrors.add(errorMessage);
						}
						
						relationResults.getStatement().close();
						// Returns true even when the insert failed; only an SQLException makes the
						// result false.
						ret = true;
					} catch (SQLException e) {
						String errorMessage = String.format("Error inserting group relation between %s and %s", "Home (homepage_id)", this.description);
						Utility.gLib.log(errorMessage);
						Utility.groupErrors.add(errorMessage);
						e.printStackTrace();
					}	
		}
		else{
			Utility.gLib.log(new StringBuilder().append("Error creating relation between group ").append(this.description).
					append(" and Home group: this group does not exist on DB (maybe you forgot to call insertOrUpdateOnDatabase before this call?)").toString());
		}
		return ret;
	}
	
	
	
	/**
	 * Class initialization: this function needs to be called
	 * in order to retrieve static data from database.
	 * 
	 * @return true if successfully initialized, false otherwise
	 */
	public static boolean initialize(DbManagerSqlite dbManager) {
		boolean ret = false;
		
		String query = null;
		ResultSet homepageIDRetrieveResults = null;
		
		query = "SELECT VALUE FROM DPAD_WEB_UPDATE_VARLIST WHERE VAR_NAME='SYSTEM_GROUP_MAIN'";
		// Reset first so that a missing SYSTEM_GROUP_MAIN row leaves the default in place, even
		// after an earlier call.
		homepageID = DEFAULT_HOMEGROUP_ID;
		try {
			homepageIDRetrieveResults = dbManager.query(query);
			if(homepageIDRetrieveResults.next()){
				// VALUE is read as an int and widened, so a stored ID beyond the int range will
				// not come back intact.
				homepageID = homepageIDRetrieveResults.getInt("VALUE");
			}		
			homepageIDRetrieveResults.getStatement().close();
			ret = true;
		} catch (SQLException e) {
			Utility.gLib.log("Error retrieving homegroup ID from DB");
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see byme.ObjectOnDatabase#getObjectID()
	 */
	@Override
	public long getObjectID() {
		return objectID;
	}

	@Override
	public String getObjectName(){
		return name;
	}
	
}
