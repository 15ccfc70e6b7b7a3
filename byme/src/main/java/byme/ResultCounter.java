/*
 * Tallies inserts, updates and deletes for one labelled category, keeps a list of error messages
 * and an advanced flag, and renders all six as a flat JSON object. Fields are public and changed
 * in place by callers.
 */
package byme;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCounter {
        public String label = "";
        public int insert = 0;
        public int update = 0;
        public int delete = 0;
        public List<String> errors = new ArrayList<String>();
        public boolean advanced = false;

        public ResultCounter() {
                this.label = "";
                this.insert = 0;
                this.update = 0;
                this.delete = 0;
                this.errors = new ArrayList<String>();
                this.advanced = false;
        }

        /**
         * This five-argument form leaves the delete count at 0.
         */
        public ResultCounter(String label, int insert, int update,
                        List<String> errors, boolean advanced) {
                this.label = label;
                this.insert = insert;
                this.update = update;
                // The caller's list is stored by reference, so later changes to it show up in this
                // counter and its JSON.
                this.errors = errors;
                this.advanced = advanced;
                this.delete = 0;
        }

        public ResultCounter(String label, int insert, int update,
                        int delete, List<String> errors, boolean advanced) {
                this.label = label;
                this.insert = insert;
                this.update = update;
                this.delete = delete;
                this.errors = errors;
                this.advanced = advanced;
        }

        public JSONObject toJSON() {
                JSONObject jsonobj = null;

                try {

                        jsonobj = new JSONObject();
                        jsonobj.put("label", this.label);
                        jsonobj.put("insert", this.insert);
                        jsonobj.put("update", this.update);
                        jsonobj.put("delete", this.delete);
                        // org.json turns the List into a JSON array of the message strings.
                        jsonobj.put("errors", this.errors);
                        jsonobj.put("advanced", this.advanced);

                } catch (JSONException e) {
                        // As in the other toJSON methods, a failure is logged and the partly
                        // filled object is returned.
                        Utility.gLib.log("ResultCounter->toJson error");
                        e.printStackTrace();

                }
                return jsonobj;

        }
}
