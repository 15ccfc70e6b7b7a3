/*
 * Holds one rendering record as public fields and can print it for debugging. It is filled in one
 * of three ways: left at defaults, given every value through the long constructor, or read from
 * the current row of a JDBC ResultSet by column name. Each constructor sets relatedRenderings to a
 * new empty HashMap, so the map is never null after construction and callers can add entries
 * straight away.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Rendering {

	public long objectID = -1;
	public String type = null;
	public String name = null;
	public int hasOptions = 0;
	public String minState = null;
	public String maxState = null;
	public String stepState = null;
	public String imagePath = null;
	public String optionLabels = null;
	public String optionImages = null;
	public String optionSymbols = null;

	public String formattingSchema = null;
	public String phpClasses = null;
	public String valuesType = null;
	public int isVisible = 1;
	public String optionActions = null;
	/**
	 * Every constructor replaces this null with an empty map, so callers never see the null.
	 */
	public Map<String,Rendering> relatedRenderings = null;
	
	
	public Rendering() {
		objectID = -1;
		type = null;
		name = null;
		hasOptions = 0;
		minState = null;
		maxState = null;
		stepState = null;
		imagePath = null;
		optionLabels = null;
		optionImages = null;
		optionSymbols = null;

		formattingSchema = null;
		phpClasses = null;
		valuesType = null;
		isVisible = 1;
		optionActions = null;
		relatedRenderings = new HashMap<String,Rendering>();
	}
	
	
	public Rendering(long id, String type, String name, int hasOptions,
			String minState, String maxState, String stepState,
			String imagePath, String optionLabels, String optionImages,
			String optionSymbols, String formattingSchema, String phpClasses,
			String valuesType, int isVisible, String optionActions) {
		super();
		this.objectID = id;
		this.type = type;
		this.name = name;
		this.hasOptions = hasOptions;
		this.minState = minState;
		this.maxState = maxState;
		this.stepState = stepState;
		this.imagePath = imagePath;
		this.optionLabels = optionLabels;
		this.optionImages = optionImages;
		this.optionSymbols = optionSymbols;

		this.formattingSchema = formattingSchema;
		this.phpClasses = phpClasses;
		this.valuesType = valuesType;
		this.isVisible = isVisible;
		this.optionActions = optionActions;
		
		this.relatedRenderings = new HashMap<String,Rendering>();
	}


	/**
	 * Reads only the row the cursor already points at, so the caller must call next() first. JDBC
	 * getInt returns 0 for SQL NULL, so a NULL HAS_OPTIONS or IS_VISIBLE becomes 0, while
	 * getString keeps NULL as null.
	 */
	public Rendering(ResultSet resultSet) {
		try {
			this.objectID = resultSet.getLong("ID");
			this.type = resultSet.getString("TYPE");
			this.name = resultSet.getString("NAME");
			this.hasOptions = resultSet.getInt("HAS_OPTIONS");
			this.minState = resultSet.getString("MIN_STATE");
			this.maxState = resultSet.getString("MAX_STATE");
			this.stepState = resultSet.getString("STEP_STATE");
			this.imagePath = resultSet.getString("IMAGE_PATH");
			this.optionLabels = resultSet.getString("OPTION_LABELS");
			this.optionImages = resultSet.getString("OPTION_IMAGES");
			this.optionSymbols = resultSet.getString("OPTION_SYMBOLS");

			this.formattingSchema = resultSet.getString("FORMATTING_SCHEMA");
			this.phpClasses = resultSet.getString("PHPCLASSES");
			this.valuesType = resultSet.getString("VALUES_TYPE");
			this.isVisible = resultSet.getInt("IS_VISIBLE");
			this.optionActions = resultSet.getString("OPTION_ACTIONS");
			
		} catch (SQLException e) {
			// A failed read is only printed. Fields read before it keep their values, the rest
			// keep their defaults, and the object is still built.
			e.printStackTrace();
		}
		// Sits outside the try so the map exists even when a column read failed.
		this.relatedRenderings = new HashMap<String,Rendering>();
	}
	
	
	
	@Override
	public String toString() {
		// Related renderings are printed through the map's toString, which prints each nested
		// Rendering in full.
		return "Rendering [id=" + objectID + ", type=" + type + ", name="
				+ name + ", hasOptions=" + hasOptions + ", minState="
				+ minState + ", maxState=" + maxState + ", stepState="
				+ stepState + ", imagePath=" + imagePath + ", optionLabels="
				+ optionLabels + ", optionImages=" + optionImages
				+ ", optionSymbols=" + optionSymbols + ", formattingSchema="
				+ formattingSchema + ", phpClasses=" 
				+ phpClasses 
				+ ", valuesType=" + valuesType + ", isVisible=" + isVisible
				+ ", optionActions=" + optionActions 
				+ ", relatedRenderings=" + relatedRenderings
				+ "]";
	}
	
	
}
