package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

import tools.DbManagerSqlite;

/**
 * Maps one property element of the device XML to a DPADD_OBJECT row of TYPE BYMEFBPROP, and
 * creates the objects for the fields of its DPT.
 */
public class Property extends ObjectOnDatabase{
	//generic name to all subclasses
	public final static String LIST_XML_TAG = "properties";
	public final static String DPT_XML_TAG = "datapointtype";
	public final static String MODE_XML_TAG = "mode";
	public final static String FIELD_XML_TAG = "field";

	//tag in the device xml describing the object
	public final static String XML_TAG = "property";
	//xml tags
	public final static String OI_XML_TAG = "oi";
	public final static String NOE_XML_TAG = "noe";
	public final static String STARTINDEX_XML_TAG = "startIndex";
	public final static String PID_XML_TAG = "pid";
	public final static String NAME_XML_TAG = "name";
	//fields of the object
	public long objectID = -1; //ID on database
	public Configurator configurator = null;
	public Application application = null;
	public Index index = null;
	public Device device = null;
	public FunctionalBlock functionalBlock = null;
	//fields read from xml
	public String oi = "";
	public String pid = "";
	public String startIndex = "";
	public String noe = "";
	public int isReadable = 0;
	public int isWritable = 0;
	public String dpt = "";
	public long csID = -1; //communication section
	/**
	 * Stays -1 until retrievePayloadLength finds a row for the DPT, and is reset to -1 if a later
	 * lookup finds none.
	 */
	public int payloadLength = -1;

	/**
	 * Null until fillFieldsFromXML runs, so updateObjectValueFromXML does nothing before that.
	 */
	private List<Element> childrenXMLElementList = null;




	/**
	 * Relations start as empty instances rather than null, so field accesses such as
	 * device.address never hit a null reference.
	 */
	public Property (){
		configurator = new Configurator(); //dummy relation with database
		application = new Application(); //dummy relation with database
		index = new Index(); //dummy relation with database
		device = new Device(); //dummy relation with database
		functionalBlock = new FunctionalBlock(); //dummy relation with database
	}



	public Property (Element el, Index fatherIndex, Element fatherIndexElement){
		configurator = new Configurator(); //dummy relation with database
		application = new Application(); //dummy relation with database
		// The index must be set before fillFieldsFromXML, because the access mode is read only
		// when index is not null.
		index = fatherIndex; //real relation with database
		device = new Device(); //dummy relation with database
		functionalBlock = new FunctionalBlock(); //dummy relation with database
		fillFieldsFromXML(el, fatherIndexElement);
	}



	@Override
	/**
	 * Returns the object ID in the database
	 */
	public long getObjectID(){
		return objectID;
	}



	@Override
	/**
	 * Returns the object name of the property
	 */
	public String getObjectName(){
		// The DPT name doubles as the object name.
		return(dpt);
	}



	/**
	 * Save data read from the xml parameter and store them in the object fields. 
	 * Returns true if the fields were set successfully, false otherwise
	 */
	public boolean fillFieldsFromXML (Element el, Element indexElement){
		boolean ret = false;
		// The parent element must exist; the DPT name and the access mode are read from it, not
		// from el.
		Element father = el.getParentElement();
		String mode = "";

		//read data and save them in the fields
		oi = el.getAttributeValue(OI_XML_TAG);
		pid = el.getAttributeValue(PID_XML_TAG);
		startIndex = el.getAttributeValue(STARTINDEX_XML_TAG);
		noe = el.getAttributeValue(NOE_XML_TAG);
		dpt = father.getAttributeValue(NAME_XML_TAG);

		// With no index the mode stays empty, none of the branches below match, and isReadable and
		// isWritable keep their previous values (0 on a new object).
		if (index != null){
			mode = Utility.getAccessMode(index.getChannel(), father.getAttributeValue(MODE_XML_TAG), indexElement);
		}
		
		// Comparisons ignore case, so "read-only" and "READ-ONLY" give the same flags; any other
		// mode leaves the flags unchanged.
		if (mode.equalsIgnoreCase("READ-ONLY")){
			isReadable = 1;
			isWritable = 0;
		}
		else if (mode.equalsIgnoreCase("WRITE-ONLY")){
			isReadable = 0;
			isWritable = 1;
		}
		else if (mode.equalsIgnoreCase("READ-WRITE")){
			isReadable = 1;
			isWritable = 1;
		}
		childrenXMLElementList = el.getChildren();
		// Always true: missing attributes only leave the fields null.
		ret = true;

		return(ret);   
	}



	/**
	 * Escapes a value for use inside a single-quoted SQLite string literal
	 */
	private static String escapeSqlString(String value){
		// Doubles each quote, e.g. it's becomes it''s. A null value becomes the text "null", not
		// SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}



	private boolean retrievePayloadLength(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet results = null;

		payloadLength = -1;
		//query the database
		query = "SELECT PAYLOAD_LEN FROM DPADD_BYME_DPTS_FIELDS_VIEW WHERE DPT_NAME = '" + escapeSqlString(dpt) + "'";
		try {
			results = dbManager.query(query);
			if( (results != null) && results.next() ) {
				payloadLength = results.getInt("PAYLOAD_LEN");

				results.getStatement().close();
				ret = true;
			}
			else{
				if (results != null) results.getStatement().close();
				ret = false;
			}
		} 
		catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}

		return(ret);
	}



	/**
	 * Read the parameter that contains the data from the database and save them in the object fields. 
	 * Returns true if the fields were set successfully, false otherwise
	 */
	public boolean fillFieldsFromDatabase (ResultSet r){
		boolean ret = false;

		try {

			// Column mapping mirrors insertOnDatabase: dpt in MSP, pid in CURRENT_VALUE, noe in
			// VALUES_TYPE, startIndex in MIN_VALUE, oi in MAX_VALUE, device address in
			// DESCRIPTION. Changing one side requires changing the other.
			objectID = r.getLong("ID");
			dpt = r.getString("MSP");
			pid = r.getString("CURRENT_VALUE");
			noe = r.getString("VALUES_TYPE");
			oi = r.getString("MAX_VALUE");
			startIndex = r.getString("MIN_VALUE");
			device.address = r.getString("DESCRIPTION");
			isReadable = r.getInt("IS_READABLE");
			isWritable = r.getInt("IS_WRITABLE");
			csID = r.getLong("COMMUNICATIONSECTION_ID");
			ret = true;
		}
		catch (SQLException e1) {
			e1.printStackTrace();
			ret = false;
		}

		return(ret);
	}



	/**
	 * Insert the current object in the database
	 * Return true if the object was saved successfully, false otherwise
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;
		// TYPE and PHPCLASS are fixed for every property; the lookup in insertOrUpdateOnDatabase
		// matches on the same TYPE value.
		String query = "INSERT INTO DPADD_OBJECT " +
		"(DESCRIPTION, MSP, CURRENT_VALUE, VALUES_TYPE, MIN_VALUE, MAX_VALUE, IS_READABLE, IS_WRITABLE, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS) " + 
		" VALUES ('" + escapeSqlString(device.address) + "', '" + escapeSqlString(dpt) + "', '" + escapeSqlString(pid) + "', '" + escapeSqlString(noe) + "', '" + escapeSqlString(startIndex) + "', '" + escapeSqlString(oi) + "', '" + isReadable + "', '" + isWritable + "', '" + csID + "', '" + "BYMEFBPROP" + "', '" + "dpadTalrarenBymeFbprop" + "')";
		ResultSet res = null;
		
		try {
			dbManager.query(query);
			//query to get the ID of the inserted row
			query = "SELECT last_insert_rowid() AS NEWID;";
			res = dbManager.query(query);
			if (res!=null) {
				res.next();
				objectID = res.getLong("NEWID");

				res.getStatement().close();
				ret = true;
			}
			else{
				ret = false;
			}
		} catch (SQLException e) {
			Utility.gLib.log("Error inserting new property with query " +query + ": SQL error");
			e.printStackTrace();
			ret = false;
		} 

		return(ret);
	}



	/**
	 * Update the current object in the database
	 * Return true if the object was updated successfully, false otherwise
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;
		//build the query
		String query = "UPDATE DPADD_OBJECT " +
			"SET DESCRIPTION='" + escapeSqlString(device.address) + "', " +
			"MSP='" + escapeSqlString(dpt) + "', " +
			"CURRENT_VALUE='" + escapeSqlString(pid) + "', " +
			"VALUES_TYPE='" + escapeSqlString(noe) + "', " +
			"MIN_VALUE='" + escapeSqlString(startIndex) + "', " +
			"MAX_VALUE='" + escapeSqlString(oi) + "', " +
			"IS_READABLE='" + isReadable + "', " +
			"IS_WRITABLE='" + isWritable + "', " +
			"COMMUNICATIONSECTION_ID='" + csID + "', " +
			"TYPE='" + "BYMEFBPROP" + "', " +
			"PHPCLASS='" + "dpadTalrarenBymeFbprop" + "'" +
			" WHERE ID='" + objectID + "'";

		// Without a database ID (still -1) nothing is written and false is returned.
		if (objectID >= 0){
			try {
				dbManager.query(query);
				ret = true;
			} catch (SQLException e) {
				Utility.gLib.log("Error updating new property with query " +query + ": database manager class not found");
				e.printStackTrace();
				ret = false;
			}
		}

		return(ret);
	}



	@Override
	/**
	 * Save the object in the database
	 * Return true if the object was saved successfully, false otherwise
	 */
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		int rowCount = 0;

		//check if the object already exists, searching for pid, noe, start index, oi, dpt, device address and type
		query = "SELECT COUNT(O.ID) AS C "
			+ " FROM DPADD_OBJECT AS O "
			+ " WHERE O.CURRENT_VALUE='" + escapeSqlString(pid) + "' "
			+ " AND O.VALUES_TYPE='" + escapeSqlString(noe) + "' "
			+ " AND O.MIN_VALUE='" + escapeSqlString(startIndex) + "' "
			+ " AND O.MAX_VALUE='" + escapeSqlString(oi) + "' "
			+ " AND O.MSP='" + escapeSqlString(dpt) + "' "
			+ " AND O.DESCRIPTION='" + escapeSqlString(device.address) + "' "
			+ " AND O.TYPE='" + "BYMEFBPROP" + "'";

		try {
			//query the database
			results = dbManager.query(query);
			//fill the current object with the result-set
			if (results != null){
				results.next();
				rowCount = results.getInt("C");
				results.getStatement().close();
			}
		} catch (SQLException e1) {
			Utility.gLib.log("Error retrieving row count for property : " +dpt + " for query " +query);
			e1.printStackTrace();
		}
		// If the count query fails, rowCount stays 0 and the property is inserted.
		if (rowCount > 0){
			//object exists, get its object id
			query = "SELECT O.* "
				+ " FROM DPADD_OBJECT AS O "
				+ " WHERE O.CURRENT_VALUE='" + escapeSqlString(pid) + "' "
				+ " AND O.VALUES_TYPE='" + escapeSqlString(noe) + "' "
				+ " AND O.MIN_VALUE='" + escapeSqlString(startIndex) + "' "
				+ " AND O.MAX_VALUE='" + escapeSqlString(oi) + "' "
				+ " AND O.MSP='" + escapeSqlString(dpt) + "' "
				+ " AND O.DESCRIPTION='" + escapeSqlString(device.address) + "' "
				+ " AND O.TYPE='" + "BYMEFBPROP" + "'";
			try {
				//query the database
				results = dbManager.query(query);
				//fill the current object with the result-set
				results.next();
				objectID = results.getLong("ID");
				// Reloading from the existing row replaces isReadable, isWritable and csID with
				// the stored values.
				ret = fillFieldsFromDatabase(results);

				results.getStatement().close();
				Utility.propertyUpdateCounter++;
			} catch (SQLException e) {
				e.printStackTrace();
				ret = false;
			}
		}
		else{
			//object doesn't exist -> insert it into the database
			ret = insertOnDatabase(dbManager);
			// Counted even when the insert fails.
			Utility.propertyInsertCounter++;
		}
		
		// True only when the object was saved and the DPT has a row in the fields view.
		ret = retrievePayloadLength(dbManager) && ret;
		
		return(ret);
	}



	/**
	 * Insert the relation between functionalblock and property in the database
	 */
	public boolean insertRelationWithFunctionalBlock(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		int rowCount = 0;
		String errorMessage = null;

		// The relation is keyed by functional block ID, property ID and the BYME_FBPROP_RELATION
		// type; an existing one is not inserted again.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='" + functionalBlock.objectID + "' AND CHILDOBJ_ID='" + objectID + "' AND RELATION_WEB_TIPOLOGY='" + "BYME_FBPROP_RELATION" + "'";
		try {
			//query the database to check if the relation already exists
			results = dbManager.query(query);
			if (results == null){
				Utility.gLib.log("FUNCTIONALBLOCK - PROPERTY " +device.address +"-" +dpt + " RELATION DATABASE ERROR");
				ret = false;
			}
			else{
				results.next();
				rowCount = results.getInt("C");
				ret = true;

				if(rowCount <= 0){
					//insert the relation
					ret = dbManager.insertNewRelation(functionalBlock.objectID, objectID, "BYME_FBPROP_RELATION", "", "", "", -1);
					if (!ret){
						errorMessage = String.format("Error inserting a new relation between functionalblock and property for DPT %s - functionalblock index %d - device address %s", dpt, functionalBlock.index, device.address);
						Utility.gLib.log(errorMessage);
						Utility.groupErrors.add(errorMessage);
						ret = false;
					}
				}
				results.getStatement().close();

			}
		} 
		catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}

		return(ret);
	}



	/**
	 * Relations between the property and the objects are not created: always returns true.
	 */
	public boolean insertRelationWithObjects(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		String accessMode = null;
		String errorMessage = null;

		return(true);
	}



	/*
	 * Create the missing object for the current property: all its children objects.
	 */
	public boolean createMissingObjects(Element indexFromXML, DbManagerSqlite dbManager, Map<String, Map<Integer, Rendering>> renderingList, String channel, long indexRenderingID){
		// Remains false when the query returns no rows, e.g. for a DPT missing from the supported
		// list; otherwise it holds the result of the last step run in the loop.
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		Rendering rendering = null;
		long renderingID = -1;
		long setCsID = -1;
		ObjectOnDatabase child = null; //could be Object or Property
		Object object = null;
		String imagePath = null;
		String errorMessage = null;
		String fieldName = null;
		ResultSet dptsFieldsViewResults = null;
		int shiftInPayload = 0, bitsInPayload = 0;
		
		
		Utility.gLib.log("Managing property " +dpt +" -> creating missing byme object");
		// Gets all the fields and then creates one objects for each field, based on the object name
		
		query = "SELECT V.FIELD_NAME AS FIELD_NAME, V.FIELD_ID AS FIELD_ID, C.NAME AS OBJECT_NAME, V.SHIFT_IN_PAYLOAD AS SHIFT_IN_PAYLOAD, V.BITS_IN_PAYLOAD AS BITS_IN_PAYLOAD, V.OPTION_LABELS AS OPTION_LABELS, V.DPT_NAME AS DPT_NAME, V.PAYLOAD_LEN AS PAYLOAD_LEN " +
				" FROM DPADD_BYME_DPTS_FIELDS_VIEW AS V " +
				" LEFT JOIN DPADD_BYME_CHANNELELEMENTS_FIELDS_RELATION AS CRF ON V.FIELD_ID=CRF.FIELD_ID " +
				" LEFT JOIN DPADD_BYME_CHANNELS_CHANNELELEMENTS_RELATION AS CRCH ON CRCH.CHANNELELEMENT_ID=CRF.CHANNELELEMENT_ID " +
				" LEFT JOIN DPADD_BYME_CHANNELELEMENT AS C ON C.ID=CRF.CHANNELELEMENT_ID " +
				" LEFT JOIN DPADD_BYME_CHANNEL AS CH ON CH.ID=CRCH.CHANNEL_ID " +
				" WHERE V.DPT_NAME='" + escapeSqlString(dpt) + "'" +
				" AND V.DPT_NAME IN (" + DbManagerSqlite.formatListForSqlite(Utility.supportedDataPointTypesList) + ") " + // Insert only those object that the program supports
				" GROUP BY V.FIELD_ID ;";
		Utility.gLib.log("Search property -> missing bymeobject ");
		try {
			//query the database
			results = dbManager.query(query);
			//create the child object list for the current object
			if (results != null){
				Utility.gLib.log("PROPERTY -> MISSING OBJECT INDEX ID " +index.getObjectID() +" PROPERTY ID " +objectID +" PROPERTY PID "+pid);

				while(results.next()){
					setCsID = csID; //set the computed cs_id to the object (it will be useful in product search). NOTE: CS can be different - but we use the same for product search
					//get the rendering	
					renderingID = -1;
					// Without a rendering the object gets ID -1 and an empty image path.
					imagePath = "";
					rendering = Object.retrieveRendering(renderingList, channel, indexRenderingID, results.getString("OBJECT_NAME"));
					if (rendering != null){
						renderingID = rendering.objectID;
						imagePath = rendering.imagePath;
					}
					
					shiftInPayload = results.getInt("SHIFT_IN_PAYLOAD");
					bitsInPayload = results.getInt("BITS_IN_PAYLOAD");
					
					// Set the correct objects names
					fieldName = results.getString("FIELD_NAME");
					// For this DPT the action field is stored under the name stato_rele.
					if (dpt.equalsIgnoreCase("FunzionamentoCarico")){
						if (fieldName.equalsIgnoreCase("action")){
							fieldName = "stato_rele";
						}
					}
					// Before create a new object check if it has already been created (e.g. functionalblock accensione_base has
					// more properties that are represented by the same object)
					child = index.getChildWithTag(results.getString("OBJECT_NAME"));
					if (child == null){
						// If the object doesn't exists yet create it
						object = new Object(results.getString("OBJECT_NAME"), //name
								fieldName, //description
								null, //xml element
								"", //values
								dpt, //dpt
								results.getLong("FIELD_ID"), //field id
								configurator, application, index, device, functionalBlock, //relations
								channel, //channel
								renderingID, imagePath, //rendering information
								setCsID,  // communication section
								shiftInPayload, bitsInPayload, // shift in payload and bits in payload
								results.getString("OPTION_LABELS"), //option labels
								1, //isReadable,  
								1, //isWritable,  
								0,  // statusIndex
								""); //radio frequency
						//save the object in the database
						ret = object.insertOrUpdateOnDatabase(dbManager);
						if (!ret){
							errorMessage = String.format("Error inserting object for groupaddress %s and device address %s", "", device.address);
							Utility.gLib.log(errorMessage);
							// Objects that fail to save are neither attached to the index nor
							// processed further.
							continue;
						}
						else{
							//save the relation of the object with the index
							ret = object.insertRelationWithIndex(dbManager);
							if (!ret){
								Utility.gLib.log("Property -> createMissingObjects error creating relation between object " +object.name + "-" +object.description +" and index " +index.getObjectName()) ;
								continue;
							}
							// Registering the child makes the next property with the same object
							// name reuse it.
							index.addChildObject(object);
						}
					}
					else{
						object = (Object) child;
					}
					
					object.property = this;
					object.device = device;
					
					//copy the current value to be set to the current value of the object
					updateObjectValueFromXML(object, dbManager);
					
					
					// Look up the field of the property to get its position in the payload
					query = "SELECT * FROM DPADD_BYME_DPTS_FIELDS_VIEW WHERE DPT_NAME = '" +escapeSqlString(dpt)+ "' AND FIELD_NAME LIKE '%" +escapeSqlString(fieldName) + "%' ";
					dptsFieldsViewResults = dbManager.query(query);
					if (dptsFieldsViewResults == null){
						Utility.gLib.log("Property " +dpt + "-" +device.address + " MISSING OBJECT SEARCH DATABASE ERROR: results is null for query " +query);
					}
					
					// If the device has different TEMPORIZZAZIONE or FUNZIONAMENTO_CARICO with different temporal depth it is a special case 
					// and the object will have two different shiftinpayload and bitsinpayload values which deppends on the field that the object represents
					if ((dpt.equalsIgnoreCase("Temporizzazione") && fieldName.equalsIgnoreCase("temporizzazione")) || (dpt.equalsIgnoreCase("FunzionamentoCarico") && fieldName.equalsIgnoreCase("stato_rele"))){
						if (dptsFieldsViewResults != null && dptsFieldsViewResults.next()){
							if (dptsFieldsViewResults.getString("SHIFT_IN_PAYLOAD").length()>=0 && dptsFieldsViewResults.getString("BITS_IN_PAYLOAD").length()>=0){
								shiftInPayload = dptsFieldsViewResults.getInt("SHIFT_IN_PAYLOAD");
								bitsInPayload = dptsFieldsViewResults.getInt("BITS_IN_PAYLOAD");
							}
						}
					}
					object.shiftInPayload = shiftInPayload;
					object.bitsInPayload = bitsInPayload;
					object.description = fieldName;
					// Shift, width and description are written again even for reused objects, so
					// the values from the current property win.
					object.updateOnDatabase(dbManager);
					
					if (dptsFieldsViewResults != null){
						dptsFieldsViewResults.getStatement().close();
						dptsFieldsViewResults.close();
					}
					
					//check if the object is related to a new loadcontrol
					object.checkObjectRelatedToNewLoadControl(indexFromXML, dbManager);
					//remove an element from loadcontrol track list
					Utility.dropLoadControlTrackListElement(dbManager, dpt, object.name,object.objectID);

					//if the property is setpoint of thermostat or fancoil setup, don't insert it in the groupaddresses support table
					if ((dpt.equalsIgnoreCase("SetupTermostato") && fieldName.equalsIgnoreCase("setpoint")) || (dpt.equalsIgnoreCase("SetupTermostatoFancoil") && fieldName.equalsIgnoreCase("setpoint"))){
						continue;
					}
					else{
						ret = object.insertInSupportTableGroupAddresses(dbManager, null, this);
						if (!ret){
							Utility.gLib.log("Property -> createMissingObjects error inserting  object  " +object.name + "-" +object.description + " in groupaddresses support table") ;
						}
					}
				}
				results.getStatement().close();
			}
			else{
				Utility.gLib.log("Property " +dpt + "-" +device.address + " MISSING OBJECT SEARCH DATABASE ERROR: results is null");
			}
		} 
		catch (SQLException e1) {
			e1.printStackTrace();
			ret = false;
		}

		return(ret);
	}



	/**
	 * Save value to the object, reading the value (eventually) present in the xml 
	 */
	public boolean updateObjectValueFromXML(Object object, DbManagerSqlite dbManager){
		boolean ret = false;
		int i = 0, j = 0;
		Element child = null;

		if ( (childrenXMLElementList != null) && (childrenXMLElementList.size() > 0) && (index != null) && (index.getObjectID() >= 0) && (object != null) && (object.getObjectID() >= 0) ){
			for (i=0; i<childrenXMLElementList.size(); i++){
				child = childrenXMLElementList.get(i);
				// Matching ignores case; every matching child is applied, so the last one decides
				// the stored value.
				if (child.getAttribute("name").getValue().equalsIgnoreCase(object.description)){
					object.updateValueOnDatabase(dbManager, child.getValue());
				}
			}
			// True once the preconditions hold, even if no child matched.
			ret = true;
		}

		return(ret);
	}
	
	
	/**
	 * A property is a status when its row for the functional block and DPT has STATE 1; no row or
	 * a query error gives false.
	 */
	public static boolean propertyIsStatus(String channel, String functionalblockName, String dpt, DbManagerSqlite dbManager){
		boolean ret = false, isStatus = false;
		String query = null;
		ResultSet results = null;

		Utility.gLib.log("Property->propertyIsStatus check if property " +dpt + " from functionalblock " +functionalblockName + " (" +channel + ")");
		
		query = "SELECT STATE FROM DPADD_BYME_STATECOMMAND_PROPERTY WHERE FUNCTIONALBLOCK_NAME='" +escapeSqlString(functionalblockName) + "' AND DPT_NAME='" +escapeSqlString(dpt) + "'";
		try{
			results = dbManager.query(query);
			if (results == null){
				//error in query: exit
				Utility.gLib.log("Property->propertyIsStatus error checking if property is status with query " +query);
				ret = false;
			}
			else{
				// Only the first matching row is considered.
				if (results.next()){
					
					if (results.getInt("STATE") == 1){
						isStatus = true;
					}
					else{
						isStatus = false;
					}
				}
			}
		}
		catch(SQLException e){
			Utility.gLib.log("Property->propertyIsStatus error checking if the property is is status with query " +query);
			Utility.gLib.log(e);
			e.printStackTrace();
			ret = false;
		}
		finally{
			if (results != null){
				try {
					results.getStatement().close();
					results.close();
					// The result is taken from isStatus only here, so it stays false whenever the
					// query returned no result set.
					ret = isStatus;
				} catch (SQLException e) {
					Utility.gLib.log("Property->propertyIsStatus error closing resultset");
					Utility.gLib.log(e);
					e.printStackTrace();
					ret = isStatus;
				}
			}
		}
		
		return(ret);
	}
	
	
	/**
	 * A property is a command when its row for the functional block and DPT has COMMAND 1; no row
	 * or a query error gives false.
	 */
	public static boolean propertyIsCommand(String channel, String functionalblockName, String dpt, DbManagerSqlite dbManager){
		boolean ret = false, isCommand = false;
		String query = null;
		ResultSet results = null;

		Utility.gLib.log("Property->propertyIsCommand check if property " +dpt + " from functionalblock " +functionalblockName + " (" +channel + ")");
		
		query = "SELECT COMMAND FROM DPADD_BYME_STATECOMMAND_PROPERTY WHERE FUNCTIONALBLOCK_NAME='" +escapeSqlString(functionalblockName) + "' AND DPT_NAME='" +escapeSqlString(dpt) + "'";
		try{
			results = dbManager.query(query);
			if (results == null){
				//error in query: exit
				Utility.gLib.log("Property->propertyIsCommand error checking if property is command with query " +query);
				ret = false;
			}
			else{
				if (results.next()){
					
					if (results.getInt("COMMAND") == 1){
						isCommand = true;
					}
					else{
						isCommand = false;
					}
				}
			}
		}
		catch(SQLException e){
			Utility.gLib.log("Property->propertyIsCommand error checking if the property is is command with query " +query);
			Utility.gLib.log(e);
			e.printStackTrace();
			ret = false;
		}
		finally{
			if (results != null){
				try {
					results.getStatement().close();
					results.close();
					ret = isCommand;
				} catch (SQLException e) {
					Utility.gLib.log("Property->propertyIsCommand error closing resultset");
					Utility.gLib.log(e);
					e.printStackTrace();
					ret = isCommand; //return the value computed anyway
				}
			}
		}
		
		return(ret);
	}
	
	
	/**
	 * Returns true when the property should be ignored: never for an index with a main, otherwise
	 * unless it is a command. A failed lookup counts as not a command, so the property is skipped.
	 */
	public static boolean skipProperty(boolean indexHasMain, String channel, String functionalblockName, String dpt, DbManagerSqlite dbManager){
		boolean ret = true;
		boolean isCommand = false;

		if (indexHasMain == true){
			//index has main -> its objects will be created, don't skip it
			ret = false;
		}
		else{
			//index is not main: skip the property unless it is a command
			isCommand = propertyIsCommand(channel, functionalblockName, dpt, dbManager);
			ret = !isCommand;
		}
		
		return(ret);
	}
}
