/*
 * Measures how often each correspondence appears in the largest WalkSat samples and splits those
 * frequencies by whether the golden graph counts the correspondence as correct. run draws samples
 * with a MaximalWalkSatSampler and sorts them with SIZE_COMP. It keeps the upper half, then drops
 * any sample more than five below the largest size. It computes one probability per involved
 * correspondence over the retained samples and prints the correct and incorrect groups as two
 * tab-separated lists.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.experiment.ExperimentsWithDataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * calculate the sampled probabilities of correct corrs w.r.t. those of incorrect corrs
 */
public class ProbabilityQuantification extends ExperimentsWithDataModel{

    /**
     * Entry point; hands control to the inherited dataBPOld.
     */
    public static void main(String... args){
        ProbabilityQuantification probabilityQuantification = new ProbabilityQuantification();
        probabilityQuantification.dataBPOld();
    }

    /**
     * Output order is: sample count before trimming, after halving, after the size filter, the
     * filter threshold, then the two probability lists.
     */
    @Override
    public void run(DataModel dataModel) {
        GeneralGraph goldenGraph = dataModel.getGoldenGraph();

        // The return value is unused, but calling the static method forces the class to load, so
        // the singleton's defaults are set.
        SamplingParameters.getInstance();
        // The sample count is set to 3000 before samplings() is called; samples0 may hold fewer if
        // the sampler returns fewer.
        InstanceSampler sampler = new MaximalWalkSatSampler.Builder(dataModel).forceNew(true).build();
        sampler.setSampleNum(3000);
        Collection<ConsistentInstance> samples0 = sampler.samplings();

        List<ConsistentInstance> samples = new ArrayList<>(samples0);
        Collections.sort(samples, ConsistentInstance.SIZE_COMP);
        // After sorting with SIZE_COMP, the subList below keeps the second half, e.g. indices 1500
        // to 2999 of 3000 samples; it is a view, so removals through its iterator also change the
        // backing list.
        System.out.println(samples.size());

        //only retain large samples !!!
        samples = samples.subList(samples.size()/2, samples.size());
        System.out.println(samples.size());

        // Collections.max throws NoSuchElementException if the list is empty, so at least two
        // samples must survive the halving.
        ConsistentInstance maxSp = Collections.max(samples, ConsistentInstance.SIZE_COMP);
        // Only samples of size at least filter stay, e.g. a largest size of 40 gives filter 35 and
        // keeps sizes 35 to 40.
        int filter = maxSp.size()-5;
        Iterator<ConsistentInstance> itr = samples.iterator();
        while(itr.hasNext()){
            ConsistentInstance sp = itr.next();
            if(sp.size() < filter){
                itr.remove();
            }
        }

        Map<MappingTarget, Double> sampleProbs = new HashMap<>();
        // Probabilities are computed only over the filtered samples, so they reflect the
        // near-largest instances, not all 3000.
        for(MappingTarget corr: sampler.getInvolvedCorrs()){
            sampleProbs.put(corr, UtilManager.infoUtil().calProb(corr, samples));
        }

        List<Double> probsOfCorrectCorrs = new ArrayList<>();
        List<Double> probsOfInCorrectCorrs = new ArrayList<>();
        for(MappingTarget corr: sampleProbs.keySet()){
            // Each correspondence goes into exactly one of the two lists, depending on the
            // golden-graph check on its full ID.
            if(GraphUtil.isCorrectWithGroupBothWay(goldenGraph, corr.getMappingTargetFullID())){
                probsOfCorrectCorrs.add(sampleProbs.get(corr));
            }else{
                probsOfInCorrectCorrs.add(sampleProbs.get(corr));
            }
        }

        System.out.println(samples.size());
        System.out.println(filter);
        CollectionUtil.printConsole(probsOfCorrectCorrs, "", "", "\t");
        CollectionUtil.printConsole(probsOfInCorrectCorrs, "", "", "\t");

    }
}
