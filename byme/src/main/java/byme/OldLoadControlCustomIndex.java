/*
 * A hidden index on channel CH_Carichi_Custom_OLD with the load-control custom status ID; both
 * constructors set visibility 0 and take the category for that channel from the database manager.
 * createCustomChildren creates and saves one child object, energia_totale_consumo, links it to
 * this index and records it in customObjects. assignRenderingAndVisibility keeps the index hidden
 * after the parent class assigns renderings.
 */
package byme;

import java.util.HashMap;
import java.util.Map;

import tools.DbManagerSqlite;

public class OldLoadControlCustomIndex extends Index{

	public Map<String, ObjectOnDatabaseInterface> customObjects = null;

	// ---------------------------------------------------------------------
	public OldLoadControlCustomIndex(DbManagerSqlite dbManager){
		super();
		
		// This constructor sets name, channel and status through setters and leaves the object ID
		// as the parent's no-argument constructor sets it.
		setIsVisible(0);
		setName("Controllo Carichi Vecchio");
		setDescription("Controllo Carichi Vecchio");
		setChannel("CH_Carichi_Custom_OLD");
		setStatusID(Utility.DPAD_TALRAREN_LOADCONTROL_STATUS_ID_CUSTOMOBJECT);
		setCategory(dbManager.getCategoryByChannel("CH_Carichi_Custom_OLD"));
		customObjects = new HashMap<String, ObjectOnDatabaseInterface>();
	}
	
	public OldLoadControlCustomIndex(DbManagerSqlite dbManager, Configurator configurator, Application application, int isReadable, int isWritable, String objectImagePath, long renderingID, long newCsID) {
		// An ID of -1 marks an index not yet stored; the fixed name, channel and status match the
		// other constructor.
		super(-1, "Controllo Carichi Vecchio", "Controllo Carichi Vecchio", Utility.DPAD_TALRAREN_LOADCONTROL_INDEX_CUSTOMOBJECTOLD, "", configurator ,application, "-1", "CH_Carichi_Custom_OLD", Utility.DPAD_TALRAREN_LOADCONTROL_STATUS_ID_CUSTOMOBJECT, isReadable, isWritable, 0, objectImagePath, renderingID, newCsID, "", -1, -1);
	
		setIsVisible(0);
		setCategory(dbManager.getCategoryByChannel("CH_Carichi_Custom_OLD"));
		customObjects = new HashMap<String, ObjectOnDatabaseInterface>();
	}
	
	public boolean createCustomChildren(DbManagerSqlite dbManager){
		boolean ret = false;
		Rendering rendering = null;
		long objectRenderingId = -1L;
		String objectImagePath = null;
		Object objectObject = null;

		// The rendering is looked up by the fixed channel name rather than getChannel().
		rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom_OLD", getRenderingID(), "energia_totale_consumo");
		if (rendering != null){
			objectRenderingId = rendering.objectID;
			objectImagePath = rendering.imagePath;
		}
		else{
			Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom_OLD and rendering ID "+getRenderingID()+" NOT FOUND");
		}
		objectObject = new Object("energia_totale_consumo", "energia_totale_consumo", null, "", "", 0, getConfigurator(), getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom_OLD", objectRenderingId, objectImagePath, getCsID(), 0, 0, "", 1, 1, 0, "");
		// Saving first gives the object the ID that insertRelationWithIndex uses to link it to
		// this index.
		objectObject.insertOrUpdateOnDatabase(dbManager);
		objectObject.insertRelationWithIndex(dbManager);
		addChildObject(objectObject);
		
		customObjects.put("energia_totale_consumo", objectObject);
		
		Utility.gLib.log("Imported old load control system object "+objectObject.objectID+", "+objectObject.name+", "+objectObject.description);
		
		return ret;
	}

	@Override
	public void assignRenderingAndVisibility(Map<String, Map<Integer, Rendering>> renderingList){
		super.assignRenderingAndVisibility(renderingList);
		// Runs after the parent call so that any visibility the parent assigns is reset to hidden.
		setIsVisible(0);
	}
}
