package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

import tools.DbManagerSqlite;

/**
 * A configurator stored as a DPADD_OBJECT row with TYPE 'BYMECONF', together with its devices,
 * applications and the data used to set up the load control systems.
 */
public class Configurator extends ObjectOnDatabase{
	private static final String TYPE_XML_TAG = "type";
	private static final String OFFSET_XML_TAG = "offset";
	public static final String ADDRESS_XML_TAG = "address";
	public static final String XML_TAG = "configurator";
	
	/**
	 * Stays -1 until the row is read from or inserted into the database.
	 */
	private long objectID = -1; // id on database
	
	public String address = ""; // bymeconf address
	public String type = ""; // bymeconf type
	public String offset = ""; // bymeconf offset
	
	public List<Device> deviceList = null; // the list of devices
	public List<Application> applicationList = null; // the list of applications
	public long csID = -1; // the ID of the communication session
	
	public boolean hasOldLoadControlSystem = false;
	public boolean hasNewLoadControlSystem = false;
	public NewLoadControlCustomIndex customIndex = null; // the custom indexes for the new load control system
	
	/**
	 * Object in these maps is the class of that name in this package, which shadows
	 * java.lang.Object here; its instances have value, objectID, getObjectID and
	 * updateValueOnDatabase, which the code below uses. Replacing it with java.lang.Object would
	 * break every one of those uses. The two line maps are keyed by line number, and only keys 1
	 * to 3 are read.
	 */
	public Map<Integer, Map<String, Object>> misuratorList = null; // Misuratori linea nel nuovo sistema
	public Map<Integer, Map<String, Object>> lineManagerList = null; // Gestioni linea nel nuovo sistema
	public Map<String, Map<String, Object>> singleMisuratorList = null; // Misuratori singoli nel nuovo sistema
	public Map<String, Map<String, ObjectOnDatabaseInterface>> counterList = null; // Contatori impulsi nel nuovo sistema
	public OldLoadControlCustomIndex oldCustomIndex = null; // the custom indexes for the old load control system
	/**
	 * Read by checkNewLoadControlSystemIndexesVisibility, which handles values 1 to 3.
	 */
	public int newLoadControlSystemLineCount = 0; // the number of lines of the new load control system
	public Map<String, List<ObjectOnDatabaseInterface>> newloadcontrolevents = null; // the events of the new load control system
  
	public Configurator(){
		deviceList = new ArrayList<Device>();
		applicationList = new ArrayList<Application>();
		 // Misuratori linea nel nuovo sistema
		misuratorList = new HashMap<Integer, Map<String, Object>>();
		 // Gestioni linea nel nuovo sistema
		lineManagerList = new HashMap<Integer, Map<String, Object>>();
		 // Misuratori singoli nel nuovo sistema
		singleMisuratorList = new HashMap<String, Map<String, Object>>();
		counterList = new HashMap<String, Map<String, ObjectOnDatabaseInterface>>();
		newloadcontrolevents = new HashMap<String, List<ObjectOnDatabaseInterface>>();
		newLoadControlSystemLineCount = 0; // the number of lines of the new load control system
	}
	
	public Configurator(String newAddress, String newType, String newOffset){
		objectID = -1;
		address = newAddress;
		type = newType;
		offset = newOffset;
		
		deviceList = new ArrayList<Device>();
		applicationList = new ArrayList<Application>();
		 // Misuratori linea nel nuovo sistema
		misuratorList = new HashMap<Integer, Map<String, Object>>();
		 // Gestioni linea nel nuovo sistema
		lineManagerList = new HashMap<Integer, Map<String, Object>>();
		 // Misuratori singoli nel nuovo sistema
		singleMisuratorList = new HashMap<String, Map<String, Object>>();
		counterList = new HashMap<String, Map<String, ObjectOnDatabaseInterface>>();
		newloadcontrolevents = new HashMap<String, List<ObjectOnDatabaseInterface>>();
	}
	
	public Configurator(Element newEl){
		String addressValue = "";
		String typeValue = "";
		String offsetValue = "";
		
		// All three attributes must be present. For a missing one getAttribute returns null and
		// getValue throws.
		addressValue = newEl.getAttribute("address").getValue();
		typeValue = newEl.getAttribute("type").getValue();
		offsetValue = newEl.getAttribute("offset").getValue();
		
		objectID = -1;
		address = addressValue;
		type = typeValue;
		offset = offsetValue;
		
		deviceList = new ArrayList<Device>();
		applicationList = new ArrayList<Application>();
		 // Misuratori linea nel nuovo sistema
		misuratorList = new HashMap<Integer, Map<String, Object>>();
		 // Gestioni linea nel nuovo sistema
		lineManagerList = new HashMap<Integer, Map<String, Object>>();
		 // Misuratori singoli nel nuovo sistema
		singleMisuratorList = new HashMap<String, Map<String, Object>>();
		counterList = new HashMap<String, Map<String, ObjectOnDatabaseInterface>>();
		newloadcontrolevents = new HashMap<String, List<ObjectOnDatabaseInterface>>();
	}
	
	/**
	 * Retrieves the ConfiguratorInfos from database
	 * @param id the database id
	 */
	public void fillFromDatabase(DbManagerSqlite dbManager, long id){
		ResultSet res = null;
		String query = "SELECT * FROM DPADD_OBJECT WHERE ID = '" + id + "'";
		
		try{
			res = dbManager.query(query);
			res.next();
			
			// The column mapping matches updateOnDatabase and insertOnDatabase: MSP to address,
			// VALUES_TYPE to type and MIN_VALUE to offset.
			address = res.getString("MSP");
			type = res.getString("VALUES_TYPE");
			csID = res.getLong("COMMUNICATIONSECTION_ID");
			offset = res.getString("MIN_VALUE");
			objectID = res.getLong("ID");
			
			res.getStatement().close();
		} catch (SQLException e) {
			// A failure is only logged. Fields read before the error keep their new values.
			Utility.gLib.log("Error retrieving configurator object with ID " + id + " using query " + query);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @return the objectID
	 */
	@Override
	public long getObjectID() {
		return objectID;
	}

	/**
	 * @return the objectName
	 */
	@Override
	public String getObjectName() {
		// The address also serves as the object name.
		return address;
	}

	/**
	 * Updates the configurator on the dbManager database
	 * @return true if the update is ok, false otherwise
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager){
		String query = "";
		boolean ret = false;
		
		// TYPE and PHPCLASS are rewritten every time. objectID must already hold the row id, set
		// by fillFromDatabase or insertOnDatabase.
		query = "UPDATE DPADD_OBJECT " +
				"SET MSP=" + "'" + escapeSqlLiteral(address) + "', " +
				"VALUES_TYPE=" + "'" + escapeSqlLiteral(type) + "', " +
				"MIN_VALUE=" + "'" + escapeSqlLiteral(offset) + "', " +
				"COMMUNICATIONSECTION_ID=" + "'" + csID + "', "
				+ "TYPE=" + "'" + "BYMECONF" + "', "
				+ "PHPCLASS=" + "'" + "dpadTalrarenBymeConf" + "' " +
				"WHERE ID=" + "'" + objectID + "' " ;
		
		try {
			dbManager.query(query);
			
			ret = true;
		} catch (SQLException e) {
			Utility.gLib.log("Error updating configurator object with ID " + objectID + " using query " + query);
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Inserts the configurator on dbManager database
	 * @return true if the inserting is ok, false otherwise
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager){
		String query = null;
		ResultSet res = null;
		boolean ret = false;
		
		query = "INSERT INTO DPADD_OBJECT (MSP, VALUES_TYPE, MIN_VALUE, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS)"
				+ " VALUES (" 
				+ "'" + escapeSqlLiteral(address) + "', " 
				+ "'" + escapeSqlLiteral(type) + "', " 
				+ "'" + escapeSqlLiteral(offset) + "', " 
				+ "'" + csID + "', " 
				+ "'" + "BYMECONF" + "', " 
				+ "'" + "dpadTalrarenBymeConf" + "'"
				+ ");";
		
		try {
			dbManager.query(query);
			
			// last_insert_rowid() is per connection in SQLite. It must run on the same connection
			// right after the INSERT, before any other insert.
			query = "SELECT last_insert_rowid() AS NEWID;"; // get the last inserted ID
			res = dbManager.query(query);
			
			if (res != null){ // no errors found
				res.next();
				
				objectID = res.getLong("NEWID");
				res.getStatement().close();
				
				ret = true;
			} else {
				ret = false;
			}
			
		} catch (SQLException e) {
			Utility.gLib.log("Error updating configurator object with ID " + objectID + " using query " + query);
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Check if the Configurator exists on the database.
	 * If it exists then the object is updated, else it is inserted in the database
	 * @param dbManager The database manager
	 * @param configuratorElement The contigurator XML structure
	 * @return true if the inserting or updating is succesful, false otherwise
	 */
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager, Element configuratorElement){
		String query = null;
		boolean ret = false;
		ResultSet configuratorRetrieveResults = null;
		long configuratorID = -1;
		String errorMessage = null;
		int rowCount = -1;
		
		// check if the configurator exists on the database;
		// if it exists then the objectID is readed
		query = "SELECT COUNT(*) AS C" + " FROM DPADD_OBJECT" + " WHERE" 
						+ " " + "MSP" + "=" + "'" + escapeSqlLiteral(address) + "'"
						+ " " + "AND" + " " + "TYPE" + "=" + "'" + "BYMECONF" + "'";

		// A configurator is identified by its address in MSP together with TYPE 'BYMECONF'. Insert
		// and update write that same literal, so changing it in one place makes existing rows
		// unfindable.
		try {
			configuratorRetrieveResults = dbManager.query(query);
			
			configuratorRetrieveResults.next();
			rowCount = configuratorRetrieveResults.getInt("C");
			
			configuratorRetrieveResults.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}
		
		// If the count query throws, rowCount stays -1 and the configurator is inserted.
		if(rowCount > 0){ // object already exists
			query = "SELECT *" + " FROM DPADD_OBJECT" + " WHERE" 
					+ " " + "MSP" + "=" + "'" + escapeSqlLiteral(address) + "'"
					+ " " + "AND" + " " + "TYPE" + "=" + "'" + "BYMECONF" + "'";
			
			try {
				configuratorRetrieveResults = dbManager.query(query); // read the object ID
				// With several matching rows, only the first is updated.
				if(configuratorRetrieveResults.next()){
					// object read
					configuratorID = configuratorRetrieveResults.getLong("ID");
					objectID = configuratorRetrieveResults.getLong("ID");
					
					// fill the "this" object fields from the database
					fillFromDatabase(dbManager, configuratorID);
					
					// fill the "this" object fields from the structure explored from the xml
					offset = configuratorElement.getAttributeValue(OFFSET_XML_TAG);
					// These are taken from the XML after fillFromDatabase has overwritten every
					// field from the stored row, so the update writes csID and address from the
					// database but offset and type from the XML. getAttributeValue gives null for
					// a missing attribute, which escapeSqlLiteral then stores as the text null.
					type = configuratorElement.getAttributeValue(TYPE_XML_TAG);
					
					ret = updateOnDatabase(dbManager);
					if(!ret){ // the object is not updated
						errorMessage = String.format("Error updating configurator with address %s", address);
						Utility.configuratorErrors.add(errorMessage);
					}
					
					// Counted for every attempt, even when the update failed.
					Utility.configuratorUpdateCounter++;
				}
				
				configuratorRetrieveResults.getStatement().close();
			} catch (SQLException e) {
				Utility.gLib.log("ERROR inserting/updating configurator " + address + " object");
				e.printStackTrace();
				ret = false;
			}
		}
		else{ // object not found, then inserts it
			ret = insertOnDatabase(dbManager); // obtain the new object id
			
			if(!ret){ // the object is not inserted
				errorMessage = String.format("Error inserting configurator with address %s", address);
				Utility.configuratorErrors.add(errorMessage);
			}
			
			// Counted for every attempt, even when the insert failed.
			Utility.configuratorInsertCounter++;
		}
		
		return ret;
	}
	
	
	/**
	 * Retrieves the application with the given xmlId
	 * and xmlOffset parameters
	 * @param xmlID
	 * @param searchOffset
	 * @return the application if found, else null
	 */
	public Application searchApplication(int xmlID, String searchOffset){
		Application ret = null; // the returned value
		Iterator<Application> it = null; // the iterator
		Application a = null; // the temporary result
		
		// searchs the object with the given attributes
		it = applicationList.iterator();
		while(it.hasNext()){
			a = it.next();
			// The first match wins. The offset is compared ignoring case, and a null searchOffset
			// never matches.
			if( (a.xmlId == xmlID) &&  a.offset.equalsIgnoreCase(searchOffset)){
				ret = a;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * @return a string describing the instance fields
	 * and their values
	 */
	@Override
	public String toString() {
		// Lists the stored fields and the two lists only; the load control data is left out.
		return "Configurator [objectID=" + objectID + ", address=" + address
				+ ", type=" + type + ", offset=" + offset + ", deviceList="
				+ deviceList + ", applicationList=" + applicationList
				+ ", csID=" + csID + "]";
	}
	
	/**
	 * Inserts the load control system object into the DPADD_BYME_LOADCONTROL_SYSTEM
	 * @param dbManager
	 * @param systemType the type string encoding
	 * @return true if the insertion is ok, false otherwise
	 */
	public boolean insertLoadControlSystem(DbManagerSqlite dbManager, String systemType){
		boolean ret = false;
		String query = null; // the query string to execute
		ResultSet res = null; // the obtained result set
		int rowCount = 0; // the obtained row count, (0) = no rows, found, (> 0) = rows found

		// creates the query
		query = "SELECT COUNT(*) AS C" + " FROM DPADD_BYME_LOADCONTROL_SYSTEM" 
				+ " WHERE CONFIGURATOR_ID=" + "'" + objectID + "'"
				+ " AND TYPE=" + "'" + escapeSqlLiteral(systemType) + "'";
		try {
			res = dbManager.query(query);
			
			// A null result set skips the insert but still returns true.
			if(res != null){
				res.next();
				
				// retrieve the row count
				rowCount = res.getInt("C");

				// close the result set
				res.getStatement().close();
				
				// Inserted only if no row exists for this configurator and type, so repeated calls
				// leave a single row. objectID must already be set.
				if(rowCount <= 0){ // object not found, then insert it
					query = "INSERT INTO DPADD_BYME_LOADCONTROL_SYSTEM (CONFIGURATOR_ID, TYPE)"
							+ " VALUES(" + "'" + objectID + "','" + escapeSqlLiteral(systemType) + "'" + ")";
					
					dbManager.query(query);
				}
			}
			
			ret = true;
		} catch (SQLException e) {
			Utility.gLib.log("Error searching/inserting load control systems in DPADD_BYME_LOADCONTROL_SYSTEM for configurator object with ID " + objectID + " using query " + query);
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Setup the new load control system adding the indexes configuration into the database
	 * @return always true
	 */
	public boolean insertNewLoadControlSystemRelations(DbManagerSqlite dbManager){
		boolean ret = false;

		Map<String, List<Object>> combinatorsRelatedObjectList = new HashMap<String, List<Object>>();
		Map<String, List<Object>> dynamicMode = new HashMap<String, List<Object>>();
		Integer lineNumber = null;
		Integer lineNumber2 = null;
		Map<String, Object> lineManager = null;
		Map<String, Object> lineManager2 = null;
		Map<String, Object> misurator = null;
		Map<String, Object> misurator2 = null;
		Map<String, ObjectOnDatabaseInterface> counter = null;
		Iterator<String> iterator = null;
	    String key = null;
	    MathCombinator combinator = null;
	    String newMsp = null;
	    int i = 0, newLoadControlVersion = 0, productionPresent = 0;
	    List<Object> combinatorsRelatedObjects = null;
	    Object object = null;
	    Scenario scenario = null;
	    
	    // counter objects
	    Object child1 = null, child2 = null, child3 = null;
	    ObjectOnDatabaseInterface child4 = null;
	    ArrayList<ObjectOnDatabaseInterface> inputs = null;
	    
	    String singleMisuratorIndex = null;
	    
	    // events
	    List<ObjectOnDatabaseInterface> event = null;
	    Iterator<ObjectOnDatabaseInterface> eventIterator = null;
	    ObjectOnDatabaseInterface eventTrigger = null;
	    // Either lookup may return null. A missing notification is simply skipped for every
	    // trigger.
	    EmailNotification loadOnNotification = EmailNotification.searchEmailNotificationByValuesType(dbManager, 6);
	    EmailNotification loadOffNotification = EmailNotification.searchEmailNotificationByValuesType(dbManager, 7);
	    
	    ObjectOnDatabase customObject = null;
	    
	    // init
	    dynamicMode.put("misuratori_consumo", new ArrayList<Object>());
	    dynamicMode.put("misuratori_produzione", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("scambio_totale", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("produzione_totale", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("consumo_totale", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("immissione_totale", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("prelievo_totale", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("autoconsumo_totale", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("energia_totale_scambio", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("energia_totale_consumo", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("energia_totale_produzione", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("energia_totale_immissione", new ArrayList<Object>());
	    combinatorsRelatedObjectList.put("energia_totale_prelievo", new ArrayList<Object>());
	    
	    // get objects for combinators
	    for(lineNumber = new Integer(1); lineNumber <= 3; lineNumber = new Integer(lineNumber.intValue() + 1)){
	    	lineManager = lineManagerList.get(lineNumber);
	    	if(lineManager != null){ // line manager is present
	    		// get the misurator associated with the line manager
	    		misurator = misuratorList.get(lineNumber);
	    		if(misurator != null){
	    			// check misura_index_misuratore
	    			if(lineManager.get("misura_index_misuratore") != null 
	    			&& lineManager.get("misura_index_misuratore").value != null
	    			&& lineManager.get("misura_index_misuratore").value.equalsIgnoreCase("consumo_su_linea")){
	    				// consume of the line
	    				// retrieve the objects related to the line
		    			if((misurator.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_consumo").contains(misurator.get("dynamic_mode"))){
		    				dynamicMode.get("misuratori_consumo").add(misurator.get("dynamic_mode"));
		    			}
		
		    			// Each object enters a list at most once because of the contains() guard.
		    			// scambio_totale only receives an object in the same step in which that
		    			// object is new to consumo_totale, so an object shared by two lines is
		    			// summed once.
		    			if((misurator.get("consumo_totale") != null) && !combinatorsRelatedObjectList.get("consumo_totale").contains(misurator.get("consumo_totale"))){
		    				combinatorsRelatedObjectList.get("consumo_totale").add(misurator.get("consumo_totale")); 
		    				combinatorsRelatedObjectList.get("scambio_totale").add(misurator.get("consumo_totale")); 
		    			}
		
		    			if((misurator.get("energia_totale_consumo") != null) && !combinatorsRelatedObjectList.get("energia_totale_consumo").contains(misurator.get("energia_totale_consumo"))){
		    				combinatorsRelatedObjectList.get("energia_totale_consumo").add(misurator.get("energia_totale_consumo"));
		    				combinatorsRelatedObjectList.get("energia_totale_scambio").add(misurator.get("energia_totale_consumo"));
		    			}
		
		    			if((misurator.get("energia_totale_immissione") != null) && !combinatorsRelatedObjectList.get("energia_totale_immissione").contains(misurator.get("energia_totale_immissione"))){
		    				combinatorsRelatedObjectList.get("energia_totale_immissione").add(misurator.get("energia_totale_immissione"));
		    			}
		
		    			if((misurator.get("energia_totale_prelievo") != null) && !combinatorsRelatedObjectList.get("energia_totale_prelievo").contains(misurator.get("energia_totale_prelievo"))){
		    				combinatorsRelatedObjectList.get("energia_totale_prelievo").add(misurator.get("energia_totale_prelievo"));
		    			}
	    			}
	    			else if(lineManager.get("misura_index_misuratore") != null 
		    			&& lineManager.get("misura_index_misuratore").value != null
		    			&& lineManager.get("misura_index_misuratore").value.equalsIgnoreCase("autoproduzione")){
	    				// produce for auto consumption
	    				productionPresent = 1; // set the production flag
		    			
	    				//retrieve the objects related to the auto production on line
		    			if((misurator.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_produzione").contains(misurator.get("dynamic_mode"))){
		    				dynamicMode.get("misuratori_produzione").add(misurator.get("dynamic_mode"));
		    			}
		
		    			// retrieve the total production
		    			if((misurator.get("produzione_totale") != null) && !combinatorsRelatedObjectList.get("produzione_totale").contains(misurator.get("produzione_totale"))){
		    				combinatorsRelatedObjectList.get("produzione_totale").add(misurator.get("produzione_totale"));
		    			}
		
		    			// retrieve the total production energy
		    			if((misurator.get("energia_totale_produzione") != null) && !combinatorsRelatedObjectList.get("energia_totale_produzione").contains(misurator.get("energia_totale_produzione"))){
		    				combinatorsRelatedObjectList.get("energia_totale_produzione").add(misurator.get("energia_totale_produzione"));
		    			}
		    			
		    			// retrieve the total production injection energy
		    			if((misurator.get("energia_totale_immissione") != null) && !combinatorsRelatedObjectList.get("energia_totale_immissione").contains(misurator.get("energia_totale_immissione"))){
		    				combinatorsRelatedObjectList.get("energia_totale_immissione").add(misurator.get("energia_totale_immissione"));
		    			}
		    			
		    			// retrieve the total production extraction energy
		    			if((misurator.get("energia_totale_prelievo") != null) && !combinatorsRelatedObjectList.get("energia_totale_prelievo").contains(misurator.get("energia_totale_prelievo"))){
		    				combinatorsRelatedObjectList.get("energia_totale_prelievo").add(misurator.get("energia_totale_prelievo"));
		    			}
	    			}
	    			else if(lineManager.get("misura_index_misuratore") != null 
	    				&& lineManager.get("misura_index_misuratore").value != null
	    				&& lineManager.get("misura_index_misuratore").value.equalsIgnoreCase("complessiva_risultante")){
		    			// retrieve the objects related to the overall resulting meter and line manager
		    			if((misurator.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_consumo").contains(misurator.get("dynamic_mode"))){
		    				dynamicMode.get("misuratori_consumo").add(misurator.get("dynamic_mode"));
		    			}
		    			
		    			// retrieve the line manager dynamic mode if the line manager management is auto production
		    			if((lineManager.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_consumo").contains(lineManager.get("dynamic_mode")) && (lineManager.get("misura_index_gestionelinea") != null) && (lineManager.get("misura_index_gestionelinea").value != null) && lineManager.get("misura_index_gestionelinea").value.equalsIgnoreCase("autoproduzione")){
		    				dynamicMode.get("misuratori_consumo").add(lineManager.get("dynamic_mode"));
		    			}
		    			
		    			
		    			// consumer total measure of the auto consumption line
		    			if((misurator.get("consumo_totale") != null) && !combinatorsRelatedObjectList.get("consumo_totale").contains(misurator.get("consumo_totale"))){
		    				combinatorsRelatedObjectList.get("consumo_totale").add(misurator.get("consumo_totale"));
		    				combinatorsRelatedObjectList.get("scambio_totale").add(misurator.get("consumo_totale"));
		    			}
		    			
		    			// consumer total measure of the auto production line
		    			if((lineManager.get("consumo_totale") != null) && !combinatorsRelatedObjectList.get("consumo_totale").contains(lineManager.get("consumo_totale")) && (lineManager.get("misura_index_gestionelinea") != null) && (lineManager.get("misura_index_gestionelinea").value != null) && lineManager.get("misura_index_gestionelinea").value.equalsIgnoreCase("autoproduzione")){
		    				combinatorsRelatedObjectList.get("consumo_totale").add(lineManager.get("consumo_totale"));
		    			}
		
		    			if((misurator.get("energia_totale_consumo") != null) && !combinatorsRelatedObjectList.get("energia_totale_consumo").contains(misurator.get("energia_totale_consumo"))){
		    				combinatorsRelatedObjectList.get("energia_totale_consumo").add(misurator.get("energia_totale_consumo"));
		    				combinatorsRelatedObjectList.get("energia_totale_scambio").add(misurator.get("energia_totale_consumo"));
		    			}
		    			
		    			if((lineManager.get("energia_totale_consumo") != null) && !combinatorsRelatedObjectList.get("energia_totale_consumo").contains(lineManager.get("energia_totale_consumo")) && (lineManager.get("misura_index_gestionelinea") != null) && (lineManager.get("misura_index_gestionelinea").value != null) && lineManager.get("misura_index_gestionelinea").value.equalsIgnoreCase("autoproduzione")){
		    				combinatorsRelatedObjectList.get("energia_totale_consumo").add(lineManager.get("energia_totale_consumo"));
		    			}
		    			
		    			if((misurator.get("energia_totale_immissione") != null) && !combinatorsRelatedObjectList.get("energia_totale_immissione").contains(misurator.get("energia_totale_immissione"))){
		    				combinatorsRelatedObjectList.get("energia_totale_immissione").add(misurator.get("energia_totale_immissione"));
		    			}
		
		    			if((misurator.get("energia_totale_prelievo") != null) && !combinatorsRelatedObjectList.get("energia_totale_prelievo").contains(misurator.get("energia_totale_prelievo"))){
		    				combinatorsRelatedObjectList.get("energia_totale_prelievo").add(misurator.get("energia_totale_prelievo"));
		    			}
		    			
		    			// Line 2 is examined here only when exactly two line managers exist. Its
		    			// meter values count as consumption when that line's meter mode is
		    			// autoproduzione.
		    			if(lineManagerList.size() == 2){
		    				lineNumber2 = new Integer(2);
		    				lineManager2 = lineManagerList.get(lineNumber2);
		    				misurator2 = misuratorList.get(lineNumber2);
		    				
		    				// consider the line 2 if it is a producer
		    				if(lineManager2 != null 
		    				&& misurator2 != null
		    				&& lineManager2.get("misura_index_misuratore") != null 
			    			&& lineManager2.get("misura_index_misuratore").value != null
			    			&& lineManager2.get("misura_index_misuratore").value.equalsIgnoreCase("autoproduzione")){
		    					if((misurator2.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_consumo").contains(misurator2.get("dynamic_mode"))){
		    	    				dynamicMode.get("misuratori_consumo").add(misurator2.get("dynamic_mode"));
		    	    			}
		    					
		    					if((misurator2.get("consumo_totale") != null) && !combinatorsRelatedObjectList.get("consumo_totale").contains(misurator2.get("consumo_totale")) ){
		    						combinatorsRelatedObjectList.get("consumo_totale").add(misurator2.get("consumo_totale"));
		    					}
		    					
		    					if((misurator2.get("energia_totale_consumo") != null) && !combinatorsRelatedObjectList.get("energia_totale_consumo").contains(misurator2.get("energia_totale_consumo"))){
		    						combinatorsRelatedObjectList.get("energia_totale_consumo").add(misurator2.get("energia_totale_consumo"));
				    			}
		    					
		    					if((misurator2.get("energia_totale_immissione") != null) && !combinatorsRelatedObjectList.get("energia_totale_immissione").contains(misurator2.get("energia_totale_immissione"))){
		    						combinatorsRelatedObjectList.get("energia_totale_immissione").add(misurator2.get("energia_totale_immissione"));
				    			}
		    					
		    					if((misurator2.get("energia_totale_prelievo") != null) && !combinatorsRelatedObjectList.get("energia_totale_prelievo").contains(misurator2.get("energia_totale_prelievo"))){
		    						combinatorsRelatedObjectList.get("energia_totale_prelievo").add(misurator2.get("energia_totale_prelievo"));
		    					}
		    				}
		    			}
	    			}
	    		}
	    		
	    		// check gestione di linea
	    		if(lineManager.get("misura_index_gestionelinea") != null 
	    		&& lineManager.get("misura_index_gestionelinea").value != null && lineManager.get("misura_index_gestionelinea").value.equalsIgnoreCase("consumo_su_linea")){
	    			// consume of the line
	    			// retrieve the objects related to the line
	    			if((lineManager.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_consumo").contains(lineManager.get("dynamic_mode"))){
	    				dynamicMode.get("misuratori_consumo").add(lineManager.get("dynamic_mode"));
	    			}

	    			if((lineManager.get("consumo_totale") != null) && !combinatorsRelatedObjectList.get("consumo_totale").contains(lineManager.get("consumo_totale"))){
	    				combinatorsRelatedObjectList.get("consumo_totale").add(lineManager.get("consumo_totale"));
	    				combinatorsRelatedObjectList.get("scambio_totale").add(lineManager.get("consumo_totale"));
	    			}

	    			if((lineManager.get("energia_totale_consumo") != null) && !combinatorsRelatedObjectList.get("energia_totale_consumo").contains(lineManager.get("energia_totale_consumo"))){
	    				combinatorsRelatedObjectList.get("energia_totale_consumo").add(lineManager.get("energia_totale_consumo"));
	    				combinatorsRelatedObjectList.get("energia_totale_scambio").add(lineManager.get("energia_totale_consumo"));
	    			}
	    		}
	    		else if(lineManager.get("misura_index_gestionelinea") != null 
	    			&& lineManager.get("misura_index_gestionelinea").value != null
	    			&& lineManager.get("misura_index_gestionelinea").value.equalsIgnoreCase("autoproduzione")){
	    			// produce for auto consumption
	    			productionPresent = 1; // set the production flag
	    			
	    			//retrieve the objects related to the auto production on line
	    			if((lineManager.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_produzione").contains(lineManager.get("dynamic_mode"))){
	    				dynamicMode.get("misuratori_produzione").add(lineManager.get("dynamic_mode"));
	    			}

	    			// retrieve the total production
	    			if((lineManager.get("produzione_totale") != null) && !combinatorsRelatedObjectList.get("produzione_totale").contains(lineManager.get("produzione_totale"))){
	    				combinatorsRelatedObjectList.get("produzione_totale").add(lineManager.get("produzione_totale"));
	    			}

	    			// retrieve the total production energy
	    			if((lineManager.get("energia_totale_produzione") != null) && !combinatorsRelatedObjectList.get("energia_totale_produzione").contains(lineManager.get("energia_totale_produzione"))){
	    				combinatorsRelatedObjectList.get("energia_totale_produzione").add(lineManager.get("energia_totale_produzione"));
	    			}
	    		}
	    		else if((lineManager.get("misura_index_gestionelinea") != null) 
	    			&& (lineManager.get("misura_index_gestionelinea").value != null)
	    			&& lineManager.get("misura_index_gestionelinea").value.equalsIgnoreCase("complessiva_risultante")){
	    			// resulting overall consumption
	    			// retrieve the objects related to the overall resulting meter and line manager
	    			if((lineManager.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_consumo").contains(lineManager.get("dynamic_mode"))){
	    				dynamicMode.get("misuratori_consumo").add(lineManager.get("dynamic_mode"));
	    			}
	    			
	    			if((misurator != null) && (misurator.get("dynamic_mode") != null) && !dynamicMode.get("misuratori_consumo").contains(misurator.get("dynamic_mode"))){
	    				dynamicMode.get("misuratori_consumo").add(misurator.get("dynamic_mode"));
	    			}

	    			if((lineManager.get("consumo_totale") != null) && !combinatorsRelatedObjectList.get("consumo_totale").contains(lineManager.get("consumo_totale"))){
	    				combinatorsRelatedObjectList.get("consumo_totale").add(lineManager.get("consumo_totale"));
	    			}
	    			
	    			if((misurator != null) && (misurator.get("consumo_totale") != null) && !combinatorsRelatedObjectList.get("consumo_totale").contains(misurator.get("consumo_totale"))){
	    				combinatorsRelatedObjectList.get("consumo_totale").add(misurator.get("consumo_totale"));
	    			}

	    			if((lineManager.get("energia_totale_consumo") != null) && !combinatorsRelatedObjectList.get("energia_totale_consumo").contains(lineManager.get("energia_totale_consumo"))){
	    				combinatorsRelatedObjectList.get("energia_totale_consumo").add(lineManager.get("energia_totale_consumo"));
	    			}
	    			
	    			if((misurator != null) && (misurator.get("energia_totale_consumo") != null) && !combinatorsRelatedObjectList.get("energia_totale_consumo").contains(misurator.get("energia_totale_consumo"))){
	    				combinatorsRelatedObjectList.get("energia_totale_consumo").add(misurator.get("energia_totale_consumo"));
	    			}
	    		}
	    	}
	    	else if((misurator = misuratorList.get(lineNumber)) != null){
	    		// misurator present without line manager
	    		switch(lineNumber){
	    		case 1:
	    			singleMisuratorIndex = "375";
	    			break;
	    			
	    		case 2:
	    			singleMisuratorIndex = "376";
	    			break;
	    			
	    		case 3:
	    			singleMisuratorIndex = "377";
	    			break;
	    			
	    		// Not reached while the loop stops at line 3.
	    		default:
	    			singleMisuratorIndex = null;
	    			break;
	    		}
	    		
	    		// A meter on a line without a line manager is never summed into a combinator. It
	    		// is only recorded as a single meter, whose energia_parziale is read by the
	    		// contaimpulso scenario. Each key is fixed per line, so running this again
	    		// replaces the entry instead of adding one.
	    		if(singleMisuratorIndex != null){
	    			singleMisuratorList.put(singleMisuratorIndex, misurator);
	    		}
	    	}
	    }
	    
	    newLoadControlVersion = 2;
	    // check if both the energia_totale_immissione and energia_totale_prelievo indexes
	    // are not empty
	    // in this case the new load control system is the 2 version, 
	    // else it is the first version
	    if( (combinatorsRelatedObjectList.get("energia_totale_immissione").size() == 0) ||
	    	(combinatorsRelatedObjectList.get("energia_totale_prelievo").size() == 0) 
	    ){
	    	// In version 1 both keys are removed from the map. The combinator loop below then gets
	    	// null for them and adds no inputs, and any direct get on them would return null.
	    	newLoadControlVersion = 1;
	    	
	    	// remove the energia_totale_immissione and energia_totale_prelievo from combinator lists
		    // in order to not insert relations between objects and combinators related with them
		    combinatorsRelatedObjectList.remove("energia_totale_immissione");
		    combinatorsRelatedObjectList.remove("energia_totale_prelievo");
		    combinatorsRelatedObjectList.remove("energia_totale_autoconsumo");
	    	
		    // delete from the database the custom indexes used only by the second version
		    // of the new load control system
		    customObject = (ObjectOnDatabase)customIndex.customObjects.get("energia_totale_prelievo");
		    if(customObject != null){
		    	customObject.deleteFromDatabase(dbManager);
		    	customIndex.customObjects.remove("energia_totale_prelievo");
		    }
		    
		    customObject = (ObjectOnDatabase)customIndex.customObjects.get("energia_totale_immissione");
		    if(customObject != null){
		    	customObject.deleteFromDatabase(dbManager);
		    	customIndex.customObjects.remove("energia_totale_immissione");
		    }
		    
		    customObject = (ObjectOnDatabase)customIndex.combinatorObjects.get("energia_totale_immissione");
		    if(customObject != null){
		    	customObject.deleteFromDatabase(dbManager);
		    	customIndex.combinatorObjects.remove("energia_totale_immissione");
		    	customIndex.immissionEnergyCombinator = null;
		    }
		    
		    customObject = (ObjectOnDatabase)customIndex.combinatorObjects.get("energia_totale_prelievo");
		    if(customObject != null){
		    	customObject.deleteFromDatabase(dbManager);
		    	customIndex.combinatorObjects.remove("energia_totale_prelievo");
		    	customIndex.extractionEnergyCombinator = null;
		    }
	    }
	    
	    // add to combinator related object lists the base indexes
	    combinatorsRelatedObjectList.get("autoconsumo_totale").add((Object)customIndex.searchChildWithTag("produzione_totale"));
	    combinatorsRelatedObjectList.get("autoconsumo_totale").add((Object)customIndex.searchChildWithTag("immissione_totale"));
	    combinatorsRelatedObjectList.get("immissione_totale").add((Object)customIndex.searchChildWithTag("scambio_totale"));
	    combinatorsRelatedObjectList.get("prelievo_totale").add((Object)customIndex.searchChildWithTag("scambio_totale"));
	    
	    // inputs is reused by both setOperation calls of every counter, so it is emptied before
	    // each fill. Otherwise a combinator would also receive the previous objects.
	    inputs = new ArrayList<ObjectOnDatabaseInterface>();
	    iterator = counterList.keySet().iterator();
	    while(iterator.hasNext()){
	    	key = iterator.next();
	    	counter = counterList.get(key);
	    	
	    	// clear the array
	    	inputs.clear();
	    	
	    	// get objects
	    	child1 = (Object)counter.get("divisore");
	    	child2 = (Object)counter.get("moltiplicatore");
	    	child3 = (Object)counter.get("contatore_parziale");
	    	
	    	// A counter missing any of the three operands is skipped entirely, including its reset
	    	// combinator and its reset_to_value output.
	    	if((child1 == null) || (child2 == null) || (child3 == null)){
	    		continue; // next iteration
	    	}
	    	
	    	// setup contatore totale
	    	combinator = (MathCombinator)counter.get("combinatore_contatore_totale");
	    	// Total = partial * multiplier / divisor. For example, partial 1500, multiplier 1 and
	    	// divisor 1000 give 1.5. Only the partial counter is passed as input; the other two
	    	// are referenced by ID inside the expression.
	    	newMsp = "$" + child3.objectID + ".VAL * $" + child2.objectID + ".VAL / $" + child1.objectID + ".VAL";
	    	
	    	inputs.add(child3);
	    	
	    	combinator.setOperation(dbManager, newMsp, inputs);
	    	
	    	// clear the array
	    	inputs.clear();
	    	
	    	// setup reset contatore totale
	    	combinator = (MathCombinator)counter.get("combinatore_reset_totale");
	    	child4 = counter.get("reset_totale");
	    	// This is the inverse of the total formula and turns a total back into a partial
	    	// count. For example, 1.5 with multiplier 1 and divisor 1000 gives 1500, and the
	    	// combinator writes the result to reset_to_value.
	    	newMsp = "$" + child4.getObjectID() + ".VAL / $" + child2.getObjectID() + ".VAL * $" + child1.getObjectID() + ".VAL";
	    	
	    	inputs.add(child4);
	    	
	    	combinator.setOperation(dbManager, newMsp, inputs);
	    	
	    	// clear the array
	    	inputs.clear();
	    	
	    	child1 = (Object)counter.get("reset_to_value");
	    	combinator.setOutputObject(dbManager, child1, "NO-OPTIONALS");
	    }
	    
	    Utility.gLib.log("Line managers " + lineManagerList);
	    Utility.gLib.log("Misurators " + misuratorList);
	    Utility.gLib.log("Related objects " + dynamicMode + "\n" + combinatorsRelatedObjectList);
	    
	    // insert the relations between some mathematical combinators
	    // and energiaTotale combinators
	    // to compute the total energy associated to the grid
	    // each grid has a scambio_totale related combinator
	    iterator = customIndex.combinatorObjects.keySet().iterator();
	    while(iterator.hasNext()){
	    	key = iterator.next();
	    	combinator = customIndex.combinatorObjects.get(key);
	    	newMsp = "";
	    	
	    	combinatorsRelatedObjects = combinatorsRelatedObjectList.get(key);
	    	// Combinators with no collected list, including the two removed in version 1, get no
	    	// inputs. autoconsumo_totale, energia_totale_autoconsumo, immissione_totale and
	    	// prelievo_totale are never given summed inputs; their value comes from the fixed
	    	// expressions set below.
	    	if(combinatorsRelatedObjects != null){
	    		for(i = 0; i < combinatorsRelatedObjects.size(); i++){
	    			// objects are insert only in the scambio_totale operation
	    			// the others use as input the scambio_totale index
	    			if( (key.compareToIgnoreCase("autoconsumo_totale") != 0) &&
		    			(key.compareToIgnoreCase("energia_totale_autoconsumo") != 0) &&
		    			(key.compareToIgnoreCase("immissione_totale") != 0) &&
		    			(key.compareToIgnoreCase("prelievo_totale") != 0) 
		    		  ){
		    			// add the related objects as inputs for the current combinator
		    			combinator.addInputObjectWithSum(dbManager, combinatorsRelatedObjects.get(i));
		    		}
	    		}
	    	}
	    }
	    
	    inputs = new ArrayList<ObjectOnDatabaseInterface>();
	    
	    // set the energia_totale_autoconsumo combinator operation
	    combinator = customIndex.combinatorObjects.get("energia_totale_autoconsumo");
	    child1 = (Object)customIndex.searchChildWithTag("energia_totale_produzione");
	    child2 = (Object)customIndex.searchChildWithTag("energia_totale_immissione");
	    inputs.add(child1);
	    inputs.add(child2);
	    
	    if( ( combinator != null) && ( child1 != null) && ( child2 != null) ){
	    	// Produced minus injected: energia_totale_produzione 5 and energia_totale_immissione 2
	    	// give 3. The operation is only set when the combinator and both indexes exist.
	    	newMsp = "$" + child1.getObjectID() + ".VAL - $" + child2.getObjectID() + ".VAL";
	    	
	    	combinator.setOperation(dbManager, newMsp, inputs);
	    }
	    
	    inputs.clear();
	    
	    // set the autoconsumo_totale combinator operation
	    combinator = customIndex.combinatorObjects.get("autoconsumo_totale");
	    child1 = (Object)customIndex.searchChildWithTag("produzione_totale");
	    child2 = (Object)customIndex.searchChildWithTag("immissione_totale");
	    inputs.add(child1);
	    inputs.add(child2);
	    
	    if( ( combinator != null) && ( child1 != null) && ( child2 != null) ){
	    	// Same rule: produzione_totale 5 and immissione_totale 2 give 3. If the combinator or
	    	// either index is missing, no operation is set.
	    	newMsp = "$" + child1.getObjectID() + ".VAL - $" + child2.getObjectID() + ".VAL";
	    	
	    	combinator.setOperation(dbManager, newMsp, inputs);
	    }
	    
	    inputs.clear();
	    
	    // set the immissione_totale combinator operation
	    combinator = customIndex.combinatorObjects.get("immissione_totale");
	    child1 = (Object)customIndex.searchChildWithTag("scambio_totale");
	    inputs.add(child1);
	    
	    if( ( combinator != null) && ( child1 != null) ){
	    	// Injection is the negative part of the exchange, made positive: scambio -3 gives 3
	    	// and scambio 4 gives 0. The expression syntax separates function arguments with ';'.
	    	newMsp = "MIN( $" + child1.getObjectID() + ".VAL; 0) * -1";
	    	
	    	combinator.setOperation(dbManager, newMsp, inputs);
	    }
	    
	    inputs.clear();

	    // set the prelievo_totale combinator operation, reusing the scambio_totale index
	    combinator = customIndex.combinatorObjects.get("prelievo_totale");
	    // child1 must still be the scambio_totale index looked up above. If that lookup gave null,
	    // this operation is skipped as well.
	    inputs.add(child1);
	    
	    if( ( combinator != null) && ( child1 != null) ){
	    	// Withdrawal is the positive part of the exchange: scambio 4 gives 4 and scambio -3
	    	// gives 0. So immissione_totale and prelievo_totale are never both above zero.
	    	newMsp = "MAX( $" + child1.getObjectID() + ".VAL; 0) + 0";
	    	
	    	combinator.setOperation(dbManager, newMsp, inputs);
	    }
	    
	    inputs.clear();
	    
	    // relate the dynamic mode index with the consumption dynamic modes
	    if(customIndex.customObjects.get("dynamic_mode") != null){
	    	for(i = 0; i < dynamicMode.get("misuratori_consumo").size(); i++){
	    		// Only consumption dynamic modes are related to the dynamic_mode index;
	    		// misuratori_produzione entries get no relation here.
	    		dbManager.insertNewRelation(customIndex.customObjects.get("dynamic_mode").getObjectID(), dynamicMode.get("misuratori_consumo").get(i).getObjectID(), "LOGIC_IMPLICIT_RELATION", "NO-CONDITION", "NO-OPTIONALS", null, -1, "READ-WRITE", "SETVALUE", "$VAL");
	    	}
	    }
	    
	    // add index to the scenario related with scambio_totale combinator
	    if(customIndex.customObjects.get("leggi_scambio_totale") != null){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_scambio_totale");

	    	for(i = 0; i < combinatorsRelatedObjectList.get("scambio_totale").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("scambio_totale").get(i), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // add index to the scenario related with consumo_totale combinator
	    if(customIndex.customObjects.get("leggi_consumo_totale") != null){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_consumo_totale");
	    	
	            for(i = 0; i < combinatorsRelatedObjectList.get("consumo_totale").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("consumo_totale").get(i), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // add index to the scenario related with produzione_totale combinator
	    if(customIndex.customObjects.get("leggi_produzione_totale") != null){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_produzione_totale");
	    	
	    	for(i = 0; i < combinatorsRelatedObjectList.get("produzione_totale").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("produzione_totale").get(i), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // add index to the scenario related with energia_totale_scambio combinator
	    if(customIndex.customObjects.get("leggi_energia_totale_scambio") != null){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_energia_totale_scambio");
	    	
	    	for(i = 0; i < combinatorsRelatedObjectList.get("energia_totale_scambio").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("energia_totale_scambio").get(i), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // add index to the scenario related with energia_totale_consumo combinator
	    if(customIndex.customObjects.get("leggi_energia_totale_consumo") != null){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_energia_totale_consumo");
	    	
	    	for(i = 0; i < combinatorsRelatedObjectList.get("energia_totale_consumo").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("energia_totale_consumo").get(i), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // add index to the scenario related with energia_totale_produzione combinator
	    if(customIndex.customObjects.get("leggi_energia_totale_produzione") != null){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_energia_totale_produzione");

	    	for(i = 0; i < combinatorsRelatedObjectList.get("energia_totale_produzione").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("energia_totale_produzione").get(i), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // add index to the scenario related with energia_totale_autoconsumo combinator
	    // only for the second version of the new load control system
	    if(customIndex.customObjects.get("leggi_energia_totale_autoconsumo") != null
	    && newLoadControlVersion == 2){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_energia_totale_autoconsumo");

	    	// Both the version check and the null check are needed, because in version 1 the
	    	// energia_totale_immissione list was removed from the map and reading it would throw.
	    	for(i = 0; i < combinatorsRelatedObjectList.get("energia_totale_immissione").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("energia_totale_immissione").get(i), "GETVALUE", "NO-VALUE");
	    	}

	    	for(i = 0; i < combinatorsRelatedObjectList.get("energia_totale_produzione").size(); i++){
	    		scenario.addChildObject(dbManager, combinatorsRelatedObjectList.get("energia_totale_produzione").get(i), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // setup contaimpulso active scenario
	    if(customIndex.customObjects.get("leggi_contaimpulso") != null){
	    	scenario = (Scenario)customIndex.customObjects.get("leggi_contaimpulso");
	    	iterator = singleMisuratorList.keySet().iterator();
	    	while(iterator.hasNext()){
	    		key = iterator.next();
	    		misurator = singleMisuratorList.get(key);
	    		
	    		scenario.addChildObject(dbManager, misurator.get("energia_parziale"), "GETVALUE", "NO-VALUE");
	    	}
	    	
	    	iterator = counterList.keySet().iterator();
	    	while(iterator.hasNext()){
	    		key = iterator.next();
	    		counter = counterList.get(key);
	    		
	    		scenario.addChildObject(dbManager, ((Object)counter.get("contatore_parziale")), "GETVALUE", "NO-VALUE");
	    	}
	    }
	    
	    // set the production flag index
	    if(customIndex.customObjects.get("produzione_presente") != null){
	    	object = (Object)customIndex.customObjects.get("produzione_presente");
	    	
	    	// Written as "1" when any line had a meter or line manager in autoproduzione mode,
	    	// otherwise "0". The flag is never reset within a call.
	    	object.updateValueOnDatabase(dbManager, Integer.toString(productionPresent));
	    }

	    // set email notification scenarios
	    if(newloadcontrolevents != null){
	    	// Only evento_1carico_staccato is handled. Each of its triggers is related to both
	    	// notifications, with "1" for the values type 6 one and "0" for the values type 7 one.
	    	event = newloadcontrolevents.get("evento_1carico_staccato");
	    	if(event != null){
	    		eventIterator = event.iterator();
	    		while(eventIterator.hasNext()){
	    			eventTrigger = eventIterator.next();
	    			
	    			if(loadOnNotification != null){
	    				loadOnNotification.insertRelationWithCallingObject(dbManager, eventTrigger, "1");
	    			}
	    			
	    			if(loadOffNotification != null){
	    				loadOffNotification.insertRelationWithCallingObject(dbManager, eventTrigger, "0");
	    			}
	    		}
	    	}
	    }
	    
	    // Always true: no step above reports failure through the return value.
	    ret = true;
	    
		return ret;
	}
	
	/**
	 * Escapes a value for use inside a single quoted SQL string literal
	 * @param value the value to escape
	 * @return the escaped value
	 */
	private static String escapeSqlLiteral(String value){
		// String.valueOf turns a null field into the text null. Each single quote is doubled, so
		// a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Sets the visibility of indexes related to lines with no conencted measurers
	 * @param dbManager
	 */
	public void checkNewLoadControlSystemIndexesVisibility(DbManagerSqlite dbManager){
		String query = null;
		
		query = "UPDATE DPADD_OBJECT SET IS_VISIBLE=0 WHERE TYPE='BYMEIDX' AND VALUES_TYPE='CH_Misuratore' AND MSP IN (";
		
		// The cases fall through on purpose. Count 3 builds MSP IN (396,395,394), count 2 builds
		// (395,394) and count 1 builds (394).
		switch(newLoadControlSystemLineCount){
		case 3:
			query += ( Utility.DPAD_TALRAREN_INDEX_MISURATORELINEA_3 + "," );
		case 2:
			query += ( Utility.DPAD_TALRAREN_INDEX_MISURATORELINEA_2 + "," );
		case 1:
			query += ( Utility.DPAD_TALRAREN_INDEX_MISURATORELINEA_1 );
		}
		
		query += ");";
		
		try {
			dbManager.query(query);
		} catch (SQLException e) {
			Utility.gLib.log("Error setting visibility to new load control system indexes with query <" + query + ">");
			e.printStackTrace();
		}
	}
}
