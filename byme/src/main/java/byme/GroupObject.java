/*
 * Maps a group object from an XML device description onto a DPADD_OBJECT row of type BYMEFBGO, and
 * links it through relation rows to its functional block, group addresses and byme objects.
 * Building from an element reads the address, name and access mode. insertOrUpdateOnDatabase then
 * either adopts a matching existing row (same dpt, configurator ID and device ID) or inserts a new
 * one, and in both cases sets objectID. The functional block and byme object relations are keyed
 * on objectID, so they need that step first. Device, configurator, index and functional block
 * objects are shared by reference with the group addresses built here, and several failures are
 * appended to Utility.groupErrors.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

import tools.DbManagerSqlite;

public class GroupObject extends ObjectOnDatabase {

	// ----------- XML STATIC ELEMENTS ------------- //

	public static final String DPTLIST_XML_TAG = "datapointtypes";

	public static final String LIST_XML_TAG = "groupobjects";

	public static final String DPT_XML_TAG = "datapointtype";

	public static final String DPTFIELD_XML_TAG = "datapointfield";

	/**
	 * Used for the group object element and, through el.getChildren, for its nested link elements,
	 * whose address attributes point at group addresses in other indexes.
	 */
	public static final String XML_TAG = "groupobject";

	/**
	 * Read from the parent of the group object element, not from the element itself.
	 */
	public static final String NAME_XML_TAG = "name";

	public static final String MODE_XML_TAG = "mode";

	/**
	 * Read from the group object element and from each of its link children.
	 */
	public static final String ADDRESS_XML_TAG = "address";

	public static final String CHANNEL_XML_TAG = "channel";

	public static final String MIN_XML_TAG = "min";

	public static final String MAX_XML_TAG = "max";

	// ----------- XML ELEMENTS ------------- //

	public long objectID = -1;

	/**
	 * Also given to the group address built in fillChildrenFromXML.
	 */
	public String name = "";

	public String value = "";

	/**
	 * Written to the VALUES_TYPE column.
	 */
	public int payloadLength = 0;

	/**
	 * Written to the MSP column and used as a match key in every database search in this class.
	 */
	public String dpt = "";

	/**
	 * Comes from the element's address attribute and is copied onto the group address built in
	 * fillChildrenFromXML.
	 */
	public String address = "";

	/**
	 * Its ID is written to the MAX_VALUE column and is part of the key insertOrUpdateOnDatabase
	 * matches on.
	 */
	public Configurator configurator = null;

	/**
	 * Its objectID is written to the MIN_VALUE column and is part of the same match key.
	 */
	public Device device = null;

	public FunctionalBlock functionalBlock = null;

	/**
	 * Its channel drives the access mode lookup, and its ID scopes the same-index searches.
	 */
	public Index index = null;

	/**
	 * Used as a 0/1 flag; fillFieldsFromXML sets it from the access mode, and the relation methods
	 * turn it back into a mode string.
	 */
	public int isReadable = 0;

	public int isWritable = 0;

	// The Communication Section info of this object
	public long csID = -1;

	/**
	 * Written as is; only the full constructor and fillFieldsFromDatabase set it.
	 */
	public int isVisible = 0;

	/**
	 * Gets one entry per call to fillChildrenFromXML.
	 */
	public List<GroupAddress> groupAddressList = null;

	// ----------- METHODS ------------- //

	public GroupObject() {
		// Empty linked objects let the database and relation methods dereference device,
		// configurator and index without null checks.
		index = new Index();
		configurator = new Configurator();
		device = new Device();
		functionalBlock = new FunctionalBlock();
		groupAddressList = new ArrayList<GroupAddress>();
	}

	public GroupObject(String name, String value, int payloadLength,
			String dpt, String address, Configurator configurator, Index index,
			Device device, FunctionalBlock functionalBlock, int isReadable,
			int isWritable, long csID, int isVisible) {
		// -1 means no database row yet; updateOnDatabase does nothing until this becomes
		// non-negative.
		objectID = -1;
		this.name = name;
		this.value = value;
		this.payloadLength = payloadLength;
		this.dpt = dpt;
		this.address = address;
		this.configurator = configurator;
		this.device = device;
		this.functionalBlock = functionalBlock;
		this.index = index;
		this.isReadable = isReadable;
		this.isWritable = isWritable;
		this.csID = csID;
		this.isVisible = isVisible;
		// The list is always created here and never taken from the caller.
		groupAddressList = new ArrayList<GroupAddress>();
	}

	public GroupObject(Element el, Index fatherIndex, Element fatherIndexElement) {
		// Set before fillFieldsFromXML, because that method reads the index channel to resolve the
		// access mode. A null index leaves both flags at 0.
		this.index = fatherIndex;
		configurator = new Configurator();
		device = new Device();
		functionalBlock = new FunctionalBlock();
		groupAddressList = new ArrayList<GroupAddress>();
		fillFieldsFromXML(el, fatherIndexElement);
	}

	@Override
	public long getObjectID() {
		return objectID;
	}

	@Override
	public String getObjectName() {
		return name;
	}

	// Escape single quotes so that a text value can be placed inside a quoted
	// SQL literal
	private static String escapeSqlValue(String text) {
		// Doubling quotes keeps the literal closed, e.g. it's becomes it''s. A null stays null,
		// and Java string concatenation then writes the text null into the query.
		return text == null ? null : text.replace("'", "''");
	}

	/**
	 * Inserts a new row and stores the generated ID in objectID. It returns true only when that ID
	 * could be read back. Numbers are sent as quoted literals.
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager) {
		boolean ret = false;
		String query = "INSERT INTO DPADD_OBJECT (NAME, MSP, VALUES_TYPE, MIN_VALUE, MAX_VALUE, IS_READABLE, "
				+ "IS_WRITABLE, IS_VISIBLE, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS) "
				+ "VALUES ('"
				+ escapeSqlValue(name)
				+ "', '"
				+ escapeSqlValue(dpt)
				+ "', '"
				+ payloadLength
				+ "', '"
				+ device.objectID
				+ "', '"
				+ configurator.getObjectID()
				+ "', '"
				+ isReadable
				+ "', "
				+ "'"
				+ isWritable
				+ "', '"
				+ isVisible
				+ "', '"
				+ csID
				+ "', '"
				+ "BYMEFBGO"
				+ "', '"
				+ "dpadTalrarenBymeFbgo" + "')";
		ResultSet res = null;

		try {
			// execute query
			res = dbManager.query(query);
			// SQLite's last_insert_rowid() reports the rowid of the latest insert on the
			// connection, so it has to run right after the INSERT.
			query = "SELECT last_insert_rowid() AS NEWID;";
			res = dbManager.query(query);
			if (res != null) {
				res.next();
				this.objectID = res.getLong("NEWID");
				// Close the statement.
				res.getStatement().close();
				ret = true;
			} else {
				ret = false;
			}
		} catch (SQLException e) {
			// query holds either the INSERT or the rowid select, depending on which call threw.
			Utility.gLib
					.log("Error inserting new groupobject with query "
							+ query + ": SQL error");
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Rewrites every stored column of the row whose ID equals objectID, using the same column
	 * mapping as insertOnDatabase.
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager) {
		boolean ret = false;
		String query = "UPDATE DPADD_OBJECT SET NAME='" + escapeSqlValue(name) + "', MSP='"
				+ escapeSqlValue(dpt) + "', VALUES_TYPE='" + payloadLength + "', MIN_VALUE='"
				+ device.objectID + "', MAX_VALUE='"
				+ configurator.getObjectID() + "', IS_READABLE='" + isReadable
				+ "', IS_WRITABLE='" + isWritable + "', IS_VISIBLE='"
				+ isVisible + "', COMMUNICATIONSECTION_ID='" + csID
				+ "', TYPE='" + "BYMEFBGO"
				+ "', PHPCLASS='" + "dpadTalrarenBymeFbgo"
				+ "' WHERE ID='" + this.objectID + "'";

		// With objectID still -1 the query is built but never run, and false is returned.
		if (objectID >= 0) {
			try {
				// execute query
				dbManager.query(query);
				ret = true;
			} catch (SQLException e) {
				Utility.gLib
						.log("Error updating new groupobject with query "
								+ query
								+ ": database manager class not found");
				e.printStackTrace();
				ret = false;
			}
		}

		return ret;
	}

	// Insert or update (depending on the existance of the row) the groupobject
	// on the database.
	// If this function finds an existing row, data are copied so the ObjectID
	// and other database information remain.
	@Override
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager) {
		boolean ret = false;
		String query = null;
		ResultSet groupObjectResults = null;
		int rowCount = 0;

		// A row counts as the same group object when dpt, type, configurator ID and device ID all
		// match. The name is not part of the key.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE MSP='" + escapeSqlValue(dpt)
				+ "' AND TYPE='" + "BYMEFBGO"
				+ "' AND MAX_VALUE='" + configurator.getObjectID()
				+ "' AND MIN_VALUE='" + device.objectID + "'";

		try {
			groupObjectResults = dbManager.query(query);
			groupObjectResults.next();
			rowCount = groupObjectResults.getInt("C");

			// Closing the statement also closes its result set before the next query runs.
			groupObjectResults.getStatement().close();
		} catch (SQLException e) {
			Utility.gLib
					.log("Error retrieving row count for groupobjects : "
							+ dpt + "-" + name + " for query " + query);
			e.printStackTrace();
		}

		// If the count query threw, rowCount stays 0 and the code goes on to insert a new row.
		if (rowCount > 0) {
			// When several rows match, only the first one returned by next() is adopted.
			query = "SELECT * FROM DPADD_OBJECT WHERE MSP='" + escapeSqlValue(dpt)
					+ "' AND TYPE='" + "BYMEFBGO"
					+ "' AND MAX_VALUE='" + configurator.getObjectID()
					+ "' AND MIN_VALUE=" + device.objectID;
			try {
				groupObjectResults = dbManager.query(query);
				groupObjectResults.next();
				objectID = groupObjectResults.getLong("ID");

				// The stored row overwrites the in-memory name, flags and csID, and reloads device
				// and configurator by their stored IDs. Nothing is written back.
				ret = fillFieldsFromDatabase(dbManager, groupObjectResults);
				groupObjectResults.getStatement().close();
				// The counters only tally which branch ran. They are bumped whatever ret is for
				// the update branch, and after the insert attempt in the other.
				Utility.groupObjectUpdateCounter++;
			} catch (SQLException e) {
				e.printStackTrace();
				ret = false;
			}
		} else {
			ret = insertOnDatabase(dbManager);
			Utility.groupObjectInsertCounter++;
		}

		return ret;
	}

	/**
	 * Copies a DPADD_OBJECT row into this object; r must already be positioned on a row. Returns
	 * false if any column read throws.
	 */
	public boolean fillFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r) {
		boolean ret = false;

		try {
			objectID = r.getLong("ID");
			csID = r.getLong("COMMUNICATIONSECTION_ID");
			name = r.getString("NAME");
			dpt = r.getString("MSP");
			payloadLength = r.getInt("VALUES_TYPE");
			isReadable = r.getInt("IS_READABLE");
			isWritable = r.getInt("IS_WRITABLE");
			isVisible = r.getInt("IS_VISIBLE");

			// JDBC getLong returns 0 for SQL NULL, so a missing or zero link leaves the current
			// device or configurator object as it was.
			if (r.getLong("MIN_VALUE") > 0) {
				device.fillFromDatabase(dbManager, r.getLong("MIN_VALUE"));
			}

			if (r.getLong("MAX_VALUE") > 0) {
				configurator.fillFromDatabase(dbManager, r.getLong("MAX_VALUE"));
			}

			Utility.gLib.log("Filled groupobject " + name
					+ " with device ID " + device.getObjectID()
					+ " and configurator ID " + configurator.getObjectID()
					+ " from database");

			Utility.gLib.log("Filled groupobject " + name
					+ " with device ID " + device.getObjectID()
					+ " and configurator ID " + configurator.getObjectID()
					+ " from database");
			ret = true;

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads address from the element and name from its parent, then turns the access mode into the
	 * two flags. It always returns true.
	 */
	public boolean fillFieldsFromXML(Element el, Element indexElement) {
		boolean ret = true;
		String mode = "";

		Element father = el.getParentElement();

		address = el.getAttributeValue(ADDRESS_XML_TAG);
		name = father.getAttributeValue(NAME_XML_TAG);
		dpt = father.getAttributeValue(NAME_XML_TAG);

		if (index != null) {
			// The channel comes from index, and the parent's mode attribute and the index element
			// are passed along for the lookup.
			mode = Utility.getAccessMode(index.getChannel(),
					father.getAttributeValue(MODE_XML_TAG),
					indexElement);
		}

		// Example: READ-ONLY gives isReadable=1 and isWritable=0. A null or unknown mode leaves
		// both flags at their previous values, 0 for a freshly built object.
		if (mode != null && mode.equalsIgnoreCase("READ-ONLY")) {
			isReadable = 1;
			isWritable = 0;
		} else if (mode != null && mode.equalsIgnoreCase("WRITE-ONLY")) {
			isReadable = 0;
			isWritable = 1;
		} else if (mode != null && mode.equalsIgnoreCase("READ-WRITE")) {
			isReadable = 1;
			isWritable = 1;
		}

		return ret;

	}

	/**
	 * Builds one group address from the same element, saves it, and relates it to this group
	 * object. This needs name, csID and the linked objects to be set before the call.
	 */
	public boolean fillChildrenFromXML(Element el, Element indexElement,
			DbManagerSqlite dbManager) {
		boolean ret = true;
		GroupAddress groupAddressObject = null;

		groupAddressObject = new GroupAddress(el, index, indexElement);

		// The group address takes the name of the GroupObject
		groupAddressObject.name = name;

		groupAddressObject.groupObject = this;
		groupAddressObject.device = device;
		groupAddressObject.configurator = configurator;
		groupAddressObject.csID = csID;
		groupAddressObject.index = index;

		// This runs before the assignments below, so the saved row gets the constructor's values
		// plus the links and name set above. Its result is not checked.
		groupAddressObject.insertOrUpdateOnDatabase(dbManager);

		// HARDCODED PART: Overwrite the name for the CUSTOM_WEBSERVER group
		// objects
		if (name.equalsIgnoreCase("CUSTOM_WEBSERVER")) {
			groupAddressObject.name = "CUSTOM_WEBSERVER";
		}

		// Add the dpt, the isReadable/isWritable and some other fields
		groupAddressObject.address = address;
		groupAddressObject.dpt = dpt;
		groupAddressObject.isReadable = isReadable;
		groupAddressObject.isWritable = isWritable;
		groupAddressObject.csID = csID;

		// Scene dpt gives a 'SCENE' group address, any other a 'GROUPOBJECT'
		if (groupAddressObject.dpt.equalsIgnoreCase("DPTTalrarenScene")) {
			groupAddressObject.type = "SCENE";
		} else {
			groupAddressObject.type = "GROUPOBJECT";
		}

		// Insert the relation between the groupObject and the groupaddress
		ret = groupAddressObject.insertRelationWithGroupObject(dbManager);
		groupAddressList.add(groupAddressObject);

		return ret;

	}

	// Insert a relation between the functional block and this group object
	public boolean insertRelationWithFunctionalBlock(DbManagerSqlite dbManager) {
		boolean ret = false;
		// Both IDs must already come from the database (insertOrUpdateOnDatabase for this object),
		// or the relation is keyed on -1.
		long functionalBlockID = functionalBlock.objectID;
		long groupObjectID = objectID;
		int rowCount = 0;
		String query = null;
		ResultSet relationResults = null;
		String errorMessage = null;

		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"
				+ functionalBlockID
				+ "' AND CHILDOBJ_ID='"
				+ groupObjectID
				+ "' AND RELATION_WEB_TIPOLOGY='"
				+ "BYME_FBGO_RELATION" + "'";

		try {
			relationResults = dbManager.query(query);
			relationResults.next();
			rowCount = relationResults.getInt("C");

			relationResults.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}

		// A failed count query also leaves rowCount at 0, so an insert is attempted. An existing
		// relation counts as success.
		if (rowCount <= 0) {
			ret = dbManager.insertNewRelation(functionalBlockID, groupObjectID,
					"BYME_FBGO_RELATION", "", "", "", -1);
			// Fill the group errors on failure
			if (!ret) {
				errorMessage = String
						.format("Error inserting a new relation between functionalblock and groupobject for DPT %s - functionalblock index %d - device address %s",
								dpt, functionalBlock.index, device.address)
						.toString();
				Utility.gLib.log(errorMessage);
				Utility.groupErrors.add(errorMessage);
			}

		} else {
			ret = true;
		}

		return ret;
	}

	// Insert a relation between this group object and the same index group
	// addresses (with a MAIN IGA) and to the device extra index group addresses
	// (with a GROUPOBJECT LINK IGA).
	public boolean insertRelationWithGroupAddresses(DbManagerSqlite dbManager,
			Element el, Element indexElement) {
		// Returns true only when both steps succeed. If there is no main IGA and the device is not
		// CUSTOM_WEBSERVER, only the extra-index step decides the result.
		boolean ret = false;

		// There is a main iga
		// OR it's a CUSTOM_WEBSERVER item
		// --> INSERT A RELATION WITH SAME INDEX GROUPADDRESS (MAIN IGA)
		if ((indexElement != null && Index.indexHasMain(indexElement))
				|| (device.getObjectName()
						.equalsIgnoreCase("CUSTOM_WEBSERVER"))) {
			// The CUSTOM_WEBSERVER test uses the device name, not this object's name.
			ret = insertRelationWithSameIndexGroupAddresses(dbManager);
		}
		// If there is no main iga, skip the same index group addresses and
		// continue with the other indexes
		else {
			ret = true;
		}

		// Insert a relation for the extra index group addresses
		if (ret) {
			// Skipped when the same-index step failed, so extra-index relations are only added
			// after the main ones.
			ret = insertRelationWithOtherIndexesGroupaddresses(dbManager, el,
					indexElement);
		}

		return ret;
	}

	// RELATION WITH MAIN IGA
	private boolean insertRelationWithSameIndexGroupAddresses(
			DbManagerSqlite dbManager) {
		boolean ret = false;
		String query = null;
		long groupAddressID = -1;
		List<Integer> results = null;
		Iterator<Integer> resultsIterator = null;
		Integer id = null;
		String accessMode = null;
		String errorMessage = null;
		GroupAddress groupAddressObject = null;

		Utility.gLib.log("Managing group object " + name + " -> same index groupaddresses");
		// Matches group addresses in this index with the same configurator and dpt.
		results = GroupAddress.searchGroupAddressOnDatabaseInSameIndex(
				dbManager, index.getObjectID(), configurator.getObjectID(), dpt);
		// A null result means the search failed; an empty list still returns true.
		if (results != null) {
			ret = true;
			resultsIterator = results.iterator();

			// Iterate over all the matching group addresses
			while (resultsIterator.hasNext()) {
				id = resultsIterator.next();
				groupAddressID = id;

				// Only objectID, the flags and the back-reference are set, which is all this
				// relation insert is given.
				groupAddressObject = new GroupAddress();
				groupAddressObject.objectID = groupAddressID;

				// Set R/W properties
				groupAddressObject.isReadable = isReadable;
				groupAddressObject.isWritable = isWritable;

				groupAddressObject.groupObject = this;

				// A failure does not stop the loop, so ret ends up as the result for the last ID
				// in the list.
				ret = groupAddressObject.insertRelationWithGroupObject(dbManager);
				if (!ret) {
					errorMessage = String
							.format("Error inserting a new relation between groupobject and groupaddress for DPT %s - address %s",
									dpt, address);
					Utility.gLib.log(errorMessage);
					Utility.groupErrors.add(errorMessage);
				}
			}
		} else {
			Utility.gLib
					.log("GROUPADDRESS SEARCH DATABASE ERROR (result is null) with query:"
							+ query);
			ret = false;
		}

		return ret;
	}

	// RELATION WITH GROUP OBJECT LINK (aka extra index group addresses)
	private boolean insertRelationWithOtherIndexesGroupaddresses(
			DbManagerSqlite dbManager, Element el, Element indexElement) {
		// Starts true so that an element with no link children succeeds.
		boolean ret = true;
		List<Element> externalGroupAddressList = null;
		Iterator<Element> externalGroupAddressListIterator = null;
		Element externalGroupAddress = null;
		List<Integer> results = null;
		Iterator<Integer> resultsIterator = null;
		Integer id = null;
		String accessMode = null;
		String errorMessage = null;
		GroupAddress externalGroupAddressObject = null;

		Utility.gLib
				.log("Managing group object " + name + " -> extra index groupaddresses");

		// Take all the group object links of this element
		externalGroupAddressList = el
				.getChildren(XML_TAG);
		externalGroupAddressListIterator = externalGroupAddressList.iterator();

		while (externalGroupAddressListIterator.hasNext()) {
			externalGroupAddress = externalGroupAddressListIterator.next();

			// HARDCODED PART: CUSTOM_WEBSERVER: create a link IGA with the
			// address of the group object link
			if (device.getObjectName().equalsIgnoreCase(
					"CUSTOM_WEBSERVER")) {

				// Create a new IGA
				externalGroupAddressObject = new GroupAddress();
				externalGroupAddressObject.groupObject = this;
				externalGroupAddressObject.configurator = configurator;
				externalGroupAddressObject.device = device;
				externalGroupAddressObject.functionalBlock = functionalBlock;
				externalGroupAddressObject.isReadable = isReadable;
				externalGroupAddressObject.isWritable = isWritable;
				externalGroupAddressObject.dpt = dpt;
				externalGroupAddressObject.address = externalGroupAddress
						.getAttributeValue(ADDRESS_XML_TAG);
				externalGroupAddressObject.name = "CUSTOM_WEBSERVER";
				externalGroupAddressObject.type = "GROUPOBJECT";
				externalGroupAddressObject.csID = csID;

				// Insert it on the database
				externalGroupAddressObject
						.insertOrUpdateOnDatabase(dbManager);
			}

			// Looks for group addresses with the link's address in indexes other than this one,
			// for the same configurator and dpt.
			results = GroupAddress
					.searchGroupAddressesOnDatabaseInDifferentIndexes(
							dbManager, index.getObjectID(),
							configurator.getObjectID(), dpt,
							externalGroupAddress
									.getAttributeValue(ADDRESS_XML_TAG));

			if (results != null) {
				// ret is reset for every link, so the final value reflects the last link
				// processed.
				ret = true;
				resultsIterator = results.iterator();

				while (resultsIterator.hasNext()) {
					id = resultsIterator.next();

					// Set a relation with this groupobject under the
					// following conditions:
					// - the index has a main iga
					// - or it's a CUSTOM_WEBSERVER device
					if ((indexElement != null && Index
							.indexHasMain(indexElement))
							|| device.getObjectName().equalsIgnoreCase(
									"CUSTOM_WEBSERVER")) {
						externalGroupAddressObject = new GroupAddress();
						externalGroupAddressObject.objectID = id;

						externalGroupAddressObject.groupObject = this;

						externalGroupAddressObject.isReadable = isReadable;
						externalGroupAddressObject.isWritable = isWritable;

						ret = externalGroupAddressObject
								.insertRelationWithGroupObject(dbManager);
						if (!ret) {
							errorMessage = String
									.format("Error inserting a new relation between functionalblock and groupobject for DPT %s - functionalblock index %d - device address %s",
											dpt, functionalBlock.index,
											device.address);
							Utility.gLib.log(errorMessage);
							Utility.groupErrors.add(errorMessage);
							ret = false;
						}
					}
					// Otherwise, for scenes, relate the scene to this index
					else if (dpt.equalsIgnoreCase("DPTTalrarenScene")) {
						// The scene relation uses the link's address and this index, and it is
						// called once for every matching ID.
						Utility.addSceneIndexRelation(
								externalGroupAddress
										.getAttributeValue(ADDRESS_XML_TAG),
								index, dbManager);
					}
				}
			} else {
				Utility.gLib
						.log("EXTRA INDEX GROUPADDRESS SEARCH DATABASE ERROR: results are null! GroupObject "
								+ dpt + " - device " + device.address);
				ret = false;
			}
		}

		return ret;
	}

	// RELATION WITH BYME OBJECTS
	public boolean insertRelationWithObjects(DbManagerSqlite dbManager,
			Element el) {
		boolean ret = false;

		// Insert a relation between the GROUPOBJECT and the same index
		// byme objects
		ret = insertRelationWithSameIndexObjects(dbManager);

		// ----------- METHOD EXECUTED ONLY IF THE PREVIOUS OPERATION DIDN'T
		// FAIL ------------- //

		// Insert a relation between the GROUPOBJECT and the extra index
		// byme objects
		if (ret) {
			ret = insertRelationWithOtherIndexesObjects(dbManager, el);
		}

		return ret;
	}

	/**
	 * Relates this object to each byme object of its index with the same configurator and dpt,
	 * then points those objects at this group object and its device.
	 */
	private boolean insertRelationWithSameIndexObjects(DbManagerSqlite dbManager) {
		boolean ret = false;
		List<Integer> results = null;
		Iterator<Integer> resultsIterator = null;
		Integer id = null;
		String accessMode = null;
		String errorMessage = null;
		Iterator<ObjectOnDatabase> objectsIterator = null;
		Object object = null;
		String query = null;

		Utility.gLib.log("Managing group object " + name + " -> same index byme object");
		results = Object.searchObjectsOnDatabaseInSameIndex(
				dbManager, index.getObjectID(), configurator.getObjectID(), dpt);
		if (results != null) {
			ret = true;
			resultsIterator = results.iterator();

			// Iterate over all the relations
			while (resultsIterator.hasNext()) {
				id = resultsIterator.next();
				// Insert the relation if it doesn't exist
				if (!dbManager.relationAlreadyExists(objectID, id,
						"BYME_GOOBJ_RELATION")) {
					// Set access mode
					accessMode = "";
					// Example: isReadable=1 and isWritable=0 give READ-ONLY; both 0 give an empty
					// mode.
					if (isReadable == 1 && isWritable == 1) {
						accessMode = "READ-WRITE";
					} else if (isReadable == 1) {
						accessMode = "READ-ONLY";
					} else if (isWritable == 1) {
						accessMode = "WRITE-ONLY";
					}

					ret = dbManager
							.insertNewRelation(
									objectID,
									id,
									"BYME_GOOBJ_RELATION",
									"", "", "", -1, accessMode);

					if (!ret) {
						errorMessage = String
								.format("Error inserting a new relation between groupobject and bymeobject for DPT %s - functionalblock index %d - device address %s",
										dpt, functionalBlock.index,
										device.address);
						Utility.gLib.log(errorMessage);
						Utility.groupErrors.add(errorMessage);
						ret = false;
						// The break stops the loop, so the remaining IDs get neither a relation
						// nor the back-links below.
						break;
					}
				} else {
					ret = true;
				}

				// Set the device and groupobject of the object
				objectsIterator = index.getObjectList().iterator();
				while (objectsIterator.hasNext()) {
					object = (Object) objectsIterator.next();
					if (object.objectID == id) {
						object.device = device;
						object.groupObject = this;
						break;
					}
				}
			}
		} else {
			// ret stays false here, so insertRelationWithObjects skips the extra-index step.
			Utility.gLib
					.log("OBJECT SEARCH DATABASE ERROR for same-index byme objects "
							+ dpt + " in device " + device.address);
		}

		return ret;
	}

	private boolean insertRelationWithOtherIndexesObjects(
			DbManagerSqlite dbManager, Element el) {
		boolean ret = false;
		List<Integer> results = null;
		Iterator<Integer> resultsIterator = null;
		Integer id = null;
		String accessMode = null;
		String errorMessage = null;
		List<Element> externalGroupAddressList = null;
		Iterator<Element> externalGroupAddressListIterator = null;
		Element externalGroupAddress = null;

		Utility.gLib.log("Managing group object " + name + " -> extra index byme object");

		// Take all the group object links of this element
		externalGroupAddressList = el
				.getChildren(XML_TAG);
		externalGroupAddressListIterator = externalGroupAddressList.iterator();

		// With no link children the loop never runs, so this is the only place ret becomes true.
		if (!externalGroupAddressListIterator.hasNext()) {
			// If there are no extra indexes, return true
			ret = true;
		}

		while (externalGroupAddressListIterator.hasNext()) {
			externalGroupAddress = externalGroupAddressListIterator.next();
			results = Object.searchObjectsOnDatabaseInOtherIndexes(
					dbManager, index.getObjectID(), configurator.getObjectID(),
					dpt,
					externalGroupAddress.getAttributeValue(ADDRESS_XML_TAG));

			// Each link whose search succeeds resets ret to true, even after an earlier link
			// failed.
			if (results != null) {
				ret = true;
				resultsIterator = results.iterator();

				// Iterate over all the relations
				while (resultsIterator.hasNext()) {
					id = resultsIterator.next();
					// Insert the relation if it doesn't exist
					if (!dbManager.relationAlreadyExists(objectID, id,
							"BYME_GOOBJ_RELATION")) {
						// Set access mode
						accessMode = "";
						if (isReadable == 1 && isWritable == 1) {
							accessMode = "READ-WRITE";
						} else if (isReadable == 1) {
							accessMode = "READ-ONLY";
						} else if (isWritable == 1) {
							accessMode = "WRITE-ONLY";
						}

						ret = dbManager
								.insertNewRelation(
										objectID,
										id,
										"BYME_GOOBJ_RELATION",
										"", "", "", -1, accessMode);

						if (!ret) {
							errorMessage = String
									.format("Error inserting a new relation between groupobject and bymeobject for DPT %s - functionalblock index %d - device address %s",
											dpt, functionalBlock.index,
											device.address);
							Utility.gLib.log(errorMessage);
							Utility.groupErrors.add(errorMessage);
							ret = false;
							// The break leaves only the inner loop; the next link is still
							// searched.
							break;
						}
					} else {
						ret = true;
					}
				}
			} else {
				// A null result leaves ret as it was before this link.
				Utility.gLib
						.log("OBJECT SEARCH DATABASE ERROR for extra-index byme objects "
								+ dpt + " in device " + device.address);
			}
		}

		return ret;
	}

	@Override
	public String toString() {
		// groupAddressList is printed through each element's own toString.
		return "GroupObject [name=" + name + ", value=" + value
				+ ", payloadLength=" + payloadLength + ", dpt=" + dpt
				+ ", address=" + address + ", configuratorID="
				+ configurator.getObjectID() + ", deviceID=" + device.objectID
				+ ", objectID=" + objectID + ", isReadable=" + isReadable
				+ ", isWritable=" + isWritable + ", csID=" + csID
				+ ", isVisible=" + isVisible + ", groupAddressList="
				+ groupAddressList + "]";
	}

}
