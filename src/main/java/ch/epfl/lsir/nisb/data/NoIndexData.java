package ch.epfl.lsir.nisb.data;

import java.io.PrintWriter;

/**
 * This class is a faker class... It means there is no index needed so that no indexing is done
 */
public class NoIndexData extends IndexData {

	/**
	 * No keys are ever generated because every lookup below echoes its argument.
	 */
	@Override
	protected Object genKey(Object value) {
		return null;
	}
	
	/**
	 * Reports every key and value as present, so getOrAddKey and addValue never store anything.
	 */
	public boolean containsKey(Object key){
		return true;
	}
	public boolean containsValue(Object value){
		return true;
	}

	public Object getKey(Object value){
		return value;
	}
	
	public Object getOrAddKey(Object value){
		return value;
	}
	
	public Object getValue(Object key){
		return key;
	}
	
	public void addValue(Object value){
	}
	
	/**
	 * Always zero because nothing is stored.
	 */
	public int size() {
		return 0;
	}

	public void print(PrintWriter writer) {
	}

	
	
}
