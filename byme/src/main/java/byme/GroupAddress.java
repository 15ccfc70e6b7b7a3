/*
 * Maps group addresses between project XML, this object's public fields and rows of the
 * DPADD_OBJECT table, where MSP holds the address, VALUES_TYPE the type, MIN_VALUE the index ID,
 * MAX_VALUE the configurator ID and CURRENT_VALUE the DPT. An instance is usually filled from XML
 * through the constructor and then stored with insertOrUpdateOnDatabase, which looks for a
 * matching row and either merges database-only data and updates it, or inserts a new row and reads
 * back its ID. insertRelationWithGroupObject needs both this objectID and groupObject.objectID set
 * by that earlier step. The two static searches return row IDs of stored group addresses in the
 * same or in other indexes.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

import tools.DbManagerSqlite;

public class GroupAddress extends ObjectOnDatabase {

	@Override
	public long getObjectID() { return objectID; }
    @Override
    public String getObjectName() { return name; }
	
	public static final String XML_TAG = "groupaddress";

	public String name = "";
	/**
	 * Stays "-1" until XML or a database row supplies the real address; it is written to the MSP
	 * column.
	 */
	public String address = "-1";
	public String type = "";
	public String dpt = "";
	
	/**
	 * -1 marks an object with no database row yet; updateOnDatabase does nothing unless this is
	 * zero or more, and insert or merge sets it from the row ID.
	 */
	public long objectID = -1;
	
	/**
	 * These defaults are new, non-null objects, so building queries or toString works before any
	 * XML or database data is loaded.
	 */
	public Index index = new Index();
	public Configurator configurator = new Configurator();
	public Device device = new Device();
	public FunctionalBlock functionalBlock = new FunctionalBlock();
	public GroupObject groupObject = new GroupObject();
	
	/**
	 * Written unchanged into COMMUNICATIONSECTION_ID; mergeFieldsFromDatabase replaces it with the
	 * stored value.
	 */
	public long csID = -1;
	/**
	 * Both flags hold 0 or 1 and decide the access mode string of the group object relation.
	 */
	public int isReadable= 0;
	public int isWritable= 0;
	
	public GroupAddress() {};

	/**
	 * Escapes a value for use inside a single-quoted SQL string literal
	 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside the literal, so it's becomes it''s;
		// String.valueOf turns a null value into the text null.
		return String.valueOf(value).replace("'", "''");
	}

	public GroupAddress(Element el, Index currentIndex, Element indexElement) {
		// The index must be set before filling, because the access mode lookup asks this index for
		// its channel.
		this.index = currentIndex;
		this.fillFieldsFromXML(el, indexElement);
	}
	
	/**
	 * Fills the current GroupAddress object using an XML tag
	 */
	public boolean fillFieldsFromXML(Element el, Element indexElement){
		boolean ret = false;
		String mode = null;
		// The parent element is the datapoint type, whose name attribute serves as both DPT and
		// name and whose mode attribute must be present, or getAttribute returns null and the call
		// below fails.
		Element dataPointType = el.getParentElement();
		
		this.dpt = dataPointType.getAttributeValue("name");
		this.name = dataPointType.getAttributeValue("name");
		this.address = el.getAttributeValue("address");
		
		// DPTTalrarenScene types are scenes
		if ( this.dpt.equalsIgnoreCase("DPTTalrarenScene") ) { this.type="SCENE"; }
		else { this.type="GROUPOBJECT"; } // else they are groupobjects
		
		// If the mode is null or matches none of the three strings, both flags keep their current
		// values, which are 0 on a new object.
		mode = Utility.getAccessMode( this.index.getChannel(), 
									  dataPointType.getAttribute("mode").getValue(),
									  indexElement );
		if ( mode != null && mode.equalsIgnoreCase("READ-ONLY") ){
			this.isReadable = 1; this.isWritable = 0;
		} else if ( mode != null && mode.equalsIgnoreCase("WRITE-ONLY")){
			this.isReadable = 0; this.isWritable = 1;
		} else if ( mode != null && mode.equalsIgnoreCase("READ-WRITE")){
			this.isReadable = 1; this.isWritable = 1;
		}
		
		return ret;

	}
	
	/**
	 * Inserts this GroupAddress into database
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;

		// Index and configurator IDs go into MIN_VALUE and MAX_VALUE, while TYPE and PHPCLASS are
		// fixed for every group address.
		String query = "INSERT INTO DPADD_OBJECT (NAME, MSP, VALUES_TYPE, MIN_VALUE, MAX_VALUE, CURRENT_VALUE, "+
						" IS_READABLE, IS_WRITABLE, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS) "+
				"VALUES ('" + escapeSql(this.name) + "', '" + escapeSql(this.address) + "', '" + escapeSql(this.type) + "', '" + index.getObjectID() + "', '" + 
				this.configurator.getObjectID() + "', '" + escapeSql(this.dpt) + "', '" + this.isReadable + "', '" + this.isWritable + 
			 	"', '" + this.csID + "', '" + "BYMEFBGA" + "', '" + "dpadTalrarenBymeFbga" + "')";
		
		ResultSet res = null;
		
		try {
			dbManager.query(query);
			
			// after that, we need the new ID
			query = "SELECT last_insert_rowid() AS NEWID;";
			res = dbManager.query(query);
			if ( res != null ){
				// The row from last_insert_rowid is read without checking next, and closing the
				// statement releases the result set.
				res.next();
				this.objectID = res.getLong( "NEWID" );
				res.getStatement().close();
				ret = true;
			} else {
				ret = false;
			}
		} catch (SQLException e) {
			Utility.gLib.log("Error inserting new groupaddress with query " + query + ": SQL error"); 
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
		
	}

	/**
	 * Update the current groupaddress object on database
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;

		// The query is built even when objectID is negative; it is only run after the check below,
		// so an object never stored returns false.
		String query = "UPDATE DPADD_OBJECT " +
				"SET NAME='" + escapeSql(this.name) + "', " +
				"MSP='" + escapeSql(this.address) + "', " + 
				"VALUES_TYPE='" + escapeSql(this.type) + "', " + 
				"MIN_VALUE='" + index.getObjectID() + "', " + 
				"MAX_VALUE='" + this.configurator.getObjectID() + "', " +
				"CURRENT_VALUE='" + escapeSql(this.dpt) + "', " +
				"IS_READABLE='" + this.isReadable + "', " + 
				"IS_WRITABLE='" + this.isWritable + "', " +
				"COMMUNICATIONSECTION_ID='" + this.csID + "', " + 
				"TYPE='" + "BYMEFBGA" + "', " + 
				"PHPCLASS='" + "dpadTalrarenBymeFbga" + "' " +
				"WHERE ID='" + objectID + "'";

		if ( this.objectID >= 0 ){
			try {
				dbManager.query(query);
				ret = true;
			} catch (SQLException e) {
				Utility.gLib.log("Error updating new groupaddress with query " + query + ": database manager class not found"); 
				e.printStackTrace();
				ret = false;
			}
		}
		
		return ret;
		
	}
	
	
	/**
	 * Insert or update this groupaddress, 
	 * based on its content and on database
	 */
	@Override
	public boolean insertOrUpdateOnDatabase ( DbManagerSqlite dbManager ){
		boolean ret = false;
		String query = null;
		ResultSet groupAddressResults = null;
		int rowCount = 0; 
		
		// check if we really have this groupaddress
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT " +
				"WHERE MSP='" + escapeSql(this.address) + "' AND " +
				"TYPE='" + "BYMEFBGA" + "' AND " +
				"MAX_VALUE=" + this.configurator.getObjectID() + " AND " +
				"CURRENT_VALUE='" + escapeSql(this.dpt) + "' AND " + 
				"(MIN_VALUE='" + this.index.getObjectID() + "' OR MIN_VALUE='')";
		
		try {
			groupAddressResults = dbManager.query(query);
			groupAddressResults.next();
			rowCount =groupAddressResults.getInt( "C" );
			// If this count fails, rowCount stays 0 and the method falls through to inserting a
			// new row.
			groupAddressResults.getStatement().close();
		} catch (SQLException e) {
			Utility.gLib.log("GroupAddress->insertOrUpdateOnDatabase: error retrieving row count for groupaddresses : " + 
					this.dpt + "-" + this.name + " for query " + query);
			Utility.gLib.log(e);
			e.printStackTrace();
		}

		if ( rowCount > 0 ){
			// we have groupaddress, let's update it
			query = "SELECT * FROM DPADD_OBJECT " +
					"WHERE MSP='" + escapeSql(this.address) + "' AND " +
					"TYPE='" + "BYMEFBGA" + "' AND " +
					"MAX_VALUE=" + this.configurator.getObjectID() + " AND " + 
					"CURRENT_VALUE='" + escapeSql(this.dpt) + "' AND " + 
					"(MIN_VALUE='" + this.index.getObjectID() + "' OR MIN_VALUE='')";
			
			try {
				// Only the first matching row is used; its ID becomes this objectID before the row
				// is merged and then overwritten by updateOnDatabase with this object's fields.
				groupAddressResults = dbManager.query(query);
				groupAddressResults.next();
				this.objectID = groupAddressResults.getLong("ID");
				// Merging replaces csID and may reload the index and configurator from the row, so
				// those stored values survive the update while name, address, type, DPT and flags
				// come from this object.
				this.mergeFieldsFromDatabase(dbManager, groupAddressResults);
				groupAddressResults.getStatement().close();
				groupAddressResults.close();
				ret = this.updateOnDatabase(dbManager);
				// Counted only when no SQL error was thrown before it; the insert counter below
				// counts every insert attempt, failed or not.
				Utility.groupAddressUpdateCounter++;
			} catch (SQLException e) {
				Utility.gLib.log("GroupAddress->insertOrUpdateOnDatabase: error filling this object with values from DB!");
				Utility.gLib.log(e); e.printStackTrace();
			}
		} else {
			// otherwise, we need a new groupaddress in database
			ret = this.insertOnDatabase(dbManager);
			Utility.groupAddressInsertCounter++;
		}
		
		return ret;
	}
	
	
	/**
	 * Fills the current GroupAddress object using a database resultset
	 */
	public boolean fillFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet resultSet){
		boolean ret = false;
		
		try {
			// get static data
			this.mergeFieldsFromDatabase(dbManager, resultSet);
			this.name = resultSet.getString("NAME");
			this.address = resultSet.getString("MSP");
			this.type = resultSet.getString("VALUES_TYPE");
			this.dpt = resultSet.getString("CURRENT_VALUE");			
			this.isReadable = resultSet.getInt("IS_READABLE");
			this.isWritable = resultSet.getInt("IS_WRITABLE");
			Utility.gLib.log("GroupAddress->fillFieldsFromDatabase: groupaddress filled with configurator ID " + this.configurator.getObjectID() + " from database" );

			ret = true;
		} catch (SQLException e) {
			Utility.gLib.log("GroupAddress->fillFieldsFromDatabase: Error filling groupaddress' fields from database result set");
			Utility.gLib.log(e);
			e.printStackTrace(); ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Merge ObjectID and configurator data, filling information not contained in XML data, but gathered from database only
	 */
	public boolean mergeFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet resultSet){
		boolean ret = false;
		
		try {
			// Each lookup below runs only when the stored ID is positive, so a zero or negative
			// MAX_VALUE or MIN_VALUE leaves the current configurator or index object unchanged.
			this.objectID = resultSet.getLong("ID");
			
			// search for objects corresponding to this groupaddress
			if ( resultSet.getLong("MAX_VALUE") > 0 ){ configurator.fillFromDatabase(dbManager, resultSet.getLong("MAX_VALUE")); }
			if ( resultSet.getLong("MIN_VALUE") > 0 ){ index.fillFromDatabase(dbManager, resultSet.getLong("MIN_VALUE")); }
			this.csID = resultSet.getLong("COMMUNICATIONSECTION_ID");
			Utility.gLib.log("GroupAddress->mergeFieldsFromDatabase: groupaddress filled with configurator ID " + this.configurator.getObjectID() + " from database" );

			ret = true;
		} catch (SQLException e) {
			Utility.gLib.log("GroupAddress->mergeFieldsFromDatabase: error filling groupaddress' fields from database result set");
			Utility.gLib.log(e);
			e.printStackTrace(); ret = false;
		}
		
		return ret;
	}
	
	
    /**
     * Insert a new relation between this groupaddress and the indicated groupobject
     * into database
     * @return Returns false if some error occurred while inserting the relation
     */
    public boolean insertRelationWithGroupObject(DbManagerSqlite dbManager){
            boolean ret = false;

            String query = null;
            // Both IDs must already come from the database; with the default -1 the relation would
            // point at no real rows.
            long groupObjectID = this.groupObject.objectID;
            long groupAddressID = this.objectID;
            ResultSet relationResults = null;
            int rowCount = 0;
            String errorMessage = null;
            String accessMode = null;
            
            // check if the relation already exists
            query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION " + 
                            "WHERE PARENTOBJ_ID='" + groupObjectID + "' " + 
                            "AND CHILDOBJ_ID='" + groupAddressID + "' " + 
                            "AND RELATION_WEB_TIPOLOGY='" + "BYME_GOGA_RELATION" + "'";
                            
                            // On an SQL error rowCount stays 0, so a new relation is still
                            // attempted.
                            try {
                                    relationResults = dbManager.query(query);
                                    relationResults.next();
                                    rowCount = relationResults.getInt("C");
                                    relationResults.getStatement().close();
                            } catch (SQLException e1) {
                                    e1.printStackTrace(); ret = false;
                            }
                            
            if ( rowCount <= 0 ){
                    // Flags map to a mode string: readable 1 and writable 0 give READ-ONLY, both 1
                    // give READ-WRITE, both 0 leave an empty string.
                    accessMode = "";
                    if ( this.isReadable == 1 && this.isWritable == 1 ){
                            accessMode = "READ-WRITE";
                    } else if ( this.isReadable == 1 ) {
                            accessMode = "READ-ONLY";
                    } else if ( this.isWritable == 1 ){
                            accessMode = "WRITE-ONLY";
                    }

                    // The group object is the parent and this group address the child; the other
                    // empty and -1 arguments are passed the same way for every relation.
                    ret = dbManager.insertNewRelation(groupObjectID, groupAddressID, "BYME_GOGA_RELATION", "", "", "", -1, accessMode);;
                    if ( ret == false ){
                            errorMessage = String.format("Error inserting a new relation between groupobject and groupaddress for DPT %s - address %s", 
                                                                                    this.dpt, this.address);
                            Utility.gLib.log(errorMessage);
                            // Failures are also collected in Utility.groupErrors next to being
                            // logged, so they can be reported after processing.
                            Utility.groupErrors.add(errorMessage);
                            ret = false;
                    } 
            } else {
                    // An existing relation counts as success, so repeated calls add no duplicate
                    // rows.
                    ret = true; 
            }

            return ret;
    }

    
    /**
     * Search for group addresses with the given DPT, index and configurator in database and return the corresponding row Ids
     * @return See above
     */
    public static List<Integer> searchGroupAddressOnDatabaseInSameIndex(DbManagerSqlite dbManager,  long indexID, long configuratorID, String dpt){
            List<Integer> ret = new ArrayList<Integer>();
            String query = null;
            ResultSet results = null;
            
            // execute the query
            query = "SELECT ID, MSP FROM DPADD_OBJECT WHERE TYPE='" + "BYMEFBGA" + "' " +
                                            "AND MIN_VALUE='" + indexID + "' AND CURRENT_VALUE='" + escapeSql(dpt) + "' "
                                            + " AND MAX_VALUE='" + configuratorID + "'";
            try {
                    results = dbManager.query(query);
                    if (results != null ){
                            // IDs are collected in the order the database returns them; only the
                            // ID column is read.
                            while(results.next()){
                                    ret.add(new Integer(results.getInt("ID")));
                            }
                            results.getStatement().close();
                    } else {
                            Utility.gLib.log("GROUPADDRESS SEARCH DATABASE ERROR (result is null) [indexID = " + indexID + " - configuratorID = " + 
                                                            configuratorID + " - DPT = " + dpt + "]");
                    }
            } catch ( SQLException e ) {
                    Utility.gLib.log("Error searching same index group addresses [indexID = " + indexID + " - configuratorID = " + configuratorID + 
                                                    " - DPT = " + dpt + "]");
                    e.printStackTrace();
            }

            return ret;
    }
    
    
    /**
     * Searches on database for groupaddresses having the given address, configurator and dpt, but 
     * not the given index
     */
    public static List<Integer> searchGroupAddressesOnDatabaseInDifferentIndexes(DbManagerSqlite dbManager, long indexID, long configuratorID, String dpt, String address ){
            List<Integer> ret = new ArrayList<Integer>();
            String query = null;
            ResultSet results = null;
            
            // fill the query
            query = "SELECT ID FROM DPADD_OBJECT WHERE TYPE='" + "BYMEFBGA" + "' AND MAX_VALUE=" + configuratorID +
                            " AND MSP='" + escapeSql(address) + "' AND CURRENT_VALUE='" + 
                            escapeSql(dpt) + "' AND MIN_VALUE<>" + indexID;
            
            try {
                    results = dbManager.query(query);
                    if ( results != null ){
                            while( results.next()){
                                    ret.add(new Integer( results.getInt("ID")));
                            }
                            results.getStatement().close();
                    } else {
                            Utility.gLib.log("EXTRA INDEX GROUPADDRESS SEARCH DATABASE ERROR: results are null! [indexID = " + indexID + 
                                                            " - configuratorID = " + configuratorID + " - DPT = " + dpt + " - address = " + address +"]" );
                    }
            } catch (SQLException e) {
                    // An SQL error leaves the list with the IDs read so far, or empty, and is only
                    // printed.
                    e.printStackTrace();
            }

            return ret;
    }



    /*
     * Returns a string representation (sufficient for debugging) for this groupaddress
     */
    @Override
    public String toString() {
    	// Linked objects appear only by their IDs, read from the public objectID fields or
    	// getObjectID.
    	return new StringBuilder().append("GroupAddress [name=").append(name).append(", address=").append(address).append(", type=")
    			.append(type).append(", dpt=").append(dpt).append(", objectID=").append(objectID).append(", indexID=")
    			.append(index.getObjectID()).append(", configuratorID=").append(configurator.getObjectID()).append(", deviceID=")
    			.append(device.objectID).append(", functionalBlockID=").append(functionalBlock.objectID)
    			.append(", groupObjectID=").append(groupObject.objectID).append(", csID=").append(csID).append(", isReadable=")
    			.append(isReadable).append(", isWritable=").append(isWritable).append("]").toString();
    }
}
