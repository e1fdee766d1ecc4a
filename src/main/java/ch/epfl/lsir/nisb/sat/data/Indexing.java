/*
 * Maps correspondence strings to 1-based integer indices and records violations as sets of those
 * indices, each under its own 1-based index. addVio keeps two maps that mirror each other: vioInfo
 * from violation to its correspondences, and corInfo from correspondence to the violations that
 * hold it. Copies get their own sets but keep the same correspondence numbering.
 */
package ch.epfl.lsir.nisb.sat.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Indexing implements Cloneable {
	private Map<Integer,Set<Integer>> vioInfo;
	private Map<Integer,Set<Integer>> corInfo;
	/**
	 * Bidirectional, so addCorr can find an existing index from its string and getCor can find the
	 * string from an index.
	 */
	private BidiMap index2Cor;
	
	public Indexing(){
		vioInfo=new HashMap<Integer,Set<Integer>>();
		corInfo=new HashMap<Integer,Set<Integer>>();
		index2Cor = new DualHashBidiMap();
	}
	
	public Indexing(Indexing copyFrom){
		vioInfo=new HashMap<Integer,Set<Integer>>();
		corInfo=new HashMap<Integer,Set<Integer>>();
		// Each set is copied, so violations added to the copy leave the source's sets unchanged,
		// while correspondences it registers also appear in the source.
		for(Integer index:copyFrom.vioInfo.keySet())
			vioInfo.put(index, new HashSet<Integer>(copyFrom.vioInfo.get(index)));
		
		for(Integer index:copyFrom.corInfo.keySet())
			corInfo.put(index, new HashSet<Integer>(copyFrom.corInfo.get(index)));
		
		// the correspondence index is shared, not copied
		index2Cor=copyFrom.index2Cor;
	}
	
	public void addVio(String ... corrs){
		// a violation needs at least two correspondences
		if(corrs.length<2){
			return;
		}
			
		// Indices are size+1 and nothing is ever removed, so they run 1, 2, 3 without gaps; the
		// third violation added gets 3.
		Integer vioIndex=genVioIndex();
		Set<Integer> vio=new HashSet<Integer>();
		// A string repeated in one call maps to one index, so ("a", "a", "b") yields a set of two
		// indices.
		for(String corr:corrs){
			Integer corrIndex= addCorr(corr);
			vio.add(corrIndex);
			if(!corInfo.containsKey(corrIndex)){
				corInfo.put(corrIndex, new HashSet<Integer>());
			}
			corInfo.get(corrIndex).add(vioIndex);
		}
		vioInfo.put(vioIndex, vio);
	}
	
	public Integer addCorr(String corr){
		// An unseen string gets the next index, e.g. 3 after "a" and "b"; a known string returns
		// its existing index.
		if(!index2Cor.containsValue(corr)){
			Integer corrIndex= genCorIndex();
			index2Cor.put(corrIndex,corr);	
			return corrIndex;
		}else
			return (Integer)index2Cor.getKey(corr);
		
	}
	
	private Integer genVioIndex(){
		return vioInfo.size()+1;
	}
	
	private Integer genCorIndex(){
		return index2Cor.size()+1;
	}
	
	public Set<Integer> getVioByCorr(Integer curCor){
		// Indices start at 1, so 0 never names a correspondence; a negative value is looked up by
		// its absolute value, so -3 and 3 both give the violations of correspondence 3.
		assert(curCor!=0);
			if(curCor<0)
				curCor=-curCor;
		
		// Returns the stored set itself, so changes made through it alter the index; an unknown
		// correspondence gets a fresh empty set.
		if(corInfo.containsKey(curCor))
			return corInfo.get(curCor);
		else
			return new HashSet<Integer>();
	}
	
	public Set<Integer> getVio(Integer vioIndex){
		// Null for an index never added.
		return vioInfo.get(vioIndex);
	}
	
	public boolean containsVio(Integer vioIndex){
		return vioInfo.containsKey(vioIndex);
	}
	
	public Object getCor(Integer corIndex){
		return index2Cor.get(corIndex);
	}
	
	public boolean containsCor(Integer corIndex){
		return index2Cor.containsKey(corIndex);
	}
	
	public int varNum(){
		return index2Cor.size();
	}
	
	public int clauseNum(){
		return vioInfo.size();
	}

	public Collection<Set<Integer>> getClauses() {
		// A live view, not a copy, of the violation sets.
		return vioInfo.values();
	}
	
    @Override
    public Indexing clone()
    {
    	Indexing copy= new Indexing(this);
    	
    	return copy;
    }

}
