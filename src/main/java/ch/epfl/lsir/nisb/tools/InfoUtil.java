/*
 * Measures uncertainty over mapping targets drawn from sets of answer-set models and from samples.
 * statModelsPerMapping counts how many models contain each mapping. calEntropyFromModels and
 * calInfoGain divide those counts by the number of models and pass the fractions to calAmbiguity
 * through UtilManager.infoUtil(), so each array built from them has to keep one mapping order.
 * calInfoGain scores a question about one mapping by how much it is expected to lower that summed
 * entropy. predictModelReduction counts models for a given answer type. The class holds no fields,
 * so its methods can be called in any order.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.generic.PairOneType;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.sampling.ConsistentInstance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class InfoUtil {

    /**
     * Sums the binary entropy of each value p, taken as the chance a mapping is correct; p=0.5
     * adds ln 2 (GraphUtil.calEntropy uses the natural log), while p of 0 or 1 adds 0.
     */
    public double calAmbiguity(double[] mappingDivers) {
        double res = 0;
        for(double mapping : mappingDivers){
            List<Double> scores = new ArrayList<>();
            scores.add(mapping);
            scores.add(1-mapping);
            res += GraphUtil.calEntropy(scores);
        }
        return res;
    }

    /**
     * Returns the share of samples that contain corr, so 3 of 4 samples gives 0.75. An empty
     * collection returns -1, a value outside [0,1], instead of dividing by zero.
     */
    public double calProb(MappingTarget corr, Collection<ConsistentInstance> samples) {
        if(samples.isEmpty()) return -1;
        int appear = 0;
        for(ConsistentInstance sample : samples) {
            if(sample.contains(corr)) appear ++;
        }
        return (double)appear / (double)samples.size();
    }

    /**
     * Folds together the counts of key pairs for which isReverseWithoutGroup holds. For each
     * collected pair, the left key is removed and the right key is set to both counts summed.
     * Counts are always read from directed, never from res, so one pair's sum never feeds another.
     * For A with 2 and B with 3, the pair (A, B) removes A and sets B to 5.
     */
    public Map<MappingTarget,Integer> statUndirected(Map<MappingTarget, Integer> directed) {
        Map<MappingTarget,Integer> res = new HashMap<>(directed);
        Set<PairOneType<MappingTarget>> pairs = new HashSet<>();
        for(MappingTarget corr1 : directed.keySet()) {
            for(MappingTarget corr2 : directed.keySet()) {
                if(corr1.isReverseWithoutGroup(corr2)) {
                    pairs.add(new PairOneType<MappingTarget>(corr1, corr2));
                }
            }
        }
        for(PairOneType<MappingTarget> pair : pairs) {
            int count1 = directed.get(pair.getLeft());
            int count2 = directed.get(pair.getRight());
            res.remove(pair.getLeft());
            res.put(pair.getRight(), (count1+count2));
        }
        return res;
    }

    /**
     * Counts how often each mapping appears in the attribute sequences GraphUtil.getAttSeq returns
     * for the circles. A mapping that occurs in no circle is absent from the map rather than
     * mapped to 0.
     */
    public Map<MappingTarget, Integer> statViosPerMapping(Collection<MicroMappingCircle> circles, GeneralGraph graph) {
        Map<MappingTarget,Integer> res = new HashMap<>();
        for(MicroMappingCircle mCircle : circles) {
            for(MappingTarget corr : GraphUtil.getAttSeq(graph, mCircle)) {
                int count = 1;
                if(res.containsKey(corr)) count += res.get(corr);
                res.put(corr, count);
            }
        }
        return res;
    }

    /**
     * The universe is the set of mappings found in at least one model, so every fraction is above
     * 0. With 4 models and a mapping in 2 of them, the fraction is 0.5, the value that adds the
     * most to calAmbiguity.
     */
    public double calEntropyFromModels(Collection<ASPModel> aspModels) {
        Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
        List<MappingTarget> allMappings = new ArrayList<>(modelsPerMapping.keySet());
        double totalModels = aspModels.size();
        double[] mappingDivers = new double[allMappings.size()];
        for (int i = 0; i < allMappings.size(); i++) {
            MappingTarget curMapping = allMappings.get(i);
            mappingDivers[i] = modelsPerMapping.get(curMapping)!=null ? (modelsPerMapping.get(curMapping) / totalModels) : 0;
        }

        double entropy = UtilManager.infoUtil().calAmbiguity(mappingDivers);
        return entropy;
    }

    /**
     * Uses a caller-given list of mappings instead. A listed mapping found in no model gets
     * fraction 0 and adds nothing, and mappings seen in models but not listed are ignored.
     */
    public double calEntropyFromModels(Collection<ASPModel> aspModels, Collection<MappingTarget> allMappings) {
        Map<MappingTarget, Double> modelsPerMapping = statModelsPerMapping(aspModels);
        double totalModels = aspModels.size();
        double [] mappingDivers = new double[allMappings.size()];
        int i = 0 ;
        for(MappingTarget curMapping : allMappings){
            mappingDivers[i] = modelsPerMapping.get(curMapping)!=null ? modelsPerMapping.get(curMapping)/totalModels : 0;
            i++;
        }
        double entropy = UtilManager.infoUtil().calAmbiguity(mappingDivers);
        return entropy;
    }

    /**
     * Scores each mapping seen in the models by its expected entropy drop plus its weight. probYes
     * is the mapping's share of models and probNo is its complement. Example: with initial
     * ambiguity 1.5, a mapping in 3 of 4 models, yes ambiguity 1.0 and no ambiguity 0.4, the gain
     * is 1.5 - (0.75 + 0.1) = 0.65 before the weight is added.
     */
    public Map<MappingTarget, Double> calInfoGain(List<ASPModel> aspModels){
        Map<MappingTarget, Double> mappingInfoGain = new HashMap<>();
        Map<MappingTarget, Double> modelsPerMapping = UtilManager.infoUtil().statModelsPerMapping(aspModels);
        List<MappingTarget> allMappings = new ArrayList<>(modelsPerMapping.keySet());
        double totalModels = aspModels.size();
        double[] mappingDivers = new double[allMappings.size()];
        for (int i = 0; i < allMappings.size(); i++) {
            MappingTarget curMapping = allMappings.get(i);
            mappingDivers[i] = modelsPerMapping.get(curMapping)!=null ? (modelsPerMapping.get(curMapping) / totalModels) : 0;
        }
        double initAmbiguity = UtilManager.infoUtil().calAmbiguity(mappingDivers);

        /*
         * For each mappings, assume it's correctness and incorrectness respectively.
         * Predict these two conditions' correct probabilities.
         * Then calculate the information gain.
         * */
        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            double numOfModels = modelsPerMapping.get(mapping);
            double probYes = numOfModels / totalModels;
            double probNo = 1 - (numOfModels / totalModels);

            Map<MappingTarget,     Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
            Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);
            double[] yesMappingDiver = new double[modelsPerMapping.size()];
            double[] noMappingDiver = new double[modelsPerMapping.size()];
            // this is to change the sequence of the elements. Ensure yesModelsDiver,noModelsDiver, and initial mappingDiver have the same sequence of the mappings
            for(int i = 0; i<yesMappingDiver.length; i++){
                MappingTarget curMapping = allMappings.get(i);
                // A mapping missing from a prediction counts as fraction 0, which adds no entropy.
                yesMappingDiver[i] = yesModelsDiver.get(curMapping)!=null ? yesModelsDiver.get(curMapping) : 0;
                noMappingDiver[i] = noModelsDiver.get(curMapping)!=null ? noModelsDiver.get(curMapping) : 0;
            }
            double yesAmbiguity = UtilManager.infoUtil().calAmbiguity(yesMappingDiver);
            double noAmbiguity = UtilManager.infoUtil().calAmbiguity(noMappingDiver);
            // A mapping found in every model has probNo 0, so only the yes branch counts toward
            // the expected ambiguity.
            double infoGain = initAmbiguity-(yesAmbiguity*probYes+noAmbiguity*probNo);
            /*
             * Among the mappings that have the same information gain, higher confident value may be preferred
             * */
            double infoConfidentValue =  infoGain + mapping.getWeight();
            // The stored score is gain plus weight, so a mapping with zero gain still scores its
            // weight.
            mappingInfoGain.put(mapping, infoConfidentValue);
        }
        return mappingInfoGain;
    }
    /*
    * Return a map about total number of models each mapping belonging to
    *
    * */
    public Map<MappingTarget, Double> statModelsPerMapping(Collection<ASPModel> aspModels ){
        // Counts are Doubles so callers can divide by the model total without a cast. A mapping
        // found in 3 of 5 models maps to 3.0, and mappings found in no model are absent. Mappings
        // are matched as map keys through MappingTarget's equals and hashCode.
        Map<MappingTarget, Double> modelsPerMapping = new HashMap<>();
        for(ASPModel aspModel : aspModels){
            GeneralGraph model = aspModel.getModel();
            Map<String,MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
            for(MappingTarget mapping : mappings.values()){
                if(!modelsPerMapping.containsKey(mapping)) {
                    modelsPerMapping.put(mapping, 1.0);
                }else {
                    Double numfOfModels = modelsPerMapping.get(mapping);
                    modelsPerMapping.put(mapping,numfOfModels+1);
                }
            }
        }
        return modelsPerMapping;
    }

    public Double calConstraintStatistic(HashMap<String, Double> hm, String key) {
        // A missing key, or one stored with null, yields 0 rather than null, so callers can unbox
        // the result.
        Double result = hm.get(key);
        if (result == null)
            result = 0D;
        return result;
    }

    /**
     * @return bigger value means lower consistency
     */
    public double calEntropy(Collection<Double> probs) {
        // Gives Shannon entropy in bits without normalizing, so the result is an entropy only when
        // the values sum to 1. Zeros are skipped because 0 * log 0 would give NaN. {0.5, 0.5}
        // gives 1.0.
        double entropy = 0;
        for(double prob: probs) {
            if(prob == 0) continue;
            entropy += (-prob * (Math.log(prob) / Math.log(2)));
        }
        return entropy;
    }

    public Double calEntropy(MappingTarget m) {
        // Divides the candidate weights by their sum and returns the entropy in bits of that
        // distribution. A null map, or one with exactly one candidate, returns 0. Weights 0.6, 0.2
        // and 0.2 give about 0.442 + 0.464 + 0.464 = 1.371 bits.
        Map<String , MappingTarget.MappingInfo> candidateTargets = m.getCandidateTargets();
        if(candidateTargets!=null && candidateTargets.size()!=1) {
            ArrayList<Double> scores = new ArrayList<>();
            double sum = 0;
            Iterator<String> nameIterat = candidateTargets.keySet().iterator();
            while (nameIterat.hasNext()) {
                String name = nameIterat.next();
                double w = candidateTargets.get(name).getWeight();
                scores.add(w);
                sum += w;
            }
            for(int i=0;i<scores.size();i++) {
                scores.set(i, scores.get(i)/sum);
            }
            double entropy = 0;
            for(double w : scores) {
                if(w == 0) continue;
                entropy += (-w * (Math.log(w) / Math.log(2)));
            }
            return entropy;
        }
        return 0D;
    }

    /*
     * prediction of the model reduction, based on the given mapping constraint type
     * */
    public int predictModelReduction(MappingTarget selectedCorr, List<ASPModel> aspModels, int factType) {
        // Type 1 counts the models containing selectedCorr. Type 2 counts the models lacking it,
        // plus each model that has it whose other mappings are all covered by some model lacking
        // it. Any other type returns 0. With M1 = {s, a}, M2 = {a, b} and M3 = {c}, type 2 counts
        // M2 and M3 but not M1, since M2 covers {a}, giving 2.
        int res = 0;
        switch (factType) {
            case 1: {
                for(ASPModel aspModel : aspModels) {
                    GeneralGraph model = aspModel.getModel();
                    Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
                    if(mappings.containsValue(selectedCorr)){
                        ++res;
                    }
                }
                break;
            }
            case 2: {
                List<GeneralGraph> includeModels = new ArrayList<GeneralGraph>();
                List<GeneralGraph> excludeModels = new ArrayList<GeneralGraph>();
                for(ASPModel aspModel : aspModels) {
                    GeneralGraph model = aspModel.getModel();
                    Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
                    if(mappings.containsValue(selectedCorr)){
                        includeModels.add(model);
                    } else {
                        ++res;
                        excludeModels.add(model);
                    }
                }

                for(GeneralGraph includeModel : includeModels ) {
                    Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(includeModel);
                    String selectedMappingID = GraphUtil.generateFullMappingID(selectedCorr);
                    String selectedReverseMappingID = GraphUtil.generateReverseFullMappingID(selectedCorr);
                    // Both the forward and the reverse full ID of the selected mapping are left
                    // out, so only the model's other mappings are compared.
                    List<String> tabu = new ArrayList<>();
                    tabu.add(selectedMappingID);
                    tabu.add(selectedReverseMappingID);
                    List<String> remaining = new ArrayList<>();
                    for (MappingTarget mapping : mappings.values()) {
                        String fullMappingID = GraphUtil.generateFullMappingID(mapping);
                        if (!tabu.contains(fullMappingID)) {
                            remaining.add(GraphUtil.generateFullMappingID(mapping));
                        }
                    }
                    boolean isExistContainer = false;
                    for(GeneralGraph excludeModel : excludeModels) {
                        Map<String, MappingTarget> allMappings = GraphUtil.getAllMappingTargetID(excludeModel);
                        // When the intersection is as large as remaining, every remaining ID
                        // occurs in that model and the search stops. An empty remaining list
                        // therefore matches the first excluded model.
                        Set<String> intersect = new TreeSet<>(remaining);
                        Set<String> tmp = new TreeSet<>();
                        for(MappingTarget m : allMappings.values()) {
                            tmp.add(GraphUtil.generateFullMappingID(m));
                        }
                        intersect.retainAll(tmp);
                        if(intersect.size()==remaining.size()) {
                            isExistContainer = true;
                            break;
                        }
                    }
                    if(!isExistContainer) {
                        ++res;
                    }
                }
                break;
            }
        }
        return res;
    }
}
