/*
 * Maps a device function property between an XML element from a configuration file, a row of the
 * DPADD_OBJECT table, and a Java object with public fields. Constructors fill the fields either
 * from XML, where the access mode is derived through the owning index, or from the current row of
 * a result set. insertOrUpdateOnDatabase looks the row up by MSP, type tag, MAX_VALUE, MIN_VALUE,
 * STATUS_ID, VALUES_TYPE and NAME, then either reloads it or inserts it; both paths set objectID.
 * insertRelationWithIndex needs that objectID and indexID to link the row to its index. The static
 * searches build SELECT queries and turn each row into a new object, and counters and error lists
 * in Utility are updated along the way.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

import tools.DbManagerSqlite;

public class FunctionProperty {
	//xml tags
	public static final String LIST_XML_TAG = "properties";
	public static final String DPT_XML_TAG = "datapointtype";
	public static final String XML_TAG = "functionproperty";
	public static final String NAME_XML_TAG = "name";
	public static final String MODE_XML_TAG = "mode";
	public static final String FIELDNAME_XML_TAG = "field_name";
	public static final String FIELDVALUE_XML_TAG = "field_value";
	public static final String PID_XML_TAG = "pid";
	public static final String OI_XML_TAG = "oi";
	public static final String SERVICEID_FIELD_NAME = "service_id";
	//database fields
	public long objectID=-1;
	/**
	 * Stored in the NAME column; together with the columns below it forms the key used to find an
	 * existing row.
	 */
	public String name="";
	/**
	 * Flags kept as 0 or 1 and written to IS_READABLE and IS_WRITABLE.
	 */
	public int isReadable=0;
	public int isWritable= 0;
	public String serviceID="";
	/**
	 * Stored in MAX_VALUE, while oi below is stored in MIN_VALUE.
	 */
	public String pid="";
	public String oi="";
	/**
	 * Stored in the MSP column, which the physical-address search matches.
	 */
	public String configuratorAddress="";
	/**
	 * Stored in STATUS_ID; fillFieldsFromDatabase does not read that column, so a reload keeps the
	 * value already held here.
	 */
	public long configuratorID=-1;
	/**
	 * Stored in VALUES_TYPE, and used as the parent ID of the index relation.
	 */
	public long indexID=-1;
	public String indexName="";
	public long functionalBlockID=-1;
	public long deviceID=-1;
	public long csID=-1;
	public String dpt="";
	public String value="";
	
	
	public FunctionProperty(){
		objectID = -1;
		name = "";
		isReadable = 0;
		isWritable = 0;
		serviceID = "";
		pid = "";
		oi = "";
		configuratorAddress = "";
		configuratorID = -1;
		indexID = -1;
		indexName = "";
		functionalBlockID = -1;
		deviceID = -1;
		csID = -1;
		dpt = "";
		value = "";
	}
	
	/**
	 * The boolean returned by fillFieldsFromXML is not kept.
	 */
	public FunctionProperty(Element el, Index index, Element indexElement){
		
		fillFieldsFromXML(el, index, indexElement);
		
	}
	
	
	/**
	 * The caller must already have moved the cursor onto a row with next(); on an SQLException,
	 * the columns read before the failure remain set.
	 */
	public FunctionProperty(ResultSet resultSet){
		fillFieldsFromDatabase(resultSet);
	}
	
	/**
	 * Any absent attribute leaves a null in its field. serviceID is taken from field_value only
	 * when field_name equals service_id, ignoring case. Always returns true.
	 */
	public boolean fillFieldsFromXML(Element el, Index index, Element indexElement){
		boolean ret=true;
		String mode="";
		Element father = null;
			
		this.name = el.getAttributeValue(NAME_XML_TAG);
		// dpt reads the name attribute as well, so both fields hold the same text.
		this.dpt=el.getAttributeValue(NAME_XML_TAG);
		this.pid=el.getAttributeValue(PID_XML_TAG);
		this.oi=el.getAttributeValue(OI_XML_TAG);
		this.value=el.getAttributeValue(FIELDVALUE_XML_TAG);
			
		if(el.getAttributeValue(FIELDNAME_XML_TAG) != null){
			if(el.getAttributeValue(FIELDNAME_XML_TAG).equalsIgnoreCase(SERVICEID_FIELD_NAME)){
				this.serviceID = el.getAttributeValue(FIELDVALUE_XML_TAG);
			}
		}
			
		//compute readable/writable fields
		father = el.getParentElement(); //get datapoint type element
		// With no index, mode stays empty, and neither branch below matches, so both flags stay 0.
		if(index != null){ //if Index has been defined
			mode = Utility.getAccessMode(index.getChannel(), father.getAttributeValue(MODE_XML_TAG), indexElement);
		}
			
		// For example, READ-WRITE sets both flags to 1, READ-ONLY sets only isReadable, WRITE-ONLY
		// only isWritable, and any other text leaves both at 0.
		if(mode.equalsIgnoreCase("READ-ONLY") || mode.equalsIgnoreCase("READ-WRITE")){
			this.isReadable = 1;
		}
		if(mode.equalsIgnoreCase("WRITE-ONLY") || mode.equalsIgnoreCase("READ-WRITE")){
			this.isWritable = 1;
		}
		
		return ret;
	}

	
	/**
	 * Columns are shared between meanings: NAME fills name and dpt, CURRENT_VALUE fills value and
	 * serviceID, MIN_VALUE holds oi, MAX_VALUE holds pid, and VALUES_TYPE holds indexID. Returns
	 * true only when every column was read.
	 */
	public boolean fillFieldsFromDatabase(ResultSet resultSet){
		boolean ret=false;
		
		try {
			this.objectID = resultSet.getLong("ID");
			this.name = resultSet.getString("NAME");
			this.dpt=resultSet.getString("NAME");
			this.value=resultSet.getString("CURRENT_VALUE");
			this.serviceID = resultSet.getString("CURRENT_VALUE");
			this.configuratorAddress = resultSet.getString("MSP");
			this.oi=resultSet.getString("MIN_VALUE");
			this.pid = resultSet.getString("MAX_VALUE");
			this.indexID = resultSet.getLong("VALUES_TYPE");
			this.isReadable = resultSet.getInt("IS_READABLE");
			this.isWritable = resultSet.getInt("IS_WRITABLE");
			this.csID = resultSet.getLong("COMMUNICATIONSECTION_ID");
			ret = true;
		} catch (SQLException e) {
			Utility.gLib.log("FunctionProperty " + this.name + " ->fillFieldsFromDatabase error retrieving data from resultset");
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * This method inserts the object into the database.
	 * @param dbManager
	 * @return TRUE is insert is correctly executed
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager){
		boolean ret=false;
		String query="";
		long id = -1;
		ResultSet res = null;
		
		// Column order must match the value order: oi goes to MIN_VALUE, pid to MAX_VALUE, indexID
		// to VALUES_TYPE and configuratorID to STATUS_ID. Numbers are quoted like text, and TYPE
		// gets the fixed tag that the lookups filter on.
		query = "INSERT INTO DPADD_OBJECT "
			+ "(NAME, "
			+ "CURRENT_VALUE, "
			+ "MSP, "
			+ "MIN_VALUE, "
			+ "MAX_VALUE, "
			+ "VALUES_TYPE, "
			+ "STATUS_ID, "
			+ "IS_READABLE, "
			+ "IS_WRITABLE, "
			+ "COMMUNICATIONSECTION_ID, "
			+ "TYPE, "
			+ "PHPCLASS) "
			+ "VALUES ('" 
			+ escapeSql(name) + "', '"
			+ escapeSql(value) + "', '"
			+ escapeSql(configuratorAddress) + "', '"
			+ escapeSql(oi) + "', '"
			+ escapeSql(pid) + "', '"
			+ indexID + "', '"
			+ configuratorID + "', '"
			+ isReadable + "', '"
			+ isWritable + "', '"
			+ csID + "', '"
			+ "BYMEDEVFP" + "', '"
			+ "dpadTalrarenBymeDevfp" + "')";
		
		try {
			//perform insert
			dbManager.query(query);
			
			//get object id
			query = "SELECT last_insert_rowid() AS NEWID;";
			// SQLite's last_insert_rowid reports the most recent insert on the connection, so this
			// query must follow the INSERT with no other insert in between.
			res = dbManager.query(query);
			if(res != null){
				// The result has a single row, read after next(); its objectID replaces the -1
				// default.
				res.next();
				id = res.getLong("NEWID");
				this.objectID = id;
				res.getStatement().close();
				ret = true;
			}
			else{
				ret = false;
			}
		} catch (SQLException e) {
			Utility.gLib.log("Error inserting new functionproperty with query " + query + ": error in query " + query);
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	
	/**
	 * Rewrites every stored column of the row whose ID is objectID. Returns false without touching
	 * the database while objectID is negative, as for an object that has never been inserted or
	 * reloaded.
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = "";
		
		query = "UPDATE DPADD_OBJECT SET "
			+ "NAME='" + escapeSql(name) + "', "
			+ "CURRENT_VALUE='" + escapeSql(value) + "', "
			+ "MSP='" + escapeSql(configuratorAddress) + "', "
			+ "MIN_VALUE='" + escapeSql(oi) + "', "
			+ "MAX_VALUE='" + escapeSql(pid) + "', "
			+ "VALUES_TYPE='" + indexID + "', "
			+ "STATUS_ID='" + configuratorID + "', "
			+ "IS_READABLE='" + isReadable + "', "
			+ "IS_WRITABLE='" + isWritable + "', "
			+ "COMMUNICATIONSECTION_ID='" + csID + "', "
			+ "TYPE='" + "BYMEDEVFP" + "', "
			+ "PHPCLASS='" + "dpadTalrarenBymeDevfp" + "'"
			+ " WHERE ID='" + objectID + "'";
		
		//execute update only if object OID is >= 0
		if(this.objectID >=0){
			try {
				//perform update
				dbManager.query(query);
				ret = true;
			} catch (SQLException e) {
				Utility.gLib.log("Error updating new functionproperty with query " + query + ": error in query " + query);
				e.printStackTrace();
				ret = false;
			}
		}
		
		return ret;
	}
	
	/**
	 * An existing match is never overwritten: its row is read back into this object, replacing
	 * objectID and the other mapped fields, and functionPropertyUpdateCounter is raised. Otherwise
	 * a new row is inserted and functionPropertyInsertCounter is raised. Failures on either path
	 * are logged and added to functionPropertyErrors.
	 */
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		int rowCount = 0;
		String errorMessage = null;
		
		
		//search for already existing functionproperty
		query="SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE "
				+ "MSP='" + escapeSql(this.configuratorAddress) + "' AND "
				+ "TYPE='" + "BYMEDEVFP" + "' AND "
				+ "MAX_VALUE='" + escapeSql(this.pid) + "' AND "
				+ "MIN_VALUE='" + escapeSql(this.oi) + "' AND "
				+ "STATUS_ID='" + this.configuratorID + "' AND "
				+ "VALUES_TYPE='" + this.indexID + "' AND "
				+ "NAME='" + escapeSql(this.name) + "'";
		try {
			results = dbManager.query(query);
			// If the count query throws or returns null, rowCount stays 0 and the code goes on to
			// insert a new row.
			if (results != null){
				results.next();
				rowCount = results.getInt("C");
				results.getStatement().close();
			}
			
		} catch (SQLException e) {
			Utility.gLib.log("FunctionProperty " + this.name + " ->insertOrUpdateOnDatabase error  searching for existing objects");
			e.printStackTrace();
			ret=false;
		}

		
		
		//if something is found, then load the existing function property
		if (rowCount > 0){
			// The same filter as the count above; when several rows match, only the first one is
			// loaded.
			query="SELECT * FROM DPADD_OBJECT WHERE "
					+ "MSP='" + escapeSql(this.configuratorAddress) + "' AND "
					+ "TYPE='" + "BYMEDEVFP" + "' AND "
					+ "MAX_VALUE='" + escapeSql(this.pid) + "' AND "
					+ "MIN_VALUE='" + escapeSql(this.oi) + "' AND "
					+ "STATUS_ID='" + this.configuratorID + "' AND "
					+ "VALUES_TYPE='" + this.indexID + "' AND "
					+ "NAME='" + escapeSql(this.name) + "'";
			try {
				results = dbManager.query(query);
				if(results != null){
					results.next();
					ret = this.fillFieldsFromDatabase(results); //if error during updating, ret will be false
					if(!ret){
						errorMessage = String.format("Error updating for function property %s in index %s", this.name, this.indexName);
						Utility.gLib.log(errorMessage);
						Utility.functionPropertyErrors.add(errorMessage);
						ret = false;
					}
					else{
						Utility.functionPropertyUpdateCounter++;
					}
					//close database resultSet
					results.getStatement().close();
				}
			} catch (SQLException e) {
				Utility.gLib.log("FunctionProperty " + this.name + " ->insertOrUpdateOnDatabase error retrieving data from existing object");
				e.printStackTrace();
				ret=false;
			}
			
		}
		//else insert new function property on db
		else{
			ret = this.insertOnDatabase(dbManager);
			if(!ret){
				errorMessage = String.format("Error inserting for function property %s in index %s", this.name, this.indexName);
				Utility.gLib.log(errorMessage);
				Utility.functionPropertyErrors.add(errorMessage);
				ret = false;
			}
			else{
				Utility.functionPropertyInsertCounter++;
			}
		}
		
		
		return ret;
	}
	
	
	/**
	 * This method manages the correct inserting of the relation between Index and FunctionProperty
	 * Management is based on contained list (multiple fp with the same name can be attached to an index).
	 * The relation condition is set for SET_WEEKLY_TIMING, SET_PERIODIC_TIMING, SET_CYCLIC_TIMING, SET_SNOOZE_TIMING
	 * @param dbManager
	 * @param supported names of the function properties for which the relation is managed
	 * @return
	 */
	public boolean insertRelationWithIndex(DbManagerSqlite dbManager, List<String> supported){
		// ret is only set by insertNewRelation, so false also comes back for an unsupported name,
		// a negative objectID, or a link that already exists.
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		int rowCount = 0;
		String condition = null;
		String errorMessage = null;
		
		
		//check if table is supported
		if(supported.contains(this.name) && this.objectID >= 0){
			// Counts existing BYME_IDXFP_RELATION links with indexID as parent and objectID as
			// child; a failed count leaves rowCount at 0, so the insert is attempted.
			query="SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION "
					+ " WHERE PARENTOBJ_ID='" + this.indexID + "'"
					+ " AND CHILDOBJ_ID='" + this.objectID + "'"
					+ " AND RELATION_WEB_TIPOLOGY='" + "BYME_IDXFP_RELATION" + "'";
			try {
				results = dbManager.query(query);
				if(results != null){
					results.next();
					rowCount = results.getInt("C");
					results.getStatement().close();
				}
			} catch (SQLException e) {
				Utility.gLib.log("INDEX - FUNCTIONPROPERTY RELATION DATABASE ERROR with query " + query);
				e.printStackTrace();
				ret = false;
			}

			//check if relation already exists
			if(rowCount <= 0){
				//determine condition
				if(this.name.equalsIgnoreCase("SET_WEEKLY_TIMING")){
					// Condition codes: weekly 1, periodic 2, cyclic 3, snooze 4. Any other
					// supported name passes a null condition.
					condition = "1";
				}
				else if(this.name.equalsIgnoreCase("SET_PERIODIC_TIMING")){
					condition = "2";
				}
				else if(this.name.equalsIgnoreCase("SET_CYCLIC_TIMING")){
					condition = "3";
				}
				else if(this.name.equalsIgnoreCase("SET_SNOOZE_TIMING")){
					condition = "4";
				}
				
				//insert relation if not already esists
				ret = dbManager.insertNewRelation(this.indexID, this.objectID, "BYME_IDXFP_RELATION", condition , "", "", -1);
				if(!ret){
					errorMessage = String.format("Error inserting or updating relation between index %s and function property %s", this.indexName, this.name);
					Utility.gLib.log(errorMessage);
					Utility.groupErrors.add(errorMessage);
					ret = false;
				}
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Wraps the single name in a list and delegates to the list version.
	 */
	public static List<FunctionProperty> searchFunctionProperty(DbManagerSqlite dbManager, long indexID, long configuratorID, String name){
		List<FunctionProperty> ret = new ArrayList<FunctionProperty>();
		List<String> names = new ArrayList<String>();
		
		//add single element to list and call dedicated method
		names.add(name);
		ret = searchFunctionProperty(dbManager, indexID, configuratorID, names);
		
		return ret;
	}
	
	/**
	 * Filters on the type tag, VALUES_TYPE equal to indexID and STATUS_ID equal to configuratorID,
	 * with the names as a quoted IN list. For names A and B the tail reads NAME IN ( 'A', 'B');
	 * while an empty list appends nothing and gives NAME IN ();
	 */
	public static List<FunctionProperty> searchFunctionProperty(DbManagerSqlite dbManager, long indexID, long configuratorID, List<String> names){
		List<FunctionProperty> ret = new ArrayList<FunctionProperty>();
		Iterator<String> namesIterator = null;
		String query = null;
		
		
		//search for function properties of the given index and configurator with the given names
		query="SELECT * FROM DPADD_OBJECT WHERE "
				+ "TYPE='" + "BYMEDEVFP" + "' AND "
				+ "VALUES_TYPE='" + indexID + "' AND "
				+ "STATUS_ID='" + configuratorID + "' AND "
				+ "NAME IN (";
		
		//add all names
		namesIterator = names.iterator();
		while(namesIterator.hasNext()){
			query += " '" + escapeSql(namesIterator.next()) + "',"; 
		}
		
		//eliminate last comma
		if(query.endsWith(",")){
			// Trims only the comma after the last name.
			query = query.substring(0, query.length()-1);
		}
		
		query += ");";
		
		ret = searchFunctionPropertyWithQuery(dbManager, query);
	
		return ret;
	}
	
	public static List<FunctionProperty> searchFunctionPropertyWithPhysicalAddress(DbManagerSqlite dbManager, long indexID, String physicalAddress, String name){
		List<FunctionProperty> ret = new ArrayList<FunctionProperty>();
		List<String> names = new ArrayList<String>();
		
		//add single element to list and call dedicated method
		names.add(name);
		ret = searchFunctionPropertyWithPhysicalAddress(dbManager, indexID, physicalAddress, names);
		
		return ret;
	}
	
	/**
	 * Like the list search above, but matches MSP against the physical address instead of
	 * STATUS_ID.
	 */
	public static List<FunctionProperty> searchFunctionPropertyWithPhysicalAddress(DbManagerSqlite dbManager, long indexID, String physicalAddress, List<String> names){
		List<FunctionProperty> ret = new ArrayList<FunctionProperty>();
		Iterator<String> namesIterator = null;
		String query = null;
		
		
		//search for function properties of the given index with specified physical address and names. physical address is the MSP field in the database.
		query="SELECT * FROM DPADD_OBJECT WHERE "
				+ "TYPE='" + "BYMEDEVFP" + "' AND "
				+ "VALUES_TYPE='" + indexID + "' AND "
				+ "MSP='" + escapeSql(physicalAddress) + "' AND "
				+ "NAME IN (";
		
		//add all names
		namesIterator = names.iterator();
		while(namesIterator.hasNext()){
			query += " '" + escapeSql(namesIterator.next()) + "',"; 
		}
		
		//eliminate last comma
		if(query.endsWith(",")){
			query = query.substring(0, query.length()-1);
		}
		
		query += ");";
		
		ret = searchFunctionPropertyWithQuery(dbManager, query);
	
		return ret;
	}

	/**
	 * Builds one object per row through the ResultSet constructor. No matching rows gives an empty
	 * list, and on an SQLException the objects read so far are returned.
	 */
	private static List<FunctionProperty> searchFunctionPropertyWithQuery(DbManagerSqlite dbManager, String query){
		List<FunctionProperty> ret = new ArrayList<FunctionProperty>();
		ResultSet results = null;
		FunctionProperty fp = null;
		
		try {
			results = dbManager.query(query);
			//populate ret with results
			while(results.next()){
				fp = new FunctionProperty(results);
				ret.add(fp);
			}
			//close resultset
			results.getStatement().close();
		} catch (SQLException e) {
			Utility.gLib.log("FUNCTION PROPERTIES SEARCHING DATABASE ERROR: error with query " + query);
			e.printStackTrace();
		}
		return ret;
	}
	
	//doubles single quotes so the text can be used inside a quoted SQL literal
	private static String escapeSql(String text){
		// For example, it's becomes it''s. A null text becomes the word null through
		// String.valueOf.
		return String.valueOf(text).replace("'", "''");
	}
	
}
