package ch.epfl.lsir.nisb.algorithms.modelgenerator;

import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.perf4j.LoggingStopWatch;
import org.perf4j.StopWatch;

/**
 * Runs repeated random orderings of the correspondences, builds one model per ordering with
 * ModelGenerator, and picks the undecided correspondence whose feedback would give the highest
 * information gain.
 */
public class ModelSimulation {
	
	/**
	 * The single generator is shared by all instances and seeded from the clock, so two runs do
	 * not give the same orderings.
	 */
	private static class StaticHolder {
		public static Random generator = new Random(System.currentTimeMillis());
	
	}

	/**
	 * cor -> correspondence
	 */
	ArrayList<String> index2Cor = new ArrayList<String>();
	/**
	 * vioInfo records the correspondences that are involved in certain violation
	 *     integer is the index of violations
	 *     set<Integer> is the index of correspondences
	 */
	ArrayList<Set<Integer>> vioInfo = new ArrayList<Set<Integer>>();
	/**
	 * The inverse mapping of vioInfo, it records what violations are given by certain correspondences
	 */
	private ArrayList<Set<Integer>> corInfo = new ArrayList<Set<Integer>>();
	/**
	 * Probabilities if the correspondence is correct
	 */
	ArrayList<Double> corProb = new ArrayList<Double>();
	
	int runNum = 300;
	/**
	 * Correspondences which are confirmed to true 
	 */
	Set<Integer> include;
	/**
	 * Correspondences which are confirmed to false
	 * TODO: it does not count in how to build a new model
	 */
	Set<Integer> exclude;
	/**
	 * StatisticInfo for each correspondences 
	 */
	ArrayList<StatisticInfo> staInfo;
	
	public ModelSimulation(List<Set<String>> vio, Set<String> include, Set<String> exclude, int runNum) {
		this.runNum = runNum;
		// The keys are GraphUtil hash codes, not the names, so two names with the same code share
		// one index. Indexes are given in first-seen order, starting at 0.
		HashMap<Integer, Integer> cor2Index = new HashMap<Integer, Integer>();
		int seq = 0;
		//calculate the vioInfo and corInfo
		for (int i = 0; i < vio.size(); i++) {
			Set<Integer> encodedVio = new HashSet<Integer>();
			for (String corName : vio.get(i)) {
				int encodedName = GraphUtil.getHashCode(corName);
				//{Corr: Corseq}
				if(!cor2Index.containsKey(encodedName)) {
					// corInfo and index2Cor grow together here, so an index points at the same
					// correspondence in both lists.
					corInfo.add(new HashSet<Integer>());
					index2Cor.add(corName);
					cor2Index.put(encodedName, seq++);
				}
				int index = cor2Index.get(encodedName);
				encodedVio.add(index);
				// This fills the inverse map: correspondence index to the violations that contain
				// it.
				corInfo.get(index).add(i);
			}
			vioInfo.add(encodedVio);
		}
		
		//construct the include and exclude list
		this.include = new HashSet<Integer>();
		this.exclude = new HashSet<Integer>();
		assert(include != null);
		for(String cor : include) {
			int encodedName = GraphUtil.getHashCode(cor);
			// Names that appear in no violation have no index and are dropped.
			if(cor2Index.containsKey(encodedName))
				this.include.add(cor2Index.get(encodedName));
		}
		for(String cor : exclude) {
			int encodedName = GraphUtil.getHashCode(cor);
			if(cor2Index.containsKey(encodedName))
				this.exclude.add(cor2Index.get(encodedName));
		}
		//print basic information
		System.err.println("Send to model simulation:");
		System.out.println("#violations\t" + vio.size()
				+ "#include\t" + include.size()
				+ "#exclude\t" + exclude.size()
				+ "#correspondences\t" + index2Cor.size());
		
		System.out.println("Include:\t"+this.include.toString());
		System.out.println("Exclude:\t"+this.exclude.toString());
		for (int i = 0; i < vioInfo.size(); i++) {
			System.out.print("Vio " + i + ":\t");
			System.out.println(vioInfo.get(i).toString());
		}
			
	}
	public ModelSimulation(List<Set<String>> vio, Set<String> include, Set<String> exclude) {
		this(vio, include, exclude, 300);
	}
	private void randomizeSeq(ArrayList<Integer> seq) {
		//shuffle only the part after the included correspondences
		for(int i = include.size(); i < seq.size(); i++) {
			int randNum = StaticHolder.generator.nextInt(seq.size() - include.size()) + include.size();
			int v = seq.get(i);
			seq.set(i, seq.get(randNum));
			seq.set(randNum, v);
		}
	}
	
	public void generateModels(int num) {
		ArrayList<Integer> seq = new ArrayList<Integer>();
		
		assert (include != null);
		assert (!include.contains(null));
		
		// seq holds the included indexes first, then the rest in index order. An excluded index
		// becomes -1, so seq always has corInfo.size() entries.
		for(int inc : include)
			seq.add(inc);
		for(int i = 0; i < corInfo.size(); i++) {
			if(exclude.contains(i)) {
				//TODO: we never process exclude for now
				seq.add(-1);
			} else if(!include.contains(i))
				seq.add(i);
		}
		
		staInfo = new ArrayList<StatisticInfo>();
		for(int i = 0; i < corInfo.size(); i++) {
			staInfo.add(new StatisticInfo(i, corInfo.size()));
		}
		
		for(int i = 0; i < num; i++) {
			// These clones are shallow, so each inner set is copied again below. Each run then
			// gets its own violation sets, while corInfo is shared by all runs.
			ArrayList<Integer> tempSeq = (ArrayList<Integer>)seq.clone();
			ArrayList<Set<Integer>> tempVioInfo = (ArrayList<Set<Integer>>)vioInfo.clone();
			for(int j = 0; j < tempVioInfo.size();j++)
				tempVioInfo.set(j, new HashSet<Integer>(vioInfo.get(j)));
			randomizeSeq(tempSeq);
			System.out.print("Temp Seq " + i + ":\t");
			System.out.println(tempSeq.toString());
			
			//build a new model according to this sequence of correspondence
			ModelGenerator model = new ModelGenerator(tempVioInfo, corInfo, tempSeq);
			StopWatch stopWatch = new LoggingStopWatch(ModelSimulation.class.getName());
			model.generateModel();
			stopWatch.stop(ModelSimulation.class.getName(), "Time to generate model " + i);
			System.out.print("Model " + i + ":\t\t");
			System.out.println(model.getModel().toString());
			System.out.print("Sorted Model " + i + ":\t\t");
			List<Integer> sortedModel = new ArrayList<Integer>(model.getModel());
			Collections.sort(sortedModel);
			System.out.println(sortedModel.toString());
			
			// Every model is counted once for each correspondence, either on its include side or
			// its exclude side.
			for(int corIndex = 0; corIndex < corInfo.size(); corIndex++) {
				StatisticInfo staCor = staInfo.get(corIndex);
				if(model.getModel().contains(corIndex)) {
					//This model contains this correspondence
					staCor.addIncModel(model.getModel());
				} else {
					//This model doesn't contain this correspondence
					staCor.addExcModel(model.getModel());
				}
			}
		}
	}
	
	/**
	 * Each call generates runNum new models, so repeated calls can pick different correspondences.
	 */
	public int bestFBCor() {
		generateModels(runNum);
		int bestCor = -1;
		// Starting above zero means a gain of zero, a negative gain or NaN never gets picked. If
		// no gain beats it, the result stays -1.
		double highestGain = 0.000001;
		for(int i = 0; i < corInfo.size(); i++) {
			//This cor is already included or excluded
			if(include.contains(i) || exclude.contains(i)) continue;
			double g = staInfo.get(i).infoGain();
			
			if(g > highestGain) {
				bestCor = i;
				highestGain = g;
			}
			System.out.println(index2Cor.get(i) + "\t" + g);
		}
		return bestCor;
	}
	/**
	 * Just for testing the algorithm
	 * @param args
	 */

	public static void main(String[] args) {
        ArrayList<Set<String>> vios = new ArrayList<Set<String>>();
        vios.add(new HashSet(Arrays.asList("0-TO-1-attrib-c1-CORR-c1", "0-TO-1-attrib-c2-CORR-c2", "0-TO-1-attrib-c3-CORR-c3")));
        vios.add(new HashSet(Arrays.asList("0-TO-1-attrib-c4-CORR-c4", "0-TO-1-attrib-c5-CORR-c5", "0-TO-1-attrib-c1-CORR-c1")));
        vios.add(new HashSet(Arrays.asList("0-TO-1-attrib-c1-CORR-c1", "0-TO-1-attrib-c3-CORR-c3", "0-TO-1-attrib-c4-CORR-c4")));
        vios.add(new HashSet(Arrays.asList("0-TO-1-attrib-c4-CORR-c4", "0-TO-1-attrib-c5-CORR-c5", "0-TO-1-attrib-c3-CORR-c3")));
        Set<String> inc = new HashSet<String>();
        Set<String> exc = new HashSet<String>();
        ModelSimulation mc = new ModelSimulation(vios, inc, exc);
        int bestCor = mc.bestFBCor();
        System.out.print("corIndex: " + bestCor + ", real name: " + mc.index2Cor.get(bestCor));
	}
	
	/**
	 * Returns null when bestFBCor finds no correspondence worth asking about.
	 */
	public String getSelectedCor() {
		int bestCor = bestFBCor();
		if(bestCor != -1) return index2Cor.get(bestCor);
		else return null;
	}
}
