/*
 * Records one channel change for an index, holding its ID with the old and new channel, and
 * serializes it through toJSON.
 */
package byme;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChannelChange {
	
	public long indexID = -1;
	public String oldChannel = "";
	public String newChannel = "";
	
	//************************* constructors ***********************//
	
	public UpdateChannelChange(){
		super();
		indexID = -1;
		oldChannel = "";
		newChannel = "";
	}
	
	public UpdateChannelChange(long id,String old,String newCh){
		super();
		indexID = id;
		oldChannel = old;
		newChannel = newCh;
	}

	/**
	 * Keys are ID, OLD_CHANNEL and NEW_CHANNEL. A JSONException is logged, and the partly filled
	 * object is returned.
	 */
	public JSONObject toJSON() {
		
		JSONObject jsonobj = null;
		
		try {
			jsonobj = new JSONObject();
			jsonobj.put("ID", indexID);
			jsonobj.put("OLD_CHANNEL", oldChannel);
			jsonobj.put("NEW_CHANNEL", newChannel);
		} catch (JSONException e) {
			Utility.gLib.log("UpdateChannelChange->toJson error");
			e.printStackTrace();
		}
			
		return jsonobj;
	}
	
}
