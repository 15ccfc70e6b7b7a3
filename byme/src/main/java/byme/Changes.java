/*
 * Collects name and channel changes and serializes them into one JSON object, with arrays under
 * names and channels built from each item's own toJSON.
 */
package byme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Changes {

	public List<UpdateNameChange> names;
	public List<UpdateChannelChange> channels;

	public Changes(){
		names = new ArrayList<UpdateNameChange>();
		channels = new ArrayList<UpdateChannelChange>();
	}

	/**
	 * Keeps the caller's lists themselves, so later changes to them show up in toJSON.
	 */
	public Changes(
			List<UpdateNameChange> names,
			List<UpdateChannelChange> channels
			){
		this.names = names;
		this.channels = channels;
	}

	/**
	 * Each array is sized from its list before iterating, so the lists must not change during the
	 * call. On JSONException the error is logged and the object built so far, possibly missing a
	 * key, is returned.
	 */
	public  JSONObject toJSON(){
		JSONObject jsonobj = null;
		JSONObject[] list = null;
		Iterator<UpdateNameChange> nameIt = null;
		UpdateNameChange name = null;
		Iterator<UpdateChannelChange> channelIt = null;
		UpdateChannelChange channel = null;
		int i = 0;

		try {
			jsonobj = new JSONObject();
			i=0;
			list = new JSONObject[names.size()];
			nameIt = names.iterator();
			while(nameIt.hasNext()){
				name = nameIt.next();
				list[i] = name.toJSON();
				i++;
			}
			jsonobj.put("names", list);

			i=0;
			list = new JSONObject[channels.size()];
			channelIt = channels.iterator();
			while(channelIt.hasNext()){
				channel = channelIt.next();
				list[i] = channel.toJSON();
				i++;
			}
			jsonobj.put("channels", list);
		} catch (JSONException e) {
			Utility.gLib.log("Changes->toJson error");
			e.printStackTrace();
		}

		return jsonobj;
	}
}
