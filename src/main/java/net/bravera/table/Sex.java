/*
 * Supplies the fixed pair of Sex entities, ids 1 and 2, as a newly built list each call; the class
 * maps to the Sex table.
 */
package net.bravera.table;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Sex")
public class Sex extends EntityBase {
	
	public Sex(){}
	
	public Sex(int id,String name){
		this.id = id;
		this.name = name;
	}
	
	public static List<Sex> getAll(){
		List<Sex> lsSex = new ArrayList<Sex>();
		
		lsSex.add(new Sex(1, "男"));
		lsSex.add(new Sex(2, "女"));

		return lsSex;
	}

}
