/*
 * Holds an index ID with a name and description as plain public fields.
 */
package byme;

public class RadioFrequency {
	public long indexId;
	public String name;
	public String description;
	
	/**
	 * Defaults use ID -1 and empty strings, not null, for an unset record.
	 */
	public RadioFrequency(){
		indexId = -1;
		name = "";
		description = "";
	}
	public RadioFrequency(long indexId, String name, String description){
		this.indexId = indexId;
		this.name = name;
		this.description = description;
	}
}
