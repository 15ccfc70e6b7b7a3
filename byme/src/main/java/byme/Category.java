/*
 * Holds one category row (ID, type, image path, order), built from explicit values or a result
 * set; the no-argument constructor sets type and imagePath to null rather than empty strings.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Category {
	public long objectID = -1L;
	public String type = "";
	public String imagePath = "";
	public int orderNum = -1;

	public Category(){
		objectID = -1;
		type = null;
		imagePath = null;
		orderNum = -1;
	}

	public Category(long objectID, String type, String imagePath, int orderNum){
		this.objectID = objectID;
		this.type = type;
		this.imagePath = imagePath;
		this.orderNum = orderNum;
	}

	/**
	 * On SQLException the error is logged, and columns not yet read keep their defaults.
	 */
	public Category(ResultSet r){
		try {
			this.objectID = r.getLong("ID");
			this.type = r.getString("TYPE");
			this.imagePath = r.getString("IMAGE_PATH");
			this.orderNum = r.getInt("ORDER_NUM");
		} catch (SQLException e) {
			Utility.gLib.log("Error retrieving information from category sql result set");
			e.printStackTrace();
		}
	}
}
