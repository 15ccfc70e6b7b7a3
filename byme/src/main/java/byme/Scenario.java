package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tools.DbManagerSqlite;

/**
 * A scenario row in DPADD_OBJECT, hung below an index through a BYME_IDXSCENE_RELATION and linked
 * to its actions through ACTION_RELATION rows. objectID stays -1 until the scenario is inserted or
 * found.
 */
public class Scenario extends ObjectOnDatabase {

    public long objectID = -1;
    public String name = null;                  // scenario's name
    public String description = null;                // scenario's description
    public long csID = -1;                      // communication section object ID
    public String imagePath = null;
    public long renderingID = -1;
    public NewLoadControlCustomIndex fatherIndex = null;    // father index object
    public List<Object> childObjectList = null;
    /**
     * ID of the one-second wait command, set by retrieveWaitObject. While it is -1, no wait
     * relation is created.
     */
    public long waitObjectID = -1;

    /**
     * This form leaves fatherIndex null, so it must be set before insertOrUpdateOnDatabase or
     * insertRelationWithIndex, which both dereference it.
     */
    public Scenario() {
        objectID = -1;
        name = null;
        description = null;
        csID = -1;
        imagePath = null;
        renderingID = -1;
        fatherIndex = null;
        childObjectList = new ArrayList<Object>();
        waitObjectID = -1;
    }

    /**
     * fatherIndex must not be null, since the communication section is taken from it.
     */
    public Scenario(String name, String description, String image_path, long rendering_id, NewLoadControlCustomIndex fatherIndex) {
        super();
        this.name = name;
        this.description = description;
        this.csID = fatherIndex.getCsID();
        this.imagePath = image_path;
        this.renderingID = rendering_id;
        this.fatherIndex = fatherIndex;
        this.waitObjectID = -1;
        this.childObjectList = new ArrayList<Object>();
    }

    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        if(value==null)
            return null;
        return value.replace("'", "''");
    }

    @Override
    public long getObjectID() {
        return objectID;
    }

    @Override
	public String getObjectName() {
		return name;
	}

    /**
     * Looks for a scenario under the same index whose relation OPTIONAL text carries the name as its tag. It
     * updates that row if found and otherwise inserts a new one. Either way it then looks up the
     * wait object, so this must run before addChildObject.
     */
    @Override
    public boolean insertOrUpdateOnDatabase(DbManagerSqlite aDbManager) {
        boolean ret = false;
        String query = null;
        ResultSet results = null;
        int rowCount = 0;
        String errorMessage = null;

        // case 1: if this object exists on database, I update it
        query = new StringBuilder("SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TYPE='")
                .append("SCENARIO")
                .append("' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='")
                .append(fatherIndex.getObjectID())
                .append("' AND RELATION_WEB_TIPOLOGY='")
                .append("BYME_IDXSCENE_RELATION")
                .append("' AND OPTIONAL LIKE '%tag_complex_element=''")
                .append(escapeSql(name)).append("''%')").toString();
        // fire query
        try {
            // The match is a LIKE on OPTIONAL for the whole tag_complex_element='name' that
            // insertRelationWithIndex writes, so "Night" does not match "Night light".
            results = aDbManager.query(query);
            if(results!=null)
            {
                results.next();
                rowCount = results.getInt("C");
                results.getStatement().close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ret = false;
        }

        // if I find the required scenario:
        if(rowCount>0)
        {
            query = new StringBuilder("SELECT * FROM DPADD_OBJECT WHERE TYPE='")
                    .append("SCENARIO")
                    .append("' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='")
                    .append(fatherIndex.getObjectID())
                    .append("' AND RELATION_WEB_TIPOLOGY='")
                    .append("BYME_IDXSCENE_RELATION")
                    .append("' AND OPTIONAL LIKE '%tag_complex_element=''")
                    .append(escapeSql(name)).append("''%')").toString();
            try {
                results = aDbManager.query(query);
                if(results!=null)
                {
                    // only the first matching row is used
                    results.next();
                    // Values already set from outside win over the stored ones. If the merge
                    // fails, no update is attempted.
                    ret = mergeFieldsFromDatabase(results);
                    if(!ret)
                    {
                    	errorMessage = new StringBuilder("ERROR updating scenario object ").append(this.objectID).toString();
                    	Utility.gLib.log(errorMessage);
                        ret = false;
                    }
                    else {
                        // update database record on DPADD_OBJECT table
                        ret = updateOnDatabase(aDbManager);
                    }
                    results.getStatement().close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                ret = false;
            }

        }
        else
        {
            ret = insertOnDatabase(aDbManager);
            if(!ret)
            {
            	errorMessage = "ERROR inserting a new scenario object";
            	Utility.gLib.log(errorMessage);
                ret = false;
            }
        }
        // retrieve WAIT object id
        retrieveWaitObject(aDbManager);
        return ret;
    }

    /*******************************************************************************
	 * Method name: insertOnDatabase 
	 * Input params: database manager 
	 * Return parameter: true if the record was inserted 
	 * Description: insert new record on DPADD_OBJECT table
	 *******************************************************************************/
	private boolean insertOnDatabase(DbManagerSqlite aDbManager)
    {
        boolean ret = false;
        String query = null;
        ResultSet res = null;

        // New scenarios are written readable, writable and hidden (IS_VISIBLE 0), with every value
        // sent as a quoted literal.
        query = new StringBuilder("INSERT INTO DPADD_OBJECT (")
                .append("NAME").append(", ")
                .append("DESCRIPTION").append(", ")
                .append("IS_READABLE").append(", ")
                .append("IS_WRITABLE").append(", ")
                .append("IS_VISIBLE").append(", ")
                .append("RENDERING_ID").append(", ")
                .append("IMAGE_PATH").append(", ")
                .append("COMMUNICATIONSECTION_ID").append(", ")
                .append("TYPE").append(", ")
                .append("PHPCLASS").append(") VALUES (")
                .append("'").append(escapeSql(this.name)).append("', ")
                .append(this.description == null ? "NULL" : "'" + escapeSql(this.description) + "'").append(", ")
                .append("'").append(1).append("', ")
                .append("'").append(1).append("', ")
                .append("'").append(0).append("', ")
                .append("'").append(this.renderingID).append("',")
                .append("'").append(escapeSql(imagePath)).append("', ")
                .append("'").append(this.csID).append("', ")
                .append("'").append("SCENARIO").append("', ")
                .append("'").append("dpadScenario").append("')").toString();
        
        try {
            // last_insert_rowid() reports the row most recently inserted on the connection, so it
            // has to follow the INSERT with no other insert in between.
            aDbManager.query(query);
            // retrieve new object ID
            query = "SELECT last_insert_rowid() AS NEWID;";
            res = aDbManager.query(query);
            if(res!=null)
            {
                res.next();
                // new object ID is saved here
                this.objectID = res.getLong("NEWID");
                res.getStatement().close();
                ret = true;
            }
            else {
                ret = false;
            }
        } catch (SQLException e) {
            Utility.gLib.log(new StringBuilder("Error inserting new object with query ")
                    .append(query)
                    .append(": error in query ")
                    .append(query).toString());
            e.printStackTrace();
            ret = false;
        }


        return ret;
    }

	/**
	 * Only name, description and communication section are rewritten; image path and rendering ID
	 * keep their stored values. While objectID is negative nothing runs and false is returned.
	 */
	private boolean updateOnDatabase(DbManagerSqlite aDbManager) {
        boolean ret = false;
        String query = null;
        query = new StringBuilder("UPDATE DPADD_OBJECT SET ")
                .append("NAME").append("='")
                .append(escapeSql(this.name))
                .append("', ")
                .append("DESCRIPTION").append("=")
                .append(this.description == null ? "NULL" : "'" + escapeSql(this.description) + "'").append(", ")
                .append("COMMUNICATIONSECTION_ID").append("='")
                .append(this.csID).append("' WHERE ")
                .append("ID").append("='")
                .append(this.objectID).append("'").toString();

        // fire the update query only if current object is found on database
        if(this.objectID>=0)
        {
            try {
                aDbManager.query(query);
                ret = true;
            } catch (SQLException e) {
                Utility.gLib.log(new StringBuilder("Error updating new object with query ")
                        .append(query)
                        .append(": error in query ")
                        .append(query).toString());
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

	/**
	 * Fills only fields that are still unset. A negative objectID, or a null name or description,
	 * takes the stored value, and anything read from the external file is kept.
	 */
	private boolean mergeFieldsFromDatabase(ResultSet resultSet) {
        boolean ret = false;
        String errorMessage = null;
        try {
            // set object ID
            if(this.objectID<0)
                this.objectID = resultSet.getLong("ID");

            // set name from scenario found on database; leave object name if it is not null! remember: don't override properties
            // that were read from an external file
            if(this.name==null)
                this.name = resultSet.getString("NAME");

            // set description from scenario found on database; leave object description if it is not null! remember: don't override properties
            // that were read from an external file
            if(this.description==null)
                this.description = resultSet.getString("DESCRIPTION");

            ret = true;
        } catch (SQLException e) {
            errorMessage = new StringBuilder("Error merging fields from ResultSet for object ")
            		.append(objectID)
            		.append(" - ").append(this.name).append("(").append(this.description).append(")")
            		.toString();
            Utility.gLib.log(errorMessage);
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /*******************************************************************************
     * Method name: insertRelationWithChildObject 
     * Input params: database manager, child list index, action, action value 
     * Return parameter: true if a new relation was created 
     * Description: insert new record on DPADD_OBJECT_RELATION table
     *******************************************************************************/
    private boolean insertRelationWithChildObject(DbManagerSqlite aDbManager, int anIndex, String action, String actionValue)
    {
        // Returns true only when a new relation is inserted. An already existing relation yields
        // false, which makes addChildObject skip the wait relation for that child.
        boolean ret = false;
        String query = null;
        ResultSet res = null;
        int rowCount = 0;

        // verify if this object is already related to the current scenario
        query = new StringBuilder("SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE ")
                .append("PARENTOBJ_ID").append("='")
                .append(this.objectID)
                .append("' AND ")
                .append("CHILDOBJ_ID").append("='")
                .append(this.childObjectList.get(anIndex).objectID)
                .append("' AND ")
                .append("RELATION_WEB_TIPOLOGY").append("='")
                .append("ACTION_RELATION")
                .append("'").toString();
        try {
            res = aDbManager.query(query);
            if(res!=null)
            {
                res.next();
                rowCount = res.getInt("C");
                res.getStatement().close();
            }
        } catch (SQLException e) {
        	Utility.gLib.log("Error searching existing scenario object relation with child object ");
            e.printStackTrace();
            ret = false;
        }

        // if I did NOT find an already existing relation, I create it now
        if(rowCount<=0)
        {
            //retrieve new order value for this relation
            query = new StringBuilder("SELECT MAX(")
            .append("ORDER_NUM").append(") AS C FROM DPADD_OBJECT_RELATION WHERE ")
            .append("PARENTOBJ_ID").append("='")
            .append(this.objectID)
            .append("' AND ")
            .append("RELATION_WEB_TIPOLOGY").append("='")
            .append("ACTION_RELATION")
            .append("'").toString();
            // MAX over no rows is NULL, which getInt reads as 0, so the first action gets order 1.
            // With a current maximum of 3 the child gets 4.
            try {
                res = aDbManager.query(query);
                if(res!=null)
                {
                    res.next();
                    rowCount = res.getInt("C");
                    res.getStatement().close();
                }
            } catch (SQLException e) {
                Utility.gLib.log("Error searching existing scenario object relation with child object ");
                e.printStackTrace();
                ret = false;
            }

        	Utility.gLib.log(new StringBuilder(" ------ new relation between object ID ")
        			.append(this.objectID)
        			.append(" and math combinator object id ")
        			.append(this.childObjectList.get(anIndex).objectID).toString());
        	ret = aDbManager.insertNewRelation(this.objectID, this.childObjectList.get(anIndex).objectID, "ACTION_RELATION"
                    ,"NO-CONDITION","NO-OPTIONALS", null, (rowCount+1),
                    null, action, actionValue);        
        }
        return ret;
    }

    /**
     * Appends a RUN relation to the wait object after the current last action, so actions and
     * waits alternate: child 1, wait 2, child 3, wait 4.
     */
    private boolean insertRelationWithWaitObject(DbManagerSqlite aDbManager)
    {
        boolean ret = false;
        String query = null;
        ResultSet res = null;
        int orderNum = -1;

        // if found a good object ID for WAIT object, I create a relation
        if(this.waitObjectID>=0)
        {
            //retrieve new order value for this relation
            query = new StringBuilder("SELECT MAX(")
            .append("ORDER_NUM").append(") AS C FROM DPADD_OBJECT_RELATION WHERE ")
            .append("PARENTOBJ_ID").append("='")
            .append(this.objectID)
            .append("' AND ")
            .append("RELATION_WEB_TIPOLOGY").append("='")
            .append("ACTION_RELATION")
            .append("'").toString();
            try {
                res = aDbManager.query(query);
                if(res!=null)
                {
                    res.next();
                    // If no result set comes back, orderNum stays -1 and the relation gets order
                    // 0.
                    orderNum = res.getInt("C");
                    res.getStatement().close();
                }
            } catch (SQLException e) {
                Utility.gLib.log("Error searching order num for existing scenario object relation with wait object ");
                e.printStackTrace();
                ret = false;
            }

            Utility.gLib.log(new StringBuilder(" ------ new relation between object ID ")
                    .append(this.objectID)
                    .append(" and wait object id ")
                    .append(waitObjectID).toString());
            // create a new parameter relation
            ret = aDbManager.insertNewRelation(this.objectID, this.waitObjectID, "ACTION_RELATION"
                    ,"NO-CONDITION","NO-OPTIONALS", null, (orderNum+1),
                    null, "RUN", null);

        }
        return ret;
    }

	/**
	 * The child must be non-null with objectID >= 0. This scenario must already have its own
	 * objectID and waitObjectID from insertOrUpdateOnDatabase. The child stays in childObjectList
	 * even when the relation insert fails.
	 */
	public boolean addChildObject(DbManagerSqlite aDbManager, Object newChildObject, String action, String actionValue) {
		boolean ret = false;
		int index = 0;
		
		if(newChildObject!=null)
			if(newChildObject.objectID>=0)
			{
				// I save new object on internal list
				this.childObjectList.add(newChildObject);
				// I retrieve its index; I'll use it to create a relation on database
				index = this.childObjectList.indexOf(newChildObject);
				// I create a relation to this object
				ret = insertRelationWithChildObject(aDbManager, index, action, actionValue);
				// If previous insert relation was ok, create a new relation with the "wait object"
				if(ret)
					ret = insertRelationWithWaitObject(aDbManager);																			
			}
		return ret;
	}
	
	/**
	 * The found ID is left in waitObjectID, not in the returned flag. If no row matches, getInt
	 * throws and waitObjectID keeps its previous value.
	 */
	public boolean retrieveWaitObject(DbManagerSqlite aDbManager)
	{
	    boolean ret = false;
	    String query = null;
        ResultSet results = null;
	    
	    // generate query to retrieve object SYSCMD with name "_DPAD_DBCONSTANT_SYSCMDWAIT_WAIT_1_SEC"
	    query = new StringBuilder("SELECT ID FROM DPADD_OBJECT WHERE NAME='")
                .append("_DPAD_DBCONSTANT_SYSCMDWAIT_WAIT_1_SEC")
                .append("' AND TYPE='")
                .append("SYSCMD")
                .append("' AND PHPCLASS='")
                .append("dpadSysCmdWait")
                .append("'").toString();
	    
	    try {
            results = aDbManager.query(query);
            if(results!=null)
            {
                // only the first matching row is used
                results.next();
                this.waitObjectID = results.getInt("ID");
                results.getStatement().close();
            }
        } catch (SQLException e) {
        	Utility.gLib.log(new StringBuilder("SCENARIO WAIT OBJECT DATABASE ERROR with query ")
        			.append(query).toString());
            e.printStackTrace();
            ret = false;
        }
		
		return ret;
	}
	
	/**
	 * Links the father index to this scenario once; an existing link returns true without changes.
	 * objectID must already be set, so call this after insertOrUpdateOnDatabase.
	 */
	public boolean insertRelationWithIndex(DbManagerSqlite aDbManager)
	{
        boolean ret = false;
        String query = null;
        ResultSet results = null;
        int rowCount = 0;
        String optionals = null;
        String condition = null;
        String errorMessage = null;

        // check whether a relation between the father index and this scenario already exists
        query = new StringBuilder("SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE ")
                .append("PARENTOBJ_ID").append("='")
                .append(this.fatherIndex.getObjectID())
                .append("' AND ")
                .append("CHILDOBJ_ID").append("='")
                .append(this.objectID)
                .append("' AND ")
                .append("RELATION_WEB_TIPOLOGY").append("='")
                .append("BYME_IDXSCENE_RELATION")
                .append("'").toString();
        // fire query
        try {
            results = aDbManager.query(query);
            if(results!=null)
            {
                results.next();
                rowCount = results.getInt("C");
                results.getStatement().close();
            }
        } catch (SQLException e) {
        	Utility.gLib.log(new StringBuilder("INDEX - OBEJCT RELATION DATABASE ERROR with query ")
        			.append(query).toString());
            e.printStackTrace();
            ret = false;
        }

        // if I find a relation between this index and current object, I just quit the method (no more operations are required)
        if(rowCount>0)
            return true;
        else {
            // The OPTIONAL text written here, tag_complex_element='name', is what
            // insertOrUpdateOnDatabase searches with LIKE. An empty or null name leaves OPTIONAL
            // null.
            if(this.name!=null)
                if(this.name.length()>0)    // if name exists, I use it as optional string
                    optionals = new StringBuilder("tag_complex_element")
                    .append("='")
                    .append(this.name).append("'").toString();

            // if I did not find any relation on database, I create a new relation
            ret = aDbManager.insertNewRelation(this.fatherIndex.getObjectID(), this.objectID, "BYME_IDXSCENE_RELATION"
                    ,condition,optionals,"", -1);
            if(!ret)
            {
                errorMessage = new StringBuilder("ERROR creating relation between index ")
                		.append(this.fatherIndex.getObjectID()).append("-").append(this.fatherIndex.getObjectName())
                		.append(" and scenario ").append(this.objectID).toString();
                Utility.gLib.log(errorMessage);
                ret = false;
            }
        }

        return ret;
	}
	
}
