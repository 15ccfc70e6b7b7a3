/*
 * Represents one BYMEIDX row of DPADD_OBJECT: an index that can be filled from an XML element or a
 * database row and is tied to a Configurator (stored in MAX_VALUE) and an Application (stored in
 * MIN_VALUE). insertOrUpdateOnDatabase derives the stored value, looks for a row with the same
 * configurator, application and MSP, and then either merges and updates that row or inserts a new
 * one. assignRenderingAndVisibility and createSpecialsChildren then choose a rendering and create
 * the child objects whose relations point back to this index; the children are kept in objectList.
 * The create methods pass objectID on to their searches, so they only give meaningful results once
 * the index has a database ID. Static state is shared by all instances: the cached rendering IDs,
 * and the three prepared statements that manageMasterGroup prepares lazily and
 * finalizePreparedStatement closes.
 */
package byme;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.jdom2.Element;

import tools.DbManagerSqlite;

public class Index extends ObjectOnDatabase {
	public static final String XML_TAG = "index";
	/**
	 * Attribute names that fillFieldsFromXML looks up on the XML element. The label attribute
	 * supplies both the name and the description.
	 */
	public static final String INDEX_XML_TAG = "index";
	public static final String LABEL_XML_TAG = "label";
    public static final String NUMBER_XML_TAG = "number";
    public static final String ROOM_XML_TAG = "room";
    public static final String TYPE_XML_TAG = "type";
    public static final String ZONE_XML_TAG = "zone";
    public static final String PARTIALIZATION_PREFIX_XML_TAG = "partialization_";
    public static final String CLIMATICZONE_XML_TAG = "climatic_zone";
    public static final String AUDIOCHANNEL_XML_TAG = "audio_channel";
	
	/**
	 * Cached rendering IDs shared by every Index instance. A negative value means none has been
	 * found yet; each retrieve method tests the value with >= 0 before it queries.
	 */
	private static long tvalRenderingID = -1;
    private static long evsRenderingID = -1;
    private static long evtRenderingID = -1;
    private static long evfRenderingID = -1;
	/**
	 * ID of the row in DPADD_OBJECT. It stays -1 until it is loaded, merged or read back from
	 * last_insert_rowid. updateOnDatabase does nothing while it is negative.
	 */
	private long objectID = -1;
	private String name = "";
	private String description = "";
	/**
	 * Written to the MSP column. insertOrUpdateOnDatabase uses it as a match key, and for event
	 * applications it must parse as an integer.
	 */
	private String index_ = "";
	private String type = "";
	/**
	 * The configurator's object ID is written to MAX_VALUE and its address appears in error
	 * messages, so it must not be null when storing or printing.
	 */
	private Configurator configurator = null;
	/**
	 * The application's objectID is written to MIN_VALUE. Its xmlId and offset decide how
	 * insertOrUpdateOnDatabase derives value.
	 */
	private Application application = null;
	/**
	 * Stored as CURRENT_VALUE. For indexes with the partialization status it is also part of the
	 * match key.
	 */
	private String value = "";
	/**
	 * Stored as VALUES_TYPE. It selects which special children are created and which rendering map
	 * is searched.
	 */
	private String channel = "";
	/**
	 * Stored as STATUS_ID. Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION switches which
	 * matching query insertOrUpdateOnDatabase uses.
	 */
	private long statusID = -1;
	/**
	 * Access and visibility flags, stored as the integers 0 or 1 in IS_READABLE, IS_WRITABLE and
	 * IS_VISIBLE.
	 */
	private int isReadable = 0;
	private int isWritable = 0;
	private int isVisible = 0;
	private String imagePath = "";
	/**
	 * -1 means no rendering. assignRenderingAndVisibility derives isVisible from whether this
	 * value is >= 0.
	 */
	private long renderingID = -1;
	/**
	 * Kept as is when mergeFieldsFromDatabase finds a stored row, unless it is still negative.
	 */
	private long csID = -1; //COMMUNICATIONSECTION_ID
	/**
	 * Children of this index: those made by the create methods and those added through
	 * addChildObject. getChildWithTag and searchChildWithTag search them by name.
	 */
	private List<ObjectOnDatabase> objectList = null;
	/**
	 * -1 means absent. A positive zone becomes the stored value unless the application is an event
	 * application.
	 */
	private int climaticZone = -1;
	/**
	 * -1 means absent. For audio applications any value >= 0, including 0, becomes the stored
	 * value.
	 */
	private int audioChannel = -1;
	/**
	 * One-way flags set through sensorFound and actuatorFound. Nothing in this class clears them.
	 */
	private boolean hasSensors = false;
	private boolean hasActuators = false;
	
	/**
	 * Statements shared by all instances. manageMasterGroup prepares them when they are null or
	 * closed, and finalizePreparedStatement closes them and sets them to null.
	 */
	private static PreparedStatement masterGroupObjectsSearch = null;
	private static PreparedStatement masterGroupRelationSearch = null;
	private static PreparedStatement masterGroupSearch = null;
	
	//Empty constructor
	public Index() {
	    super();
	    
		// Empty Configurator and Application objects let the SQL builders and toString read their
		// IDs before real ones are loaded.
		configurator = new Configurator();
		application = new Application();
		
		objectList = new ArrayList<>();
	}
	
	/**
	 * Builds an index from explicit column values. optionals is passed to setOptionals and then
	 * parsed by updateOptionalDictionaryFromOptionalPString, the same pair used for the OPTIONALP
	 * column. Configurator and application are not checked for null here; a null one fails later
	 * when the SQL text is built.
	 */
	public Index(long objectID, String name, String description, String index,
			String type, Configurator conigurator, Application application, String value,
			String channel, long statusID, int isReadable, int isWritable, int isVisible,
			String imagePath, long renderingID, long csID, String optionals, int climaticZone, int audioChannel) {
		super();
		this.objectID = objectID;
		this.name = name;
		this.description = description;
		this.index_ = index;
		this.type = type;
		this.configurator = conigurator;
		this.application = application;
		this.value = value;
		this.channel = channel;
		this.statusID = statusID;
		this.isReadable = isReadable;
		this.isWritable = isWritable;
		this.isVisible = isVisible;
		this.imagePath = imagePath;
		this.renderingID = renderingID;
		this.csID = csID;
		
		this.setOptionals(optionals);
		this.updateOptionalDictionaryFromOptionalPString();
		
		// Children are never taken from the arguments, so a new index always starts with an empty
		// list.
		this.objectList = new ArrayList<>();
		this.climaticZone = climaticZone;
		this.audioChannel = audioChannel;
	}
	
	//Constructor from XML element
	public Index(Element el) {
	    super();
		configurator = new Configurator();
		application = new Application();
		
		objectList = new ArrayList<>();
		
		// Parsing runs after the fresh Configurator, Application and list are in place, so the XML
		// fields are all that differ from an empty index.
		this.fillFieldsFromXML(el);
        
        // The XML carries no access flags, so imported indexes become readable and writable.
        // isVisible stays 0 until assignRenderingAndVisibility runs.
        isWritable = 1;
        isReadable = 1;
	}
	
	//Constructor for a Database Object
	public Index(DbManagerSqlite dbManager, ResultSet r) {
		configurator = new Configurator();
		application = new Application();
		
		objectList = new ArrayList<>();
		
		// fillFieldsFromDatabase prints and swallows SQLException, so a failed read leaves a
		// partly filled object rather than throwing.
		this.fillFieldsFromDatabase(dbManager, r);
	}

	public long getObjectID() {
		return objectID;
	}

	public String getObjectName() {
		return name;
	}
	
	public void setCategory(long categoryId) {
        // Stores the category under the "category" key and rebuilds the packed string. Only the
        // string from getOptionals reaches OPTIONALP on the next insert or update.
        addOptionalsDictionaryRecord("category", (new Long(categoryId)).toString());
        updateOptionalPStringFromOptions();
    }
	
	public boolean hasSensors() {
	    return hasSensors;
	}
	
	/**
	 * There is no matching reset, so once called the index reports sensors for the rest of its
	 * life.
	 */
	public void sensorFound() {
	    hasSensors = true;
	}
	
	public boolean hasACtuators() {
        return hasActuators;
    }
    
    public void actuatorFound() {
        hasActuators = true;
    }
	
	/**
	 * Reads label, index, type and the optional climatic_zone and audio_channel attributes. A
	 * missing label makes trim throw NullPointerException. A zone or channel that does not start
	 * with an integer token makes Scanner.nextInt throw InputMismatchException. It returns false
	 * on every path.
	 */
	public boolean fillFieldsFromXML(Element el) {
		boolean ret = false;
		String cZone = null;
		String aChannel = null;
        Scanner sc = null;
		
		name = el.getAttributeValue(LABEL_XML_TAG).trim();
		description = el.getAttributeValue(LABEL_XML_TAG).trim();
		index_ = el.getAttributeValue(INDEX_XML_TAG);
		type = el.getAttributeValue(TYPE_XML_TAG);
		
        // An absent attribute leaves the current value, -1 for a fresh object. Scanner skips
        // leading whitespace and reads the first token, so " 3 " gives zone 3.
        cZone = el.getAttributeValue(CLIMATICZONE_XML_TAG);
		if(cZone != null) {
            sc = new Scanner(cZone);
		    climaticZone = sc.nextInt();
		    sc.close();
		}
		
		aChannel = el.getAttributeValue(AUDIOCHANNEL_XML_TAG);
		if(aChannel != null) {
            sc = new Scanner(aChannel);
            audioChannel = sc.nextInt();
            sc.close();
        }
		
		return ret;
	}
	
	public void fillFromDatabase(DbManagerSqlite dbManager, long id) {
		// The numeric id is placed directly into the query text. The row is read through the same
		// fillFieldsFromDatabase path as the database constructor.
		String query = "SELECT * FROM DPADD_OBJECT WHERE ID = '"+id+"'";
		ResultSet res = null;
		try {
			res = dbManager.query(query);
			// The result of next() is not tested. If no row has this ID, the column reads in
			// fillFieldsFromDatabase throw SQLException, which that method catches and prints.
			res.next();
			fillFieldsFromDatabase(dbManager, res);
			res.getStatement().close();
		} catch (SQLException e) {
			Utility.gLib.log("Error retrieving configurator object with ID "+id+" using query "+query);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies one DPADD_OBJECT row into the fields: MSP holds the index, VALUES_TYPE the channel,
	 * MAX_VALUE the configurator ID and MIN_VALUE the application ID. Returns true when every read
	 * succeeds and false after a printed SQLException. A NULL NAME or DESCRIPTION makes trim throw
	 * NullPointerException, which is not caught here.
	 */
	public boolean fillFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r) {
		boolean ret = false;
		
		try {
			this.objectID = r.getLong("ID");
			this.index_ = r.getString("MSP");
			this.name = r.getString("NAME").trim();
			this.description = r.getString("DESCRIPTION").trim();
			this.isWritable = r.getInt("IS_WRITABLE");
			this.isReadable = r.getInt("IS_READABLE");
			this.isVisible = r.getInt("IS_VISIBLE");
			
			// getLong returns 0 for NULL, so a 0 or NULL reference keeps the current Configurator
			// or Application instead of loading one.
			if(r.getLong("MAX_VALUE") > 0) {
				this.configurator.fillFromDatabase(dbManager, r.getLong("MAX_VALUE"));
			}
			if(r.getLong("MIN_VALUE") > 0) {
			    this.application.fillFromDatabase(dbManager, r.getLong("MIN_VALUE"));
			}
			this.csID = r.getLong("COMMUNICATIONSECTION_ID");
			this.channel = r.getString("VALUES_TYPE");
			this.renderingID = r.getLong("RENDERING_ID");
			this.imagePath = r.getString("IMAGE_PATH");
			// STATUS_ID is read as an int and widened to the long field.
			this.statusID = r.getInt("STATUS_ID");
			this.value = r.getString("CURRENT_VALUE");
			// The packed optionals string is set first and then parsed into the dictionary, the
			// same order the constructor uses.
			this.setOptionals(r.getString("OPTIONALP"));
			this.updateOptionalDictionaryFromOptionalPString();
			
			ret = true;
		} catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Merges a matched stored row into an index that was just built from import data. The ID, MSP
	 * and communication section already present are kept, and name, description, channel, flags,
	 * rendering, image and optionals come from the row. value, statusID and type are left as
	 * computed, so the following updateOnDatabase writes the newly derived value together with the
	 * stored names.
	 */
	private boolean mergeFieldsFromDatabase(DbManagerSqlite dbManager, ResultSet r) {
		boolean ret = false;
		
		try {
			// Example: a freshly imported index has objectID -1, so it takes the row's ID, say 42.
			// updateOnDatabase then targets row 42.
			if(this.objectID < 0) this.objectID = r.getLong("ID");
			if(this.index_ == null || this.index_.length() <= 0)
			    this.index_ = r.getString("MSP");
			this.name = r.getString("NAME").trim();
			this.description = r.getString("DESCRIPTION").trim();
			// Unlike fillFieldsFromDatabase, the channel is trimmed here, so a NULL VALUES_TYPE
			// throws NullPointerException and is not caught.
			this.channel = r.getString("VALUES_TYPE").trim();
			this.isWritable = r.getInt("IS_WRITABLE");
            this.isReadable = r.getInt("IS_READABLE");
            this.isVisible = r.getInt("IS_VISIBLE");
			
			
			// The null guards allow a caller that passed null to setConfigurator or setApplication
			// to still merge and then update.
			if(this.configurator == null) this.configurator = new Configurator();
			if (r.getLong("MAX_VALUE") > 0)
			{
				this.configurator.fillFromDatabase(dbManager, r.getLong("MAX_VALUE"));
			}
			
			if(this.application == null) this.application = new Application();
			if (r.getLong("MIN_VALUE") > 0)
			{
				this.application.fillFromDatabase(dbManager, r.getLong("MIN_VALUE"));
			}
			if(this.csID < 0) this.csID = r.getLong("COMMUNICATIONSECTION_ID");
			
			this.renderingID = r.getLong("RENDERING_ID");
			this.imagePath = r.getString("IMAGE_PATH");
			// The stored OPTIONALP replaces the in-memory optionals. insertOrUpdateOnDatabase
			// therefore removes the import tag only after this merge.
			this.setOptionals(r.getString("OPTIONALP"));
            this.updateOptionalDictionaryFromOptionalPString();
			
			ret = true;
		} catch (SQLException e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIndex() {
		return index_;
	}
	
	public String getType() {
		return type;
	}

	public Configurator getConfigurator() {
		return configurator;
	}

	public void setConfigurator(Configurator configurator) {
		this.configurator = configurator;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public String getValue() {
		return value;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public long getStatusID() {
		return statusID;
	}

	public void setStatusID(long statusID) {
		this.statusID = statusID;
	}

	public int getIsReadable() {
		return isReadable;
	}

	public int getIsWritable() {
		return isWritable;
	}
	
	public int getIsVisible() {
		return isVisible;
	}

	public void setIsVisible(int isVisible) {
		this.isVisible = isVisible;
	}

	public String getImagePath() {
		return imagePath;
	}

	public long getRenderingID() {
		return renderingID;
	}
	
	public void setRenderingID(long renderingID) {
		this.renderingID = renderingID;
	}

	public long getCsID() {
		return csID;
	}
	
	public void setCsID(long csID) {
		this.csID = csID;
	}
	
	public int getClimaticZone() {
        return climaticZone;
    }
	
	public int getAudioChannel() {
        return audioChannel;
    }
	
	/**
	 * Returns the first child whose name equals tag exactly, case included, and skips null
	 * entries. Returns null when nothing matches. searchChildWithTag is the case-insensitive
	 * variant.
	 */
	public ObjectOnDatabase getChildWithTag(String tag) {
		Iterator<ObjectOnDatabase> it = objectList.iterator();
		ObjectOnDatabase ret = null, c = null;
		while(it.hasNext()) {
			c = it.next();
			if(c != null && c.getObjectName().equals(tag)) {
				ret = c;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Appends without any duplicate check and always returns true.
	 */
	public boolean addChildObject(ObjectOnDatabase child) {
		objectList.add(child);
		return true;
	}

	/**
	 * Returns the live list, so any change the caller makes affects this index's children.
	 */
	public List<ObjectOnDatabase> getObjectList() {
		return objectList;
	}

	/**
	 * Inserts a new BYMEIDX row and reads its ID back. Name and description are encoded into the
	 * SQL text, and the related IDs are written as quoted literals. The five free-text fields are
	 * bound as parameters 1 to 5 in column order: CURRENT_VALUE, MSP, VALUES_TYPE, IMAGE_PATH,
	 * OPTIONALP. String.valueOf turns a null field into the text "null".
	 */
	public boolean insertOnDatabase(DbManagerSqlite dbManager) {
        boolean ret = false;
        
        String query = "INSERT INTO DPADD_OBJECT (NAME, DESCRIPTION, CURRENT_VALUE, MSP, VALUES_TYPE, MIN_VALUE, MAX_VALUE, COMMUNICATIONSECTION_ID, RENDERING_ID, IMAGE_PATH, OPTIONALP, STATUS_ID, IS_WRITABLE, IS_READABLE, IS_VISIBLE, TYPE, PHPCLASS) VALUES ('"
                +DbManagerSqlite.stringEncodeForSQLite(name)+"', '"+DbManagerSqlite.stringEncodeForSQLite(description)+"', "
                +"?, ?, "
                +"?, '"+application.objectID+"', '"+
               configurator.getObjectID()+"', '"+csID+"', '"+renderingID+"', "+
                "?, ?, '"+statusID+"', '"+isWritable+"', '"+isReadable+"', '"+isVisible+"', '"+"BYMEIDX"+"', '"+"dpadTalrarenBymeIdx"+"')";
        ResultSet res = null;
        PreparedStatement insertStatement = null;
        
        try {
            insertStatement = dbManager.getPreparedStatement(query);
            insertStatement.setString(1, String.valueOf(value));
            insertStatement.setString(2, String.valueOf(index_));
            insertStatement.setString(3, String.valueOf(channel));
            insertStatement.setString(4, String.valueOf(imagePath));
            insertStatement.setString(5, String.valueOf(getOptionals()));
            insertStatement.executeUpdate();
            insertStatement.close();
            
            // In SQLite, last_insert_rowid() is per connection, so this query must run on the same
            // dbManager connection as the insert, with no other insert in between.
            query = "SELECT last_insert_rowid() AS NEWID;";
            res = dbManager.query(query);
            
            // A null result set from dbManager.query counts as failure and leaves objectID
            // unchanged.
            if(res != null) {
                res.next();
                objectID = res.getLong("NEWID");
                res.getStatement().close();
                ret = true;
            } else ret = false;
        }  catch (SQLException e) {
            Utility.gLib.log("Error inserting new index with query "+query+": database manager class not found");
            e.printStackTrace();
            ret = false;
        }
        
        return ret;
    }


    /**
     * Rewrites every column of the row with ID objectID from the current fields. The parameters
     * are bound in the same order as in insertOnDatabase. Returns false without touching the
     * database when objectID is negative, and false after a printed SQLException.
     */
    public boolean updateOnDatabase(DbManagerSqlite dbManager) {
        boolean ret = false;
        
        
        String query = "UPDATE DPADD_OBJECT SET NAME='"+DbManagerSqlite.stringEncodeForSQLite(name)+"'"
                       +", DESCRIPTION='"+DbManagerSqlite.stringEncodeForSQLite(description)+"'"
                       +", CURRENT_VALUE=?"
                       +", MSP=?"
                       +", VALUES_TYPE=?"
                       +", MIN_VALUE='"+application.objectID+"'"
                       +", MAX_VALUE='"+configurator.getObjectID()+"'"
                       +", COMMUNICATIONSECTION_ID='"+csID+"'"
                       +", RENDERING_ID='"+renderingID+"'"
                       +", IMAGE_PATH=?"
                       +", OPTIONALP=?"
                       +", STATUS_ID='"+statusID+"'"
                       +", IS_WRITABLE='"+isWritable+"'"
                       +", IS_READABLE='"+isReadable+"'"
                       +", IS_VISIBLE='"+isVisible+"'"
                       +", TYPE='"+"BYMEIDX"+"'"
                       +", PHPCLASS='"+"dpadTalrarenBymeIdx"+"'"
                       +" WHERE ID='"+objectID+"'";
        
        // The query text is built first, but an index that has never been stored or merged has ID
        // -1, so nothing runs.
        if(objectID < 0) return ret;
        
        try {
            PreparedStatement updateStatement = dbManager.getPreparedStatement(query);
            updateStatement.setString(1, String.valueOf(value));
            updateStatement.setString(2, String.valueOf(index_));
            updateStatement.setString(3, String.valueOf(channel));
            updateStatement.setString(4, String.valueOf(imagePath));
            updateStatement.setString(5, String.valueOf(getOptionals()));
            updateStatement.executeUpdate();
            updateStatement.close();
            
            ret = true;
        }  catch (SQLException e) {
            Utility.gLib.log("Error updating new index with query "+query+": database manager class not found");
            e.printStackTrace();
            ret = false;
        } 
        
        return ret;
    }
    
    
    /**
     * Stores this index without creating duplicates. It derives value, then counts rows that match
     * type BYMEIDX, the configurator ID, the application ID and MSP, adding CURRENT_VALUE and
     * STATUS_ID for partialization indexes. A match is merged and updated and increments
     * Utility.indexUpdateCounter; otherwise a new row is inserted and Utility.indexInsertCounter
     * is incremented. Failures are logged and added to Utility.indexErrors.
     */
    public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager) {
        boolean ret = false;
        String query = null;
        ResultSet results = null;
        int rowCount = 0;
        String errorMessage = null;
        Scanner sc = null;
        int index = 0;
        int offset = 0;
        
        //If the IDX is an rgb channel, the value is the channel number relative to the application offset
        if(application.xmlId == Utility.DPAD_TALRAREN_APPLICATION_ID_EVENT) {
            // Example for event applications: index "12" and application offset "10" give value
            // "3" (12-10+1). A non-numeric token throws InputMismatchException, which is not
            // caught here.
            sc = new Scanner(index_);
            index = sc.nextInt();
            sc.close();
            sc = new Scanner(application.offset);
            offset = sc.nextInt();
            sc.close();
            
            value = String.format("%d", index-offset+1);
        }
        else if(climaticZone > 0) {
        	value = String.format("%d", climaticZone);
        }
        
        // This check runs after the others, so for audio applications it overrides any earlier
        // value. Audio channel 0 is accepted and gives "0".
        if(application.xmlId == Utility.DPAD_TALRAREN_APPLICATION_ID_AUDIO && audioChannel >= 0) {
        	value = String.format("%d", audioChannel);
        }
        
        //Indexes with status -2 are matched on value and status too, the others exclude status -2
        if(statusID == Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION) query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE CURRENT_VALUE=? AND TYPE='"+"BYMEIDX"+"' AND MAX_VALUE='"+this.configurator.getObjectID()+"' AND MIN_VALUE='"+this.application.objectID+"' AND STATUS_ID='"+this.statusID+"' AND MSP=?";
        else query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TYPE='"+"BYMEIDX"+"' AND MAX_VALUE='"+this.configurator.getObjectID()+"' AND MIN_VALUE='"+this.application.objectID+"' AND MSP=? AND STATUS_ID<>'"+Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION+"'";
        // prepareMatchingStatement binds the placeholders in the order the chosen query expects,
        // so the query and the binding must come from the same statusID.
        try {
            results = prepareMatchingStatement(dbManager, query).executeQuery();
            
            // COUNT(*) without GROUP BY always returns one row, so next() is not tested.
            results.next();
            rowCount = results.getInt("C");
            
            results.getStatement().close();
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        } 
        
        // If several rows match, only the first one returned is merged. Its ID is taken only when
        // this object does not already have one.
        if(rowCount > 0) {
            //Retrieve the database record to be updated
            if(statusID == Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION) query = "SELECT * FROM DPADD_OBJECT WHERE CURRENT_VALUE=? AND TYPE='"+"BYMEIDX"+"' AND MAX_VALUE='"+this.configurator.getObjectID()+"' AND MIN_VALUE='"+this.application.objectID+"' AND STATUS_ID='"+this.statusID+"' AND MSP=?";
            else query = "SELECT * FROM DPADD_OBJECT WHERE TYPE='"+"BYMEIDX"+"' AND MAX_VALUE='"+this.configurator.getObjectID()+"' AND MIN_VALUE='"+this.application.objectID+"' AND MSP=? AND STATUS_ID<>'"+Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION+"'";
            try {
                
                results = prepareMatchingStatement(dbManager, query).executeQuery();
                results.next();
            
                // The merge runs before the update, so the stored name, description and flags are
                // kept while the derived value and statusID are written.
                ret = mergeFieldsFromDatabase(dbManager, results);
                
                if(ret == true) {
                    // The tag is removed after the merge because the merge reloads OPTIONALP from
                    // the row. Removing it earlier would be undone by that reload.
                    removeImportTagFromOptions();
                    ret = updateOnDatabase(dbManager);
                }
                
                // The statement is closed only after the update, because mergeFieldsFromDatabase
                // reads from results.
                results.getStatement().close();
            } catch (SQLException e) {
                e.printStackTrace();
                ret = false;
            } 
            
            if(!ret) {
                errorMessage = String.format("Error updating index %s in configurator %s", this.name, this.configurator.address);
                Utility.gLib.log(errorMessage);
                Utility.indexErrors.add(errorMessage);
                ret = false;
            } else Utility.indexUpdateCounter++;
        }
        else {
            // The same removal runs before the insert, so both paths write the optionals in the
            // same state.
            removeImportTagFromOptions();
            ret = insertOnDatabase(dbManager);
            if(!ret) {
                errorMessage = String.format("Error inserting index %s in configurator %s", this.name, this.configurator.address);
                Utility.gLib.log(errorMessage);
                Utility.indexErrors.add(errorMessage);
                ret = false;
            } else Utility.indexInsertCounter++;
        }
        
        return ret;
    }

    /**
     * Binds the parameters of the matching queries. The partialization queries take CURRENT_VALUE
     * and then MSP; the others take only MSP. statusID must not change between choosing the query
     * and this call, or the parameter indexes no longer fit the text.
     */
    private PreparedStatement prepareMatchingStatement(DbManagerSqlite dbManager, String query) throws SQLException {
        PreparedStatement statement = dbManager.getPreparedStatement(query);
        if(statusID == Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION) {
            statement.setString(1, String.valueOf(value));
            statement.setString(2, String.valueOf(index_));
        } else {
            statement.setString(1, String.valueOf(index_));
        }
        return statement;
    }


    /**
     * Picks the rendering with the smallest integer key among those registered for this channel
     * and copies its ID and image path. With no entry for the channel, the current renderingID
     * stays. isVisible then follows renderingID. channel must not be null, because the last test
     * calls compareToIgnoreCase on it.
     */
    public void assignRenderingAndVisibility(
            Map<String, Map<Integer, Rendering>> renderingList) {
        
        Set<Integer> renderingBymeIndexKeyListForChannel = null;
        List<Integer> renderingBymeIndexOrderedKeyListForChannel = null;
        Iterator<Integer> renderingBymeIndexKeyListForChannelIterator = null;
        Integer keyForChannel = null;
        Rendering rendering = null;
        
        if(channel != null && renderingList.get(channel) != null && renderingList.get(channel).size()>0) {
            //Rendering keys for the current channel, ordered; the first one is assigned
            renderingBymeIndexKeyListForChannel = renderingList.get(channel).keySet();
            renderingBymeIndexOrderedKeyListForChannel= new ArrayList<Integer>(renderingBymeIndexKeyListForChannel);
            // Example: keys {7, 3, 12} sort to [3, 7, 12], so rendering 3 is chosen. The sort
            // makes the choice independent of the map's iteration order.
            Collections.sort(renderingBymeIndexOrderedKeyListForChannel);
            
            renderingBymeIndexKeyListForChannelIterator = renderingBymeIndexOrderedKeyListForChannel.iterator();
            if(renderingBymeIndexKeyListForChannelIterator.hasNext()) {
                keyForChannel = renderingBymeIndexKeyListForChannelIterator.next();
                rendering = (Rendering)(renderingList.get(channel).get(keyForChannel));
                // A key mapped to null leaves the rendering ID and image path unchanged.
                if(rendering != null) {
                    renderingID = rendering.objectID;
                    imagePath = rendering.imagePath;
                }
            }
        }
        
        // Visible exactly when some rendering ID, old or newly assigned, is >= 0.
        if(renderingID >= 0) isVisible = 1;
        else isVisible = 0;
        
        // CH_GestioneLinea is always hidden, even when a rendering was assigned.
        if(channel.compareToIgnoreCase("CH_GestioneLinea") == 0) isVisible = 0;
    }


    /**
     * Creates the child objects some channels need, stores them and links them to this index:
     * T1-T3 for the CH_Clima family, EVS, EVT and EVF for CH_Event, memory objects for CH_RadioFM,
     * a source object for CH_Audio, and a brightness object for CH_Dimmer_RGB. Other channels
     * create nothing and return false. The rendering ID parameters hide the static caches of the
     * same names, so only the passed values are used. ret holds the result of the most recent
     * step.
     */
    public boolean createSpecialsChildren(DbManagerSqlite dbManager, Map<String, Map<Integer, Rendering>> renderingList, long tvalRenderingID, long evsRenderingID, long evtRenderingID, long evfRenderingID) {
        boolean ret = false;
        List<FunctionProperty> functionPropertyList = null;
        int i = 0;
        EventChildObject eventChildObject = null;
        List<String> fPNames = null;
        int memoryNum = 0;
        Rendering rendering = null;
        Object memoryObject = null;
        String errorMessage = null;
        Object sourceObject = null;
        Object brightnessObject = null;
        Iterator<ObjectOnDatabase> objectListIterator = null;
        Object brotherObject = null;
        Map <String, Rendering> relatedRenderings = null;
        Map <Integer, Rendering> list = null;
        
        // channel is dereferenced from here on, so it must not be null.
        Utility.gLib.log("CREATING SPECIAL OBJECTS FOR EVENTS AND TERMOSTATS Channel=" + channel);
        //Verify if index is manageable for thermostat and create related objects
        if(channel.equalsIgnoreCase("CH_Clima") 
                || channel.equalsIgnoreCase("CH_Fancoil") 
                || channel.equalsIgnoreCase("CH_ClimaVaresine")) {
            //Search function properties SET_TEMPERATURE_VALUE on the same configurator and create the T1-T3 objects
            functionPropertyList = FunctionProperty.searchFunctionProperty(dbManager, objectID, this.configurator.getObjectID(), "SET_TEMPERATURE_VALUE");
            
            // Function properties are looked up by this index's objectID and the configurator ID,
            // so the index must already be stored.
            ret = createSpecialsChildrenForClima(dbManager, functionPropertyList, renderingList, tvalRenderingID);
        }
        
        else if(channel.equalsIgnoreCase("CH_Event")) {
            //Create special children for events
            for(i=1; i<=3; i++) {
                // Each pass builds one child with a fresh list of function property names. The
                // switch sets the fields specific to the variant, including the relation types
                // used by the child's relation inserts.
                fPNames = new ArrayList<String>();
                eventChildObject = new EventChildObject();
                eventChildObject.fatherConfigurator = configurator;
                eventChildObject.fatherIndex = this;
                eventChildObject.fatherApplication = application;
                eventChildObject.channel = channel;
                eventChildObject.csID = csID;
                switch(i) {
                case 1:
                    eventChildObject.name = "EVS";
                    eventChildObject.phpClass = "dpadTalrarenBymeEvS";
                    eventChildObject.type = "BYMEEVS";
                    eventChildObject.indexRelationType = "BYME_IDXEVS_RELATION";
                    eventChildObject.fPRelationType = "BYME_EVSFP_RELATION";
                    eventChildObject.renderingID = evsRenderingID;
                    fPNames.add("START_EVENT");
                    fPNames.add("STOP_EVENT");
                    break;
                case 2:
                    eventChildObject.name = "EVT";
                    eventChildObject.phpClass = "dpadTalrarenBymeEvT";
                    eventChildObject.type = "BYMEEVT";
                    eventChildObject.indexRelationType = "BYME_IDXEVT_RELATION";
                    eventChildObject.fPRelationType = "BYME_EVTFP_RELATION";
                    eventChildObject.renderingID = evtRenderingID;
                    fPNames.add("SET_TIMING_TYPE");
                    break;
                case 3:
                    eventChildObject.name = "EVF";
                    eventChildObject.phpClass = "dpadTalrarenBymeEvF";
                    eventChildObject.type = "BYMEEVF";
                    eventChildObject.indexRelationType = "BYME_IDXEVF_RELATION";
                    eventChildObject.fPRelationType = "BYME_EVFFP_RELATION";
                    eventChildObject.renderingID = evfRenderingID;
                    fPNames.add("ENABLE_EVENT_OUTPUT");
                    fPNames.add("DISABLE_EVENT_OUTPUT");
                    break;
                }
                
                
                // The steps run as a chain, each only after the previous one succeeds: store the
                // child, relate it to this index, then relate it to its function properties. A
                // child is added to objectList only after all three succeed.
                ret = eventChildObject.insertOrUpdateOnDatabase(dbManager);
                if(!ret) {
                    errorMessage = "Error inserting event child object "+eventChildObject.name;
                    Utility.gLib.log(errorMessage);
                    Utility.objectErrors.add(errorMessage);
                } else {
                    //Create relation between index and object
                    ret = eventChildObject.insertRelationWithIndex(dbManager);
                    if(!ret) {
                        errorMessage = "Error inserting event child object "+eventChildObject.name+" relation with index "+name;
                        Utility.gLib.log(errorMessage);
                        Utility.groupErrors.add(errorMessage);
                    } else {
                        //Create relation between eventChildObject and functionPropery
                        functionPropertyList = FunctionProperty.searchFunctionProperty(dbManager, objectID, configurator.getObjectID(), fPNames);
                        ret = eventChildObject.insertRelationsWithFunctionProperties(dbManager, functionPropertyList);
                        
                        if(!ret) {
                            errorMessage = "Error inserting event child object "+eventChildObject.name+" relation with functionProperties "+functionPropertyList;
                            Utility.gLib.log(errorMessage);
                            Utility.groupErrors.add(errorMessage);
                        } else {
                            
                        	//Keep the event child object in the object list
                        	objectList.add(eventChildObject);
                        	
                        	Utility.gLib.log("Imported special object "+eventChildObject.objectID+", "+eventChildObject.name);
                        }
                    }
                }
            }
            
        }
        //For the FM radio create 8 "changed" and 8 "listening" memory objects
        else if (this.channel.equalsIgnoreCase("CH_RadioFM")) {
            // memoryNum runs from the minimum constant up to twice the maximum one. With a maximum
            // M, numbers up to M give memory_n_changed. M+1 gives memory_1_listening and 2M gives
            // memory_M_listening.
            for (memoryNum = Utility.DPAD_TALRAREN_AUDIO_MIN_RADIOFM_MEMORY_NUMBER; memoryNum <= 2 * Utility.DPAD_TALRAREN_AUDIO_MAX_RADIOFM_MEMORY_NUMBER; memoryNum++) {
                memoryObject = new Object();
                if (memoryNum <= Utility.DPAD_TALRAREN_AUDIO_MAX_RADIOFM_MEMORY_NUMBER) {
                    memoryObject.name = new StringBuilder().append("memory_").append(memoryNum).append("_changed").toString();
                } else {
                    memoryObject.name = new StringBuilder().append("memory_").append(memoryNum - Utility.DPAD_TALRAREN_AUDIO_MAX_RADIOFM_MEMORY_NUMBER).append("_listening").toString();
                }
                memoryObject.description = memoryObject.name;
                memoryObject.isReadable = 1;
                memoryObject.isWritable = 1;
                memoryObject.isVisible = 0;
                
                //Search the related rendering matching the memory object name
                list = renderingList.get("CH_RadioFM");
                // The index's own rendering is found by renderingID cast to int. With renderingID
                // -1 the lookup uses key -1, and the child's rendering comes from the
                // relatedRenderings entry keyed by the child's name.
                rendering = (list != null) ? list.get(new Integer((int) this.renderingID)) : null;
                if (rendering != null) {
                    relatedRenderings = rendering.relatedRenderings;
                    if (relatedRenderings != null) {
                        rendering = relatedRenderings.get(memoryObject.name);
                        if (rendering != null) {
                            memoryObject.renderingID = rendering.objectID;
                            memoryObject.imagePath = rendering.imagePath;
                            // A memory object becomes visible only when a related rendering exists
                            // for its name; otherwise it is stored hidden with no rendering.
                            memoryObject.isVisible = 1;
                        }
                    }
                }
                
                memoryObject.fatherIndex = this;
                memoryObject.fatherConfigurator = this.configurator;
                memoryObject.fatherApplication = this.application;
                memoryObject.csID = this.csID;
                
                // Uses the same insert-then-relate chain as the event children, without a function
                // property step. Only children that pass both steps are kept.
                ret = memoryObject.insertOrUpdateOnDatabase(dbManager);
                if (!ret) {
                    errorMessage = String.format("Error inserting object for groupaddress %s and device address %s", "RadioFM Memory", "RadioFM Memory");
                    Utility.gLib.log(errorMessage);
                    Utility.objectErrors.add(errorMessage);
                } else {
                    ret = memoryObject.insertRelationWithIndex(dbManager);
                    if (!ret) {
                        errorMessage = String.format("Error inserting relation between index %s and object for groupaddresses %s in device %s", "RadioFM Memory", "RadioFM Memory", "RadioFM Memory");
                        Utility.gLib.log(errorMessage);
                        Utility.objectErrors.add(errorMessage);
                    } else {
                        //Keep the child object in the object list
                        objectList.add(memoryObject);
                        Utility.gLib.log("Imported special object " + memoryObject.objectID + ", " + memoryObject.name);
                    }
                }
            }
        } 
        
        //For audio create the source object and relate it to the on/off and channel objects
        else if (this.channel.equalsIgnoreCase("CH_Audio")) {
            // The source object's rendering is resolved the same way as for the radio memories,
            // through the index rendering's relatedRenderings under the name "source".
            sourceObject = new Object();
            sourceObject.name = "source";
            sourceObject.description = sourceObject.name;
            sourceObject.fatherApplication = this.application;
            sourceObject.fatherConfigurator = this.configurator;
            sourceObject.fatherIndex = this;
            sourceObject.csID = this.csID;
            sourceObject.isReadable = 1;
            sourceObject.isWritable = 1;
            sourceObject.isVisible = 0;
            
            //Search on the Rendering list
            list = renderingList.get(this.channel);
            if(list != null) {
            	rendering = list.get(new Integer((int) this.renderingID));
            	if (rendering != null) {
            		relatedRenderings = rendering.relatedRenderings;
            		if (relatedRenderings != null) {
            			rendering = relatedRenderings.get(sourceObject.name);
            			if (rendering != null) {
            				sourceObject.renderingID = rendering.objectID;
            				sourceObject.imagePath = rendering.imagePath;
            				sourceObject.isVisible = 1;
            			}
            		}
            	}
            }
            
            
            ret = sourceObject.insertOrUpdateOnDatabase(dbManager);
            if (!ret) {
                errorMessage = String.format("Error inserting object for groupaddress %s and device address %s", "Audio source", "Audio source");
                Utility.gLib.log(errorMessage);
                Utility.objectErrors.add(errorMessage);
            }
            // Here the relation insert and the addition to the list run whatever the object insert
            // returned.
            ret = sourceObject.insertRelationWithIndex(dbManager);
            if (!ret) {
                errorMessage = String.format("Error inserting relation between index %s and object for groupaddresses %s in device %s", "Audio source", "Audio source", "Audio source");
                Utility.gLib.log(errorMessage);
                Utility.objectErrors.add(errorMessage);
            }
            //Keep the child object in the object list
            objectList.add(sourceObject);
        
            //Search brother object on/off and channel
            objectListIterator = objectList.iterator();
            while (objectListIterator.hasNext()) {
                brotherObject = (Object) objectListIterator.next();
                if(brotherObject.name != null && brotherObject.name.equalsIgnoreCase("on/off")) {
                    Utility.gLib.log("Creating relation between source object "+sourceObject.objectID+" and on off object "+brotherObject.objectID);
                    // The on/off or channel object is the parent and source the child. The
                    // existence check lets repeated imports skip relations that are already
                    // stored.
                    if(!dbManager.relationAlreadyExists(brotherObject.objectID, sourceObject.objectID, "BYME_OBJOBJ_RELATION")) {
                        ret = dbManager.insertNewRelation(brotherObject.objectID, sourceObject.objectID, "BYME_OBJOBJ_RELATION", "", "", "", -1);
                        if(ret == false) {
                            errorMessage = "'on/off' OBJECT - 'source' OBJECT RELATION DATABASE ERROR";
                        }
                    } else ret = true;
                } else if(brotherObject.name != null && brotherObject.name.equalsIgnoreCase("channel")) {
                    Utility.gLib.log("Creating relation between source object "+sourceObject.objectID+" and channel object "+brotherObject.objectID);
                    if(!dbManager.relationAlreadyExists(brotherObject.objectID, sourceObject.objectID, "BYME_OBJOBJ_RELATION")) {
                        ret = dbManager.insertNewRelation(brotherObject.objectID, sourceObject.objectID, "BYME_OBJOBJ_RELATION", "", "", "", -1);
                        if(ret == false) {
                            errorMessage = "'channel' OBJECT - 'source' OBJECT RELATION DATABASE ERROR";
                        }
                    } else ret = true;
                }
            }
            
        }
        
        //For the RGB dimmer create the brightness object
        else if (this.channel.equalsIgnoreCase("CH_Dimmer_RGB")) {
            // Mirrors the audio branch. The brightness object gets its rendering from the related
            // rendering named "brightness", and no brother relations are made.
            brightnessObject = new Object();
            brightnessObject.name = "brightness";
            brightnessObject.description = brightnessObject.name;
            brightnessObject.fatherApplication = this.application;
            brightnessObject.fatherConfigurator = this.configurator;
            brightnessObject.fatherIndex = this;
            brightnessObject.csID = this.csID;
            brightnessObject.isReadable = 1;
            brightnessObject.isWritable = 1;
            brightnessObject.isVisible = 0;
            
            //Search on the Rendering list
            list = renderingList.get(this.channel);
            if(list != null) {
            	rendering = list.get(new Integer((int) this.renderingID));
            	if (rendering != null) {
            		relatedRenderings = rendering.relatedRenderings;
            		if (relatedRenderings != null) {
            			rendering = relatedRenderings.get(brightnessObject.name);
            			if (rendering != null) {
            				brightnessObject.renderingID = rendering.objectID;
            				brightnessObject.imagePath = rendering.imagePath;
            				brightnessObject.isVisible = 1;
            			}
            		}
            	}
            }
            
            ret = brightnessObject.insertOrUpdateOnDatabase(dbManager);
            if (!ret) {
                errorMessage = String.format("Error inserting object for groupaddress %s and device address %s", "Dimmer RGB brightness", "Dimmer RGB brightness");
                Utility.gLib.log(errorMessage);
                Utility.objectErrors.add(errorMessage);
            }
            ret = brightnessObject.insertRelationWithIndex(dbManager);
            if (!ret) {
                errorMessage = String.format("Error inserting relation between index %s and object for groupaddresses %s in device %s", "Dimmer RGB brightness", "Dimmer RGB brightness", "Dimmer RGB brightness");
                Utility.gLib.log(errorMessage);
                Utility.objectErrors.add(errorMessage);
            }
            //Keep the child object in the object list
            objectList.add(brightnessObject);
        
        } 
        
        return ret;
    }
	
	/**
	 * Creates the same T1-T3 children as the clima branch, but for the 330 thermostat and climatic
	 * regulator channels. Function properties are found by physical address instead of by
	 * configurator. Returns false for any other channel.
	 */
	public boolean createSpechialsChildrenFor330Thermostat(DbManagerSqlite dbManager, String physicalAddress, Map<String, Map<Integer, Rendering>> renderingList, long tvalRenderingID) {
	    boolean ret = false;
	    List<FunctionProperty> functionPropertyList = null;
	    
	    //Verify if index is manageable for thermostat 330 and create related objects
	    if(isThermostat330ByChannel(channel) || isClimaticRegulator330ByChannel(channel)) {
	        //Search function properties SET_TEMPERATURE_VALUE on the same physical address and create the T1-T3 objects
	        functionPropertyList = FunctionProperty.searchFunctionPropertyWithPhysicalAddress(dbManager, objectID, physicalAddress, "SET_TEMPERATURE_VALUE");
	        
	        ret = createSpecialsChildrenForClima(dbManager, functionPropertyList, renderingList, tvalRenderingID);
	    }
	    
	    return ret;
	}
	
	/**
	 * Creates T1, T2 and T3 with index values 0, 1 and 2 (for example, i=2 gives name T2 and index
	 * 1). Each one is related to this index and to every function property in the shared list.
	 * Each child is visible only when tvalRenderingID is >= 0. The return value is the result of
	 * the last step attempted for T3.
	 */
	private boolean createSpecialsChildrenForClima(DbManagerSqlite dbManager, List<FunctionProperty> functionPropertyList, Map<String, Map<Integer, Rendering>> renderingList, long tvalRenderingID) {
	    boolean ret = false;
	    String tValName = null;
	    int i = 0;
	    TValObject tValObject = null;
	    String errorMessage = null;
	    
	    for(i=1; i<=3; i++) {
            tValName = "T"+i;
            tValObject = new TValObject();
            tValObject.name = tValName;
            tValObject.index = (i-1);
            tValObject.fatherIndex = this;
            tValObject.fatherConfigurator = this.configurator;
            tValObject.fatherApplication = this.application;
            tValObject.isWritable = 1;
            tValObject.isReadable = 1;
            tValObject.csID = this.csID;
            tValObject.channel = this.channel;
            
            if(tvalRenderingID >= 0) {
                tValObject.renderingID = tvalRenderingID;
                tValObject.isVisible = 1;
            } else tValObject.isVisible = 0;
            ret = tValObject.insertOrUpdateOnDatabase(dbManager);
            if(!ret) {
                errorMessage = "Error inserting TVAL object "+tValObject.name;
                Utility.gLib.log(errorMessage);
                Utility.objectErrors.add(errorMessage);
            } else {
                //Create relation between index and object
                ret = tValObject.insertRelationWithIndex(dbManager);
                if(!ret) {
                    errorMessage = "Error inserting TVAL object "+tValObject.name+" relation with index "+name;
                    Utility.gLib.log(errorMessage);
                    Utility.groupErrors.add(errorMessage);
                } else {
                    //Create relation between tvalObject and functionProperty and add it to the list
                    ret = tValObject.insertRelationsWithFunctionProperties(dbManager, functionPropertyList);
                    if(!ret) {
                        errorMessage = "Error inserting TVAL object "+tValObject.name+" relation with function properties "+functionPropertyList;
                        Utility.gLib.log(errorMessage);
                        Utility.groupErrors.add(errorMessage);
                    } else {
                        //Keep the child object in the object list
                        objectList.add(tValObject);
                        Utility.gLib.log("Imported special object "+tValObject.objectID+", "+tValObject.name);
                    }
                }
            }
        }
	    
	    return ret;
	}
    
    
    
    /**
     * Prepares the three shared statements if needed. Then, for each index, group object and group
     * address row from masterGroupSearch, it finds pairs of BYMEOBJ objects and links each pair
     * with a BYME_MASTER_OBJOBJ_RELATION from the first to the second, carrying the group address
     * and DPT. Existing identical relations are skipped.
     */
    public static boolean manageMasterGroup(DbManagerSqlite dbManager) {
        boolean ret = false;
        
        ResultSet results = null;
        ResultSet objectsResults = null;
        ResultSet relationResults = null;
        String errorMessage = null;
        int rowCount = 0;
        
        try {
            // Each statement is prepared only when it is missing or closed and the previous
            // preparation succeeded. The prepared statements persist across calls until
            // finalizePreparedStatement.
            if(masterGroupObjectsSearch == null || masterGroupObjectsSearch.isClosed()) {
                ret = fillMasterGroupObjectsSearchStatement(dbManager);
            } else ret = true;
        } catch (SQLException e1) {
            e1.printStackTrace();
            ret = false;
        }
        
        try {
            if(ret && (masterGroupRelationSearch == null || masterGroupRelationSearch.isClosed())) {
                ret = fillMasterGroupRelationSearchStatement(dbManager);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
            ret = false;
        }
        
        try {
            if(ret && (masterGroupSearch == null || masterGroupSearch.isClosed())) {
                ret = fillMasterGroupSearchStatement(dbManager);
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
            ret = false;
        }
        
        if(ret) {  
            try {
                results = masterGroupSearch.executeQuery();
                if(results != null) {
                    while(results.next()) {
                                                
                        // clearParameters runs before each rebinding, so no value carries over
                        // from the previous row.
                        masterGroupObjectsSearch.clearParameters();
                        masterGroupObjectsSearch.setLong(1, results.getLong("GO_ID"));
                        masterGroupObjectsSearch.setLong(2, results.getLong("GA_ID"));
                        // IDX_ID is bound twice: once to require that the first object belongs to
                        // this index, and once to require that the second object belongs to a
                        // different one.
                        masterGroupObjectsSearch.setLong(3, results.getLong("IDX_ID"));
                        masterGroupObjectsSearch.setLong(4, results.getLong("IDX_ID"));
                        
                        objectsResults = masterGroupObjectsSearch.executeQuery();
                        
                        if(objectsResults != null) {
                            while(objectsResults.next()) {
                            
                                masterGroupRelationSearch.clearParameters();
                                masterGroupRelationSearch.setLong(1, objectsResults.getLong("O1_ID"));
                                masterGroupRelationSearch.setLong(2, objectsResults.getLong("O2_ID"));
                                masterGroupRelationSearch.setString(3, objectsResults.getString("ADDRESS"));
                                masterGroupRelationSearch.setString(4, objectsResults.getString("DPT"));
                                                        
                                relationResults = masterGroupRelationSearch.executeQuery();
                                if(relationResults != null) {
                                    // A COUNT row always exists, and a count of 0 means no
                                    // relation has the same parent, child, address condition and
                                    // DPT action.
                                    relationResults.next();
                                    rowCount = relationResults.getInt("C");
                                    //If the relation doesn't exists, create it 
                                    if(rowCount <= 0) {
                                        ret = dbManager.insertNewRelation(objectsResults.getLong("O1_ID"), objectsResults.getLong("O2_ID"), "BYME_MASTER_OBJOBJ_RELATION", objectsResults.getString("ADDRESS"), "", "", -1, "", objectsResults.getString("DPT"), null);
                                        if(ret == false) {
                                            errorMessage = String.format("Error inserting relation between bymeobject in mastergroup management for DPT %s and address %s", objectsResults.getString("DPT"), objectsResults.getString("ADDRESS"));
                                            Utility.gLib.log(errorMessage);
                                            Utility.objectErrors.add(errorMessage);
                                            // After a failed insert the loop moves on to the next
                                            // object pair.
                                            continue;
                                        }
                                    } else ret = true; 
                                    relationResults.close();
                                } else {
                                    errorMessage = "BYMEOBJECT-BYMEOBJECT RELATION FOR MASTERGROUP MANAGEMENT TO GROUPOBJECT "+results.getString("GO_ID")+" AND INDEX ID "+results.getString("IDX_ID")+" AND GROUPADDRESS ID "+results.getString("GA_ID")+"  ERROR";
                                    Utility.gLib.log(errorMessage);
                                }
                            }
                            objectsResults.close();
                        } else {
                            errorMessage = "BYMEOBJECT RELATED TO GROUPOBJECT "+results.getString("GO_ID")+" AND INDEX ID "+results.getString("IDX_ID")+" AND GROUPADDRESS ID "+results.getString("GA_ID")+" SEARCH DATABASE ERROR";
                            Utility.gLib.log(errorMessage);
                        }
                    }
                } else {
                    errorMessage = "INDEX-GROUPOBJECT-GROUPADDRESS SEARCH DATABASE ERROR";
                    ret = false;
                }
                // Only the result sets are closed here. The prepared statements stay open for the
                // next call.
                results.close();
            } catch (SQLException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }


    /**
     * Prepares the pair search. Parameter 1 is the group object of the first object O1, and
     * parameter 2 is the group address. Parameters 3 and 4 are the index ID, which O2 must not
     * have and O1 must have. O2 belongs to a different group object under the same functional
     * block, with the same VALUES_TYPE.
     */
    private static boolean fillMasterGroupObjectsSearchStatement(DbManagerSqlite dbManager) {
        boolean ret = false;
        String query = null;
        
        
        query =  "SELECT O1.ID AS O1_ID, O1.NAME AS O1_NAME, O1.DESCRIPTION AS O1_DESCRIPTION, O1.VALUES_TYPE AS O1_FIELD_ID,"
                  +" O2.ID AS O2_ID, O2.NAME AS O2_NAME, O2.DESCRIPTION AS O2_DESCRIPTION, O2.VALUES_TYPE AS O2_FIELD_ID,"
                  +" GA.MSP AS ADDRESS, GA.CURRENT_VALUE AS DPT, GO.ID AS GO1_ID, GO.MIN_VALUE AS DEVICE1_ID, GO2.ID AS GO2_ID, GO2.MIN_VALUE AS DEVICE2_ID,"
                  +" FBGO1.PARENTOBJ_ID AS FBGO1_ID, FBGO2.PARENTOBJ_ID AS FBGO2_ID, O1.MIN_VALUE AS IDX1_ID, O2.MIN_VALUE AS IDX2_ID "
                  +" FROM DPADD_OBJECT_RELATION AS GO1,  "
                  +" DPADD_OBJECT_RELATION AS GA2  "
                  +" JOIN DPADD_OBJECT AS O1 ON GO1.CHILDOBJ_ID=O1.ID  "
                  +" JOIN DPADD_OBJECT_RELATION AS EO ON GA2.PARENTOBJ_ID=EO.PARENTOBJ_ID  "
                  +" JOIN DPADD_OBJECT AS O2 ON EO.CHILDOBJ_ID=O2.ID  "
                  +" JOIN DPADD_OBJECT AS GA ON GA2.CHILDOBJ_ID=GA.ID  "
                  +" JOIN DPADD_OBJECT AS GO ON GO1.PARENTOBJ_ID=GO.ID "
                  +" JOIN DPADD_OBJECT AS GO2 ON GA2.PARENTOBJ_ID=GO2.ID "
                  +" JOIN DPADD_OBJECT_RELATION AS FBGO1 ON GO.ID=FBGO1.CHILDOBJ_ID "
                  +" JOIN DPADD_OBJECT_RELATION AS FBGO2 ON GO2.ID=FBGO2.CHILDOBJ_ID "
                  +" WHERE GO1.RELATION_WEB_TIPOLOGY='BYME_GOOBJ_RELATION'  "
                  +" AND O1.TYPE='BYMEOBJ'  "
                  +" AND GO1.PARENTOBJ_ID=? "
                  +" AND GA2.RELATION_WEB_TIPOLOGY='BYME_GOGA_RELATION'   "
                  +" AND GA2.CHILDOBJ_ID=? "
                  +" AND EO.RELATION_WEB_TIPOLOGY='BYME_GOOBJ_RELATION'  "
                  +" AND FBGO1.RELATION_WEB_TIPOLOGY='BYME_FBGO_RELATION' "
                  +" AND FBGO2. RELATION_WEB_TIPOLOGY='BYME_FBGO_RELATION' "
                  +" AND O2.TYPE='BYMEOBJ'  "
                  +" AND GA.TYPE='BYMEFBGA'  "
                  +" AND O1.VALUES_TYPE=O2.VALUES_TYPE  "
                  +" AND O1.ID<>O2.ID  "
                  +" AND O2.MIN_VALUE<>? "
                  +" AND O1.MIN_VALUE=? " 
                  +" AND GO.ID<>GO2.ID " 
                  +" AND FBGO1.PARENTOBJ_ID=FBGO2.PARENTOBJ_ID;";
        
        try {
            masterGroupObjectsSearch = dbManager.getPreparedStatement(query);
            ret = true;
        } catch (SQLException e1) {
            Utility.gLib.log("Error filling masterGroup objects search statement with query "+query);
            e1.printStackTrace();
            ret = false;
        }
        
        return ret;
    }

    /**
     * Prepares the existence check for master relations. The four parameters are parent ID, child
     * ID, RELATION_CONDITION (the group address) and ACTION (the DPT), in that order.
     */
    private static boolean fillMasterGroupRelationSearchStatement(DbManagerSqlite dbManager) {
        boolean ret = false;
        String query = null;
        query =  "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION " 
                  +" WHERE PARENTOBJ_ID=? " 
                  +" AND CHILDOBJ_ID=? " 
                  +" AND RELATION_WEB_TIPOLOGY='BYME_MASTER_OBJOBJ_RELATION' " 
                  +" AND RELATION_CONDITION=? " 
                  +" AND ACTION=? ";
        
        try {
            masterGroupRelationSearch = dbManager.getPreparedStatement(query);
            ret = true;
        } catch (SQLException e1) {
            Utility.gLib.log("Error filling masterGroup relation search statement with query "+query);
            e1.printStackTrace();
            ret = false;
        }
        
        return ret;
    }

    /**
     * Prepares the driving query. It returns each BYMEIDX index with a GROUPOBJECT group address
     * whose MIN_VALUE is that index's ID and which is linked to a BYMEFBGO group object. The last
     * condition keeps only group objects whose children carry more than one distinct MIN_VALUE,
     * meaning children from at least two indexes.
     */
    private static boolean fillMasterGroupSearchStatement(DbManagerSqlite dbManager) {
        boolean ret = false;
        String query = null;
        
        query =  "SELECT IDX.ID AS IDX_ID, GO.ID AS GO_ID, GA.ID AS GA_ID "
                 +" FROM DPADD_OBJECT AS IDX "
                 +"  JOIN DPADD_OBJECT AS GA ON GA.MIN_VALUE=IDX.ID "
                 +"  JOIN DPADD_OBJECT_RELATION AS GOGA ON GOGA.CHILDOBJ_ID=GA.ID "
                 +"  JOIN DPADD_OBJECT AS GO ON GOGA.PARENTOBJ_ID=GO.ID "
                 +"  WHERE IDX.TYPE='BYMEIDX' "
                 +"  AND GA.TYPE='BYMEFBGA' "
                 +"  AND GO.TYPE='BYMEFBGO' "
                 +"  AND GOGA.RELATION_WEB_TIPOLOGY='BYME_GOGA_RELATION' "
                 +"  AND GA.VALUES_TYPE='GROUPOBJECT' "
                 +" AND (SELECT COUNT(DISTINCT(MIN_VALUE)) FROM DPADD_OBJECT WHERE ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID=GO.ID))>1;";
        
        try {
            masterGroupSearch = dbManager.getPreparedStatement(query);
            ret = true;
        } catch (SQLException e1) {
            Utility.gLib.log("Error filling masterGroup search statement with query "+query);
            e1.printStackTrace();
            ret = false;
        }
        
        return ret;
    }

    
    /**
     * Reads configurator and application without null checks, so printing an index with either one
     * set to null throws NullPointerException.
     */
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	
    	sb.append("Index [");
    	sb.append("objectID="); sb.append(objectID);
    	sb.append(", name="); sb.append(name);
    	sb.append(", description="); sb.append(description);
    	sb.append(", index="); sb.append(index_);
    	sb.append(", configuratorID="); sb.append(configurator.getObjectID());
    	sb.append(", configuratorAddress="); sb.append(configurator.address);
    	sb.append(", applicationID="); sb.append(application.objectID);
    	sb.append(", value="); sb.append(value);
    	sb.append(", channel="); sb.append(channel);
    	sb.append(", statusID="); sb.append(statusID);
    	sb.append(", isReadable="); sb.append(isReadable);
    	sb.append(", isWritable="); sb.append(isWritable);
    	sb.append(", isVisible="); sb.append(isVisible);
    	sb.append(", imagePath="); sb.append(imagePath);
    	sb.append(", renderingID="); sb.append(renderingID);
    	sb.append(", csID="); sb.append(csID);
    	sb.append(", optionals="); sb.append(getOptionals());
    	sb.append("]");
    	
    	return sb.toString();
    }

    
    /**
     * Closes the shared statements and sets them to null. manageMasterGroup prepares any statement
     * that is null or closed again, so it still works after this call. An exception on one close
     * skips the closes after it.
     */
    public static void finalizePreparedStatement() {
        try {
            if(masterGroupObjectsSearch != null) {
                masterGroupObjectsSearch.close();
                masterGroupObjectsSearch = null;
            }
            
            if(masterGroupRelationSearch != null) {
                masterGroupRelationSearch.close();
                masterGroupRelationSearch = null;
            }
            
            if(masterGroupSearch != null) {
                masterGroupSearch.close();
                masterGroupSearch = null;
            }
        } catch (SQLException e) {
            Utility.gLib.log("Error closing prepared query in Index class");
            e.printStackTrace();
        }
    }


    /**
     * Case-insensitive lookup by child name. Returns the first match, or null when the list is
     * null or nothing matches.
     */
    public ObjectOnDatabaseInterface searchChildWithTag(String tag) {
        int i = 0;
        ObjectOnDatabaseInterface ret = null;
        
        if(objectList != null) {
            for(i=0; i<objectList.size(); i++) {
                if(objectList.get(i).getObjectName().compareToIgnoreCase(tag) == 0) {
                    ret = objectList.get(i);
                    break;
                }
            }
        }
        
        return ret;
    }
    
    //Begin - Operations for setting as read only, read/write, write only
    public void setReadOnly(DbManagerSqlite dbManager){
    	isReadable = 1;
    	isWritable = 0;
    	
    	updateOnDatabase(dbManager);
    }
    
    public void setReadWrite(DbManagerSqlite dbManager){
    	isReadable = 1;
    	isWritable = 1;
    	
    	updateOnDatabase(dbManager);
    }
    
    public void setWriteOnly(DbManagerSqlite dbManager){
    	isReadable = 0;
    	isWritable = 1;
    	
    	updateOnDatabase(dbManager);
    }
    //End - Operations for setting as read only, read/write, write only
    
    public static long retrieveTVALRenderingID(DbManagerSqlite dbManager) {
        // Looks up the first rendering whose PHPCLASSES contains dpadTalrarenBymeTVal and caches its
        // ID in the static field; SQLite LIKE ignores ASCII case. A miss or an error caches -1, so
        // the query runs again on the next call. The EVS, EVT and EVF variants below follow the
        // same rule.
        String query = null;
        long ret = -1;
        ResultSet renderingResults = null;
        
        if(tvalRenderingID >= 0) ret = tvalRenderingID;
        else {
            query = "SELECT R.ID AS ID FROM DPADD_RENDERING AS R WHERE R.PHPCLASSES LIKE '%dpadTalrarenBymeTVal%' ";
            
            try {
                renderingResults = dbManager.query(query);
                
                // Only the first row is used. With no ORDER BY, which of several matching
                // renderings wins depends on the order SQLite returns them.
                if(renderingResults.next()) {
                    ret = renderingResults.getInt("ID");
                } else {
                    Utility.gLib.log("Warning: RENDERING FOR TVAL NOT FOUND!");
                    ret = -1;
                }
                renderingResults.getStatement().close();
            } catch (SQLException e) {
                Utility.gLib.log("Error retrieving the TVAL rendering ID");
                e.printStackTrace();
                ret = -1;
            }
            tvalRenderingID = ret;
        }
        
        return ret;
    }
    
    public static long retrieveEVSRenderingID(DbManagerSqlite dbManager) {
        String query = null;
        long ret = -1;
        ResultSet renderingResults = null;
        
        if(evsRenderingID >= 0) ret = evsRenderingID;
        else {
            query = "SELECT R.ID AS ID FROM DPADD_RENDERING AS R WHERE R.PHPCLASSES LIKE '%dpadTalrarenBymeEvS%' ";
            
            try {
                renderingResults = dbManager.query(query);
                
                if(renderingResults.next()) {
                    ret = renderingResults.getInt("ID");
                } else {
                    Utility.gLib.log("Warning: RENDERING FOR EVS NOT FOUND!");
                    ret = -1;
                }
                renderingResults.getStatement().close();
            } catch (SQLException e) {
                Utility.gLib.log("Error retrieving the EVS rendering ID");
                e.printStackTrace();
                ret = -1;
            }
            evsRenderingID = ret;
        }
        
        return ret;
    }
    
    public static long retrieveEVTRenderingID(DbManagerSqlite dbManager) {
        String query = null;
        long ret = -1;
        ResultSet renderingResults = null;
        
        if(evtRenderingID >= 0) ret = evtRenderingID;
        else {
            query = "SELECT R.ID AS ID FROM DPADD_RENDERING AS R WHERE R.PHPCLASSES LIKE '%dpadTalrarenBymeEvT%' ";
            
            try {
                renderingResults = dbManager.query(query);
                
                if(renderingResults.next()) {
                    ret = renderingResults.getInt("ID");
                } else {
                    Utility.gLib.log("Warning: RENDERING FOR EVT NOT FOUND!");
                    ret = -1;
                }
                renderingResults.getStatement().close();
            } catch (SQLException e) {
                Utility.gLib.log("Error retrieving the EVT rendering ID");
                e.printStackTrace();
                ret = -1;
            }
            evtRenderingID = ret;
        }
        
        return ret;
    }
    
    public static long retrieveEVFRenderingID(DbManagerSqlite dbManager) {
        String query = null;
        long ret = -1;
        ResultSet renderingResults = null;
        
        if(evfRenderingID >= 0) ret = evfRenderingID;
        else {
            query = "SELECT R.ID AS ID FROM DPADD_RENDERING AS R WHERE R.PHPCLASSES LIKE '%dpadTalrarenBymeEvF%' ";
            
            try {
                renderingResults = dbManager.query(query);
                
                if(renderingResults.next()) {
                    ret = renderingResults.getInt("ID");
                } else {
                    Utility.gLib.log("Warning: RENDERING FOR EVF NOT FOUND!");
                    ret = -1;
                }
                renderingResults.getStatement().close();
            } catch (SQLException e) {
                Utility.gLib.log("Error retrieving the EVF rendering ID");
                e.printStackTrace();
                ret = -1;
            }
            evfRenderingID = ret;
        }
        
        return ret;
    }
    
    /**
     * The negations and ANDs amount to an OR: the result is true when channel matches, ignoring
     * case, any listed CH_HVAC name or an integration channel. For example, "ch_hvac" gives true.
     * channel must not be null.
     */
    public static boolean isThermostat330ByChannel(String channel) {
        return !(!channel.equalsIgnoreCase("CH_HVAC")
                && !channel.equalsIgnoreCase("CH_HVAC_RiscaldamentoNoZonaNeutra")
                && !channel.equalsIgnoreCase("CH_HVAC_CondizionamentoNoZonaNeutra")
                && !channel.equalsIgnoreCase("CH_HVAC_NoZonaNeutra")
                && !channel.equalsIgnoreCase("CH_HVAC_Riscaldamento")
                && !channel.equalsIgnoreCase("CH_HVAC_Condizionamento")
                && !isThermostat330IntegrationByChannel(channel));
    }
    
    /**
     * True when channel matches any listed CH_Integrazione name, ignoring case, using the same
     * negated-AND form.
     */
    public static boolean isThermostat330IntegrationByChannel(String channel) {
        return !(!channel.equalsIgnoreCase("CH_Integrazione")
                && !channel.equalsIgnoreCase("CH_Integrazione_RiscaldamentoNoZonaNeutra")
                && !channel.equalsIgnoreCase("CH_Integrazione_CondizionamentoNoZonaNeutra")
                && !channel.equalsIgnoreCase("CH_Integrazione_NoZonaNeutra")
                && !channel.equalsIgnoreCase("CH_Integrazione_Riscaldamento")
                && !channel.equalsIgnoreCase("CH_Integrazione_Condizionamento"));
    }
    
    
    /**
     * True for the three CH_Regolatore valve channels, ignoring case.
     */
    public static boolean isClimaticRegulator330ByChannel(String channel) {
        return !(!channel.equalsIgnoreCase("CH_Regolatore_ValvolaApriChiudi")
                && !channel.equalsIgnoreCase("CH_Regolatore_ValvolaProporzionale_Tensione")
                && !channel.equalsIgnoreCase("CH_Regolatore_ValvolaProporzionale_Corrente"));
    }
    
    /**
     * True for the four CH_KNX_MITSUBISHI variants, ignoring case.
     */
    public static boolean isMitsubishiByChannel(String channel) {
        return !(!channel.equalsIgnoreCase("CH_KNX_MITSUBISHI")
                && !channel.equalsIgnoreCase("CH_KNX_MITSUBISHI_NO_FAN_MODE")
                && !channel.equalsIgnoreCase("CH_KNX_MITSUBISHI_1_0")
                && !channel.equalsIgnoreCase("CH_KNX_MITSUBISHI_NO_FAN_MODE_1_0"));
    }
    
    /**
     * True for any listed channel or channel family. It is also true for every channel when
     * indexHasMain is false. Example: CH_Audio gives true when has_main is absent and false when
     * it is "True". channel is evaluated first, so a null channel throws NullPointerException even
     * when indexHasMain is false.
     */
    public static boolean hasNewAccessModeFlagsByChannel(String channel, boolean indexHasMain) {
        boolean ret = false;
        
        ret = isThermostat330ByChannel(channel) 
            || isClimaticRegulator330ByChannel(channel) 
            || channel.equalsIgnoreCase("CH_ControlloUscitaTensione") 
            || channel.equalsIgnoreCase("CH_ControlloUscitaCorrente") 
            || channel.equalsIgnoreCase("CH_Prolunga_UscitaTensione") 
            || channel.equalsIgnoreCase("CH_Prolunga_UscitaCorrente") 
            || channel.equalsIgnoreCase("CH_Prolunga_UscitaTensione") 
            || channel.equalsIgnoreCase("CH_Prolunga_UscitaTensione_Clima") 
            || channel.equalsIgnoreCase("CH_Prolunga_UscitaCorrente_Clima") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraGenerica") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraUmidita") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPressione") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraVelocitaVento") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraTemperatura") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraLuminosita") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraQualitaAria") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPortataVolumetrica")
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraTensione") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraCorrente") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPotenza") 
            || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPioggiaCaduta") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneGenerica") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneUmidita") 
            || channel.equalsIgnoreCase("CH_VisualizzazionePressione") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneVelocitaVento") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneTemperatura") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneLuminosita") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneQualitaAria") 
            || channel.equalsIgnoreCase("CH_VisualizzazionePortataVolumetrica") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneTensione") 
            || channel.equalsIgnoreCase("CH_VisualizzazioneCorrente") 
            || channel.equalsIgnoreCase("CH_VisualizzazionePotenza") 
            || channel.equalsIgnoreCase("CH_VisualizzazionePioggiaCaduta") 
            || channel.equalsIgnoreCase("CH_RegolazioneLuminosita") 
            || channel.equalsIgnoreCase("CH_ProlungaGenerica") 
            || channel.equalsIgnoreCase("CH_ProlungaUmidita") 
            || channel.equalsIgnoreCase("CH_ProlungaPressione") 
            || channel.equalsIgnoreCase("CH_ProlungaVelocitaVento") 
            || channel.equalsIgnoreCase("CH_ProlungaTemperatura") 
            || channel.equalsIgnoreCase("CH_ProlungaLuminosita") 
            || channel.equalsIgnoreCase("CH_ProlungaQualitaAria") 
            || channel.equalsIgnoreCase("CH_ProlungaPortataVolumetrica") 
            || channel.equalsIgnoreCase("CH_ProlungaTensione") 
            || channel.equalsIgnoreCase("CH_ProlungaCorrente") 
            || channel.equalsIgnoreCase("CH_ProlungaPotenza") 
            || channel.equalsIgnoreCase("CH_ProlungaPioggiaCaduta") 
            || channel.equalsIgnoreCase("CH_Dimmer_White") 
            || channel.equalsIgnoreCase("CH_Dimmer_Automation") 
            || channel.equalsIgnoreCase("CH_Dimmer_RGB") 
            || channel.equalsIgnoreCase("CH_Regolatore_Umidita") 
            || channel.equalsIgnoreCase("CH_Clima_ControlloOnOffMisuraUmidita") 
            || channel.equalsIgnoreCase("CH_Regolatore_TemperaturaEsterna") 
            || channel.equalsIgnoreCase("CH_Regolatore_TemperaturaEsterna_Locale") 
            || channel.equalsIgnoreCase("CH_Clima_VisualizzazioneTemperatura") 
            || channel.equalsIgnoreCase("CH_Regolatore_Umidita") 
            || channel.equalsIgnoreCase("CH_Clima_RegPompa") 
            || channel.equalsIgnoreCase("CH_WEATHERSTATION") 
            || channel.equalsIgnoreCase("CH_OutputValue") 
            || channel.equalsIgnoreCase("CH_Shutter_Slat_Automation")
            || channel.equalsIgnoreCase("CH_Shutter_Automation")
            || channel.equalsIgnoreCase("CH_ShutterBlind_Automation")
            || channel.equalsIgnoreCase("CH_ShutterBlindWithoutPosition_Automation")
            || isVirtualDPTByChannel(channel)
            || isMitsubishiByChannel(channel);
        
        // An index without a main element always uses the new access flags, whatever its channel.
        ret = ret || !indexHasMain;
        
        return ret;
    }

    /**
     * True for the four named CH_KNX relay, dimmer and shutter channels or any generic virtual DPT
     * channel, ignoring case.
     */
    public static boolean isVirtualDPTByChannel(String channel) {
        return !(!channel.equalsIgnoreCase("CH_KNX_RELE")
                && !channel.equalsIgnoreCase("CH_KNX_DIMMER") 
                && !channel.equalsIgnoreCase("CH_KNX_TAPPARELLE") 
                && !channel.equalsIgnoreCase("CH_KNX_TAPPARELLE_LAMELLE")
                && !isGenericVirtualDPTByChannel(channel) );
    }

    /**
     * True when channel equals, ignoring case, any listed CH_KNX_GENERAL or CH_KNX_GENERIC name.
     * For example, "CH_KNX_GENERIC_SCENE" gives true and "CH_KNX_GENERIC" gives false.
     */
    public static boolean isGenericVirtualDPTByChannel(String channel) {
        return !(!channel.equalsIgnoreCase("CH_KNX_GENERAL")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_ONOFF") 
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_BOOL")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_ENABLE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_RAMP")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_ALARM") 
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_BINARYVALUE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_STEP") 
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_UPDOWN")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_OPENCLOSE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_STARTSTOP")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_STATE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_INVERT")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_DIMSENDSTYLE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_INPUTSOURCE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_CONTROLDIMMING")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_CONTROLBLINDS")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_SCALING")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_COUNTER")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_TEMPERATURE_C")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_TEMPERATURE_K")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_TEMPERATURE_KH")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_LUMINOSITY")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_WINDSPEED")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_PRESSURE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_TIME_S")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_TIME_MS")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_VOLTAGE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_CURRENT")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_POWER_KW")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_POWER_W")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_SCENE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_HUMIDITY")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_AIRQUALITY")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_RESET")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_HEATCOOL")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_TIMEPERIODMIN")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_CHANGEOVERMODE")
                && !channel.equalsIgnoreCase("CH_KNX_GENERIC_HVACMODE"));
    }
    
    /**
     * True only when the element exists and its has_main attribute equals "True" ignoring case.
     * For example, "TRUE" gives true, while "1", an absent attribute or a null element all give
     * false.
     */
    public static boolean indexHasMain(Element index) {
        boolean ret = false;
        
        if (index != null) {
            ret = index.getAttributeValue("has_main") != null 
                && index.getAttributeValue("has_main")
                    .equalsIgnoreCase("True");
        }
        
        return ret;
    }
}
