/*
 * Wraps a Report and a Changes object into one JSON object under the keys report and changes.
 */
package byme;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

    Report report = new Report();
    Changes changes = new Changes();

    public Response() {

    }

    /**
     * Arguments are stored as given, so a null one makes toJSON throw NullPointerException, which
     * its catch does not handle.
     */
    public Response(Report report, Changes changes) {
        this.report = report;
        this.changes = changes;
    }

    public JSONObject toJSON() {
        JSONObject jsonobj = null;

        try {
                jsonobj = new JSONObject();
                jsonobj.put("report", this.report.toJSON());
                jsonobj.put("changes", this.changes.toJSON());
        } catch (JSONException e) {
                Utility.gLib.log("Response->toJson error");
                e.printStackTrace();

        }
        return jsonobj;
    }

}
