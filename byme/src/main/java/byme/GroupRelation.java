/*
 * Holds one relation as a group ID, a child ID and an optional text; -1 and the empty string mean
 * unset.
 */
package byme;

public class GroupRelation {

	public long groupID = -1;

	public long childID = -1;

	public String optional = "";

	// ----------- METHODS ------------- //
	
	public GroupRelation() {
		groupID = -1;

		childID = -1;

		optional = "";
	}

	
	public GroupRelation(long groupID, long childID, String optional) {
		super();
		this.groupID = groupID;
		this.childID = childID;
		this.optional = optional;
	}

	
}
