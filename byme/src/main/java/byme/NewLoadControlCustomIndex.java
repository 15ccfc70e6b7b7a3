/*
 * Builds the global load-control index on the CH_Carichi_Custom channel and the database rows that
 * hang under it. Either constructor sets the index fields and its category, then prepares eleven
 * MathCombinators in memory, each keyed in combinatorObjects by the name of the object it will
 * feed. createCustomChildren must then be called with the database manager. It stores the
 * combinators first, then creates and stores each power and energy object, relates it to the
 * index, records it in customObjects and makes it the output of the combinator with the same key.
 * After those it adds two objects with no combinator, a boolean virtual object, eight scenarios
 * and three date/time objects, each built from a rendering looked up by name.
 */
package byme;

import java.util.HashMap;
import java.util.Map;

import tools.DbManagerSqlite;

/**
 * Index subclass whose public maps let callers reach children and combinators by name;
 * customObjects stays empty after construction and is filled only when createCustomChildren runs.
 */
public class NewLoadControlCustomIndex extends Index{

    /**
     * Power combinators, assigned by createCombinators, which both constructors call. In
     * createCustomChildren each one gets as output the stored object of the matching name:
     * scambio_totale, consumo_totale, produzione_totale, immissione_totale, prelievo_totale,
     * autoconsumo_totale.
     */
    public MathCombinator exchangePowerCombinator = null;
    public MathCombinator consumptionPowerCombinator = null;
    public MathCombinator productionPowerCombinator = null;
    public MathCombinator immissionPowerCombinator = null;
    public MathCombinator extractionPowerCombinator = null;
    public MathCombinator autoconsumptionPowerCombinator = null;

    /**
     * Energy combinators; each feeds the object named energia_totale_ plus scambio, consumo,
     * produzione, immissione or prelievo, linked in createCustomChildren after that object is
     * stored.
     */
    public MathCombinator exchangeEnergyCombinator = null;
    public MathCombinator consumptionEnergyCombinator = null;
    public MathCombinator productionEnergyCombinator = null;
    public MathCombinator immissionEnergyCombinator = null;
    public MathCombinator extractionEnergyCombinator = null;
    public MathCombinator autoconsumptionEnergyCombinator = null;

    /**
     * Holds the stored objects, the virtual object and the scenarios under their names. The three
     * custom date/time objects are added as children but never put here. Values can be this
     * package's Object, VirtualObject or Scenario, so each of those types must implement
     * ObjectOnDatabaseInterface for the puts to compile.
     */
    public Map<String,ObjectOnDatabaseInterface> customObjects = null;
    /**
     * Keys equal the names of the objects the combinators output to, so for each of the eleven
     * keys combinatorObjects.get(k) and customObjects.get(k) give a combinator and its output
     * object. The map is replaced with a new one every time createCombinators runs.
     */
    public Map<String,MathCombinator> combinatorObjects = null;

    /**
     * Short constructor: the implicit no-argument Index constructor runs first, then only name,
     * description, channel, status ID and category are set here. The category is read from the
     * database, so dbManager must be usable; combinators are built but nothing is written yet.
     */
    public NewLoadControlCustomIndex(DbManagerSqlite dbManager) {
        this.setName("Controllo Carichi Globale");
        this.setDescription("Controllo Carichi Globale");
        this.setChannel("CH_Carichi_Custom");
        this.setStatusID(Utility.DPAD_TALRAREN_LOADCONTROL_STATUS_ID_CUSTOMOBJECT);

        // Looked up with the same channel literal passed to setChannel; keep the two literals in
        // step if the channel changes.
        this.setCategory(dbManager.getCategoryByChannel("CH_Carichi_Custom"));

        // Starts empty so createCustomChildren can put into it without a null check.
        customObjects = new HashMap<>();

        // After this the combinators exist only in memory; insertCombinatorsOnDB writes them
        // later, from createCustomChildren.
        createCombinators();
    }

    /**
     * Full constructor: passes the fixed name, description, index constant, channel and status ID
     * to Index along with the caller's configurator, application, read and write flags, image
     * path, rendering ID and csID. createCustomChildren later reads getRenderingID() and getCsID()
     * for every child it builds.
     */
    public NewLoadControlCustomIndex(DbManagerSqlite dbManager, Configurator configurator, Application application, int isReadable, int isWritable, String imagePath, long renderingID, long csID) {
        super(-1, "Controllo Carichi Globale", "Controllo Carichi Globale", Utility.DPAD_TALRAREN_LOADCONTROL_INDEX_CUSTOMOBJECT, "", configurator, application, "-1", "CH_Carichi_Custom", Utility.DPAD_TALRAREN_LOADCONTROL_STATUS_ID_CUSTOMOBJECT, isReadable, isWritable, 0, imagePath, renderingID, csID, "", -1, -1);

        // Same category lookup as the short constructor; it follows super because a constructor
        // call has to be the first statement.
        this.setCategory(dbManager.getCategoryByChannel("CH_Carichi_Custom"));

        customObjects = new HashMap<>();

        createCombinators();
    }

    /**
     * Builds fresh combinators on each call, replacing any earlier instances and the map. Each one
     * gets its "Sum for" label as both name and description, type FLOATING and an empty last
     * argument. Nothing is stored in the database here.
     */
    private void createCombinators() {
        combinatorObjects = new HashMap<>();

        this.exchangePowerCombinator = new MathCombinator("Sum for scambio_totale", "Sum for scambio_totale", "FLOATING", "");
        this.consumptionPowerCombinator = new MathCombinator("Sum for consumo_totale", "Sum for consumo_totale", "FLOATING", "");
        this.productionPowerCombinator = new MathCombinator("Sum for produzione_totale", "Sum for produzione_totale", "FLOATING", "");
        this.immissionPowerCombinator = new MathCombinator("Sum for immissione_totale", "Sum for immissione_totale", "FLOATING", "");
        this.extractionPowerCombinator = new MathCombinator("Sum for prelievo_totale", "Sum for prelievo_totale", "FLOATING", "");
        this.autoconsumptionPowerCombinator = new MathCombinator("Sum for autoconsumo_totale", "Sum for autoconsumo_totale", "FLOATING", "");

        this.exchangeEnergyCombinator = new MathCombinator("Sum for energia_totale_scambio", "Sum for energia_totale_scambio", "FLOATING", "");
        this.consumptionEnergyCombinator = new MathCombinator("Sum for energia_totale_consumo", "Sum for energia_totale_consumo", "FLOATING", "");
        this.productionEnergyCombinator = new MathCombinator("Sum for energia_totale_produzione", "Sum for energia_totale_produzione", "FLOATING", "");
        this.immissionEnergyCombinator = new MathCombinator("Sum for energia_totale_immissione", "Sum for energia_totale_immissione", "FLOATING", "");
        this.extractionEnergyCombinator = new MathCombinator("Sum for energia_totale_prelievo", "Sum for energia_totale_prelievo", "FLOATING", "");

        // Each power combinator is registered under its output object's name, not under the "Sum
        // for" label given to its constructor.
        combinatorObjects.put("scambio_totale", exchangePowerCombinator);
        combinatorObjects.put("consumo_totale", consumptionPowerCombinator);
        combinatorObjects.put("produzione_totale", productionPowerCombinator);
        combinatorObjects.put("immissione_totale", immissionPowerCombinator);
        combinatorObjects.put("prelievo_totale", extractionPowerCombinator);
        combinatorObjects.put("autoconsumo_totale", autoconsumptionPowerCombinator);

        // Energy keys carry the energia_totale_ prefix, matching the names of the energy objects
        // created later.
        combinatorObjects.put("energia_totale_scambio", exchangeEnergyCombinator);
        combinatorObjects.put("energia_totale_consumo", consumptionEnergyCombinator);
        combinatorObjects.put("energia_totale_produzione", productionEnergyCombinator);
        combinatorObjects.put("energia_totale_immissione", immissionEnergyCombinator);
        combinatorObjects.put("energia_totale_prelievo", extractionEnergyCombinator);
    }

    /**
     * Writes each combinator with insertOrUpdateOnDatabase, one after another. A failing call does
     * not stop the remaining ones, and makes the result false.
     */
    private boolean insertCombinatorsOnDB(DbManagerSqlite dbManager) {
        // This false is overwritten by the first write's result, so it only matters if the first
        // assignment below changes.
        boolean ret = false;

        ret = exchangePowerCombinator.insertOrUpdateOnDatabase(dbManager);
        // The call stays to the left of && so it runs even after an earlier failure; written as
        // ret && call, short-circuiting would skip every write after the first false. Example:
        // first write returns false, ret is false, and the other ten writes still run while ret
        // stays false.
        ret = consumptionPowerCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = productionPowerCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = immissionPowerCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = extractionPowerCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = autoconsumptionPowerCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = exchangeEnergyCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = consumptionEnergyCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = productionEnergyCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = immissionEnergyCombinator.insertOrUpdateOnDatabase(dbManager) && ret;
        ret = extractionEnergyCombinator.insertOrUpdateOnDatabase(dbManager) && ret;

        return ret;
    }

    /**
     * Needs combinators from the constructor and renderings in Utility.renderingsBymeIndex. Every
     * child follows the same order: look up its rendering by channel, this index's rendering ID
     * and the child's name; construct it with this index as parent; insertOrUpdateOnDatabase;
     * insertRelationWithIndex; then register it. The result combines the combinator writes with
     * only the final custom_datetime write; other child writes and setOutputObject calls do not
     * affect it.
     */
    public boolean createCustomChildren(DbManagerSqlite dbManager) {
        boolean ret = false;
        Rendering rendering = null;
        // objectRenderingId and objectImagePath carry over between children: when a lookup returns
        // null, the previous child's values are used again, and for the first child they stay -1
        // and null.
        long objectRenderingId = -1;
        String objectImagePath = null;
        Object objectObject = null;
        VirtualObject virtualObject = null;
        Scenario scenarioObject = null;
        FunctionalBlock fb = null;
        GroupObject go = null;

        // Combinators are stored before any child exists, so each one is already written when
        // setOutputObject is called on it below.
        ret = insertCombinatorsOnDB(dbManager);

        //Create system object
		rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "scambio_totale");
		// A missing rendering is only logged and does not stop creation; the object is then built
		// with whatever rendering values are left from before.
		if (rendering != null) {
			objectRenderingId = rendering.objectID;
			objectImagePath = rendering.imagePath;
		}
		else {
			Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
		}

        // Object here is this package's Object class, which shadows java.lang.Object because types
        // in the same package take precedence over the implicit java.lang import;
        // retrieveRendering is its static lookup. Each total gets its own new Device and
        // FunctionalBlock, with this index as parent.
        objectObject = new Object("scambio_totale", "scambio_totale", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        // The object is written first and then related to the index; objectID is read for the log
        // only after both steps.
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        // Added as a child in memory too, besides the database relation just written.
        this.addChildObject(objectObject);

        // Key equals the combinator key scambio_totale, so the pair can be found through both
        // maps.
        customObjects.put("scambio_totale", objectObject);

        Utility.gLib.log("Imported new load control system byme object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        // Makes the just-stored object the output of the exchange power combinator; keep each
        // combinator paired with the object of the same key.
        this.exchangePowerCombinator.setOutputObject(dbManager, objectObject);

		rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "consumo_totale");
		// consumo_totale follows the same sequence and ends up as the output of
		// consumptionPowerCombinator.
		if (rendering != null) {
			objectRenderingId = rendering.objectID;
			objectImagePath = rendering.imagePath;
		}
		else {
			Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
		}

        objectObject = new Object("consumo_totale", "consumo_totale", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("consumo_totale", objectObject);

        Utility.gLib.log("Imported new load control system byme object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        // Links the consumption power combinator to consumo_totale, stored just above.
        this.consumptionPowerCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "produzione_totale");
        // produzione_totale, output of productionPowerCombinator; same lookup, store, relate,
        // register and link steps.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("produzione_totale", "produzione_totale", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("produzione_totale", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.productionPowerCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "immissione_totale");
        // immissione_totale, output of immissionPowerCombinator.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("immissione_totale", "immissione_totale", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("immissione_totale", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.immissionPowerCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "prelievo_totale");
        // prelievo_totale, output of extractionPowerCombinator.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("prelievo_totale", "prelievo_totale", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("prelievo_totale", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.extractionPowerCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "autoconsumo_totale");
        // autoconsumo_totale, the last power object, output of autoconsumptionPowerCombinator.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("autoconsumo_totale", "autoconsumo_totale", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("autoconsumo_totale", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.autoconsumptionPowerCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "energia_totale_scambio");
        // The energy objects start here, each named energia_totale_ plus the quantity; this one
        // feeds from exchangeEnergyCombinator.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("energia_totale_scambio", "energia_totale_scambio", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("energia_totale_scambio", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.exchangeEnergyCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "energia_totale_consumo");
        // energia_totale_consumo, output of consumptionEnergyCombinator.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("energia_totale_consumo", "energia_totale_consumo", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("energia_totale_consumo", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.consumptionEnergyCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "energia_totale_produzione");
        // energia_totale_produzione, output of productionEnergyCombinator.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("energia_totale_produzione", "energia_totale_produzione", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("energia_totale_produzione", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.productionEnergyCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "energia_totale_immissione");
        // energia_totale_immissione, output of immissionEnergyCombinator.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("energia_totale_immissione", "energia_totale_immissione", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("energia_totale_immissione", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.immissionEnergyCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "energia_totale_prelievo");
        // energia_totale_prelievo, the last object given a combinator output; after it no
        // setOutputObject call follows.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("energia_totale_prelievo", "energia_totale_prelievo", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("energia_totale_prelievo", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        this.extractionEnergyCombinator.setOutputObject(dbManager, objectObject);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "fase");
        // fase and the next object, produzione_presente, are created, stored, added as children
        // and put in customObjects like the totals, but no combinator outputs to them.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("fase", "fase", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("fase", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "produzione_presente");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("produzione_presente", "produzione_presente", null, "", "", 0, this.getConfigurator(), this.getApplication(), this, new Device(), new FunctionalBlock(), "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        customObjects.put("produzione_presente", objectObject);

        Utility.gLib.log("Imported new load control system object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "dynamic_mode");
        // The lookup uses the same rendering table, channel and rendering ID for the virtual
        // object as for the ordinary objects.
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for virtual object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        // The virtual object takes the image path before the rendering ID, type BOOLEAN and the
        // FIRE-AUTOMATISMS value. It is stored, related to the index and put in customObjects, but
        // not passed to addChildObject, unlike the Object children.
        virtualObject = new VirtualObject("dynamic_mode", "dynamic_mode", objectImagePath, objectRenderingId, this, "BOOLEAN", "FIRE-AUTOMATISMS");
        virtualObject.insertOrUpdateOnDatabase(dbManager);
        virtualObject.insertRelationWithIndex(dbManager);

        customObjects.put("dynamic_mode", virtualObject);

        Utility.gLib.log("Imported new load control system virtual object " + virtualObject.objectID + ", " + virtualObject.name + ", " + virtualObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_scambio_totale");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        // First of eight scenarios. Each is stored, related to the index and put in customObjects
        // under its leggi_ name; like the virtual object none is passed to addChildObject, and
        // none is tied to a combinator.
        scenarioObject = new Scenario("leggi_scambio_totale", "leggi_scambio_totale", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_scambio_totale", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_consumo_totale");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        // Scenario for consumo_totale, built with the same five arguments: name, description,
        // image path, rendering ID and this index.
        scenarioObject = new Scenario("leggi_consumo_totale", "leggi_consumo_totale", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_consumo_totale", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_produzione_totale");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        // Scenario for produzione_totale.
        scenarioObject = new Scenario("leggi_produzione_totale", "leggi_produzione_totale", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_produzione_totale", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_energia_totale_scambio");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        // Scenario for the energy exchange total; the energy scenarios cover scambio, consumo,
        // produzione and autoconsumo.
        scenarioObject = new Scenario("leggi_energia_totale_scambio", "leggi_energia_totale_scambio", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_energia_totale_scambio", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_energia_totale_consumo");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        scenarioObject = new Scenario("leggi_energia_totale_consumo", "leggi_energia_totale_consumo", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_energia_totale_consumo", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_energia_totale_produzione");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        scenarioObject = new Scenario("leggi_energia_totale_produzione", "leggi_energia_totale_produzione", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_energia_totale_produzione", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_energia_totale_autoconsumo");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        // An autoconsumo energy scenario is created although no energy object or combinator of
        // that name exists above.
        scenarioObject = new Scenario("leggi_energia_totale_autoconsumo", "leggi_energia_totale_autoconsumo", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_energia_totale_autoconsumo", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "leggi_contaimpulso");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for scenario object for channel CH_Carichi_Custom and rendering ID " + this.getRenderingID() + " NOT FOUND");
        }

        // Last scenario, leggi_contaimpulso, which has no matching object or combinator in this
        // class.
        scenarioObject = new Scenario("leggi_contaimpulso", "leggi_contaimpulso", objectImagePath, objectRenderingId, this);
        scenarioObject.insertOrUpdateOnDatabase(dbManager);
        scenarioObject.insertRelationWithIndex(dbManager);

        customObjects.put("leggi_contaimpulso", scenarioObject);

        Utility.gLib.log("Imported new load control system scenario object " + scenarioObject.objectID + ", " + scenarioObject.name + ", " + scenarioObject.description);

        // Each date/time object gets its own new FunctionalBlock holding one GroupObject. The
        // Object is then built with that block's device and the block itself, so the DPT name and
        // code given to the group object ("DPT_Time", "0042" here) are the same ones passed to the
        // Object.
        fb = new FunctionalBlock();
        // The bit size comes from a Utility constant specific to the time field; the other
        // arguments reuse this index, its configurator and its csID.
        go = new GroupObject("DPT_Time", "0", Utility.DPAD_TALRAREN_CARICHICUSTOM_FIELD_TIME_BITS, "DPT_Time", "0042", this.getConfigurator(), this, fb.device, fb, 1, 1, this.getCsID(), 0);
        fb.groupObjectList.add(go);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "custom_time");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + getRenderingID() + " NOT FOUND");
        }

        // Unlike the totals, the date/time objects pass a code and DPT name where the totals pass
        // two empty strings, and -1 where the totals pass 0. They become children of the index but
        // are not put in customObjects.
        objectObject = new Object("custom_time", "custom_time", null, "0042", "DPT_Time", -1, this.getConfigurator(), this.getApplication(), this, fb.device, fb, "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        Utility.gLib.log("Imported custom time byme object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        // Date object: same pattern with a new block, DPT_Date and code "0043".
        fb = new FunctionalBlock();
        go = new GroupObject("DPT_Date", "0", Utility.DPAD_TALRAREN_CARICHICUSTOM_FIELD_DATE_BITS, "DPT_Date", "0043", this.getConfigurator(), this, fb.device, fb, 1, 1, this.getCsID(), 0);
        fb.groupObjectList.add(go);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "custom_date");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("custom_date", "custom_date", null, "0043", "DPT_Date", -1, this.getConfigurator(), this.getApplication(), this, fb.device, fb, "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        objectObject.insertOrUpdateOnDatabase(dbManager);
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        Utility.gLib.log("Imported custom date byme object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        // Date-time object: same pattern with DPT_DateTime and code "0041".
        fb = new FunctionalBlock();
        go = new GroupObject("DPT_DateTime", "0", Utility.DPAD_TALRAREN_CARICHICUSTOM_FIELD_DATETIME_BITS, "DPT_DateTime", "0041", this.getConfigurator(), this, fb.device, fb, 1, 1, this.getCsID(), 0);
        fb.groupObjectList.add(go);

        rendering = Object.retrieveRendering(Utility.renderingsBymeIndex, "CH_Carichi_Custom", getRenderingID(), "custom_datetime");
        if (rendering != null) {
            objectRenderingId = rendering.objectID;
            objectImagePath = rendering.imagePath;
        }
        else {
            Utility.gLib.log("ERROR: Rendering for byme object for channel CH_Carichi_Custom and rendering ID " + getRenderingID() + " NOT FOUND");
        }

        objectObject = new Object("custom_datetime", "custom_datetime", null, "0041", "DPT_DateTime", -1, this.getConfigurator(), this.getApplication(), this, fb.device, fb, "CH_Carichi_Custom", objectRenderingId, objectImagePath, this.getCsID(), 0, 0, "", 1, 1, 0, "");
        // Only this last child's write is folded into ret; the call sits left of && so the write
        // runs even if ret is already false.
        ret = objectObject.insertOrUpdateOnDatabase(dbManager) && ret;
        objectObject.insertRelationWithIndex(dbManager);
        this.addChildObject(objectObject);

        Utility.gLib.log("Imported custom datetime byme object " + objectObject.objectID + ", " + objectObject.name + ", " + objectObject.description);

        // True only when every combinator write and the custom_datetime write returned true; false
        // if any one of them failed.
        return ret;
    }

    /**
     * Override that only delegates to Index; it adds no handling for this index's children.
     */
    @Override
    public void assignRenderingAndVisibility(Map<String, Map<Integer, Rendering>> renderingList) {

        super.assignRenderingAndVisibility(renderingList);
    }
}
