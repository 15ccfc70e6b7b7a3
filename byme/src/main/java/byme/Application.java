/*
 * Models one application that belongs to a configurator, filled either from an XML element whose
 * parent carries the configurator address or from a DPADD_OBJECT row, and written back to that
 * table with TYPE BYMEAPP. Columns are reused as follows: xmlId goes to MSP, offset goes to
 * MIN_VALUE and the owning configurator's object ID goes to MAX_VALUE. configuratorID and csID are
 * not read from XML, so they must hold the intended values before insertOrUpdateOnDatabase runs.
 * That method finds or creates the row and leaves objectID set, which
 * insertRelationWithConfigurator then needs. Shared counters and the error list live in Utility.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.DataConversionException;
import org.jdom2.Element;

import tools.DbManagerSqlite;

public class Application {
	public static final String XML_TAG = "application";
	public static final String ID_XML_TAG = "id";
	public static final String NAME_XML_TAG = "name";
	public static final String OFFSET_XML_TAG = "offset";

		/**
		 * Row ID in DPADD_OBJECT; -1 until it is read from a row, found by the update lookup or
		 * returned by an insert.
		 */
		public long objectID = -1L;
		public String name = "";
		public String offset = "";
		/**
		 * Object ID of the owning configurator, stored in MAX_VALUE; the XML constructor resets it
		 * to -1, so it must be set before any database write.
		 */
		public long configuratorID = -1L;
		/**
		 * Taken from the parent element's address attribute and used in log messages and toString;
		 * it is never written to the database.
		 */
		public String configuratorAddress = "";
		/**
		 * Numeric id attribute from XML, stored in MSP and used with configuratorID to find an
		 * existing row.
		 */
		public int xmlId = -1;
		/**
		 * Communication section ID written to COMMUNICATIONSECTION_ID; getCsID picks the value for
		 * a given application ID.
		 */
		public long csID = -1L;

		/**
		 * Indexes of this application, searched by searchIndex; every constructor starts it empty.
		 */
		public List<Index> indexList = null;

		public Application(){
			name="";
			offset="";
			configuratorID=-1;
			configuratorAddress = "";
			objectID = -1;
			xmlId = -1;
			csID = -1;
			indexList = new ArrayList<Index> ();
		}

		/**
		 * If the id attribute does not convert, name and offset keep their XML values while xmlId
		 * stays -1 and configuratorAddress stays empty.
		 */
		public Application(Element el){
			fillFieldsFromXML(el);
			configuratorID=-1;
			objectID = -1;
			indexList = new ArrayList<Index> ();
		}

		/**
		 * The caller must position the row first; MAX_VALUE becomes configuratorID, while
		 * configuratorAddress stays empty.
		 */
		public Application(ResultSet r){
			fillFieldsFromDatabase(r);
			indexList = new ArrayList<Index> ();
		}

		/**
		 * Returns false only when the id attribute is not an integer; name passes through
		 * getLocalizedApplicationName, so for example Clima becomes its report label key.
		 */
		public boolean fillFieldsFromXML(Element el){
			boolean ret = false;
			name = Application.getLocalizedApplicationName(el.getAttributeValue(NAME_XML_TAG));
			offset = el.getAttributeValue(OFFSET_XML_TAG);
			try {
				xmlId = el.getAttribute(ID_XML_TAG).getIntValue();
				// The address is read from the parent element, so el must sit under the
				// configurator element.
				configuratorAddress = el.getParentElement().getAttributeValue("address");
				ret = true;
			} catch (DataConversionException e) {
				Utility.gLib.log("Application "+name+"-"+offset+" ->fillFieldsFromXML error converting data");
				e.printStackTrace();
				ret = false;
			}
			return ret;
		}

		/**
		 * Copies the first row returned for the given ID, then closes its statement.
		 */
		public void fillFromDatabase(DbManagerSqlite dbManager, long id){
			String query = "SELECT * FROM DPADD_OBJECT WHERE ID = '"+id+"'";
			ResultSet res = null;
			try {
				res = dbManager.query(query);
				res.next();
				fillFieldsFromDatabase(res);
				res.getStatement().close();
			} catch (SQLException e) {
				Utility.gLib.log("Error retrieving configurator object with ID "+id+" using query " + query);
				e.printStackTrace();
			}
		}

		/**
		 * On an SQLException the columns read before the failing one keep their new values and
		 * false is returned.
		 */
		public boolean fillFieldsFromDatabase(ResultSet r){
			boolean ret = false;
			try {
				xmlId=r.getInt("MSP");
				offset=r.getString("MIN_VALUE");
				name=r.getString("NAME");
				objectID = r.getLong("ID");
				csID = r.getLong("COMMUNICATIONSECTION_ID");
				configuratorID=r.getLong("MAX_VALUE");
				ret = true;
			} catch (SQLException e) {
				Utility.gLib.log("Application "+name+"-"+offset+" ->fillFieldsFromDatabase error retrieving data from resultset");
				e.printStackTrace();
				ret = false;
			}

			return ret;
		}

		/**
		 * Chooses between update and insert by counting BYMEAPP rows with the same MSP (xmlId) and
		 * MAX_VALUE (configuratorID), so both fields must already be set before the element is
		 * re-read. For example, xmlId 3 under configurator 12 with one matching row updates that
		 * row, and with none a new row is inserted. Each branch bumps its Utility counter even
		 * when the write reports false.
		 */
		public boolean insertOrUpdateOnDatabase(DbManagerSqlite dbManager, Element el){
			boolean ret = false;
			String query = null;
			ResultSet applicationRetrieveResults = null;
			int rowCount = 0;
			String errorMessage = null;
			query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT WHERE MSP='" + xmlId
					+ "' AND TYPE='" + "BYMEAPP"
					+ "' AND MAX_VALUE='" + configuratorID + "'";

			try{
				applicationRetrieveResults = dbManager.query(query);
				applicationRetrieveResults.next();
				rowCount = applicationRetrieveResults.getInt("C");
				applicationRetrieveResults.getStatement().close();
			}catch(SQLException e){
				Utility.gLib.log("Error retrieving row count for applications : "+ xmlId+ "-"+name + " for query "+query);
				e.printStackTrace();
				ret = false;
			}

			if(rowCount > 0){
				//We already have this application in the configurator
				//We update the application

				try{
					// Takes the ID of the first matching row if several match.
					query = "SELECT ID FROM DPADD_OBJECT WHERE MSP='" + xmlId
							+ "' AND TYPE='" + "BYMEAPP"
							+ "' AND MAX_VALUE='" + configuratorID + "'";

					applicationRetrieveResults = dbManager.query(query);
					applicationRetrieveResults.next();

					// Re-reading the element makes the update write the XML values over the stored
					// ones; objectID is left untouched by this call.
					fillFieldsFromXML(el);
					objectID = applicationRetrieveResults.getLong("ID");
					ret = updateOnDatabase(dbManager);

					if(!ret){
						errorMessage=String.format("Error updating application %s in configurator with address %s", name, configuratorAddress);
						Utility.gLib.log(errorMessage);
						Utility.applicationErrors.add(errorMessage);
						ret=false;
					}
					Utility.applicationUpdateCounter++;
					applicationRetrieveResults.getStatement().close();
				}catch(SQLException e){
					errorMessage=String.format("Error updating application %s in configurator with address %s", name, configuratorAddress);
					Utility.gLib.log(errorMessage);
					e.printStackTrace();
					ret = false;
				}
			}else{
				//This is a new application and we insert it on the db
				// an application whose id is not a number is not inserted
				ret = fillFieldsFromXML(el) && insertOnDatabase(dbManager);
				if(!ret){
					errorMessage=String.format("Error inserting application %s in configurator with address %s", name, configuratorAddress);
					Utility.gLib.log(errorMessage);
					Utility.applicationErrors.add(errorMessage);
					ret=false;
				}
				Utility.applicationInsertCounter++;
			}

			return ret;
		}

		/**
		 * Inserts a row with fixed TYPE and PHPCLASS, passing the text fields through
		 * stringEncodeForSQLite. It then reads last_insert_rowid() to learn the new objectID, and
		 * returns false when that query yields no result set.
		 */
		public boolean insertOnDatabase(DbManagerSqlite dbManager){
			boolean ret = false;
			String query = "INSERT INTO DPADD_OBJECT "
				+ "(NAME, MSP, MIN_VALUE, MAX_VALUE, COMMUNICATIONSECTION_ID, TYPE, PHPCLASS) "
				+ "VALUES ('"
				+DbManagerSqlite.stringEncodeForSQLite(name)+"', '"
				+ xmlId+"', '"
				+ DbManagerSqlite.stringEncodeForSQLite(offset)+"', '"
				+ configuratorID+"', '"
				+ csID+"', '"
				+ "BYMEAPP" +"', '"
				+ "dpadTalrarenBymeApp" +"')";
			ResultSet res = null;
			try {
				dbManager.query(query);
				// SQLite's last_insert_rowid is per connection, so this query must follow the
				// insert on the same dbManager with no other insert in between.
				query = "SELECT last_insert_rowid() AS NEWID;";
				res = dbManager.query(query);
				if(res != null){
					res.next();
					objectID=res.getLong("NEWID");
					res.getStatement().close();
					ret = true;
				}else{
					ret = false;
				}
			} catch (SQLException e) {
				Utility.gLib.log("Error inserting new application with query "+query+": database manager class not found");
				e.printStackTrace();
				ret = false;
			}
			return ret;
		}

		/**
		 * Rewrites every column of the row identified by objectID; when objectID is below zero no
		 * query runs and false is returned.
		 */
		public boolean updateOnDatabase(DbManagerSqlite dbManager){
			boolean ret = false;
			String query = "UPDATE DPADD_OBJECT SET NAME='"+DbManagerSqlite.stringEncodeForSQLite(name)+"', "
					+ "MSP='"+xmlId+"', "
					+ "MIN_VALUE='"+DbManagerSqlite.stringEncodeForSQLite(offset)+"', "
					+ "MAX_VALUE='"+configuratorID+"', "
					+ "COMMUNICATIONSECTION_ID='"+csID+"', "
					+ "TYPE='"+"BYMEAPP"+"', "
					+ "PHPCLASS='"+"dpadTalrarenBymeApp"+"' "
					+ "WHERE ID='"+objectID+"'";

			if(objectID>=0){
				try {
					dbManager.query(query);
					ret = true;
				} catch (SQLException e) {
					Utility.gLib.log("Error updating new application with query "+query+": database manager class not found");
					e.printStackTrace();
					ret = false;
				}
			}
			return ret;
		}

		/**
		 * Links the configurator (parent) to this application (child) with type
		 * BYME_CONFAPP_RELATION, inserting only when no such link exists; both IDs must already be
		 * set. When the link already exists ret stays false, so false alone does not mean an
		 * error.
		 */
		public boolean insertRelationWithConfigurator(DbManagerSqlite dbManager){
			boolean ret = false;
			String query = null;
			ResultSet relationResults = null;
			int rowCount = 0;
			String errorMessage = null;

			query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='" + configuratorID + "' AND CHILDOBJ_ID='"+objectID
					+"' AND RELATION_WEB_TIPOLOGY='"+"BYME_CONFAPP_RELATION"+"'";

			try {
				relationResults = dbManager.query(query);
				relationResults.next();
				rowCount = relationResults.getInt("C");
				if(rowCount <=0){
					ret = dbManager.insertNewRelation(configuratorID, objectID, "BYME_CONFAPP_RELATION", "", "", "", -1);
					if(!ret){
						errorMessage=String.format("Error inserting relation between configurator %s and application %s", configuratorAddress, name);
						Utility.applicationErrors.add(errorMessage);
						Utility.gLib.log(errorMessage);
					}
				}
				relationResults.getStatement().close();
			} catch (SQLException e) {
				Utility.gLib.log("CONFIGURATOR "+configuratorAddress+" - APPLICATION "+name+" RELATION DATABASE ERROR with query "+query);
				e.printStackTrace();
				ret=false;
			}
			return ret;
		}

		/**
		 * Case-insensitive linear search that returns the first matching index not in
		 * partialization status, or null when none matches.
		 */
		public Index searchIndex(String index){
			Index ret = null;
			Iterator<Index> it = null;
			Index i = null;

			it = indexList.iterator();
			while(it.hasNext()){
				i = it.next();
				// -2 marks an index as deleted
				if(i.getIndex().equalsIgnoreCase(index) && i.getStatusID()!=Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION){
					ret = i;
					break;
				}
			}
			return ret;
		}

		/**
		 * Maps known XML names, ignoring case, to report label keys and returns any other name
		 * unchanged: "clima" gives the CLIMA key, while "Foo" stays "Foo". A null name throws
		 * NullPointerException.
		 */
		public static String getLocalizedApplicationName(String nameFromXML){
			String ret = null;

			ret = nameFromXML;
			if(nameFromXML.equalsIgnoreCase("Automazione")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_AUTOMAZIONE";
			}else if(nameFromXML.equalsIgnoreCase("Clima")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_CLIMA";
			}else if(nameFromXML.equalsIgnoreCase("Carichi")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_CARICHI";
			}else if(nameFromXML.equalsIgnoreCase("SAI")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SAI";
			}else if(nameFromXML.equalsIgnoreCase("Router")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_ROUTER";
			}else if(nameFromXML.equalsIgnoreCase("GSM")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_GSM";
			}else if(nameFromXML.equalsIgnoreCase("USB")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_USB";
			}else if(nameFromXML.equalsIgnoreCase("Diffusione Sonora")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_DIFFUSIONESONORA";
			}else if(nameFromXML.equalsIgnoreCase("Web Server")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_WEBSERVER";
			}else if(nameFromXML.equalsIgnoreCase("Scenari Locali")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SCENARILOCALI";
			}else if(nameFromXML.equalsIgnoreCase("Scenari Globali")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SCENARIGLOBALI";
			}else if(nameFromXML.equalsIgnoreCase("Programmi Eventi")){
				ret = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_PROGRAMMIEVENTI";
			}
			return ret;
		}


		// applications 3 and 9 use the SAI and audio communication sections
		public static long getCsID(
				int applicationID,
				long bymeCsID,
				long SAICsID,
				long audioCsID
				){
			// Defaults to the BYME section, so any application ID other than SAI or audio returns
			// bymeCsID.
			long ret = bymeCsID;
			if(applicationID==Utility.DPAD_TALRAREN_APPLICATION_ID_SAI){
				ret = SAICsID;
			}else if(applicationID==Utility.DPAD_TALRAREN_APPLICATION_ID_AUDIO){
				ret = audioCsID;
			}
			return ret;
		}

		@Override
		public String toString() {
			return "Application [objectID=" + objectID + ", name=" + name
					+ ", offset=" + offset + ", configuratorID="
					+ configuratorID + ", configuratorAddress="
					+ configuratorAddress + ", xmlId=" + xmlId + ", csID="
					+ csID + "]";
		}


}
