package byme;

import java.sql.SQLException;
import java.util.HashMap;

import tools.DbManagerSqlite;

/**
 * Base for database-backed objects. It keeps the optionals string and a key-value dictionary that
 * the add and remove methods keep in sync.
 */
public class ObjectOnDatabase implements ObjectOnDatabaseInterface{
	private String optionals = "";
	private HashMap<String, String> optionalsDictionary = null;

	// ---------------------------------------------------------------------
	public ObjectOnDatabase(){
		optionalsDictionary = new HashMap<String, String>();
	}
	
	// ---------------------------------------------------------------------
	@Override
	public long getObjectID(){
		// With ID -1, deleteFromDatabase does nothing unless a subclass returns a real ID.
		return -1;
	}
	
	@Override
	public String getObjectName(){
		return null;
	}
	
	// ---------------------------------------------------------------------
	@Override
	public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager){
		return false;
	}
	
	/** cancella tutte le relazioni e l'oggeto stesso nel database
	 */
	public boolean deleteFromDatabase(DbManagerSqlite dbManager){
		String query = null;
		boolean ret = false;
		
		if (getObjectID() >= 0){
			try{
				// Relations in both directions are deleted before the object row. If this fails,
				// the row is left in place.
				query = "DELETE FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID="+getObjectID()+" OR CHILDOBJ_ID="+getObjectID()+";";
				dbManager.query(query);

				query = "DELETE FROM DPADD_OBJECT WHERE ID="+getObjectID()+";";
				dbManager.query(query);
		        
		        ret = true;
	        }
	    	catch(SQLException e){
	        	Utility.gLib.log("Error deleting an object with query "+query);
	        	e.printStackTrace();
	        	ret = false;
	        }
		}
		return ret;
	}
	
	// ---------------------------------------------------------------------
	/** imposta il dizionario di opzionali con tutte le coppie chiave-valore
	 *	deducendole dalla stringa optionals
	 */
	public void updateOptionalDictionaryFromOptionalPString(){
		setOptionalsDictionary(Utility.getOptionsDictionaryFromOptionalpString(optionals));
	}
	
	/** aggiorna la stringa optionals generandola dai contenuti nella mappa optionalsDictionary
	 */
	public void updateOptionalPStringFromOptions(){
		optionals = Utility.getOptionalpStringFromOptionsDictionary(optionalsDictionary);
	}
	
	/** rimuove la chiave che ne identifica il tag di import da xml
	 */
	public void removeImportTagFromOptions(){
		Utility.gLib.log("ObjectOnDatabase->removeImportTagFromOptions - optionals before remove delete tag: string <"+getOptionals()+"> - dictionary <"+getOptionalsDictionary()+">");
		removeOptionalsDictionaryRecord("xmlimporttag");
		Utility.gLib.log("ObjectOnDatabase->removeImportTagFromOptions - optionals after remove delete tag: string <"+getOptionals()+"> - dictionary <"+getOptionalsDictionary()+">");
	}
	
	/** aggiunge la chiave che ne identifica il tag di import da xml
	 */
	public void addImportTagToOptions(String v){
		addOptionalsDictionaryRecord("xmlimporttag", v);
	}
	
	/** aggiunge una chiave con il valore specificato. la sostituisce se già presente
	 */
	public void addOptionalsDictionaryRecord(String key, String value){
		// The map may have been set to null through setOptionalsDictionary, so it is recreated
		// here.
		if (optionalsDictionary == null)
			optionalsDictionary = new HashMap<String, String>();
		optionalsDictionary.put(key, value);
		// Rebuilds the string after every change so the string and dictionary match.
		updateOptionalPStringFromOptions();
	}
	
	/** rimuove la chiave specificata
	 */
	public void removeOptionalsDictionaryRecord(String key){
		if (optionalsDictionary == null)
			optionalsDictionary = new HashMap<String, String>();
		optionalsDictionary.remove(key);
		updateOptionalPStringFromOptions();
	}
	
	/**
	 * Returns the live map; changes made to it do not update the optionals string.
	 */
	public HashMap<String, String> getOptionalsDictionary() {
		return optionalsDictionary;
	}
	public void setOptionalsDictionary(HashMap<String, String> optionalsDictionary) {
		this.optionalsDictionary = optionalsDictionary;
	}
	public String getOptionals(){
		return optionals;
	}
	/**
	 * Does not refresh the dictionary; call updateOptionalDictionaryFromOptionalPString
	 * afterwards.
	 */
	public void setOptionals(String newValue){
		optionals = newValue;
	}
}
