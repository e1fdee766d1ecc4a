/*
 * Provides set operations over the correspondences (mapping targets) of model graphs and collects
 * graph contents through GraphUtil.getAllMappingTargets. Membership is decided by MappingTarget
 * equality, except that intersection uses GraphUtil.containsCorrespondence.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.model;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class ASPModelOperator {


	public ASPModelOperator(){
		
	}
	
	public Collection<MappingTarget> intersection(Collection<GeneralGraph> models){
		Collection<MappingTarget> res = new HashSet<MappingTarget>();
		// Seeds the result from an arbitrary model and removes every correspondence that some
		// model lacks; an empty input collection yields an empty set.
		GeneralGraph base = CollectionUtil.any(models);
		
		if(base != null){
			res.addAll(GraphUtil.getAllMappingTargets(base));
			for(GeneralGraph model : models){
				Iterator<MappingTarget> itr = res.iterator();
				while(itr.hasNext()){
					MappingTarget corr = itr.next();
					if(GraphUtil.containsCorrespondence(model, corr) == false)
						itr.remove();
				}
			}
			return res;
		}
		else
			return res;
	}
	
	
	public Collection<MappingTarget> union(Collection<GeneralGraph> models){
		// The HashSet discards duplicates, so a correspondence shared by several models appears
		// once in the result.
		Collection<MappingTarget> res = new HashSet<MappingTarget>();
		
		for(GeneralGraph model : models){
			for(MappingTarget corr : GraphUtil.getAllMappingTargets(model)){
				if(res.contains(corr) == false){
					res.add(corr);					
				}
			}
		}
		
		return res;
	}
	
	
	public Collection<MappingTarget> minus(GeneralGraph firstRank, Collection<MappingTarget> corrs){
		Collection<MappingTarget> res = GraphUtil.getAllMappingTargets(firstRank);
		
		for(MappingTarget corr : corrs){
			if(res.contains(corr))
				res.remove(corr);
		}
		
		
		return res;
	}
}
