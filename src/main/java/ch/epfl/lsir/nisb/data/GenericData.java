/*
 * Abstract holder of named values in a HashMap; put and remove return the earlier value or null,
 * and getData returns the map field itself, so changes to it show here.
 */
package ch.epfl.lsir.nisb.data;

import java.util.HashMap;
import java.util.Map;

public abstract class GenericData {

	private Map<String,Object> data = new HashMap<String,Object>();
	
	public boolean has(String name){
		return data.containsKey(name);
	}
	
	public Object get(String name){
		return data.get(name);
	}
	
	public Object put(String name, Object value){
		return data.put(name,value);
	}
	
	public Object remove(String name){
		return data.remove(name);
	}
	
	public Map<String,Object> getData(){
		return data;
	}
}
