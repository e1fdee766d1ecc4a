/*
 * Tallies, for one correspondence, how often each correspondence appears in sampled models that
 * contain it and in those that don't, then scores the expected drop in summed binary entropy from
 * learning whether it holds. The counts must be filled through addIncModel and addExcModel before
 * infoGain is called.
 */
package ch.epfl.lsir.nisb.algorithms.modelgenerator;

import java.util.ArrayList;

public class StatisticInfo {
	/** The index of correspondence*/
    int cor;
    int corNum;
    /**incModels.get(j) means that there are ? models using the correspondence cor and also using correspondence j */
    ArrayList<Integer> incModels;
    ArrayList<Integer> excModels;
    int numOfIncModel;
    int numOfExcModel;
    
    public StatisticInfo(int cor, int corNum){
        this.cor = cor;
        this.corNum = corNum;
        incModels = new ArrayList<Integer>();
        excModels = new ArrayList<Integer>();
        numOfIncModel = 0;
        numOfExcModel = 0;
        // Both tally lists get one zero slot per correspondence index, so every model entry must
        // lie in 0..corNum-1.
        for(int i = 0; i < corNum; i++) {
        	incModels.add(0);
        	excModels.add(0);
        }
    }

    public void addIncModel(ArrayList<Integer> model){
        assert(model.contains(cor));
        for(int c : model){
        	incModels.set(c, incModels.get(c) + 1);
        }
        numOfIncModel++;
    }
    public void addExcModel(ArrayList<Integer> model){
    	assert(!model.contains(cor));
        for(int c : model){
        	excModels.set(c, excModels.get(c) + 1);
        }
        numOfExcModel++;
    }
    public double infoGain(){
    	double oldAmbiguity = 0.0;
    	double posAmbiguity = 0.0;
    	double negAmbiguity = 0.0;
        for(int i = 0; i < corNum; i++) {
        	double oldProb = 1.0*(incModels.get(i) + excModels.get(i))/(numOfIncModel+numOfExcModel);
        	double posProb = 1.0*incModels.get(i)/numOfIncModel;
        	double negProb = 1.0*excModels.get(i)/numOfExcModel;
        	oldAmbiguity += bH(oldProb);
        	posAmbiguity += bH(posProb);
        	negAmbiguity += bH(negProb);
        }
        // Share of models that contain cor; 3 of 4 gives 0.75. If one side has no models, its
        // probabilities are NaN, and bH turns NaN into 0.
        double p = 1.0*numOfIncModel/(numOfExcModel + numOfIncModel);
        double g = oldAmbiguity - p * posAmbiguity - (1-p) * negAmbiguity;
        return g;
        
    }
    /**
     * Binary entropy in bits, from log10 divided by log10 2; p=0.5 gives 1, and any p outside
     * 0.005..0.995 counts as 0.
     */
    private double bH(double p) {
    	if(p > 0.005 && p < 0.995)
    		return -(p*Math.log10(p)+(1-p)*Math.log10(1-p))/Math.log10(2);
    	else
    		return 0.0;
    }
}
