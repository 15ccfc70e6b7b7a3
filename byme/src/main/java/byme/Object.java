/*
 * Models one configurable data point stored as a row of DPADD_OBJECT, and moves it between import
 * parameters, database rows and several support tables. An instance is built either from explicit
 * import values or from a ResultSet. The explicit form parses a semicolon-separated group-address
 * string and derives scene-channel defaults. insertOrUpdateOnDatabase counts matching rows, then
 * either inserts, or merges the stored row into this instance and updates it. On success it
 * appends a DPADD_BYME_OBJECTS row numbered by the shared Utility.objectCount. The father index
 * and configurator IDs live in the MIN_VALUE and MAX_VALUE columns and, with NAME or DESCRIPTION,
 * identify an existing row. checkObjectRelatedToNewLoadControl registers this instance into lookup
 * maps owned by the father configurator.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.jdom2.Element;

import tools.DbManagerSqlite;

public class Object extends ObjectOnDatabase {
	/**
	 * Stays -1 until a row exists: insertOnDatabase sets it from last_insert_rowid, and
	 * updateOnDatabase and updateValueOnDatabase do nothing while it is negative.
	 */
	public long objectID = -1; //dbID
        public String name = "";
        public String description = "";
        public String value = "";
        public GroupObject groupObject = null;
        public Property property = null;
        /**
         * Kept free of null, empty, "-1" and duplicate entries by canInsertGroupAddressInList;
         * written to the MSP column of DPADD_OBJECT.
         */
        public List<String> groupAddresses = new ArrayList<String>();
        /**
         * Set by the import constructor to the last token of the group-address string, even when
         * that token was filtered out of groupAddresses; written to the GROUPADDRESS column of
         * DPADD_BYME_OBJECTS.
         */
        public String currentGroupAddress = "";
        public String groupAddressName = "";
        /**
         * Persisted in the VALUES_TYPE column and read back from it in fillFieldsFromDatabase.
         */
        public long fieldID = -1;
        /**
         * The ID of this father is stored in MAX_VALUE, and the father's maps collect load-control
         * objects in checkObjectRelatedToNewLoadControl.
         */
        public Configurator fatherConfigurator = null;
        public Application fatherApplication = null;
        /**
         * The ID of this father is stored in MIN_VALUE; its channel and index string also drive
         * scene numbering and load-control registration.
         */
        public Index fatherIndex = null;
        public Device device = null;
        public FunctionalBlock functionalBlock = null;
        public String channel = "";
        public long renderingID = -1;
        public String imagePath = "";
        public long csID = -1;
        /**
         * Both payload fields default to -1 and are copied into the support tables; a
         * bitsInPayload of 1 makes the import constructor set isBoolean.
         */
        public int shiftInPayload = -1;
        public int bitsInPayload = -1;
        public String optionLabels = "";
        /**
         * These flags are 0/1 integers copied verbatim into the IS_* columns.
         */
        public int isWritable = 0;
        public int isReadable = 0;
        public int isVisible = 0;
        public int isBoolean = 0;
        
        /**
         * Construct a void byme object
         */
        public Object() {
        	// Every father and helper reference gets a fresh empty instance, so later calls such
        	// as fatherIndex.getObjectID() have a target. The value starts null, and
        	// checkAttributes turns that into "0" before any write.
        	super();
        	
        	this.groupObject = new GroupObject();
        	this.property = new Property();
		this.fatherConfigurator = new Configurator();
		this.fatherApplication = new Application();
		this.fatherIndex = new Index();
		this.device = new Device();
		this.functionalBlock = new FunctionalBlock();
		this.groupAddresses = new ArrayList<String>();
                this.currentGroupAddress = "";
                this.value = null;
                this.groupAddressName = "";
                this.fieldID = -1;
                this.channel = "";
                this.renderingID = -1;
                this.imagePath = "";
                this.csID = -1;
                this.shiftInPayload = -1;
                this.bitsInPayload = -1;
                this.optionLabels = "";
                this.isWritable = 0;
                this.isReadable = 0;
                this.isVisible = 0;
                this.isBoolean = 0;
        }
        
        /**
         * Construct a new Object for object adding procedure, assigning father objects from existing ones
         * @param name
         * @param description
         * @param groupAddresses a list of groupaddresses separated by ";" (example: 1/1/1;1/1/2;1/2/4;1/4/5;)
         * @param groupAddressName
         * @param configurator
         * @param application
         * @param index
         * @param device
         */
        public Object(String name, String description,String value, String groupAddresses, String groupAddressName, long fieldID,
        	Configurator configurator, Application application, Index index, Device device, FunctionalBlock functionalBlock, 
        	String channel, long renderingID, String imagePath, long csID, int shiftInPayload, int bitsInPayload, String optionLabels, int isWritable, int isReadable, int isVisible,
        	String optionalp) {
            // The scratch variables i, k and offset serve both the group-address loop and the
            // scene index arithmetic below.
            String[] groupAddressesList = null;
            int i=0, k=0;
            Scanner sc = null;
            int offset = 0;
            
            this.groupObject = new GroupObject();
            this.property = new Property();
            // The fathers are the caller's live instances, not copies, so IDs filled into them
            // later are visible here.
            this.fatherConfigurator = configurator;
            this.fatherApplication = application;
            this.fatherIndex = index;
            this.device = device;
            this.functionalBlock = functionalBlock;
            this.objectID = -1;
            this.name = name;
            this.description = description;
            this.groupAddressName = groupAddressName;
            this.value = value;
            this.fieldID = fieldID;
            this.channel = channel;
            this.renderingID = renderingID;
            this.imagePath = imagePath;
            this.csID = csID;
            this.shiftInPayload = shiftInPayload;
            this.bitsInPayload = bitsInPayload;
            this.optionLabels = optionLabels;
            this.isWritable = isWritable;
            this.isReadable = isReadable;
            this.isVisible = isVisible;
            this.currentGroupAddress = "";
            
            // Derived rather than passed: bitsInPayload 1 gives 1, while any other width, such as
            // 8 or the default -1, gives 0.
            this.isBoolean = (bitsInPayload==1)?1:0;
            
            this.groupAddresses = new ArrayList<String>();
            // groupAddresses must not be null. String.split drops trailing empty tokens, so
            // "1/1/1;1/1/2;" yields two entries, while "" yields a single empty token that the
            // filter rejects.
            groupAddressesList = groupAddresses.split(";");
            for(i=0; i<groupAddressesList.length; i++){
                if(canInsertGroupAddressInList(groupAddressesList[i]))
                    this.groupAddresses.add(groupAddressesList[i]);
                // Runs for every token, filtered or not, so "1/1/1;-1" leaves groupAddresses as
                // [1/1/1] but currentGroupAddress as "-1".
                this.currentGroupAddress = groupAddressesList[i];
            }
            
            //scene channel: "indice" gets its position relative to the application offset
            if(this.channel.equalsIgnoreCase("CH_Scene")){
                if(this.name!=null && this.name.equalsIgnoreCase("indice")){
                    this.isWritable = 0;
                    this.isVisible = 0;
                    // Scanner reads the leading integer of the index and offset strings; a string
                    // not starting with a number makes nextInt throw.
                    sc = new Scanner(this.fatherIndex.getIndex());
                    i = sc.nextInt();
                    sc.close();
                    sc = new Scanner(this.fatherApplication.offset);
                    offset = sc.nextInt();
                    sc.close();
                    // The scene position is relative to the application offset and 1-based: index
                    // "12" with offset "10" gives k = 3 and value "3".
                    k = i - offset + 1;
                    this.value = String.format("%d", k);
                } else if(this.name!=null && this.name.equalsIgnoreCase("comando")){
                    // The scene command object is writable but hidden, and starts from "0" instead
                    // of the imported value.
                    this.isWritable = 1;
                    this.isVisible = 0;
                    this.value = "0";
                }
            }
            
            //no channel -> not visible
            if(this.channel==null || this.channel.length()<=0){
            	// Objects without a channel are always hidden, overriding any isVisible passed in
            	// or set by the scene branch.
            	this.isVisible = 0;
            }
            
            // The raw OPTIONALP text is stored first, and the dictionary is then rebuilt from it.
            // A null or empty string replaces the dictionary with an empty map, so later
            // serialisation never starts from a stale dictionary.
            setOptionals(optionalp);
            //INITIALIZE THE OPTIONALS DICTIONARY FROM THE OPTIONALP STRING IF IT IS NOT NULL, FALLBACK TO EMPTY HASHMAP IF IT IS NULL OR EMPTY
            if(getOptionals()!=null && getOptionals().length()>0){
            	updateOptionalDictionaryFromOptionalPString();
            }else{
            	setOptionalsDictionary(new HashMap<String,String>());
            }
        }
        
        /**
         * Construct a new Object from a ResultSet, leaving father objects void
         * @param dbManager
         * @param r
         */
	public Object(DbManagerSqlite dbManager, ResultSet r) {
            // Unlike the import constructor, the fathers start empty. fillFieldsFromDatabase may
            // load the configurator and index from the row, but the application and device stay
            // empty.
            super();
		
            this.groupObject = new GroupObject();
            this.property = new Property();
            this.fatherConfigurator = new Configurator();
            this.fatherApplication = new Application();
            this.fatherIndex = new Index();
            this.device = new Device();
            this.functionalBlock = new FunctionalBlock();
            this.groupAddresses = new ArrayList<String>();
            // CURRENT_VALUE is not read by fillFieldsFromDatabase, so the value stays null until a
            // merge or checkAttributes replaces it.
            this.value = null;
		
            fillFieldsFromDatabase(dbManager, r);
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
	 * Returns true only when every column read succeeds. Group addresses from MSP are appended to
	 * the current list rather than replacing it.
	 */
	public boolean fillFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r) {
            boolean ret = false;
            String[] groupAddressesList = null;
            int i=0;
            
            String errorMessage = null;
            
            try {
                // The column names are reused: MAX_VALUE holds the configurator ID and MIN_VALUE
                // the index ID. A value of zero or below skips loading that father.
                this.objectID = r.getLong("ID");
                if(r.getLong("MAX_VALUE")>0)
                    this.fatherConfigurator.fillFromDatabase(dbManager, r.getLong("MAX_VALUE"));
                if(r.getLong("MIN_VALUE")>0)
                    this.fatherIndex.fillFromDatabase(dbManager, r.getLong("MIN_VALUE"));
                this.fieldID = r.getLong("VALUES_TYPE");
                
                this.name = r.getString("NAME");
                this.description = r.getString("DESCRIPTION");
                this.isReadable = r.getInt("IS_READABLE");
                this.isWritable = r.getInt("IS_WRITABLE");
                this.isVisible = r.getInt("IS_VISIBLE");
                this.renderingID = r.getLong("RENDERING_ID");
                this.imagePath = r.getString("IMAGE_PATH");
                this.csID = r.getLong("COMMUNICATIONSECTION_ID");
                this.isBoolean = r.getInt("IS_BOOLEAN");
                
                // The application ID logged here is never set by this method, so for
                // ResultSet-built objects it shows the empty father's default.
                Utility.gLib.log("object filled with application ID "+this.fatherApplication.objectID+" configurator ID "+this.fatherConfigurator.getObjectID()+" and index ID "+this.fatherIndex.getObjectID()+" from database");
                
                //groupAddresses from DB
                groupAddressesList = r.getString("MSP").split(";");
                for(i=0; i<groupAddressesList.length; i++){
                    if(canInsertGroupAddressInList(groupAddressesList[i]))
                        this.groupAddresses.add(groupAddressesList[i]);
                }
                
                //UPDATE optionals
                setOptionals(r.getString("OPTIONALP"));
                
                //INITIALIZE THE OPTIONALS DICTIONARY FROM THE OPTIONALP STRING IF IT IS NOT NULL, FALLBACK TO EMPTY HASHMAP IF IT IS NULL OR EMPTY
	            if(getOptionals()!=null && getOptionals().length()>0){
	            	updateOptionalDictionaryFromOptionalPString();
	            }else{
	            	setOptionalsDictionary(new HashMap<String,String>());
	            }
            
                // Reached only if no SQLException was thrown by any column read above.
                ret = true;
                
            } catch (SQLException e) {
                // The message uses whatever fields were set before the failure, so objectID may
                // still be -1 and name may still be the previous value.
                errorMessage = "Error filling fields from ResultSet for object "+this.objectID+" - "+this.name+"("+this.description+")";
                Utility.gLib.log(errorMessage);
                Utility.objectErrors.add(errorMessage);
                e.printStackTrace();
                ret = false;
            }
            
            return ret;
	}
        
	/**
	 * Reads the row of a special child of an index (T1-T3, EVS/EVT/EVF), where MSP holds the father
	 * index ID and VALUES_TYPE the configurator ID. The fathers are loaded from the row only when
	 * they are not loaded yet, so a live father index is never overwritten.
	 */
	protected void fillSpecialChildFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r) throws SQLException {
		// Only identity, flags, rendering and communication section are read; description, value,
		// group addresses and optionals are left as they were.
		this.objectID = r.getLong("ID");
		this.name = r.getString("NAME");
		this.isReadable = r.getInt("IS_READABLE");
		this.isWritable = r.getInt("IS_WRITABLE");
		this.isVisible = r.getInt("IS_VISIBLE");
		this.renderingID = r.getLong("RENDERING_ID");
		this.csID = r.getLong("COMMUNICATIONSECTION_ID");
		// A father whose ID is already 0 or above is kept, so a caller can pre-set a live index
		// and the row only fills in missing fathers.
		if (this.fatherIndex.getObjectID() < 0 && r.getLong("MSP") > 0)
			this.fatherIndex.fillFromDatabase(dbManager, r.getLong("MSP"));
		if (this.fatherConfigurator.getObjectID() < 0 && r.getLong("VALUES_TYPE") > 0)
			this.fatherConfigurator.fillFromDatabase(dbManager, r.getLong("VALUES_TYPE"));
	}

        /**
         * Fill object fields from finalized stored object reading from ResultSet given as parameter
         * @param dbManager
         * @param r
         * @return
         */
	private boolean mergeFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r) {
            // Merges a stored row into an instance built for import. Identity and fathers are
            // taken from the row only when missing, while the value and optionals are always taken
            // from the row. The stored group addresses are unioned into the in-memory list.
            boolean ret = false;
            String[] groupAddressesList = null;
            int i=0;
            
            String errorMessage = null;
            
            try {
                if(this.objectID<0){
                    this.objectID = r.getLong("ID");
                }
                // A father is rebuilt from the row only when a null reference was passed to the
                // import constructor; a non-null father, even one without an ID, is kept.
                if(this.fatherConfigurator==null){
                    this.fatherConfigurator = new Configurator();
                    if(r.getLong("MAX_VALUE")>0)
                        this.fatherConfigurator.fillFromDatabase(dbManager, r.getLong("MAX_VALUE"));
                }
                if(this.fatherIndex==null){
                    this.fatherIndex = new Index();
                    if(r.getLong("MIN_VALUE")>0)
                        this.fatherIndex.fillFromDatabase(dbManager, r.getLong("MIN_VALUE"));
                }
                // Overwrites the imported value, so a re-import keeps the value already stored in
                // the database.
                this.value = r.getString("CURRENT_VALUE");
                
                //groupAddresses from DB
                groupAddressesList = r.getString("MSP").split(";");
                // Appends stored addresses after the imported ones; duplicates are skipped, so
                // re-importing the same addresses does not grow MSP.
                for(i=0; i<groupAddressesList.length; i++){
                    if(canInsertGroupAddressInList(groupAddressesList[i]))
                        this.groupAddresses.add(groupAddressesList[i]);
                }
                
                //UPDATE optionals
                setOptionals(r.getString("OPTIONALP"));
                
                //INITIALIZE THE OPTIONALS DICTIONARY FROM THE OPTIONALP STRING IF IT IS NOT NULL, FALLBACK TO EMPTY HASHMAP IF IT IS NULL OR EMPTY
	            if(getOptionals()!=null && getOptionals().length()>0){
	            	updateOptionalDictionaryFromOptionalPString();
	            }else{
	            	setOptionalsDictionary(new HashMap<String,String>());
	            }
                
                ret = true;
                 
            } catch (SQLException e) {
                errorMessage = "Error merging fields from ResultSet for object "+this.objectID+" - "+this.name+"("+this.description+")";
                Utility.gLib.log(errorMessage);
                Utility.objectErrors.add(errorMessage);
                e.printStackTrace();
                ret = false;
            }
            return ret;
	}
	
	/**
	 * Insert byme object on database (called from insertOrUpdateOnDatabase(), do not call this method if object on database)
	 * @param dbManager
	 * @return
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager) {
        // Returns true only when the row is written and its new ID is read back into objectID.
        boolean ret = false;
        String query = null;
        ResultSet res = null;
                
        // Normalises nulls first, so no field reaches sqlText as null, which String.valueOf would
        // render as the text "null".
        checkAttributes();
        
        // TYPE is always BYMEOBJ; the lookup queries in insertOrUpdateOnDatabase and the search
        // methods filter on that value. The OPTIONALP text is rebuilt from the dictionary, not
        // taken from the stored raw string.
        query = "INSERT INTO DPADD_OBJECT (NAME, DESCRIPTION, CURRENT_VALUE, MSP, VALUES_TYPE," +
        		" MIN_VALUE, MAX_VALUE, IS_READABLE, IS_WRITABLE, IS_VISIBLE," +
        		" RENDERING_ID, IMAGE_PATH, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS, IS_BOOLEAN, OPTIONALP) " +
        		"VALUES ('"+sqlText(this.name)+"', '"+sqlText(this.description)+"', '"+sqlText(this.value)+"', " +
                        DbManagerSqlite.formatListForSqlite(this.groupAddresses) +
                        ", " +
                        "'"+this.fieldID+"', '"+this.fatherIndex.getObjectID()+"', '"+this.fatherConfigurator.getObjectID()+"', '"+this.isReadable+"', '"+this.isWritable+"', '"+this.isVisible+"'," +
        		" '"+this.renderingID+"','"+sqlText(this.imagePath)+"', '"+this.csID+"', '"+"BYMEOBJ"+"', '"+"dpadTalrarenBymeObj"+"', '"+this.isBoolean+"', " +
        				"'"+DbManagerSqlite.escapeApostrophe(Utility.getOptionalpStringFromOptionsDictionary(this.getOptionalsDictionary()))+"')";
        
        try {
            dbManager.query(query);
            
            //get last insert id
            query = "SELECT last_insert_rowid() AS NEWID;";
            // last_insert_rowid is tracked per SQLite connection, so it must follow the INSERT on
            // the same dbManager before any other insert.
            res = dbManager.query(query);
            
            // A null result leaves objectID at -1, so a later updateOnDatabase on this instance
            // does nothing.
            if(res!=null){
            	res.next();
    			this.objectID = res.getLong("NEWID");
    			res.getStatement().close();
    			ret = true;
            }else{
            	ret = false;
            }
        } catch (SQLException e) {
            Utility.gLib.log("Error inserting new object with query "+query+": error in query "+query);
        	e.printStackTrace();
            ret = false;
        }
        
        return ret;
	}
	
	/**
	 * Update a byme object on database (objectId must be >= 0), it only checks the objectId
	 * and then updates it, do not call this method if insert object
	 * @param dbManager
	 * @return
	 */
	public boolean updateOnDatabase(DbManagerSqlite dbManager) {
            // Writes every column from the current fields to the row whose ID is objectID; the
            // query is built even for unstored objects but only run when objectID is 0 or above.
            boolean ret = false;
            String query = null;
        		
            checkAttributes();
        
            // MSP is formatted with formatGroupAddressListForSqlite here but with
            // formatListForSqlite in insertOnDatabase, so the two paths go through different
            // helpers.
            query = "UPDATE DPADD_OBJECT SET NAME='"+sqlText(this.name)+"', DESCRIPTION='"+sqlText(this.description)+
                    "', CURRENT_VALUE='"+sqlText(this.value)+
                    "', MSP="+DbManagerSqlite.formatGroupAddressListForSqlite(this.groupAddresses)+", VALUES_TYPE='"+this.fieldID+
                    "', MIN_VALUE='"+this.fatherIndex.getObjectID()+"', MAX_VALUE='"+this.fatherConfigurator.getObjectID()+"', IS_READABLE='"+this.isReadable+
                    "', IS_WRITABLE='"+this.isWritable+"', IS_VISIBLE='"+this.isVisible+"', RENDERING_ID='"+this.renderingID+
                    "', IMAGE_PATH='"+sqlText(this.imagePath)+"', COMMUNICATIONSECTION_ID='"+this.csID+
                    "', TYPE='"+"BYMEOBJ"+"', PHPCLASS='"+"dpadTalrarenBymeObj"+
                    "', IS_BOOLEAN='"+this.isBoolean+"', OPTIONALP='"+DbManagerSqlite.escapeApostrophe(Utility.getOptionalpStringFromOptionsDictionary(this.getOptionalsDictionary()))+"'" +
                    " WHERE ID='"+this.objectID+"'";
        
            if(this.objectID>=0){
                try {
                    dbManager.query(query);
                    ret = true;
                } catch (SQLException e) {
                    Utility.gLib.log("Error updating new object with query "+query+": error in query "+query);
                    e.printStackTrace();
                    ret = false;
                }
            }
        
            return ret;
	}
        
        @Override
        public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager) {
            // Identifies an existing row by TYPE, configurator ID, index ID and name. It then
            // merges and updates, or inserts, and in both cases appends a DPADD_BYME_OBJECTS
            // record on success. The shared counters and error list on Utility are updated along
            // the way.
            boolean ret = false;
            String query = null;
            ResultSet results = null;
            int rowCount = 0;
            
            String errorMessage = null;
            
            //CHECK ON DATABASE IF OBJECT IS ALREADY ADDED
            if(this.name!=null && this.name.length()>0){
                query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TYPE='"+"BYMEOBJ"+"' AND MAX_VALUE="+this.fatherConfigurator.getObjectID()+" AND MIN_VALUE='"+this.fatherIndex.getObjectID()+"' AND NAME='"+sqlText(this.name)+"'";
            }else{
                //name is empty, fallback on description
                query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TYPE='"+"BYMEOBJ"+"' AND MAX_VALUE="+this.fatherConfigurator.getObjectID()+" AND MIN_VALUE='"+this.fatherIndex.getObjectID()+"' AND DESCRIPTION='"+sqlText(this.description)+"'";
            }
            
            try {
                // If this count query fails or returns null, rowCount stays 0 and the object is
                // inserted as new.
                results = dbManager.query(query);
                if(results!=null){
                    results.next();
                    
                    rowCount = results.getInt("C");
                    results.getStatement().close();
                }
            } catch (SQLException e) {
            	e.printStackTrace();
                ret = false;
            }
            
            // Any positive count takes the merge path, but only the first row returned by the
            // select below is merged and updated.
            if(rowCount>0){
                //ALREADY ADDED, UPDATE IT WITH MERGE ALGORITHM INTO CURRENT REFERENCED OBJECT
                if(this.name!=null && this.name.length()>0){
                    query = "SELECT * FROM DPADD_OBJECT WHERE TYPE='"+"BYMEOBJ"+"' AND MAX_VALUE="+this.fatherConfigurator.getObjectID()+" AND MIN_VALUE='"+this.fatherIndex.getObjectID()+"' AND NAME='"+sqlText(this.name)+"'";
                }else{
                    //name is empty, fallback on description
                    query = "SELECT * FROM DPADD_OBJECT WHERE TYPE='"+"BYMEOBJ"+"' AND MAX_VALUE="+this.fatherConfigurator.getObjectID()+" AND MIN_VALUE='"+this.fatherIndex.getObjectID()+"' AND DESCRIPTION='"+sqlText(this.description)+"'";
                }
                          
                try {
                    results = dbManager.query(query);
                    if(results!=null){
                        results.next();
        			
                        //MERGE fields
                        ret = mergeFieldsFromDatabase(dbManager, results);
        			
                        if(!ret){
                            errorMessage = String.format("Error updating object for groupaddress %s and device address %s", this.groupAddresses, this.device.address);
                            Utility.gLib.log(errorMessage);
                            Utility.objectErrors.add(errorMessage);
                            ret = false;
                        }else{
                            //WRITE UPDATE
                            //REMOVE already added tag from merged optionals
                            removeImportTagFromOptions();
                            ret = updateOnDatabase(dbManager);
            				
                            if(ret)
                                Utility.objectUpdateCounter++;
                        }
        			
                        results.getStatement().close();
                        results.close();
                    }
                } catch (SQLException e) {
                	e.printStackTrace();
                    ret = false;
                }
        		
            }else{
                //NOT ADDED YET, INSERT IT
                ret = insertOnDatabase(dbManager);
    		if(!ret){
                    errorMessage = String.format("Error inserting object for groupaddress %s and device address %s", this.groupAddresses, this.device.address);
                    Utility.gLib.log(errorMessage);
                    Utility.objectErrors.add(errorMessage);
                    ret = false;
                }else{
                    Utility.objectInsertCounter++;
                }
            }
    	
	    // The support row is written only after a successful insert or update. Its ARRAY_INDEX is
	    // the shared Utility.objectCount, so rows are numbered in processing order, for example 0,
	    // 1, 2 for the first three stored objects.
	    if(ret){
                // The DPT column receives groupAddressName, and DPT_FIELD receives the description
                // through stringEncodeForSQLite. RELATION_CONDITION takes the code from
                // getConditionFromName, which is empty for most names.
                query = "INSERT INTO DPADD_BYME_OBJECTS (ARRAY_INDEX, INDEX_ID, OBJECT_ID, DPT, DPT_FIELD, SHIFT_IN_PAYLOAD, BITS_IN_PAYLOAD, GROUPADDRESS, OPTION_LABELS, RELATION_CONDITION) " +
          		" VALUES ('"+Utility.objectCount+"', '"+this.fatherIndex.getObjectID()+"', '"+this.objectID+"', '"+sqlText(this.groupAddressName)+"','" +
          		DbManagerSqlite.stringEncodeForSQLite(this.description)+"', '"+this.shiftInPayload+"','"+this.bitsInPayload+"', '"+sqlText(this.currentGroupAddress)+
          		"','"+sqlText(this.optionLabels)+"','"+getConditionFromName()+"')";
                try {
                    dbManager.query(query);
                    ret = true;
		} catch (SQLException e) {
                    errorMessage = new StringBuilder("Error insert object ")
                        .append(this.objectID).append("-").append(this.name).append("-").append(this.description)
                        .append(" in support table ").append("DPADD_BYME_OBJECTS").toString();
                    Utility.gLib.log(errorMessage);
                    Utility.objectErrors.add(errorMessage);
                    e.printStackTrace();
                    ret = false;
		}
		// Incremented even when the support insert failed, so each stored object consumes one
		// array index.
		Utility.objectCount++;
	    }
        		
            return ret;
        }
        
        /**
         * Updates the value of one object frame on database
         * @param dbManager
         * @param newValue
         * @return
         */
        public boolean updateValueOnDatabase(DbManagerSqlite dbManager, String newValue) {
    	// For objects without an ID the method returns false and leaves the value unchanged;
    	// otherwise the whole row is rewritten, not just CURRENT_VALUE.
    	boolean ret = false;
        
            if(this.objectID>=0){
                //OBJECT ADDED YET, UPDATE IT
                this.value = newValue;
                ret = updateOnDatabase(dbManager);
            }	
            return ret;
        }
	
	/**
	 * Fix some problems on Object attributes before calling DatabaseManager methods
	 */
        public void checkAttributes() {
            // Replaces every null text field with a default so the SQL builders can concatenate
            // them: "" for text fields and "0" for the value.
            if(this.name==null)
                this.name = "";
            if(this.description==null)
                this.description = "";
            if(this.value==null)
                this.value = "0";
            if(this.currentGroupAddress==null)
                this.currentGroupAddress = "";
            if(this.groupAddressName==null)
                this.groupAddressName = "";
            if(this.channel==null)
                this.channel = "";
            if(this.imagePath==null)
                this.imagePath = "";
            if(this.optionLabels==null)
                this.optionLabels = "";
	
			//if object is "centralizzato", set its default value to 1
			if(this.name.equalsIgnoreCase("centralizzato")){
				this.value = "1";
			}
        }
        
        /**
         * Create object relation with Index (also DOCKING STATION relation with object)
         * @param dbManager
         * @return
         */
        public boolean insertRelationWithIndex(DbManagerSqlite dbManager) {
            // Creates or refreshes the index-to-object relation. It returns false when the
            // relation write fails or, through the same path, when the count query failed and the
            // fallback insert then fails.
            boolean ret = false;
            String query = null;
            ResultSet results = null;
            int rowCount = 0;
            
            String optionals = null;
            String condition = null;
            String errorMessage = null;
            
            //CHECK ON DATABASE IF RELATION IS ADDED
            //CHECK FOR EXISTANCE AND THEN DIFFERENTIATE
            
            query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+this.fatherIndex.getObjectID()+"' AND CHILDOBJ_ID='"+this.objectID+"' AND RELATION_WEB_TIPOLOGY='"+"BYME_IDXOBJ_RELATION"+"'";
            
            try {
                // If the count query fails, rowCount stays 0 and the insert branch runs.
                results = dbManager.query(query);
                if(results!=null){
                    results.next();
                    
                    rowCount = results.getInt("C");
                    results.getStatement().close();
                }
            } catch (SQLException e) {
                Utility.gLib.log("INDEX - OBEJCT RELATION DATABASE ERROR with query "+query);
                e.printStackTrace();
                ret = false;
            }
            
            //SET OPTIONALS AND CONDITION
            if(this.name!=null && this.name.length()>0){
                // The optionals carry the object name as tag_complex_element; an empty or null
                // name leaves optionals null.
                optionals = "tag_complex_element='"+this.name+"'";
            }
            //SET CONDITION for DOCKING STATION
            if(this.channel.equalsIgnoreCase("CH_DockingStation"))
                condition = getConditionFromName();
            
            
            if(rowCount<=0){
                //NOT ADDED YET, INSERT IT
            	ret = dbManager.insertNewRelation(this.fatherIndex.getObjectID(), this.objectID, "BYME_IDXOBJ_RELATION", condition, optionals, "", -1);
                
                if(!ret){
                    errorMessage = String.format("Error inserting relation between index %s and object for groupaddresses %s in device %s", this.fatherIndex.getObjectName(), this.groupAddresses, this.device.address);
                    Utility.gLib.log(errorMessage);
                    Utility.groupErrors.add(errorMessage);
                    ret = false;
                }
            }else{
            	// An existing relation has its condition and optionals overwritten with the values
            	// computed above, including null ones.
            	ret = dbManager.updateRelation(this.fatherIndex.getObjectID(), this.objectID, "BYME_IDXOBJ_RELATION", condition, optionals, "");
                
                if(!ret){
                    errorMessage = String.format("Error inserting relation between index %s and object for groupaddresses %s in device %s", this.fatherIndex.getObjectName(), this.groupAddresses, this.device.address);
                    Utility.gLib.log(errorMessage);
                    Utility.groupErrors.add(errorMessage);
                    ret = false;
                }
            }
            
            return ret;
        }
        
        /**
         * Tests substrings in a fixed order, and the first match wins: "DBalbum_view" gives "2",
         * and a name containing both DBplaylist and DBtrack gives "0". Any other or null name
         * gives "".
         */
        private String getConditionFromName(){
            String condition = "";
            
            if(this.name!=null && this.name.contains("DBplaylist")){
                condition = "0";
            }else if(this.name!=null && this.name.contains("DBartist")){
                condition = "1";
            }else if(this.name!=null && this.name.contains("DBalbum")){
                condition = "2";
            }else if(this.name!=null && this.name.contains("DBtrack")){
                condition = "3";
            }else if(this.name!=null && this.name.contains("DBcategory")){
                condition = "256";
            }
            
            return condition;
        }
        
        @Override
        public String toString() {
            // Reads several fields of the fathers and the device, so those references must be
            // non-null.
            return "Object [objectID=" + objectID + ", name=" + name
                    + ", description=" + description + ", value=" + value + ", groupAddresses="
                    + groupAddresses + ", groupAddressName=" + groupAddressName + ", fieldID="
                    + fieldID + ", configuratorID=" + fatherConfigurator.getObjectID()
                    + ", applicationID=" + fatherApplication.objectID + ", applicationOffset="
                    + fatherApplication.offset + ", indexID=" + fatherIndex.getObjectID() 
                    + ", indexIndex=" + fatherIndex.getIndex() + ", indexName="
                    + fatherIndex.getObjectName() + ", deviceAddress=" + device.address
                    + ", channel=" + channel + ", renderingID=" + renderingID
                    + ", imagePath=" + imagePath + ", csID=" + csID
                    + ", shiftInPayload=" + shiftInPayload + ", bitsInPayload=" + bitsInPayload
                    + ", optionLabels=" + optionLabels + ", isWritable=" + isWritable
                    + ", isReadable=" + isReadable + ", isVisible=" + isVisible + "]";
        }
	
	/**
	 * Returns the IDs of BYMEOBJ rows under the given index and configurator whose DESCRIPTION is
	 * a field name of the given DPT in DPADD_BYME_DPTS_FIELDS_VIEW. It returns an empty list when
	 * the query fails.
	 */
	public static List<Integer> searchObjectsOnDatabaseInSameIndex(DbManagerSqlite dbManager, long indexID, long configuratorID, String dpt) {
		List<Integer> ret = new ArrayList<Integer>();
		String query = null;
		ResultSet results = null;
		
		query = "SELECT O.ID AS ID FROM DPADD_OBJECT AS O WHERE O.TYPE='"+"BYMEOBJ"+"' AND O.MIN_VALUE="+indexID+" AND O.MAX_VALUE="+configuratorID+" AND O.DESCRIPTION IN (SELECT FIELD_NAME FROM " +
				""+"DPADD_BYME_DPTS_FIELDS_VIEW"+" WHERE DPT_NAME='"+sqlText(dpt)+"')";
		
		try {
			results = dbManager.query(query);
			if(results!=null){
				while(results.next()){
					// IDs are read as int here, although objectID is a long elsewhere.
					ret.add(new Integer(results.getInt("ID")));
				}
				results.getStatement().close();
			}else{
				Utility.gLib.log("OBJECT SEARCH DATABASE ERROR for same-index byme objects "+dpt);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	/**
	 * Finds BYMEOBJ rows of the same configurator but a different index whose MSP text equals the
	 * given address exactly, so a row with several semicolon-joined addresses does not match. dpt
	 * appears only in the error log.
	 */
	public static List<Integer> searchObjectsOnDatabaseInOtherIndexes(DbManagerSqlite dbManager, long indexID, long configuratorID, String dpt, String address) {
		List<Integer> ret = new ArrayList<Integer>();
		String query = null;
		ResultSet results = null;
		
		query = "SELECT ID FROM DPADD_OBJECT WHERE TYPE='"+"BYMEOBJ"+"' AND MAX_VALUE="+configuratorID+" AND MSP='"+sqlText(address)+"' AND MIN_VALUE<>"+indexID+"";
		
		try {
			results = dbManager.query(query);
			if(results!=null){
				while(results.next()){
					ret.add(new Integer(results.getInt("ID")));
				}
				results.getStatement().close();
			}else{
				Utility.gLib.log("OBJECT SEARCH DATABASE ERROR for extra-index byme objects "+dpt);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
		return ret;
	}
	
	/**
     * Insert informations in GroupObject or Property support table
     * @param dbManager
     * @param newGroupObject if null an empty one is used
     * @param newProperty if null an empty one is used
     * @return
     */
    public boolean insertInSupportTableGroupAddresses(DbManagerSqlite dbManager, GroupObject newGroupObject, Property newProperty) {
		// Writes one DPADD_BYME_GROUPADDRESSES row per group address, combining device, block,
		// group object and property data. The return value reflects only the last row written:
		// with three addresses where the second fails and the third succeeds, it returns true.
		boolean ret = false;
		String query = null;
		int payloadLen = 0;
		String dpt = "";
		GroupObject go = newGroupObject;
		Property p = newProperty;
		
		Iterator<String> groupAddressIterator = null;
		String groupAddress = null;
		boolean resetList = false;
		
		String accessMode = null;
		
		// Missing arguments are replaced by empty instances so field reads below work, but the
		// access mode still checks the original arguments.
		if(go==null)
	    	go = new GroupObject();
		if(p==null)
			p = new Property();
	    	
		// The group object's DPT wins when non-empty, and its payload length wins when positive;
		// otherwise the property's values are used. go.dpt must be non-null.
		if(go.dpt.length()>0)
	    	dpt = go.dpt;
		else
			dpt = p.dpt;
		
		if(go.payloadLength>0)
			payloadLen = go.payloadLength;
		else
			payloadLen = p.payloadLength;
	    
	    //IF GROUPADDRESS LIST IS EMPTY USE A DEFAULT -1
	    if(this.groupAddresses.size()<=0){
	    	// A temporary "-1" makes the loop write exactly one row for objects without addresses;
	    	// it is removed again after the loop.
	    	this.groupAddresses.add("-1");
			resetList = true;
	    }
	    
        accessMode = "";
        // A passed property takes precedence over a passed group object. With neither, or with
        // both flags 0, the mode stays an empty string.
        if(newProperty!=null){
        	if(p.isReadable==1 && p.isWritable==1)
	          accessMode = "READ-WRITE";
	        else if(p.isReadable==1)
	          accessMode = "READ-ONLY";
	        else if(p.isWritable==1)
	          accessMode = "WRITE-ONLY";
        }else if(newGroupObject!=null){
	        if(go.isReadable==1 && go.isWritable==1)
	          accessMode = "READ-WRITE";
	        else if(go.isReadable==1)
	          accessMode = "READ-ONLY";
	        else if(go.isWritable==1)
	          accessMode = "WRITE-ONLY";
        }
	    
	    //FOR EVERY GROUPADDRESS WRITE A RECORD
	    for(groupAddressIterator = this.groupAddresses.iterator(); groupAddressIterator.hasNext();){
	    	// Each address gets its own row with all other columns identical.
	    	groupAddress = groupAddressIterator.next();
	    	
        	query = "INSERT INTO DPADD_BYME_GROUPADDRESSES (INDEX_ID, DEVICE_ID, FUNCTIONALBLOCK_ID, GROUPOBJECT_ID, PROPERTY_ID, OBJECT_ID, DEVICEADDRESS, PID, NOE, OI, STARTINDEX, DPT, DPT_LEN, DPT_FIELD, SHIFT_IN_PAYLOAD, BITS_IN_PAYLOAD, GROUPADDRESS, ACCESS_MODE) " +
        			" VALUES ('"+this.fatherIndex.getObjectID()+"', '"+this.device.objectID+"', '"+this.functionalBlock.objectID+"', '"+go.objectID+"', '"+p.objectID+"', '"+this.objectID+"', '"+sqlText(this.device.address)+"', '"+sqlText(p.pid)+"','"+sqlText(p.noe)+"','"+sqlText(p.oi)+"','"+sqlText(p.startIndex)+"','"+sqlText(dpt)+"', '"+payloadLen+"', '"+sqlText(this.description)+"', '"+this.shiftInPayload+"', '"+this.bitsInPayload+"', "+
					"'"+sqlText(groupAddress)+"', '"+accessMode+"');";
	        
	        try {
	        	dbManager.query(query);
	        	ret = true;
			} catch (SQLException e) {
				e.printStackTrace();
				ret = false;
			}
	    }
        
    	//if you have added a void string as "-1" inside the list restore list to its previous state
    	if(resetList){
    		// Clears the whole list; it held only the temporary "-1", so this restores the empty
    		// state.
    		this.groupAddresses.clear();
    	}
        
		return ret;
	}
	
	/**
	 * Resolves a rendering in three steps: by channel, then by the index rendering ID, then by the
	 * object tag among that rendering's related renderings. It returns null if any step finds
	 * nothing, and an unknown channel is not logged.
	 */
	public static Rendering retrieveRendering(Map<String, Map<Integer, Rendering>> renderingList, 
			String indexChannel, long indexRenderingID, String tag) {
		Rendering rendering = null;
		Map<Integer, Rendering> renderingMap = null;
		
		renderingMap = renderingList.get(indexChannel);
		
		if(renderingMap!=null){
			// The long ID is narrowed to int to match the Integer map keys.
			rendering = renderingMap.get(new Integer((int)indexRenderingID));
			if(rendering!=null){
				//find rendering based on tag and not on reference ID
				//look at rendering related records
				rendering = rendering.relatedRenderings.get(tag);
				if(rendering==null){
					Utility.gLib.log(
					new StringBuilder("ERROR: Rendering for byme object for channel ")
					.append(indexChannel).append(" and index rendering ID ")
					.append(indexRenderingID).append(" and object tag ")
					.append(tag).append(" NOT FOUND")
					.toString());
				}
			}else{
				Utility.gLib.log(
				new StringBuilder("ERROR: Rendering for byme object for channel ")
				.append(indexChannel).append(" and index rendering ID ")
				.append(indexRenderingID).append(" NOT FOUND")
				.toString());
			}
		}
			
		return rendering;
	}
	
    
	/**
	 * Dispatches on the father index channel and registers this instance into the configurator's
	 * load-control maps. It returns true for the load manager, measurer, line manager and counter
	 * channels and false for any other channel.
	 */
	public boolean checkObjectRelatedToNewLoadControl(Element indexFromXML, DbManagerSqlite dbManager) {
		boolean ret = false;
		Object fase = null;
		Scanner sc = null;
		int i = 0;
		Integer lineNumber = null;
		Map<String,Object> line = null;
		Map<String,ObjectOnDatabaseInterface> counter = null;
		Map<String,Object> misurator = null;
		Object fakeObject = null;
		List<ObjectOnDatabaseInterface> event = null;
		
		Utility.gLib.log(
		new StringBuilder("checking for index channel ")
		.append(this.fatherIndex.getChannel())
		.append("-")
		.append(this.fatherIndex.getIndex())
		.append(" for object ")
		.append(this.objectID)
		.append("-")
		.append(this.name)
		.append(" with new value ")
		.append(this.value)
		.toString());
		
		//gestore centrale carichi
		if(this.fatherIndex.getChannel().equalsIgnoreCase("CH_Gestore_CC")){
			// The load manager channel returns true even when the name matches neither branch
			// below.
			ret = true;
			
			//grab phase of the load control manager
			if(this.name.equalsIgnoreCase("fase")){
				// Looks up the configurator's stored phase object and copies this value into it,
				// so the phase row in the database follows the newest import.
				fase = (Object) this.fatherConfigurator.customIndex.customObjects.get("fase");
				if(fase!=null){
					//copy the new value into the stored phase object and write it on the database
					fase.value = this.value;
					fase.updateOnDatabase(dbManager);
				}
				//evento singola fase
			}else if(this.name.equalsIgnoreCase("evento_1carico_staccato")){
				// The event list is created on first use, so repeated calls accumulate every
				// matching object under one key.
				event = this.fatherConfigurator.newloadcontrolevents.get("evento_1carico_staccato");
				if(event==null){
					event = new ArrayList<ObjectOnDatabaseInterface>();
					this.fatherConfigurator.newloadcontrolevents.put("evento_1carico_staccato", event);
				}
				event.add(this);
			}
		}
		//misuratore
		else if(this.fatherIndex.getChannel().equalsIgnoreCase("CH_Misuratore")){
			ret = true;
			
			//grab index number from string
			sc = new Scanner(this.fatherIndex.getIndex());
			// Takes the leading integer of the index string; a non-numeric index makes nextInt
			// throw.
			i = sc.nextInt();
			sc.close();
			
			//associate index with line number
			switch(i){
				case Utility.DPAD_TALRAREN_INDEX_MISURATORELINEA_1:
					lineNumber = new Integer(1); break;
				case Utility.DPAD_TALRAREN_INDEX_MISURATORELINEA_2:
					lineNumber = new Integer(2); break;
				case Utility.DPAD_TALRAREN_INDEX_MISURATORELINEA_3:
					lineNumber = new Integer(3); break;
				default:
					lineNumber = new Integer(-1); break;
			}
			
			if(lineNumber.intValue()>0){
				line = this.fatherConfigurator.misuratorList.get(lineNumber);
				if(line==null){
					line = new HashMap<String,Object>();
					this.fatherConfigurator.misuratorList.put(lineNumber, line);
				}
				if(this.name.equalsIgnoreCase("dynamic_mode")){
					line.put("dynamic_mode", this);
				}else if(this.name.equalsIgnoreCase("potenza_attiva")){
					// The same instance is registered under three keys, so the consumption and
					// production totals read this active-power object.
					line.put("potenza_attiva", this);
					line.put("consumo_totale", this);
					line.put("produzione_totale", this);
				}else if(this.name.equalsIgnoreCase("energia_parziale")){
					line.put("energia_parziale", this);
					line.put("energia_totale_consumo", this);
					line.put("energia_totale_produzione", this);
				}else if(this.name.equalsIgnoreCase("energia_immessa")){
					line.put("energia_immessa", this);
					line.put("energia_totale_immissione", this);
				}else if(this.name.equalsIgnoreCase("energia_prelevata")){
					line.put("energia_prelevata", this);
					line.put("energia_totale_prelievo", this);
				}
				//MISURATORE SINGOLO
			}else{
				// Single measurers are keyed by the raw index string, not by a line number.
				misurator = this.fatherConfigurator.singleMisuratorList.get(this.fatherIndex.getIndex());
				if(misurator==null){
					misurator = new HashMap<String,Object>();
					this.fatherConfigurator.singleMisuratorList.put(this.fatherIndex.getIndex(), misurator);
				}
				if(this.name.equalsIgnoreCase("potenza_attiva")){
					misurator.put("potenza_attiva", this);
				}else if(this.name.equalsIgnoreCase("energia_parziale")){
					misurator.put("energia_parziale", this);
				}
			}
		//gestore di linea
		}else if(this.fatherIndex.getChannel().equalsIgnoreCase("CH_GestioneLinea")){
			ret = true;
			
			//grab index number from string
			sc = new Scanner(this.fatherIndex.getIndex());
			i = sc.nextInt();
			sc.close();
			
			//associate index with line number
			switch(i){
				case Utility.DPAD_TALRAREN_INDEX_GESTIONELINEA_1:
					lineNumber = new Integer(1); break;
				case Utility.DPAD_TALRAREN_INDEX_GESTIONELINEA_2:
					lineNumber = new Integer(2); break;
				case Utility.DPAD_TALRAREN_INDEX_GESTIONELINEA_3:
					lineNumber = new Integer(3); break;
				default:
					lineNumber = new Integer(-1); break;
			}
			
			if(lineNumber.intValue()>0){
				line = this.fatherConfigurator.lineManagerList.get(lineNumber);
				// The line map is created once per line, and two helper objects are built from XML
				// index attributes at the same time. Later calls for the same line only add keys.
				if(line==null){
					line = new HashMap<String,Object>();
					//check if index has this object and grab it
					try{
						// Helper objects carry the XML attribute as their value, with no group
						// addresses, an empty optionals string and payload width 0. They are
						// placed in the map only and not written to the database.
						fakeObject = new Object("misura_index_misuratore", "misura_index_misuratore", 
							indexFromXML.getAttribute("misura_index_misuratore").getValue(), 
							"",
							"", 
							-1, 
							this.fatherConfigurator, 
							this.fatherApplication, 
							this.fatherIndex, 
							this.device, 
							this.functionalBlock, 
							this.channel, -1, 
							"", 
							this.csID, 
							0, 
							0, 
							null,  //can be null on object insertion
							0,
							0,
							0,
							""
						);
						//this object does not need to be stored on any database, just for easing loading an index
						line.put("misura_index_misuratore", fakeObject);
						
						fakeObject = new Object("misura_index_gestionelinea", "misura_index_gestionelinea", 
							indexFromXML.getAttribute("misura_index_gestionelinea").getValue(), 
							"",
							"", 
							-1, 
							this.fatherConfigurator, 
							this.fatherApplication, 
							this.fatherIndex, 
							this.device, 
							this.functionalBlock, 
							this.channel, -1, 
							"", 
							this.csID, 
							0, 
							0, 
							null,  //can be null on object insertion
							0,
							0,
							0,
							""
						);
						//this object does not need to be stored on any database, just for easing loading an index
						line.put("misura_index_gestionelinea", fakeObject);
						
					}catch(Exception e){
						// A missing XML attribute surfaces as an exception and is only logged. The
						// map is still stored below, holding whichever helpers were built: if only
						// misura_index_gestionelinea is missing, it holds just
						// misura_index_misuratore.
						Utility.gLib.log(
						new StringBuilder("Error filling custom data structure for new load control line manager list: missing ")
						.append("misura_index_misuratore")
						.append(" or ")
						.append("misura_index_gestionelinea")
						.append(" from index ")
						.append(this.fatherIndex.getIndex())
						.append("-")
						.append(this.fatherIndex.getObjectName())
						.append(" on XML?")
						.toString());
						e.printStackTrace();
					}
					
					this.fatherConfigurator.lineManagerList.put(lineNumber, line);
				}
				if(this.name.equalsIgnoreCase("dynamic_mode")){
					line.put("dynamic_mode", this);
				}else if(this.name.equalsIgnoreCase("potenza_attiva")){
					// In a line manager, active power feeds only the two totals, unlike the
					// measurer branch, which also stores it under its own name.
					line.put("consumo_totale", this);
					line.put("produzione_totale", this);
				}else if(this.name.equalsIgnoreCase("energia_parziale")){
					line.put("energia_totale_consumo", this);
					line.put("energia_totale_produzione", this);
				}
			}
		//contatore
		}else if(NewLoadControlCounter.channelIsNewLoadControlCounter(this.fatherIndex.getChannel())){
			//in counter we substitute index with this object
			counter = this.fatherConfigurator.counterList.get(this.fatherIndex.getIndex());
			if(counter==null){
				counter = new HashMap<String,ObjectOnDatabaseInterface>();
				this.fatherConfigurator.counterList.put(this.fatherIndex.getIndex(), counter);
			}
			if(this.name.equalsIgnoreCase("contatore_parziale")){
				counter.put("contatore_parziale", this);				
			}else if(this.name.equalsIgnoreCase("moltiplicatore")){
				counter.put("moltiplicatore", this);
			}else if(this.name.equalsIgnoreCase("divisore")){
				counter.put("divisore", this);
			}else if(this.name.equalsIgnoreCase("reset_to_value")){
				counter.put("reset_to_value", this);
			}
			Utility.gLib.log("counter "+counter);
			// Any counter channel returns true, even if the name matched none of the four keys.
			ret = true;
		}
		
		return ret;
	}
	
	private static String sqlText(java.lang.Object v){
		// String.valueOf renders null as the text "null", so callers that need an empty string
		// must normalise first, as checkAttributes does.
		return DbManagerSqlite.escapeApostrophe(String.valueOf(v));
	}
	
	private boolean canInsertGroupAddressInList(String groupaddress){
		boolean ret = false;
		
		// Rejects null, empty, the "-1" placeholder and addresses already present, which keeps MSP
		// free of duplicates across the constructor, fill and merge paths.
		ret = (groupaddress!=null && groupaddress.length()>0 &&
			!groupaddress.equalsIgnoreCase("-1") && 
			!this.groupAddresses.contains(groupaddress));
		
		return ret;
	}

	/**
	 * Replaces the min and max optionals, rebuilds the OPTIONALP string and rewrites the whole
	 * row. A null argument clears that bound instead of keeping the old one.
	 */
	public boolean setMinMaxValues(DbManagerSqlite dbManager, String min, String max) {
		boolean ret = false;
		
		Utility.gLib.log("Resetting min/max value to byme object with ID "+this.objectID);
		
		//DELETE min/max VALUES FROM OPTIONALS/DICTIONARY IF THERE WERE ALREADY PRESENT
        removeOptionalsDictionaryRecord("min");
        removeOptionalsDictionaryRecord("max");
        
        //ADDING MIN/MAX VALUE TO OPTIONALS AND DICTIONARY
    	if(min!=null){
	    	Utility.gLib.log("Setting min value "+min+" to byme object with ID "+this.objectID);
	    	addOptionalsDictionaryRecord("min", min);
    	}
    	if(max!=null){
	    	Utility.gLib.log("Setting min value "+max+" to byme object with ID "+this.objectID);
	    	addOptionalsDictionaryRecord("max", max);
    	}
    	
    	//REBUILD OPTIONALP STRING FROM DICTIONARY RECORDS
    	updateOptionalPStringFromOptions();
    	
    	// Returns false for objects not yet stored, because updateOnDatabase skips rows whose
    	// objectID is negative.
    	if(!updateOnDatabase(dbManager)){
    		Utility.gLib.log("ERROR setting min/max value to byme object with ID "+this.objectID);
    		ret = false;
    	}else{
    		ret = true;
    	}
		
		return ret;
	}
}
