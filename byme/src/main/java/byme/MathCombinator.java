/*
 * Persists a combinator row of type COMBINATORIALMATHOBJECT in DPADD_OBJECT and links it through
 * LOGIC_IMPLICIT_RELATION rows. Input objects point to it with an EVALUATE action, and it points
 * to one output object with a SETVALUE action. The operation string, stored in the MSP column,
 * refers to inputs as $<id>.VAL. insertOrUpdateOnDatabase must run first because it sets objectID,
 * which the relation and update queries use; setOutputObject, addInputObjectWithSum and
 * setOperation then add relations and rewrite the row. An existing combinator is found by the
 * output object it writes to, not by its name.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tools.DbManagerSqlite;

public class MathCombinator extends ObjectOnDatabase {
	
	/**
	 * -1 means there is no database row yet. updateOnDatabase does nothing while it is negative,
	 * and mergeFieldsFromDatabase fills it only while it is negative.
	 */
	public long objectID = -1;
	public String name = null;
	public String description = null;
	public String type = null;
	/**
	 * Expression stored in the MSP column, with inputs written as $<id>.VAL terms.
	 */
	private String operation = null;
	
	private List<ObjectOnDatabaseInterface> inputObjectList = null;		//elenco di ObjectOnDatabase che funziona da $x nell'operazione
	private Object outputObject = null;										//ObjectOnDatabase in cui inserire il risultato dell'operazione
	
	// ---------------------------------------------------------------------
	public MathCombinator(){
		inputObjectList = new ArrayList<ObjectOnDatabaseInterface>();
		// Placeholder so that outputObject.objectID can be read before setOutputObject is called;
		// insertOrUpdateOnDatabase and the relation methods all read it.
		outputObject = new Object(); 
	}

	public MathCombinator(String newName, String newDescription, String newType, String newOperation){
		name = newName;
		description = newDescription;
		type = newType;
		operation = newOperation;
		inputObjectList = new ArrayList<ObjectOnDatabaseInterface>();
		outputObject = new Object(); 
	}
	
	public MathCombinator(String newName, String newDescription, String newType, String newOperation, List<ObjectOnDatabaseInterface> newInputObjectList, Object newOutputObject){
		name = newName;
		description = newDescription;
		type = newType;
		operation = newOperation;
		// The caller's list is kept by reference, so later additions also land in that list.
		inputObjectList = newInputObjectList;
		outputObject = newOutputObject;
	}
	
	// ---------------------------------------------------------------------
	@Override
	public long getObjectID(){
		return objectID;
	}
	
	@Override
	public String getObjectName(){
		return name;
	}
	
	// ---------------------------------------------------------------------
	@Override
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager){
		boolean ret = false;
		String query = null;
		ResultSet results = null;
		int rowCount = 0;
		String errorMessage = null;
		//controllare se esiste già su database un oggetto di tipo MathCombinator che porta il risultato sull'oggetto $outputObject
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE TYPE='COMBINATORIALMATHOBJECT' AND ID IN (SELECT PARENTOBJ_ID FROM DPADD_OBJECT_RELATION WHERE CHILDOBJ_ID='"+outputObject.objectID+"' AND RELATION_WEB_TIPOLOGY='LOGIC_IMPLICIT_RELATION')";
		try{
			// If the query returns null, rowCount stays 0 and the method goes on to insert a new
			// row. A logged SQLException leads to the same insert.
			results = dbManager.query(query);
		    if(results != null){
		    	results.next();
		    	rowCount = results.getInt("C");
		        results.getStatement().close();
			}
		}
		catch(SQLException e){
			Utility.gLib.log("Error searching existing mathematical combinator object ");
			e.printStackTrace();
			ret = false;
		}
		//se sì, aggiornare l'operazione
		if (rowCount > 0){
			// Only the first returned row is read, so if several combinators feed the same output
			// object, that first one is reused.
			query = "SELECT * FROM DPADD_OBJECT WHERE TYPE='COMBINATORIALMATHOBJECT' AND ID IN (SELECT PARENTOBJ_ID FROM DPADD_OBJECT_RELATION WHERE CHILDOBJ_ID='"+outputObject.objectID+"' AND RELATION_WEB_TIPOLOGY='LOGIC_IMPLICIT_RELATION')";
			try{
				results = dbManager.query(query);
			    if(results != null){
			    	results.next();
			    	// Fills objectID and any null fields from the row while keeping values set in
			    	// Java; with objectID at -1, this is how the existing row's ID is taken over.
			    	ret = mergeFieldsFromDatabase(results);
					if (!ret){
						errorMessage = "Error merging fields from db for mathematical combinator";
						Utility.gLib.log(errorMessage);
						ret = false;
					}
					else{
						//faccio un update dell'operazione per pulire il campo
						operation = "";
						// MSP is written empty here, so reusing a row resets its stored
						// expression; inputs must then be added again through
						// addInputObjectWithSum or setOperation.
						ret = updateOnDatabase(dbManager);
					}
			        results.getStatement().close();
				}
			}
			catch(SQLException e){
				e.printStackTrace();
				ret = false;
			}
		}
		//se no, creare il nuovo MathCombinator
		else{
			// On success, objectID holds the ID SQLite gave the new row.
			ret = insertOnDatabase(dbManager);
			if(!ret){
				errorMessage = "Error inserting new mathematical combinator object on DB";
				Utility.gLib.log(errorMessage);
				ret = false;
			}
		}
		return ret;
	}
    
	private boolean insertOnDatabase(DbManagerSqlite dbManager){
    	boolean ret = false;
    	String query = null;
    	ResultSet res = null;
    	
    	//INSERT INTO DPADD_OBJECT (NAME, DESCRIPTION, TYPE, VALUES_TYPE, MSP) VALUES ('', '', 'COMBINATORIALMATHOBJECT', 'FLOATING', '');
    	query = "INSERT INTO DPADD_OBJECT (NAME, DESCRIPTION, TYPE, VALUES_TYPE, MSP) VALUES ('"+escapeSqlLiteral(name)+"', '"+escapeSqlLiteral(description)+"', 'COMBINATORIALMATHOBJECT', '"+escapeSqlLiteral(type)+"', '');";
    	try{
	        // The INSERT always stores an empty MSP, whatever operation holds; the expression
	        // reaches the database only through later updates.
	        dbManager.query(query);
	        
	        // last_insert_rowid() reports the ID SQLite assigned to the row just inserted, and
	        // that ID becomes objectID.
	        query = "SELECT last_insert_rowid() AS NEWID;";
	        res = dbManager.query(query);
	        if (res != null)
	        {
	        	res.next();
	        	objectID = res.getLong("NEWID");
	        	res.getStatement().close();
	        	ret = true;
	        }
	        else
	        	ret = false;
        }
    	catch(SQLException e){
        	Utility.gLib.log("Error inserting new object with query "+query+": error in query "+query);
        	e.printStackTrace();
        	ret = false;
        }
    	return ret;
    }
    
	private boolean updateOnDatabase(DbManagerSqlite dbManager){
    	boolean ret = false;
    	String query = null;
    	
    	query = "UPDATE DPADD_OBJECT SET NAME='"+escapeSqlLiteral(name)+"', DESCRIPTION='"+escapeSqlLiteral(description)+"', MSP='"+escapeSqlLiteral(operation)+"', VALUES_TYPE='"+escapeSqlLiteral(type)+"', TYPE='COMBINATORIALMATHOBJECT' WHERE ID='"+objectID+"'";
    	// Without a row ID there is no row to update, so false is returned and no query runs. TYPE
    	// is rewritten to COMBINATORIALMATHOBJECT on every update.
    	if(objectID >= 0){
	    	try{
		        dbManager.query(query);
		        
		        ret = true;
	        }
	    	catch(SQLException e){
	        	Utility.gLib.log("Error updating new object with query "+query+": error in query "+query);
	        	e.printStackTrace();
	        	ret = false;
	        }
    	}
    	return ret;
    }
	
	private static String escapeSqlLiteral(String value){
		// String.valueOf turns null into the text "null", and each quote is doubled (it's becomes
		// it''s), so the value stays inside the single-quoted SQL literal.
		return String.valueOf(value).replace("'", "''");
	}
	
	private boolean mergeFieldsFromDatabase(ResultSet r){
		boolean ret = false;
		String errorMessage = null;
		
		try{
			// Each field is copied from the row only while still unset, so values given in Java
			// win over stored ones. An empty operation "" is not null and is kept.
			if (objectID < 0)
				objectID = r.getLong("ID");
			if (operation == null)
				operation = r.getString("MSP");
			if (name == null)
				name = r.getString("NAME");
			if (description == null)
				description = r.getString("DESCRIPTION");
			if (type == null)
				type = r.getString("VALUES_TYPE");
			
			ret = true;
		}
		catch(SQLException e){
    		errorMessage = "Error merging fields from ResultSet for mathematical combinator object "+objectID+" - "+name+"("+description+")";
    		Utility.gLib.log(errorMessage);
    		e.printStackTrace();
    		ret = false;
		}
		return ret;
	}
	
	// ---------------------------------------------------------------------
	private boolean insertRelationWithOutputObject(DbManagerSqlite dbManager, String optionals){
		boolean ret = false;
		String query = null;
		ResultSet res = null;
		int rowCount = 0;
		
		// Counts existing combinator-to-output relations so that a repeated call does not insert a
		// duplicate.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+objectID+"' AND CHILDOBJ_ID='"+outputObject.objectID+"' AND RELATION_WEB_TIPOLOGY='LOGIC_IMPLICIT_RELATION'";
		try{
			res = dbManager.query(query);
		    if(res != null){
		    	res.next();
		    	rowCount = res.getInt("C");
		        res.getStatement().close();
			}
		}
		catch(SQLException e){
			Utility.gLib.log("Error searching existing mathematical combinator object relation with output object ");
			e.printStackTrace();
			ret = false;
		}
		//se non esiste il rapporto, va creato
		if (rowCount <= 0){
			Utility.gLib.log(" ------ new relation between math combinator object ID "+objectID+" and bymeobject id "+outputObject.objectID);
			// The combinator is the parent and the output object the child; the SETVALUE action
			// with $VAL carries the combinator's value to the output.
			ret = dbManager.insertNewRelation(objectID, outputObject.objectID, "LOGIC_IMPLICIT_RELATION", "NO-CONDITION", optionals, null, -1, null, "SETVALUE", "$VAL");
		}
		return ret;
	}

	private boolean insertRelationWithInputObject(DbManagerSqlite dbManager, int index){
		boolean ret = false;
		String query = null;
		ResultSet res = null;
		int rowCount = 0;
		
		// The direction is reversed from the output relation: the input object is the parent and
		// the combinator the child. index must be a valid position in inputObjectList.
		query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+(inputObjectList.get(index)).getObjectID()+"' AND CHILDOBJ_ID='"+objectID+"' AND RELATION_WEB_TIPOLOGY='LOGIC_IMPLICIT_RELATION'";
		try{
			res = dbManager.query(query);
		    if(res != null){
		    	res.next();
		    	rowCount = res.getInt("C");
		        res.getStatement().close();
			}
		}
		catch(SQLException e){
			Utility.gLib.log("Error searching existing mathematical combinator object relation with output object ");
			e.printStackTrace();
			ret = false;
		}
		//se non esiste il rapporto, va creato
		if (rowCount <= 0){
			Utility.gLib.log(" ------ new relation between object ID "+(inputObjectList.get(index)).getObjectID()+" and math combinator object id "+objectID);
			ret = dbManager.insertNewRelation((inputObjectList.get(index)).getObjectID(), objectID, "LOGIC_IMPLICIT_RELATION", "NO-CONDITION", "NO-OPTIONALS", null, -1, null, "EVALUATE", null);
		}
		return ret;
	}

	// ---------------------------------------------------------------------
	// cancella la relazione all'outputObject precedente, se presente
	// inserisce la nuova relazione ed imposta l'oggeto
	public boolean setOutputObject(DbManagerSqlite dbManager, Object newObject){
		// Uses SYNCDB as the optionals string of the new output relation.
		return setOutputObject(dbManager, newObject, "SYNCDB");
	}
	
	public boolean setOutputObject(DbManagerSqlite dbManager, Object newObject, String optionals){
		boolean ret = false;
		String query = null;
		
		// A failed delete is only logged; the new output object is still set and its relation
		// inserted.
		if (outputObject.objectID > 0){
			query = "DELETE FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+objectID+"' AND CHILDOBJ_ID='"+outputObject.objectID+"' AND RELATION_WEB_TIPOLOGY='LOGIC_IMPLICIT_RELATION'";
			try{
		        dbManager.query(query);
	        }
			catch(SQLException e){
				Utility.gLib.log("ERROR deleting relation beetween "+objectID+" and "+outputObject.objectID+" with query "+query);
				e.printStackTrace();
			}
		}
		
		outputObject = newObject;
		
		// The result reflects only the insertion of the new relation, not the delete above.
		ret = insertRelationWithOutputObject(dbManager, optionals);

		return ret;
	}

	public boolean addInputObjectWithSum(DbManagerSqlite dbManager, ObjectOnDatabaseInterface newObject){
		boolean ret = false;
		int index = 0;
		
		// A null object or one with a negative ID is ignored, and false is returned.
		if (newObject != null && newObject.getObjectID() >= 0){
			inputObjectList.add(newObject);
			// indexOf uses equals, so an object added twice resolves to its first position; the
			// relation check uses that object's ID either way.
			index = inputObjectList.indexOf(newObject);
			// The result is not checked, so the update below runs even if the relation insert
			// failed.
			insertRelationWithInputObject(dbManager, index);
			
			// Example: starting empty, adding id 5 gives "$5.VAL + 0"; then adding id 7 gives
			// "$5.VAL + 0 + $7.VAL + 0".
			if (operation != null && operation.length() > 0)
				operation += " + $"+newObject.getObjectID()+".VAL";
			else
				operation = "$"+newObject.getObjectID()+".VAL";
			
			operation += " + 0";
			
			// Returns false without writing when objectID is still negative.
			ret = updateOnDatabase(dbManager);
		}
		return ret;
	}

	// aggiunge gli input, crea le relazioni e setta l'operazione
	public boolean setOperation(DbManagerSqlite dbManager, String newOperation, ArrayList<ObjectOnDatabaseInterface> inputObjects){
		boolean ret = false;
		int i = 0;
		int index = 0;
		
		// Replaces the whole expression, while the inputs are appended to the list and do not
		// replace earlier ones.
		operation = newOperation;
		for (i = 0; i < inputObjects.size(); i++){
			inputObjectList.add(inputObjects.get(i));
			index = inputObjectList.indexOf(inputObjects.get(i));
			// Relation results are not checked; only the final update decides the return value.
			insertRelationWithInputObject(dbManager, index);
		}
		
		ret = updateOnDatabase(dbManager);
		return ret;
	}
}
