/*
 * Converts source-to-target mappings into a two-way name map and counts the mappings that have a
 * target.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Map;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class MappingUtil{
	
	public BidiMap convert(Map<String, MappingTarget> mapping){

		BidiMap pair = new DualHashBidiMap();
		
		// Both directions go into one DualHashBidiMap, which keeps keys and values one-to-one. A
		// put whose value is already bound to another key therefore drops that earlier entry.
		for(Map.Entry<String, MappingTarget> entry : mapping.entrySet()){
			String srcAtt = entry.getKey();
			String trgAtt = entry.getValue().getName();
			
			//use this check for safety
			if(trgAtt != null && !trgAtt.isEmpty()){
				pair.put (srcAtt , trgAtt );
				pair.put (trgAtt , srcAtt );
			}

		}
		
		return pair;
	}

	public Map<String, MappingTarget> bidirect(Map<String, MappingTarget> mapping) {
		//TODO: implement this!
		throw new UnsupportedOperationException();
	}
	
	public boolean isEmpty(MappingTarget target){
		// Null, empty and whitespace-only names all count as empty.
		if(target.getName() == null || target.getName().trim().isEmpty()) return true;
		else return false;
	}

	public int countSize(Map<String, MappingTarget> mapping) {
		int size = 0;
		for(MappingTarget targets : mapping.values()){
			if(!targets.isEmpty()) size++;
		}
		return size;
	}
}
