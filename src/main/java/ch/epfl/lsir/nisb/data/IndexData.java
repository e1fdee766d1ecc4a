package ch.epfl.lsir.nisb.data;

import java.io.PrintWriter;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * This class representing a two way index, which means it is possible to get Value from Key and Key from value.
 * However, a key map to exactly one value.
 */
public abstract class IndexData {

	private BidiMap twoWayIndex = new DualHashBidiMap();

	public IndexData(){
		
	}
	
	/**
	 * Copies the entries, not the map, so later additions to either index do not affect the other.
	 */
	public IndexData(IndexData copy) {
		twoWayIndex.putAll(copy.twoWayIndex);
	}

	public boolean containsKey(Object key){
		return twoWayIndex.containsKey(key);
	}
	public boolean containsValue(Object value){
		return twoWayIndex.containsValue(value);
	}

	public Object getKey(Object value){
		return twoWayIndex.getKey(value);
	}
	
	/**
	 * Only a value not yet indexed gets a key from genKey; an indexed value keeps its key, so
	 * repeat calls return the same key.
	 */
	public Object getOrAddKey(Object value){
		if(!containsValue(value)){
			Object key = genKey(value);
			// BidiMap keeps keys and values one-to-one, so a generated key that is already in use
			// replaces that key's old value.
			twoWayIndex.put(key, value);
		}
		return twoWayIndex.getKey(value);
	}
	
	public Object getValue(Object key){
		return twoWayIndex.get(key);
	}
	
	public void addValue(Object value){
		if(!containsValue(value)){
			Object key = genKey(value);
			twoWayIndex.put(key, value);
		}
	}
	/**
	 * Must give distinct keys for distinct values, or put overwrites an existing pair.
	 */
	protected abstract Object genKey(Object value);
	
	public int size() {
		return twoWayIndex.size();
	}

	public void print(PrintWriter writer) {
		for (Object key: twoWayIndex.keySet()){
			// Each entry is written as "%key<TAB>value".
			writer.println("%" + key.toString()+"\t"+twoWayIndex.get(key).toString());
		}
		writer.flush();
	}
	
}
