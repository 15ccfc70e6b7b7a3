/*
 * Maps a functional block between an XML element, an object graph and a row of DPADD_OBJECT with
 * TYPE 'BYMEFB'. A row is identified by index (MSP), configurator object ID (MAX_VALUE) and device
 * address (MIN_VALUE). insertOrUpdateOnDatabase counts rows matching those keys; it then either
 * reads the row ID and calls updateOnDatabase, or calls insertOnDatabase, which reads back
 * last_insert_rowid. Either path sets objectID, which the later relation inserts use as the child
 * or parent ID. fillChidrenFromXML walks the block's group object and property elements, and
 * fillGroupObject hands the block's configurator, device, currentIndex and csID to each group
 * object before persisting it and linking it.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

import tools.DbManagerSqlite;

public class FunctionalBlock {
	
	/**
	 * Names read as attributes of the functional block element by the Element constructor:
	 * channel, classification, name, index and mastergroup.
	 */
	public static final String XML_TAG              = "functionalblock";
	public static final String MAIN_XML_TAG         = "main";
	public static final String CHANNEL_XML_TAG      = "channel";
	public static final String CLASSIFICATION_XML_TAG = "classification";
	public static final String NAME_XML_TAG         = "name";
	public static final String INDEX_XML_TAG        = "index";
	public static final String MASTERGROUP_XML_TAG  = "mastergroup";
	
	/**
	 * Public fields mirrored into DPADD_OBJECT columns: name to NAME, index to MSP, channel to
	 * VALUES_TYPE, device.address to MIN_VALUE, configurator object ID to MAX_VALUE and csID to
	 * COMMUNICATIONSECTION_ID.
	 */
	public String channel               = "";
	public String classification        = "";
	public String name                  = "";
	/**
	 * -1 marks unset; objectID stays -1 until a database lookup or insert sets it, and
	 * updateOnDatabase runs nothing while it is negative.
	 */
	public int    index                 = -1;
	public long   objectID              = -1;
	public Configurator configurator        = null;
	public Device         device       = null;
	public long           csID              = -1;
	
	/**
	 * Left null by the default and Element constructors' defaults until assigned; only the full
	 * constructor seeds it with the current index's object ID.
	 */
	public List<Integer> indexIDs = null;
	public Index currentIndex     = null;
	public Application application      = null;
	
	/**
	 * Appended by fillGroupObject once a group object has passed its database steps, or at once
	 * when those steps are gated off.
	 */
	public List<GroupObject> groupObjectList = null;
	public List<Property > propertyList = null;
	
	/**
	 * Gives every collaborator a fresh instance so toString and the database methods can
	 * dereference device and configurator; indexIDs is left null.
	 */
	public FunctionalBlock()
	{
		this.device = new Device();
		this.configurator = new Configurator();
		this.application = new Application();
		this.currentIndex = new Index();
		this.groupObjectList = new ArrayList<GroupObject>();
		this.propertyList = new ArrayList<Property>();
	}
								
	/**
	 * currentIndex must be non-null because its object ID is read to seed indexIDs; that long ID
	 * is narrowed to int for the list.
	 */
	public FunctionalBlock(String channel, String name, int index, Configurator configurator, Device device, long csID, Index currentIndex)
	{
		this.channel = channel;
		this.name = name;
		this.index = index;
		this.configurator = configurator;
		this.device = device;
		this.csID = csID;
		this.currentIndex = currentIndex;
		
		this.objectID = -1;
		this.classification = "";
		this.indexIDs = new ArrayList<Integer>();
		this.indexIDs.add(new Integer((int)currentIndex.getObjectID()));
		this.groupObjectList = new ArrayList<GroupObject>();
		this.propertyList = new ArrayList<Property>();
	}
	
	/**
	 * Fields come from the element's attributes; when the index attribute is not an integer the
	 * error is logged and index keeps its -1 default. Collaborators are new empty objects, so
	 * device and configurator must be filled in before any database call.
	 */
	public FunctionalBlock(Element empEl) 
	{
		this.channel = empEl.getAttributeValue(CHANNEL_XML_TAG);
		this.classification = empEl.getAttributeValue(CLASSIFICATION_XML_TAG);
		this.name = empEl.getAttributeValue(NAME_XML_TAG);
		try {
			this.index = empEl.getAttribute(INDEX_XML_TAG).getIntValue();
		} catch (DataConversionException e) {
			Utility.gLib.log("Error converting to int the value " + empEl.getAttribute(INDEX_XML_TAG).getValue() + " for functionalblock index");
			e.printStackTrace();
		}
		
		this.configurator = new Configurator();
		this.device = new Device();
		this.csID = -1;
		this.objectID = -1;
		this.currentIndex = new Index();
		this.indexIDs = new ArrayList<Integer>();
		this.groupObjectList = new ArrayList<GroupObject>();
		this.propertyList = new ArrayList<Property>();
		
		// Only the attribute's presence matters, not its value; the global flag is set here and
		// never cleared by this class.
		if(empEl.getAttribute(MASTERGROUP_XML_TAG) != null)
			Utility.masterGroupArePresent = true;
	}
	
	/**
	 * Returns true only when the chosen update or insert succeeds; the el parameter is not read by
	 * this method.
	 */
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager, Element el)
	{
		boolean ret = false;
		
		String query = null;
		ResultSet functionalBlockRetrieveResults = null;
		int rowCount = 0;
		String errorMessage = null;
		
		//... executing queries
		query = new StringBuilder("SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE ")
				.append("MSP='").append(index)
				.append("' AND TYPE='").append("BYMEFB")
				.append("' AND MAX_VALUE='").append(configurator.getObjectID())
				.append("' AND MIN_VALUE='").append(sqlLiteral(device.address))
				.append("'").toString();
		// The count matches the same four columns that insertOnDatabase writes, so a change of
		// name, channel or csID on an existing block becomes an update, not a new row.
		try {
			functionalBlockRetrieveResults = dbManager.query(query);
			
			// move to first element
			functionalBlockRetrieveResults.next();
			rowCount = functionalBlockRetrieveResults.getInt("C");
			// Closing the statement releases this result set before the next query runs on the
			// same manager.
			functionalBlockRetrieveResults.getStatement().close();
		} catch (SQLException e) {
			// When the count query fails, rowCount stays 0 and control falls through to the insert
			// branch.
			Utility.gLib.log("Error retrieving row count for functionalblocks : " + index + "-" + name + " for query " + query);
			e.printStackTrace();
			ret = false;
		}
	
		// functionalBlock found in database, update it
		if(rowCount > 0)
		{
			try {
				// If several rows match, the ID comes from whichever row the query returns first.
				query = new StringBuilder("SELECT ID FROM DPADD_OBJECT WHERE ")
					.append("MSP='").append(index)
					.append("' AND TYPE='").append("BYMEFB")
					.append("' AND MAX_VALUE='").append(configurator.getObjectID())
					.append("' AND MIN_VALUE='").append(sqlLiteral(device.address))
					.append("'").toString();
				functionalBlockRetrieveResults = dbManager.query(query);
				functionalBlockRetrieveResults.next();
							
				this.objectID = functionalBlockRetrieveResults.getLong("ID");
				// objectID was just read, so it is non-negative and updateOnDatabase does run its
				// UPDATE.
				ret = this.updateOnDatabase(dbManager);
						
				if(!ret)
				{
					errorMessage = String.format("Error updating functional block with index %d, in device with address %s, in configurator with address %s", 
							this.index,
							this.device.address,
							this.configurator.address);
					
					Utility.gLib.log(errorMessage);
					// Update failures are both logged and collected in
					// Utility.functionalBlockErrors; insert failures below are only logged.
					Utility.functionalBlockErrors.add(errorMessage);
					ret = false;
				}
				
				//.. update counter
				Utility.functionalBlockUpdateCounter++;
				
				// The update counter is incremented whether or not the update succeeded.
				functionalBlockRetrieveResults.getStatement().close();
			} catch (SQLException e) {
				errorMessage = String.format("Error updating functional block with index %d, in device with address %s, in configurator with address %s", 
																										this.index,
																										this.device.address,
																										this.configurator.address);
				Utility.gLib.log(errorMessage);
				e.printStackTrace();
				ret = false;
			}
		}else // fb not found in database, insert it
		{
			// On success insertOnDatabase sets objectID; the insert counter is incremented even
			// when it fails.
			ret = this.insertOnDatabase(dbManager);
			if(!ret)
			{
				errorMessage = String.format("Error inserting functional block with index %d, in device with address %s, in configurator with address %s", 
																										this.index,
																										this.device.address,
																										this.configurator.address);
				Utility.gLib.log(errorMessage);
				ret = false;
			}
			//.. update counter
			Utility.functionalBlockInsertCounter++;
		}
		
		
		// On a failed insert objectID still holds its earlier value, -1 for a newly constructed
		// block.
		Utility.gLib.log(" Imported functionalblock " + this.name + " with index " + this.index + " (ID: " + this.objectID + ")");
		
		return ret;
	}
	
	/**
	 * Links device.objectID as parent and this.objectID as child, so both must already be set by
	 * earlier persistence. An existing link makes the method return true without writing; insert
	 * failures are added to Utility.groupErrors.
	 */
	public boolean insertRelationWithDevice(DbManagerSqlite dbManager)
	{
		boolean ret = false;
		String query = null;
		int rowCount = 0;
		long functionalBlockID = this.objectID;
		long deviceID = this.device.objectID;
		ResultSet relationResults = null;
		String errorMessage = null;
		
		query = new StringBuilder("SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION ")
				.append("WHERE PARENTOBJ_ID='").append(deviceID)
				.append("' AND CHILDOBJ_ID='").append(functionalBlockID)
				.append("' AND RELATION_WEB_TIPOLOGY='").append("BYME_DEVFB_RELATION")
				.append("'").toString();
		try {
			relationResults = dbManager.query(query);
			
			
			// A null result leaves rowCount at 0, which leads to an insert attempt below.
			if(relationResults != null)
			{
				// move to first element
				try {
					relationResults.next();
									
					rowCount = relationResults.getInt("C");
				} catch (SQLException e) {
					Utility.gLib.log("Error retrieving row count for functionalblocks relations");
					e.printStackTrace();
					ret = false;
				}
			
				// The statement is closed even when reading the count failed, because the close
				// sits outside the inner try.
				relationResults.getStatement().close();
			}
			
		} catch (SQLException e1) {
			Utility.gLib.log("FunctionalBlock " + this.name + " ->insertOrUpdateOnDatabase error  searching for existing objects");
			e1.printStackTrace();
			ret = false;
		}
		
		// A failed count query also leaves rowCount at 0, so a failed lookup results in an insert
		// attempt rather than a skip.
		if(rowCount <= 0)
		{
			Utility.gLib.log(" New relation between functional block ID " + functionalBlockID + " and device id " + deviceID);
			ret = dbManager.insertNewRelation(deviceID, functionalBlockID, "BYME_DEVFB_RELATION", "", "", "", -1);
		
			if(!ret)
			{
				errorMessage = String.format("Error inserting device-functionalblock relation for functionalblock with index %d, in device with address %s, in configurator with address %s", 
																										this.index,
																										this.device.address,
																										this.configurator.address);
				Utility.gLib.log(errorMessage);
				Utility.groupErrors.add(errorMessage);
				ret = false;
			}
		}else // already existing link between fb and device, return true
		{
			ret = true;
		}
		
		return ret;
	}

	/**
	 * Reverses the column mapping of insertOnDatabase; rs must already be positioned on a
	 * DPADD_OBJECT row. device.address is written into the shared device object. The configurator
	 * is loaded only when MAX_VALUE is positive, so 0 or -1 leaves the current configurator
	 * untouched. On an SQLException, fields assigned before the failing column keep their new
	 * values.
	 */
	public void fillFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet rs)
	{
		try {
			this.name    = rs.getString("NAME");
			this.index   = rs.getInt("MSP");
			this.channel = rs.getString("VALUES_TYPE");
			this.device.address = rs.getString("MIN_VALUE");
			
			if(rs.getLong("MAX_VALUE") > 0)
				this.configurator.fillFromDatabase(dbManager, rs.getLong("MAX_VALUE"));
			
			this.csID = rs.getLong("COMMUNICATIONSECTION_ID");
			this.objectID = rs.getLong("ID");
		} catch (SQLException e) {
			Utility.gLib.log("Errors retrieving functionalblock information from resultset");
			e.printStackTrace();
		}
	}
	
	/**
	 * el is the functional block element and indexElement its index element. Each datapointtype
	 * first yields a group object built from its own name, then one group object per nested
	 * groupobject child. ret carries only the outcome of the last step run, and properties are
	 * handled only when it is true after the group object loops. With no datapointtype under
	 * groupobjects, ret is still false and no property is stored.
	 */
	public boolean fillChidrenFromXML(Element indexElement, Element el, DbManagerSqlite dbManager)
	{
		boolean ret = false;
		
		List<Element> groupObjectsFatherList = null;
		List<Element> dataPointTypesList = null;
		List<Element> groupObjectList    = null;
		Iterator<Element> groupObjectsFatherListIterator = null;
		Iterator<Element> dataPointTypesListIterator = null;
		Iterator<Element> groupObjectListIterator = null;
		Element groupObjectsFather = null;
		Element dataPointType = null;
		Element groupObject = null;
		GroupObject groupObjectObject = null;
		
		List<Element> propertiesFatherList = null;
		Iterator<Element> propertiesFatherListIterator = null;
		List<Element> propertiesList = null;
		Iterator<Element> propertiesListIterator = null;
		Element propertiesFather = null;
		Element property = null;
		Property propertyObject = null;
		String accessMode = null;
		
		Utility.gLib.log("Managing group object");
		
		// groupobject elements are contained in groupobjects elements
		groupObjectsFatherList = el.getChildren("groupobjects");
		groupObjectsFatherListIterator = groupObjectsFatherList.iterator();
		
		while(groupObjectsFatherListIterator.hasNext())
		{
			groupObjectsFather = groupObjectsFatherListIterator.next();
			dataPointTypesList = groupObjectsFather.getChildren("datapointtype");
			dataPointTypesListIterator = dataPointTypesList.iterator();
			
			while(dataPointTypesListIterator.hasNext())
			{
				dataPointType = dataPointTypesListIterator.next();
				groupObjectObject = new GroupObject(dataPointType.getAttributeValue("name"),
													"0",
													0,
													dataPointType.getAttributeValue("name"),
													"",
													this.configurator,
													this.currentIndex,
													this.device,
													this,
													0,
													0,
													this.csID,
													0);
				// The access mode is computed once per datapointtype and reused for all of its
				// nested group objects.
				accessMode = Utility.getAccessMode(this.currentIndex.getChannel(), dataPointType.getAttributeValue("mode"), indexElement);
				ret = this.fillGroupObject(dbManager, groupObjectObject, dataPointType
																				.getAttributeValue("name"), accessMode, null, dataPointType, indexElement, false);
				// A failed datapointtype-level fill skips all of that datapointtype's nested
				// groupobject children.
				if(!ret)
				{
					Utility.gLib.log("FunctionalBlock -> fillChidrenFromXML error filling groupObject " + groupObjectObject.dpt + "-" + groupObjectObject.address + " ");
					continue;
				}
				groupObjectList = dataPointType.getChildren("groupobject");
				groupObjectListIterator = groupObjectList.iterator();
				while(groupObjectListIterator.hasNext())
				{
					groupObject = groupObjectListIterator.next();
					//filling actual group object
					groupObjectObject = new GroupObject(groupObject, this.currentIndex, indexElement);
					ret = this.fillGroupObject(dbManager, groupObjectObject, 
																dataPointType.getAttributeValue("name"),
																accessMode,
																groupObject, dataPointType, indexElement, true);
					if(!ret)
					{
						Utility.gLib.log("FunctionalBlock -> fillChidrenFromXML error filling groupObject " + groupObjectObject.dpt + "-" + groupObjectObject.address + " ");
						continue;
					}

				}
			}
		}
		
		// Filling properties
		if(ret)
		{
			Utility.gLib.log("Managing properties for index " + this.currentIndex.getObjectName());
			propertiesFatherList = el.getChildren("properties");
			propertiesFatherListIterator = propertiesFatherList.iterator();
			
			while(propertiesFatherListIterator.hasNext())
			{
				propertiesFather = propertiesFatherListIterator.next();
				dataPointTypesList = propertiesFather.getChildren("datapointtype");
				dataPointTypesListIterator = dataPointTypesList.iterator();
				
				while(dataPointTypesListIterator.hasNext())
				{
					dataPointType = dataPointTypesListIterator.next();
					propertiesList = dataPointType.getChildren("property");
					propertiesListIterator = propertiesList.iterator();
					
					while(propertiesListIterator.hasNext())
					{
						property = propertiesListIterator.next();
						// Each property receives the same shared configurator, index, application,
						// device, csID and block references that group objects get.
						propertyObject = new Property(property, this.currentIndex, indexElement);
						propertyObject.configurator = this.configurator;
						propertyObject.index = this.currentIndex;
						propertyObject.application = this.application;
						propertyObject.device = this.device;
						propertyObject.csID = this.csID;
						propertyObject.functionalBlock = this;
						// The skip decision depends on whether the index element has a main tag,
						// the index channel, this block's name and the property's dpt.
						if(!Property.skipProperty(Index.indexHasMain(indexElement), this.currentIndex.getChannel(), this.name, propertyObject.dpt, dbManager))
						{
							// A failed insert or relation moves on to the next property with ret
							// false, though a later property can set it back to true.
							ret = propertyObject.insertOrUpdateOnDatabase(dbManager);
							if(!ret)
							{
								Utility.gLib.log("FunctionalBlock -> fillChidrenFromXML error inserting or updating property " + propertyObject.dpt);
								continue;
							}
							ret = propertyObject.insertRelationWithFunctionalBlock(dbManager);
							if(!ret)
							{
								Utility.gLib.log("FunctionalBlock -> fillChidrenFromXML error inserting relation between property " + propertyObject.dpt + " and functionalblock " + this.name);
								continue;
							}
							//FIXME: je ne prends pas en compte la valeur de ret
							ret = propertyObject.insertRelationWithObjects(dbManager);
							
							// .. also creating property related objects
							// if index does have main tag
							ret = propertyObject.createMissingObjects(indexElement, dbManager, Utility.renderingsBymeIndex, this.channel, this.currentIndex.getRenderingID());
							
						} else
						{
							// Skipped properties are only logged; nothing is written for them.
							Utility.gLib.log(
									"FunctionalBlock -> fillChidrenFromXML Skipping property " + 
									propertyObject.dpt +
									" for index " + this.currentIndex.getIndex()+"-"+this.currentIndex.getObjectName() );
						}
					}
				}
			}
		}
		
		
		return ret;
	}
	
	/**
	 * Every value, numeric ones included, is written as a quoted literal, and text values pass
	 * through sqlLiteral. last_insert_rowid() is SQLite's rowid of the most recent insert on the
	 * connection, and it is read back into objectID.
	 */
	public boolean insertOnDatabase( DbManagerSqlite dbManager )
	{
		boolean   ret    = false;
		String    query  = new StringBuilder()
								.append("INSERT INTO DPADD_OBJECT (NAME, MSP, VALUES_TYPE, MIN_VALUE, MAX_VALUE, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS) VALUES ('")
								.append(sqlLiteral(this.name)).append("', '")
								.append(this.index).append("', '")
								.append(sqlLiteral(this.channel)).append("', '")
								.append(sqlLiteral(this.device.address)).append("', '")
								.append(this.configurator.getObjectID()).append("', '")
								.append(this.csID).append("', '")
								.append("BYMEFB").append("', '")
								.append("dpadTalrarenBymeFb")
								.append("')")
								.toString();
		ResultSet res = null;
		try {
			dbManager.query(query);
			
			// retrieving ID of the just inserted object
			query = "SELECT last_insert_rowid() AS NEWID;";
			res = dbManager.query(query);
			// With a null result, objectID keeps its old value and the method returns false.
			if (res!=null)
			{
				res.next();
				this.objectID = res.getLong("NEWID");
				
				res.getStatement().close();
				ret = true;
			} else
				ret = false;
			
		} catch (SQLException e) {
			Utility.gLib.log("Error inserting new functionalblock with query " + query + ": database manager class not found");
			e.printStackTrace();
			ret = false;
		} 
		
		return ret;
	}
	
	/**
	 * Rewrites every mapped column of the row whose ID is objectID. The query is built first, but
	 * it runs only when objectID is 0 or greater; otherwise the method returns false.
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager)
	{
		boolean ret = false;
		
		String query  = new StringBuilder()
		.append("UPDATE DPADD_OBJECT SET NAME='").append(sqlLiteral(this.name)).append("', ")
		.append("MSP='").append(this.index).append("', ")
		.append("VALUES_TYPE='").append(sqlLiteral(this.channel)).append("', ")
		.append("MIN_VALUE='").append(sqlLiteral(this.device.address)).append("', ")
		.append("MAX_VALUE='").append(this.configurator.getObjectID()).append("', ")
		.append("COMMUNICATIONSECTION_ID='").append(this.csID).append("', ")
		.append("TYPE='").append("BYMEFB").append("', ")
		.append("PHPCLASS='").append("dpadTalrarenBymeFb").append("' ")
		.append("WHERE ID='").append(this.objectID).append("'").toString();
		if(this.objectID >= 0)
		{
			try {
				dbManager.query(query);
				ret = true;
			} catch (SQLException e) {
				Utility.gLib.log("Error updating new functionalblock with query " + query + ": database manager class not found");
				e.printStackTrace();
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * Persists one group object and links it to this block, to group addresses and to related
	 * objects. The database writes for the object itself run only when the index element has a
	 * main tag or the device is named CUSTOM_WEBSERVER. With a null indexElement, only the
	 * device-name test can open that gate.
	 */
	private boolean fillGroupObject(DbManagerSqlite dbManager, GroupObject groupObjectObject, String dpt, String mode, Element groupObjectElement,
																	Element dptElement, Element indexElement, boolean groupobjectIsExternal) 
	{
		boolean ret = false;
		int rowCount = 0;
		String query = null;
		ResultSet results = null;
		
		
		// The shared references are assigned before any database call, because the group object's
		// own methods run after this point.
		groupObjectObject.csID = csID;
		groupObjectObject.configurator = this.configurator;
		groupObjectObject.device = this.device;
		groupObjectObject.functionalBlock = this;
		groupObjectObject.index = this.currentIndex;
		
		// if index has main tag, or device is CUSTOM_WEBSERVER
		if((indexElement != null 
				&& Index.indexHasMain(indexElement))
				|| this.device.getObjectName().equalsIgnoreCase("CUSTOM_WEBSERVER") )
		{
			//FIXME: verificare il parent ID
			groupObjectObject.insertOrUpdateOnDatabase(dbManager);
			
			// reading payload lenght for current groupobject
			rowCount = 0;
			// Exactly one DPT row must match for the payload length to be looked up; zero or two
			// matches set payloadLength to 0.
			query = new StringBuilder("SELECT COUNT(*) AS C FROM DPADD_BYME_DPT ")
						.append("WHERE NAME='").append(sqlLiteral(dpt))
						.append("'").toString();
			
			try {
				results = dbManager.query(query);
				
				// move to first element
				
				results.next();
				rowCount = results.getInt("C");
								
				results.getStatement().close();
			} catch (SQLException e) {
				Utility.gLib.log("FunctionalBlock " + this.name + " ->fillGroupObject error searching DPT " + dpt + " data");
				e.printStackTrace();
				// When the count query fails, rowCount stays 0, so the payload length is set to 0
				// below.
				ret = false;
			}
			
			if(rowCount != 1)
			{
				Utility.gLib.log("Unable to find DPT for groupobject with query " + query);
				groupObjectObject.payloadLength = 0;
			}else // row count == 1
			{
				groupObjectObject.payloadLength = Utility.getPayloadLength(dbManager, dpt);
			}
		
			if( groupObjectElement != null )
			{
				// XML fields are applied after the payload length is set. The name override
				// depends on this block's name, not the device's.
				groupObjectObject.fillFieldsFromXML( groupObjectElement, indexElement );
				//if the functional block is named CUSTOM_WEBSERVER, give the groupobject that name
				if( this.name.equalsIgnoreCase("CUSTOM_WEBSERVER") )
					groupObjectObject.name = "CUSTOM_WEBSERVER";
			}
		}
		
		// update group object value
		groupObjectObject.value = "0"; //FIXME: questo valore e' sbagliato -> in caso di groupobject con valore datapoint type devo
										// ricercare l'id del corrispondente groupobject dentro gli index figli
		
		if( mode.equalsIgnoreCase("READ-WRITE") || mode.equalsIgnoreCase("READ-ONLY") )
			groupObjectObject.isReadable = 1;
		else
			groupObjectObject.isReadable = 0;
		
		// The mode maps case-insensitively: READ-WRITE gives readable 1 and writable 1, READ-ONLY
		// gives 1 and 0, WRITE-ONLY gives 0 and 1, and any other text gives 0 and 0.
		if( mode.equalsIgnoreCase("READ-WRITE") || mode.equalsIgnoreCase("WRITE-ONLY") )
			groupObjectObject.isWritable = 1;
		else
			groupObjectObject.isWritable = 0;
		
		// if index has main tag, or device is CUSTOM_WEBSERVER
		if((indexElement != null 
				&& Index.indexHasMain(indexElement))
				|| this.device.getObjectName().equalsIgnoreCase("CUSTOM_WEBSERVER") )
		{
			// Each failing step returns early, so that group object is never added to
			// groupObjectList.
			ret = groupObjectObject.updateOnDatabase(dbManager);
			if(!ret)
			{
				Utility.gLib.log("FunctionalBlock -> fillGroupObject error updating groupObject " + groupObjectObject.dpt + "-" + groupObjectObject.address);
				return ret;
			}
			ret = groupObjectObject.insertRelationWithFunctionalBlock(dbManager);
			if(!ret)
			{
				Utility.gLib.log("FunctionalBlock -> fillGroupObject error inserting relation between groupObject " + groupObjectObject.dpt + "-" + groupObjectObject.address + 
										" and functionalblock " + this.name);
				return ret;
			}
			
			/* if ret is false, could mean that the group object is not existing in network, but that it is present
			 * as external group object in dpt
			 */
			if(groupObjectElement != null && groupobjectIsExternal == false)
			{
				// Runs only for a group object that has its own element and is not marked
				// external.
				ret = groupObjectObject.fillChildrenFromXML(groupObjectElement, indexElement, dbManager);
				
				if(!ret)
				{
					Utility.gLib.log("FunctionalBlock -> fillGroupObject error filling children from XML for groupObject " + groupObjectObject.dpt + "-" + groupObjectObject.address);
					return ret;
				}
				
			}
		}
		
		// Reached either after all gated steps succeed or directly when the gate is closed, so the
		// list can hold objects never written by this method.
		this.groupObjectList.add(groupObjectObject);
		
		// filling group addresses related to group object
		ret = groupObjectObject.insertRelationWithGroupAddresses(dbManager, dptElement, indexElement);
		if(!ret)
		{
			Utility.gLib.log("FunctionalBlock -> fillGroupObject error inserting relation between groupObject " + groupObjectObject.dpt + "-" + groupObjectObject.address + 
									" and groupaddresses");
			return ret;
		}
		
		// filling node objects related to group object, only if index contains main tag
		// or device is CUSTOM_WEBSERVER
		if((indexElement != null 
				&& Index.indexHasMain(indexElement))
				|| this.device.getObjectName().equalsIgnoreCase("CUSTOM_WEBSERVER"))
		{
			// When the gate is closed, the returned value is the group address result; when it is
			// open, it is this call's result.
			ret = groupObjectObject.insertRelationWithObjects(dbManager, dptElement);
			
		}
		
		return ret;
	}

	/**
	 * Doubles each single quote so that the value can sit inside a quoted SQL literal; for example
	 * it's becomes it''s. A null value becomes the four characters null through String.valueOf.
	 */
	private static String sqlLiteral(String value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Dereferences configurator and device, so both must be non-null; groupObjectList and
	 * propertyList are printed through their own toString.
	 */
	@Override
	public String toString() {
		return "FunctionalBlock [channel=" + channel + ", classification="
				+ classification + ", name=" + name + ", index=" + index
				+ ", configuratorId=" + this.configurator.getObjectID()
				+ ", configuratorAddress=" + this.configurator.address
				+ ", deviceID=" + this.device.objectID
				+ ", deviceAddress=" + this.device.address
				+ ", csID=" + this.csID
				+ ", objectID=" + objectID
				+ ", groupObjectList=" + groupObjectList + ", propertyList=" + propertyList + "]";
	}
}
