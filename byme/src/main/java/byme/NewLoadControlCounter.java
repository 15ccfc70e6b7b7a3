/*
 * A counter index that owns two FLOATING math combinators, one for the total count and one for the
 * total reset, which every constructor creates with an empty operation. createSpecialsChildren
 * writes both combinators and creates the child objects contatore_totale and reset_totale. It
 * points the total-count combinator's output at contatore_totale and registers the combinators and
 * both children in the configurator's counterList under this index. channelIsNewLoadControlCounter
 * decides which channel names this class handles.
 */
package byme;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;

import tools.DbManagerSqlite;

public class NewLoadControlCounter extends Index{
	//contatore totale
	public MathCombinator counterTotalCombinator = null;
	public MathCombinator resetTotalCombinator = null;
	
	/**
	 * Holds the same two combinators keyed by their names; createCombinators fills it.
	 */
	public Map<String, MathCombinator> combinatorObjects = null;
	
	// ---------------------------------------------------------------------
	public NewLoadControlCounter(){
		super();
		createCombinators();
	}
	
	public NewLoadControlCounter(long newObjectID, String newName, String newDescription, String newIndex, String newType, Configurator newConfigurator, Application newApplication, String newValue, String newChannel, long statusID, int isReadable, int isWritable, int newIsVisible, String newImagePath, long newRenderingID, long newCsID, String newOptionals, int climaticZone, int audioChannel){
		super(newObjectID, newName, newDescription, newIndex, newType, newConfigurator, newApplication, newValue, newChannel, statusID, isReadable, isWritable, newIsVisible, newImagePath, newRenderingID, newCsID, newOptionals, climaticZone, audioChannel);
		createCombinators();
	}
	
	public NewLoadControlCounter(Element el){
		super(el);
		createCombinators();
	}
	
	public NewLoadControlCounter(DbManagerSqlite dbManager, ResultSet r){
		super(dbManager, r);
		createCombinators();
	}
	
	// ---------------------------------------------------------------------
	private void createCombinators(){
		combinatorObjects = new HashMap<String, MathCombinator>();
		// The empty operation "" survives a merge with an existing row, because
		// mergeFieldsFromDatabase fills only null fields.
		counterTotalCombinator = new MathCombinator("combinatore_contatore_totale", "combinatore_contatore_totale", "FLOATING", "");
		resetTotalCombinator = new MathCombinator("combinatore_reset_totale", "combinatore_reset_totale", "FLOATING", "");

		combinatorObjects.put("combinatore_contatore_totale", counterTotalCombinator);
		combinatorObjects.put("combinatore_reset_totale", resetTotalCombinator);
	}
	
	/**
	 * True only when both combinators were written.
	 */
	private boolean insertCombinatorsOnDB(DbManagerSqlite dbManager){
		boolean ret = false;
		
		ret = counterTotalCombinator.insertOrUpdateOnDatabase(dbManager);
		// The call comes before &&, so the reset combinator is written even when the first write
		// failed; ret is true only if both succeed.
		ret = resetTotalCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
		return ret;
	}
	
	/**
	 * Returns whether the combinators were written. They must be inserted first, because
	 * setOutputObject needs their IDs.
	 */
	public boolean createSpecialsChildren(DbManagerSqlite dbManager){
		boolean ret = false;
		Rendering rendering = null;
		long objectRenderingId = -1L;
		String objectImagePath = null;
		Object objectObject = null;
		VirtualObject virtualObject = null;

		Map<String, ObjectOnDatabaseInterface> counter = null;
		
		// The return value comes only from this step; the object creation and relation steps below
		// are not checked.
		ret = insertCombinatorsOnDB(dbManager);
		
		// An existing map for this index is reused and its entries under these keys replaced; a
		// new map is made only when none exists.
		counter = getConfigurator().counterList.get(getIndex());
		if (counter == null)
			counter = new HashMap<String, ObjectOnDatabaseInterface>();
		
		//registro gli oggetti combinatori per contatore totale e reset totale del contatore
		counter.put("combinatore_contatore_totale", counterTotalCombinator);
		counter.put("combinatore_reset_totale", resetTotalCombinator);
													
		//contatore totale
		rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, getChannel(), getRenderingID(), "contatore_totale");
		// When no rendering is found, the ID -1 and the null image path stay in place.
		if (rendering != null){
			objectRenderingId = rendering.objectID;
			objectImagePath = rendering.imagePath;
		}
		else{
			Utility.gLib.log("ERROR: Rendering for byme object for channel "+getChannel()+" and rendering ID "+getRenderingID()+" NOT FOUND");
		}
		objectObject = new Object("contatore_totale", "contatore_totale", null, "", "", 0, getConfigurator(), getApplication(), this, new Device(), new FunctionalBlock(), getChannel(), objectRenderingId, objectImagePath, getCsID(), 0, 0, "", 1, 1, 0, "");
		// Saving gives objectObject its ID, which setOutputObject below needs for the relation
		// from the total-count combinator.
		objectObject.insertOrUpdateOnDatabase(dbManager);
		objectObject.insertRelationWithIndex(dbManager);
		addChildObject(objectObject);
		
		Utility.gLib.log("Imported new load control system byme object "+objectObject.objectID+", "+objectObject.name+", "+objectObject.description);
		
		//il contatore totale deve essere l'oggetto destinatario dell'output combinatore_contatore_totale
		counterTotalCombinator.setOutputObject(dbManager, objectObject);
		
		counter.put("contatore_totale", objectObject);
		
		//reset totale
		rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, getChannel(), getRenderingID(), "reset_totale");
		if (rendering != null){
			objectRenderingId = rendering.objectID;
			objectImagePath = rendering.imagePath;
		}
		else{
			Utility.gLib.log("ERROR: Rendering for virtual object for channel "+getChannel()+" and rendering ID "+getRenderingID()+" NOT FOUND");
		}
		
		// The reset virtual object gets no combinator relation here; resetTotalCombinator is only
		// registered in counter.
		virtualObject = new VirtualObject("reset_totale", "reset_totale", objectImagePath, objectRenderingId, this, "FLOATING", "FIRE-AUTOMATISMS");
		virtualObject.insertOrUpdateOnDatabase(dbManager);
		virtualObject.insertRelationWithIndex(dbManager);
		addChildObject(virtualObject);
		
		Utility.gLib.log("Imported new load control system virtual object "+virtualObject.objectID+", "+virtualObject.name+", "+virtualObject.description);
		
		counter.put("reset_totale", virtualObject);

		// Storing the map back makes a newly created map visible through counterList.
		getConfigurator().counterList.put(getIndex(), counter);
		
		return ret;
	}
	
	public static boolean channelIsNewLoadControlCounter(String indexChannel){
		// Matching ignores case, and any other name returns false. A null argument throws
		// NullPointerException.
		if (indexChannel.equalsIgnoreCase("CH_Conta_Impulsi"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Gas"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Fredda_Litri"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Fredda_m3"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_Litri"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_m3"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_kj"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_calorie"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_kWh"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Energia_Elettrica"))
			return true;
		else if (indexChannel.equalsIgnoreCase("CH_Contatore_Velocita"))
			return true;
		else
			return false;
	}
}
