/*
 * Device maps one device between an XML import element and a row of the SQLite table DPADD_OBJECT,
 * where device attributes sit in generic columns: address in MSP, version in CURRENT_VALUE,
 * manufacturer in DESCRIPTION, configurator ID in MAX_VALUE and linked index IDs in MIN_VALUE. A
 * device is built from XML, from a ResultSet or from explicit values, then saved with
 * insertOrUpdateOnDatabase, which on first insert reads the new row ID back into objectID. Only
 * after that can fillChildrenFromXML import its function properties and functional blocks, and
 * insertRelationWithApplication link it to its application. The configurator, application and
 * current index objects are shared by reference with every functional block the device creates.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.jdom2.Element;

import tools.DbManagerSqlite;

public class Device extends ObjectOnDatabase {

	public final static String XML_TAG = "device";

	// XML , DB TAGS AND INTERESTING VALUES
	public static final String ADDRESS_XML_TAG = "address";
	public static final String MANUFACTURER_XML_TAG = "manufacturer";
	public static final String NAME_XML_TAG = "name";
	public static final String TYPE_XML_TAG = "type";
	public static final String VERSION_XML_TAG = "version";

	// FIELDS
	public long objectID = -1;
	public String name = "";
	public String address = "";
	public String type = "";
	public String version = "";
	public String manufacturer = "";
	/**
	 * Its object ID is written to MAX_VALUE; fillFieldsFromDatabase reloads it only when that
	 * column is positive.
	 */
	public Configurator configurator = null;
	public Application application = null;
	/**
	 * Linked index IDs, written to MIN_VALUE through DbManagerSqlite.formatListForSqlite and read
	 * back by splitting that column on semicolons.
	 */
	public List<Integer> indexIDs = null;
	/**
	 * Passed to each function property and functional block built from XML; block classifications
	 * call its sensorFound or actuatorFound.
	 */
	public Index currentIndex = null;
	public long statusID = -1;
	/**
	 * Copied into every functional block created by fillChildrenFromXML and written to
	 * COMMUNICATIONSECTION_ID.
	 */
	public long csID = -1;

	// OTHER
	public List<FunctionProperty> functionPropertiesList = null;
	/**
	 * Holds only the functional blocks that fillChildrenFromXML managed to store and relate to
	 * this device.
	 */
	public List<FunctionalBlock> functionalBlockList = null;

	/**
	 * Every collaborator is created up front, so the database writers can call
	 * configurator.getObjectID and add to the lists before anything is loaded.
	 */
	public Device() {
		configurator = new Configurator();
		application = new Application();
		currentIndex = new Index();
		indexIDs = new ArrayList<Integer>();
		functionalBlockList = new ArrayList<FunctionalBlock>();
		functionPropertiesList = new ArrayList<FunctionProperty>();
	}

	/**
	 * Collaborators exist before filling because fillFieldsFromDatabase may call
	 * configurator.fillFromDatabase; the ResultSet must already point at a row.
	 */
	public Device (DbManagerSqlite dbManager, ResultSet r){
		configurator = new Configurator();
		application = new Application();
		currentIndex = new Index();
		indexIDs = new ArrayList<Integer>();
		functionalBlockList = new ArrayList<FunctionalBlock>();
		functionPropertiesList = new ArrayList<FunctionProperty>();
		this.fillFieldsFromDatabase(dbManager, r);
	}

	/**
	 * The index must not be null, since its ID seeds indexIDs (narrowed to int); objectID starts
	 * at -1, so the first insertOrUpdateOnDatabase inserts.
	 */
	public Device(long csID, String name, String address,
			String type, String version, String manufacturer,
			Configurator configurator, Index index,
			int statusID, Application application) {
		this.name = name;
		this.address = address;
		this.type = type;
		this.version = version;
		this.manufacturer = manufacturer;
		this.objectID = -1;
		this.csID = csID;
		this.configurator = configurator;
		this.statusID = statusID;
		this.application = application;
		this.currentIndex = index;
		indexIDs = new ArrayList<Integer>();
		indexIDs.add(new Integer((int) index.getObjectID()));
		functionalBlockList = new ArrayList<FunctionalBlock>();
		functionPropertiesList = new ArrayList<FunctionProperty>();
	}

	/**
	 * objectID stays -1, so the device must be saved before fillChildrenFromXML can run.
	 */
	public Device (Element empEl) {
		configurator = new Configurator();
		application = new Application();
		currentIndex = new Index();
		indexIDs = new ArrayList<Integer>();
		functionalBlockList = new ArrayList<FunctionalBlock>();
		functionPropertiesList = new ArrayList<FunctionProperty>();
		this.fillFieldsFromXML(empEl);
	}

	@Override
	public long getObjectID() {
		return this.objectID;
	}

	@Override
	public String getObjectName() {
		return this.name;
	}

	/**
	 * Doubles single quotes so the value can be used inside a SQL string literal
	 */
	private static String escapeSql(String value) {
		// For example it's becomes it''s, which SQLite reads back as it's.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 *	Fill fields from XML
	 * @param el device element
	 * @return always true
	 */
	public boolean fillFieldsFromXML (Element el) {
		
		boolean ret = false;
		// An absent attribute leaves the field unchanged, so on a new Device an element carrying
		// only a name keeps address, type, version and manufacturer empty.
		if (el.getAttribute(NAME_XML_TAG)!=null) this.name = el.getAttribute(NAME_XML_TAG).getValue();
		if (el.getAttribute(ADDRESS_XML_TAG)!=null) this.address = el.getAttribute(ADDRESS_XML_TAG).getValue();
		if (el.getAttribute(TYPE_XML_TAG)!=null) this.type = el.getAttribute(TYPE_XML_TAG).getValue();
		if (el.getAttribute(VERSION_XML_TAG)!=null) this.version = el.getAttribute(VERSION_XML_TAG).getValue();
		if (el.getAttribute(MANUFACTURER_XML_TAG)!=null) this.manufacturer = el.getAttribute(MANUFACTURER_XML_TAG).getValue();
		
		ret = true;
		return ret;
	}
	
	/**
	 * Fill children from XML
	 *	@param dBManager
	 *	@param empEl
	 *	@param indexElement
	 * @param indexObject
	 *	@param supportedFunctionPropertyList
	 * @return result of the last functional block processed, false if the device is not on database
	 */
	public boolean fillChildrenFromXML(DbManagerSqlite dBManager, Element empEl, Element indexElement, Index indexObject, List<String> supportedFunctionPropertyList){
		boolean ret = false;
		
		// FUNCTION PROPERTIES VARIABLES
		FunctionalBlock functionalBlockObject = null;
		// This local shadows the functionalBlockList field, which is why the stored blocks are
		// added through this.functionalBlockList further down.
		List<Element> functionalBlockList = null;
		Iterator<Element> functionalBlockListIterator = null;
		Element functionalBlockElement = null;
		String errorMessage = null;
		
		List<Element> propertiesFatherList = null;
		Iterator<Element> propertiesFatherListIterator = null;
		List<Element> functionPropertyElementList = null;
		Iterator<Element> functionPropertyElementListIterator = null;
		Element functionPropertyElement = null;
		FunctionProperty functionPropertyObject = null;
		List<Element> dataPointTypesList = null;
		Iterator<Element> dataPointTypesListIterator = null;
		Element propertiesFather = null;
		Element dataPointType = null;
		
		
		// objectID is non-negative only after insertOnDatabase or a database load; the child rows
		// and relations created below depend on it.
		if(objectID>=0){
			// FUNCTION PROPERTIES PROCESSING
			Utility.gLib.log(new StringBuilder("Managing function properties for device ").append(this.getObjectName()).toString());
			propertiesFatherList = empEl.getChildren("properties");
			propertiesFatherListIterator = propertiesFatherList.iterator();
			while(propertiesFatherListIterator.hasNext()){
				propertiesFather = propertiesFatherListIterator.next();
				dataPointTypesList = propertiesFather.getChildren("datapointtype");
				dataPointTypesListIterator = dataPointTypesList.iterator();
				while(dataPointTypesListIterator.hasNext()){
					dataPointType = dataPointTypesListIterator.next();
					functionPropertyElementList = dataPointType.getChildren("functionproperty");
					functionPropertyElementListIterator = functionPropertyElementList.iterator();
					
					if (functionPropertyElementListIterator.hasNext()){
						while(functionPropertyElementListIterator.hasNext()){
							functionPropertyElement = functionPropertyElementListIterator.next();
							// The property is built with this.currentIndex, but when indexObject
							// is supplied its ID, name and communication section ID override the
							// index data written with the property.
							functionPropertyObject = new FunctionProperty(functionPropertyElement, this.currentIndex, indexElement);
							// configuratorAddress receives this device's address, while
							// configuratorID receives the configurator's object ID.
							functionPropertyObject.configuratorAddress = address;
							functionPropertyObject.configuratorID = this.configurator.getObjectID();
							if(indexObject!=null){
								functionPropertyObject.indexID = indexObject.getObjectID();
								functionPropertyObject.indexName = indexObject.getObjectName();
								functionPropertyObject.csID = indexObject.getCsID();
							}
							functionPropertyObject.insertOrUpdateOnDatabase(dBManager);
							functionPropertyObject.insertRelationWithIndex(dBManager, supportedFunctionPropertyList);
						}
					}
				}
			}
			
			// special treatment for thermostat and temperature probe devices
			if(indexObject!=null) {
			// Case-insensitive match on four device names; this runs once per device, before and
			// independently of the functional blocks, and only when indexObject is given.
			if (this.name.equalsIgnoreCase("ByMeTermostato") || 
				this.name.equalsIgnoreCase("ByMeTermostatoV2") || 
				this.name.equalsIgnoreCase("ByMeSondaTemperatura") || 
				this.name.equalsIgnoreCase("ByMeSondaTemperaturaV2")
				){
							indexObject.createSpechialsChildrenFor330Thermostat(dBManager, address, null, Index.retrieveTVALRenderingID(dBManager) );

			}
			}
			
			// FUNCTIONAL BLOCKS PROCESSING
			Utility.gLib.log("Managing functional blocks");
			// Only direct children of the device element are read.
			functionalBlockList = empEl.getChildren("functionalblock");
			functionalBlockListIterator = functionalBlockList.iterator();
			Utility.gLib.log(new StringBuilder("Importing device ").append(this.name).append(" with address ").append(this.address).append(" (ID: ").append(this.objectID).append(") containing ").append(functionalBlockList.size()).append(" functionalblock(s) ").toString());

				while(functionalBlockListIterator.hasNext()){
					functionalBlockElement = functionalBlockListIterator.next();
	
					// A block is imported when the device is CUSTOM_WEBSERVER, when its main
					// attribute equals True ignoring case, or when the index element has no main
					// block at all; e.g. a block without main on an index that has one is skipped.
					if(name.equalsIgnoreCase("CUSTOM_WEBSERVER") || ((functionalBlockElement.getAttributeValue("main")!= null) && (functionalBlockElement.getAttributeValue("main").equalsIgnoreCase("True")))||!Index.indexHasMain(indexElement)){
						Utility.gLib.log(new StringBuilder(String.valueOf(functionalBlockElement.getAttributeValue("index"))).append("-").append(functionalBlockElement.getAttributeValue("name")).append(" FUNCTIONAL BLOCK MAIN ON OLD-STYLE INDEX OR NEW-STYLE INDEX -> NOT SKIP").toString());
						functionalBlockObject = new FunctionalBlock(functionalBlockElement);
						functionalBlockObject.csID = csID;
						functionalBlockObject.configurator = this.configurator;
						functionalBlockObject.application = this.application;
						functionalBlockObject.device = this;
						functionalBlockObject.currentIndex = this.currentIndex;
						// The index object ID is narrowed to int to fit the Integer list.
						functionalBlockObject.indexIDs.add(new Integer ((int)this.currentIndex.getObjectID()));
						// A null classification, or one other than sensor or actuator, leaves
						// currentIndex untouched.
						if(functionalBlockObject.classification!=null){
							if(functionalBlockObject.classification.equalsIgnoreCase("sensor")){
								this.currentIndex.sensorFound();
							}else if(functionalBlockObject.classification.equalsIgnoreCase("actuator")){
								this.currentIndex.actuatorFound();
							}
						}
	
						// Name and channel are overridden before the database write, so the stored
						// row carries them.
						if(this.name.equalsIgnoreCase("CUSTOM_WEBSERVER")){
							functionalBlockObject.name = "CUSTOM_WEBSERVER";
							functionalBlockObject.channel = "CH_SAI";
						}
	
						// DATABASE IMPORT AND DEVICE-FBLOCK RELATIONSHIP CREATION
						Utility.gLib.log(new StringBuilder("Managing functional block ").append(functionalBlockObject.name).append(" with index ").append(functionalBlockObject.index).toString());
						// On failure the rest of this block is skipped and ret stays false unless
						// a later block succeeds; the method's result reflects the last block
						// processed.
						ret = functionalBlockObject.insertOrUpdateOnDatabase(dBManager, functionalBlockElement);
						if (!ret){
							errorMessage = String.format("Error inserting functional block with index %d, in device with address %s, in configurator with address %s", functionalBlockObject.index, this.address, this.configurator.address);
							Utility.gLib.log(errorMessage);
							continue;
						}
						ret = functionalBlockObject.insertRelationWithDevice(dBManager);
						if (!ret){
							errorMessage = String.format("Error inserting device-functionalblock relation for functionalblock with index %d, in device with address %s, in configurator with address %s", functionalBlockObject.index, this.address, this.configurator.address);
							Utility.gLib.log(errorMessage);
							continue;
						}
						
						// FUNCTION PROPERTIES AND CATEGORIES PROCESSING 
						ret = functionalBlockObject.fillChidrenFromXML(indexElement, functionalBlockElement, dBManager);
						this.functionalBlockList.add(functionalBlockObject);
						// special treatment for the climate regulator block
						if(indexObject!=null){
							// Only the block named Regolatore inside a ByMeRegolatoreClimatico
							// device triggers the extra index children.
							if (this.name.equalsIgnoreCase("ByMeRegolatoreClimatico") && functionalBlockObject.name.equalsIgnoreCase("Regolatore")){
								indexObject.createSpechialsChildrenFor330Thermostat(dBManager, address, null, Index.retrieveTVALRenderingID(dBManager) );
							}		
						}
					} else {
						Utility.gLib.log(new StringBuilder(String.valueOf(functionalBlockElement.getAttributeValue("index"))).append("-").append(functionalBlockElement.getAttributeValue("name")).append(" NOT MAIN FUNCTIONAL BLOCK ON OLD-STYLE INDEX -> SKIP").toString());
					}
				}
		} else{
			Utility.gLib.log(new StringBuilder("Error retrieving children for device ").append(name).append(" ( ").append(address).append("): device objectID field is empty! Have you already put this object in DB?").toString());
			// Not yet stored, so nothing is imported.
			ret = false;
		}
		// With a stored device but no imported block, ret is still its initial false.
		return ret;
	}
	
	/**
	 * Method to update object on database
	 * @param dbManager
	 *  
	 * @return true if object has been updated correctly, false otherwise
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager) {
		
		// Columns and values are the same as in insertOnDatabase, on the row with this objectID.
		// fillFieldsFromDatabase reads them back by these column names.
		String query = new StringBuilder().append("UPDATE DPADD_OBJECT SET ")
				.append("NAME=").append("'").append(escapeSql(this.name)).append("'")
				.append(", ").append("MSP=").append("'").append(escapeSql(this.address)).append("'")
				.append(", ").append("VALUES_TYPE=").append("'").append(escapeSql(this.type)).append("'")
				.append(", ").append("CURRENT_VALUE=").append("'").append(escapeSql(this.version)).append("'")
				.append(", ").append("DESCRIPTION=").append("'").append(escapeSql(this.manufacturer)).append("'")
				.append(", ").append("MAX_VALUE=").append("'").append(this.configurator.getObjectID()).append("'")
				.append(", ").append("MIN_VALUE=").append(DbManagerSqlite.formatListForSqlite(indexIDs))
				.append(", ").append("STATUS_ID=").append("'").append(this.statusID).append("'")
				.append(", ").append("COMMUNICATIONSECTION_ID=").append("'").append(this.csID).append("'")
				.append(", ").append("TYPE=").append("'").append("BYMEDEV").append("'")
				.append(", ").append("PHPCLASS=").append("'").append("dpadTalrarenBymeDev").append("'")
				.append(" WHERE ID=").append("'").append(this.objectID).append("'")
				.append(";").toString();
		// Success means only that no SQLException was thrown; the number of rows changed is not
		// checked.
		boolean ret = false;
		
		try {
			dbManager.query(query);
			ret = true;
		} catch (SQLException e) {
			Utility.gLib.log(new StringBuilder("Error updating configurator object with ID ").append(this.objectID).append(" using query ").append(query).toString());
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	
	/**
	 * String fields are escaped, numeric IDs go in as quoted literals, and TYPE and PHPCLASS are
	 * fixed values that mark the row as a device; on success objectID becomes the new row ID.
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager) {
		
		String query = new StringBuilder().append("INSERT INTO DPADD_OBJECT (")
				.append("NAME")
				.append(", ").append("MSP").append(", ")
				.append("VALUES_TYPE").append(", ")
				.append("CURRENT_VALUE")
				.append(", ").append("DESCRIPTION").append(", ")
				.append("MAX_VALUE").append(", ")
				.append("MIN_VALUE").append(", ")
				.append("STATUS_ID").append(", ")
				.append("COMMUNICATIONSECTION_ID").append(", ")
				.append("TYPE").append(", ")
				.append("PHPCLASS").append(") VALUES (")
				.append("'").append(escapeSql(this.name)).append("'")
				.append(",")
				.append("'").append(escapeSql(this.address)).append("'")
				.append(", ")
				.append("'").append(escapeSql(this.type)).append("'")
				.append(", ")
				.append("'").append(escapeSql(this.version)).append("'")
				.append(", ")
				.append("'").append(escapeSql(this.manufacturer)).append("'")
				.append(", ")
				.append("'").append(this.configurator.getObjectID()).append("'")
				.append(", ")
				.append(DbManagerSqlite.formatListForSqlite(indexIDs))
				.append(", ")
				.append("'").append(this.statusID).append("'")
				.append(", ")
				.append("'").append(this.csID).append("'")
				.append(", ")
				.append("'").append("BYMEDEV").append("'")
				.append(", ")
				.append("'").append("dpadTalrarenBymeDev").append("'")
				.append(");").toString();
		ResultSet res = null;
		boolean ret = false;
		
		try {
			dbManager.query(query);

			// RECUPERO ID DEL DEVICE APPENA INSERITO
			query = "SELECT last_insert_rowid() AS NEWID;";
			res = dbManager.query(query);
			
			// A null result leaves objectID at -1 and returns false, so a later
			// insertOrUpdateOnDatabase would insert again.
			if(res!=null){
				res.next();
				this.objectID = res.getLong("NEWID");
				// Closing the statement releases the result set as well.
				res.getStatement().close();
				ret = true;
			} else {
				ret = false;
			}
		} catch (SQLException e) {
			Utility.gLib.log(new StringBuilder("Error updating configurator object with ID ").append(this.objectID).append(" using query ").append(query).toString());
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	@Override
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager) {
		
		boolean ret = false;
		// Any non-negative ID means the row exists; the counters record attempts, not successful
		// writes.
		if(this.objectID>=0){
			ret = this.updateOnDatabase(dbManager);
			Utility.deviceUpdateCounter++;
		}else{
			ret = this.insertOnDatabase(dbManager);
			Utility.deviceInsertCounter++;
		}
		
		return ret;
	}
	
	/**
	 * Method to load object from database
	 * @param dBManager
	 * @param id
	 */
	public void fillFromDatabase(DbManagerSqlite dBManager,long id) {
		// The ID is compared as a quoted literal, like every other value this file writes.
		String query = new StringBuilder().append("SELECT * FROM DPADD_OBJECT WHERE ID").append(" = ").append("'").append(id).append("'").toString();
		ResultSet res = null;
		
		try {
			res = dBManager.query(query);
			// The cursor is moved onto the first row before the fill reads its columns.
			res.next();
			this.fillFieldsFromDatabase(dBManager, res);
			// Closed only after the fill, which reads directly from res.
			res.getStatement().close();
		} catch (SQLException e) {
			Utility.gLib.log(new StringBuilder("Error retrieving configurator object with ID ").append(id).append(" using query ").append(query).toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to fill fields from database
	 *	@param dbManager
	 * @param r Resultset
	 * @return true if fields were correctly filled
	 */
	public boolean fillFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r){
		boolean ret = false;
		String[] indexes = null;
		int i = 0;
		Integer d = null;
		Scanner sc = null;
		String tmp = null;
		
		try {
			
			this.name = r.getString("NAME"); 
			this.address = r.getString("MSP"); 
			this.type = r.getString("VALUES_TYPE");
			this.version = r.getString("CURRENT_VALUE");
			this.manufacturer = r.getString("DESCRIPTION");
			// A MAX_VALUE of zero or less means no configurator; the existing configurator object
			// is then left unchanged.
			if(r.getLong("MAX_VALUE")>0) this.configurator.fillFromDatabase(dbManager, r.getLong("MAX_VALUE"));
			this.statusID = r.getInt("STATUS_ID");
			this.csID = r.getLong("COMMUNICATIONSECTION_ID");
			// Taking the row ID here makes a later insertOrUpdateOnDatabase update this row
			// instead of inserting.
			this.objectID = r.getLong("ID");

			//Retrieving linked index
			this.indexIDs = new ArrayList<Integer>();
			// The stored list is split on semicolons and any earlier IDs are discarded; e.g. 3;7
			// yields the list [3, 7].
			indexes = r.getString("MIN_VALUE").split(";");
			for (i=0;i<indexes.length;i++){
				if (indexes[i]!=null){
					tmp = indexes[i];
					tmp.replace("[]", " ");
					sc = new Scanner(tmp);
					// Only the first whitespace-separated token is tried; a piece such as 12 adds
					// 12, while a piece that does not start with an integer adds nothing.
					if(sc.hasNextInt()){
						Utility.gLib.log(tmp);
						d = new Integer(sc.nextInt());
						indexIDs.add(d);
					}
					sc.close();
				}
			}
			
			ret = true;
		} catch (SQLException e) {
			// name and address may already hold values from this row when the error is logged.
			Utility.gLib.log(new StringBuilder("Device ").append(name).append("-").append(address).append(" ->fillFieldsFromDatabase error retrieving data from resulset").toString());
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
		
	}
	
	public boolean insertRelationWithApplication(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		// If the count query fails or returns null, rowCount stays 0 and an insert is still
		// attempted.
		int rowCount = 0;
		String errorMessage = null;
		
		// SEARCH FOR APPLICATION-DEVICE RELATION
		query = new StringBuilder("").append("SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE ")
				.append("PARENTOBJ_ID").append("=").append("'").append(this.application.objectID).append("'")
				.append(" AND ")
				.append("CHILDOBJ_ID").append("=").append("'").append(this.objectID).append("'")
				.append(" AND ")
				.append("RELATION_WEB_TIPOLOGY").append("=").append("'").append("BYME_APPDEV_RELATION").append("'").toString();
							
		try {
			results = dbManager.query(query);
			if (results!=null){
				results.next();
				rowCount = results.getInt("C");
				results.getStatement().close();
			} else {
				ret = false;
			}
		} catch (SQLException e) {
			Utility.gLib.log(new StringBuilder("Error searching application-device relation for query: ").append(query).toString());
			e.printStackTrace();
			ret = false;
		}
		
		// ret becomes true only when this call inserts a new relation; if the relation already
		// exists, the method returns false.
		if(rowCount <= 0) {
			
			// INSERT NEW APPLICATION-DEVICE RELATION
			ret = dbManager.insertNewRelation(this.application.objectID, this.objectID, "BYME_APPDEV_RELATION", "", "", "", -1);

			if(!ret){
				errorMessage = String.format("Error inserting relation between application %s and device %s", this.application.name, this.name);
				Utility.gLib.log(errorMessage);
				// The message is also collected in Utility.groupErrors alongside the log line.
				Utility.groupErrors.add(errorMessage);
				ret = false;
			}
		}
		return ret;
	}
	
	@Override
	public String toString() {
		// configurator must be non-null here, since its object ID is printed.
		return "Device [name=" + name + ", address=" + address + ", type=" + type + ", version=" + version
				+ ", manufacturer=" + manufacturer + ", configuratorId=" + configurator.getObjectID() + ", indexIds=" + indexIDs 
				+ ", statusId=" + statusID  + "]";
	}
	
}
