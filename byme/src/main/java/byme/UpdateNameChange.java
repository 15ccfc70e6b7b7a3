/*
 * Carries one name-and-description change for an index, keyed by the index ID, and renders it
 * through toJSON with the ID, OLD_NAME, OLD_DESCRIPTION and NEW_DESCRIPTION keys.
 */
package byme;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNameChange {
	
	public long indexID = -1;
	public String oldName = "";
	public String oldDescription = "";
	public String newDescription = "";
	
	//************************* constructors ***********************//
	
	public UpdateNameChange(){
		super();
		indexID = -1;
		oldName = "";
		oldDescription = "";
		newDescription = "";
	}
	
	public UpdateNameChange(long id,String oldName,String oldDescription, String newDescription){
		super();
		indexID = id;
		this.oldName = oldName;
		this.oldDescription = oldDescription;
		this.newDescription = newDescription;
	}

	/**
	 * A JSONException is logged and the object built so far is returned, so a caller may receive
	 * it without the later keys.
	 */
	public JSONObject toJSON() {
		JSONObject jsonobj= null;
		
		try {
			jsonobj = new JSONObject();
			jsonobj.put("ID", indexID);
			jsonobj.put("OLD_NAME", oldName);
			jsonobj.put("OLD_DESCRIPTION", oldDescription);
			jsonobj.put("NEW_DESCRIPTION",newDescription);
		} catch (JSONException e) {
			Utility.gLib.log("UpdateNameChange->toJson error");
			e.printStackTrace();
		}
		
		return jsonobj;
	}
	
}
