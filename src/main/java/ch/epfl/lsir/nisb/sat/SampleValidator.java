/*
 * Turns each raw solver assignment into a model by removing its variables from the violation sets
 * of a cloned indexer. True variables are removed first and always kept. False variables follow in
 * random order: each one is kept only if no violation set becomes empty, otherwise its removal is
 * undone. Each sample works on its own indexer.clone().
 */
package ch.epfl.lsir.nisb.sat;

import ch.epfl.lsir.nisb.sat.data.Indexing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SampleValidator {
	private Indexing indexer;
	
	/**
	 * Lazy holder: a single clock-seeded Random, shared by all validators and created on first
	 * use.
	 */
	private static class StaticHolder {  
	       public static Random rand = new Random(System.currentTimeMillis());  
	}  
	
	public SampleValidator(Indexing indexer){
		this.indexer = indexer;
	}
	
	public Collection<List<Integer>> validate(Collection<List<Integer>> samples){
		Collection<List<Integer>> maximalSamples = new ArrayList<List<Integer>>();
		
		for(List<Integer> sample : samples){
			List<Integer> maximalSample = validateOneSample(sample);
			maximalSamples.add(maximalSample);
		}
		
		return maximalSamples;
	}
	
	public List<Integer> validateOneSample(List<Integer> sample){
		List<Integer> trueVars = new ArrayList<Integer>();
		List<Integer> falseVars = new ArrayList<Integer>();
		for(Integer sampledVar : sample){
			assert sampledVar != 0;
			if(sampledVar < 0){
				falseVars.add(-sampledVar);
			}
			else{
				trueVars.add(sampledVar);
			}
		}
		
		// Shuffling changes which false variables are tried first, and so which ones survive, from
		// call to call.
		Collections.shuffle(falseVars, StaticHolder.rand);
		
		List<Integer> consistentModel = generateModel(falseVars, indexer.clone(), trueVars);
		
		return consistentModel;
		
	}
	
	/**
	 * preSeq variables join the model with no rollback; the assert only checks that they empty no
	 * violation set.
	 */
	private List<Integer> generateModel(List<Integer> corSeq, Indexing indexer, List<Integer> preSeq) {
		List<Integer> model = new ArrayList<Integer>();
		
		for (Integer preVar : preSeq) {
			boolean consistent = removeConsistent(preVar, indexer);
			assert(consistent);
			model.add(preVar);
		}
		
		while (!corSeq.isEmpty()) {
			removeFirstCor(model, corSeq, indexer);
			// The head is dropped after each attempt, so the caller's falseVars list ends empty.
			corSeq.remove(0);
		}
		return model;
	}
	
	private void removeFirstCor(List<Integer> model, List<Integer> corSeq,
			Indexing indexer) {
		Integer curCor = corSeq.get(0);
		boolean consistent = removeConsistent(curCor, indexer);
		if (consistent) {
			model.add(curCor);
		}
		else {
			rollback(curCor, indexer);
		}
	}
	
	/**
	 * Returns false as soon as some violation set loses its last member. Sets already reduced
	 * before that stay modified until rollback. For example, with set {4,9}, removing 4 leaves
	 * {9}, which is consistent; removing 9 then empties it, so 9 is rejected.
	 */
	private boolean removeConsistent(Integer curCor, Indexing indexer) {
		boolean consistent = true;
		
		Set<Integer> vioList = indexer.getVioByCorr(curCor);
		for(Integer vioIndex : vioList){
			Set<Integer> vio = indexer.getVio(vioIndex);
			if (vio == null) {
				continue;
			}
			
			vio.remove(curCor);
			
			if (vio.isEmpty()) {
				consistent = false;
				break;
			}
		}
		
		return consistent;
	}
	
	/**
	 * Adds curCor back to every violation set still present; sets ignore duplicates, so sets not
	 * reached before the break stay the same.
	 */
	private void rollback(Integer curCor, Indexing indexer) {
		Set<Integer> vioList = indexer.getVioByCorr(curCor);
		for (Integer vioIndex : vioList) {
			if(indexer.containsVio(vioIndex)){				
				indexer.getVio(vioIndex).add(curCor);
			}
		}
	}
}
