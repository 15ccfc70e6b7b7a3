/*
 * Collects one ResultCounter per kind of imported item, each starting empty, and turns them into a
 * single JSON object with one entry per counter under a fixed key. Callers update the public
 * counters directly before calling toJSON.
 */
package byme;

import org.json.JSONException;
import org.json.JSONObject;

public class Report {

    public ResultCounter configurators = new ResultCounter();
    public ResultCounter applications = new ResultCounter();
    public ResultCounter devices = new ResultCounter();
    public ResultCounter functionalblocks = new ResultCounter();
    public ResultCounter groupobjects = new ResultCounter();
    public ResultCounter groupaddresses = new ResultCounter();
    public ResultCounter properties = new ResultCounter();
    public ResultCounter indexes = new ResultCounter();
    public ResultCounter objects = new ResultCounter();
    public ResultCounter groups = new ResultCounter();
    public ResultCounter functionproperties = new ResultCounter();

    /**
     * Builds the object first, then nests each counter's own JSON. Key order in the output follows
     * JSONObject, not the order of these puts.
     */
    public JSONObject toJSON() {
        JSONObject jsonobj = null;
     
        try {
        		jsonobj = new JSONObject();
                jsonobj.put("configurators", this.configurators.toJSON());
                jsonobj.put("applications", this.applications.toJSON());
                jsonobj.put("devices", this.devices.toJSON());
                jsonobj.put("functionalblocks", this.functionalblocks.toJSON());
                jsonobj.put("groupobjects", this.groupobjects.toJSON());
                jsonobj.put("groupaddresses", this.groupaddresses.toJSON());
                jsonobj.put("properties", this.properties.toJSON());
                jsonobj.put("indexes", this.indexes.toJSON());
                jsonobj.put("objects", this.objects.toJSON());
                jsonobj.put("groups", this.groups.toJSON());
                jsonobj.put("functionproperties", this.functionproperties.toJSON());

                
         
        } catch (JSONException e) {
                // On error the object is still returned, holding only the entries put before the
                // failure. Null is returned only if construction itself failed.
                Utility.gLib.log("Report->toJson error");
                e.printStackTrace();
                
        }
        return jsonobj;

    }
}
