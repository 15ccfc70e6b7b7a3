/*
 * Holds an integer ID with an old and a new channel, defaulting to -1 and empty strings, and has
 * no JSON conversion.
 */
package byme;

public class UpdateChannelChanges {
	public int id = -1;
	public String oldChannel = "";
	public String newChannel = "";
	
	public UpdateChannelChanges(){
		super();
		id = -1;
		oldChannel = "";
		newChannel = "";
	}
	
	public UpdateChannelChanges(int id,String old,String newCh){
		super();
		this.id = id;
		oldChannel = old;
		newChannel = newCh;
	}
}
