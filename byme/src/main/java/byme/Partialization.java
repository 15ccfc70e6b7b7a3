/*
 * Models a partialization as an Index entry on the CH_SAI channel, carrying the partialization
 * status ID, with its number reused as two of the parent's string fields.
 * insertRelationWithContainer links it in the database to its container through a GENERIC_RELATION
 * row, and adds that row only when a count query finds none. createCustomStateObject builds a
 * child object named state, stores it, relates it to this partialization and records it as a
 * child. Rendering assignment defers to the parent and then forces the object hidden.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import tools.DbManagerSqlite;

public class Partialization extends Index {
	
	/**
	 * Database ID of the container; -1 means none, and insertRelationWithContainer then does no
	 * database work and returns false.
	 */
	public long partializationContainerID;
	public long partializationNumber;
	/**
	 * Number and container start at -1, but channel and status are fixed as in the full
	 * constructor.
	 */
	public Partialization() {
		super();
		partializationContainerID = -1;
		partializationNumber = -1;
		setChannel("CH_SAI");
		setStatusID(Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION);
	}
	public Partialization(String name, String description, Configurator config, Application app, String imagePath, long renderingID, long csID, String optionalsXmlAttributes, long partializationNumber, long partializationContainerID) {
		// The number is formatted as decimal text, so 7 becomes "7", and passed in two string
		// positions of the parent constructor.
		super(-1, name, description, String.format("%d", partializationNumber), "", config, app, String.format("%d", partializationNumber), "CH_SAI", 
				Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION,1,1,0, imagePath, renderingID, csID, optionalsXmlAttributes, -1, -1);
		this.partializationNumber = partializationNumber;
		this.partializationContainerID = partializationContainerID;
	}
	
	public boolean insertRelationWithContainer(DbManagerSqlite dbmanBymeLoader) {
		boolean ret = false;
		ResultSet rs = null;
		int c = 0;
		String sqlCommand = null;
		String errStr = null;
		// A negative container ID skips the query and the insert entirely.
		if(partializationContainerID>=0) {
			sqlCommand = new StringBuilder("SELECT COUNT(*) AS C FROM " + "DPADD_OBJECT_RELATION" + " WHERE " +
					"PARENTOBJ_ID" + "='" + partializationContainerID + 
					"' AND " +
					"CHILDOBJ_ID" + "='" + getObjectID() +
					"' AND " + "RELATION_WEB_TIPOLOGY" + "='" + 
					"GENERIC_RELATION" + 
					"'").toString();
			try {
				rs = dbmanBymeLoader.query(sqlCommand);
				if(rs==null) {
					Utility.gLib.log("PARTIALIZATION CONTAINER - PARTIALIZATION RELATION DATABASE ERROR: " + getObjectName());
					ret = false;
				} else {
					// COUNT(*) returns exactly one row, so next() is not checked; C is the number
					// of existing relations with this parent, child and typology.
					rs.next();
					c = rs.getInt("C");
					ret = true;
					// The relation is inserted only when the count is zero, so repeated calls add
					// no duplicates; a failed insert is logged and also collected in
					// Utility.groupErrors.
					if(c<=0 && !dbmanBymeLoader.insertNewRelation(partializationContainerID, getObjectID(), "GENERIC_RELATION", "", "", "", -1)) {
						errStr = String.format("Error inserting group relation between %s and %s", this.getObjectName(), "Partialization container");
						Utility.gLib.log(errStr);
						Utility.groupErrors.add(errStr);
						ret = false;
					}
					rs.getStatement().close();
				}
			} catch (SQLException e) {
				Utility.gLib.log("PARTIALIZATION CONTAINER - PARTIALIZATION RELATION DATABASE ERROR: " + getObjectName());
				e.printStackTrace();
				ret = false;
			}
		}
		
		return ret;
	}
		
	public boolean createCustomStateObject(DbManagerSqlite dbManager) {
		boolean ret = false;
		long objROid = -1;
		String objROimgPath = null;
		Object stateObject = null;
		Rendering stateRendering = null;

		// When no state rendering matches this rendering ID, the error is logged and the state
		// object is built with ID -1 and a null image path.
		stateRendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_SAI", this.getRenderingID(), "state");
		if(stateRendering!=null) {
			objROid = stateRendering.objectID;
			objROimgPath =  stateRendering.imagePath;
		} else {
			Utility.gLib.log("ERROR: Rendering for byme object for channel " + 
					"CH_SAI" + 
					" and rendering ID "+
					this.getRenderingID() +
					" NOT FOUND");
		}
		stateObject = 
				new Object(
						"state", 
						"state", 
						null, 
						"", 
						"", 
						0L, 
						getConfigurator(), 
						getApplication(), 
						this,
						new Device(), 
						new FunctionalBlock(), 
						"CH_SAI", 
						objROid, 
						objROimgPath, 
						getCsID(), 
						0, 
						0, 
						"", 
						1, 
						1, 
						0, 
						"");
		// The object is stored first, then related to this partialization, then attached as a
		// child in memory.
		stateObject.insertOrUpdateOnDatabase(dbManager);
		stateObject.insertRelationWithIndex(dbManager); // relate the state object to this partialization
		this.addChildObject(stateObject);
		Utility.gLib.log("Imported partialization state byme object " + stateObject.objectID + ", " + stateObject.name + ", " + stateObject.description);

        return ret;
	}
	
	@Override
	public void assignRenderingAndVisibility(Map<String, Map<Integer, Rendering>> renderings) {
		super.assignRenderingAndVisibility(renderings);
		// Set after the parent call so that it overrides whatever visibility the parent assigned.
		this.setIsVisible(0);
	}
}
