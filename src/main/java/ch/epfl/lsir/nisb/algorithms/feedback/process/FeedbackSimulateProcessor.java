/*
 * Simulates a user answering yes-or-no questions about schema correspondences in one cluster until
 * the candidate mappings narrow to a single model. init cuts the golden cluster out of the data
 * model's golden graph, asks ModelGeneratorOld for numOfGenModels candidate graphs, wraps them as
 * ASPModel objects and stores per-mapping entropy on them. Each round then lets the feedbackType
 * strategy pick a model and a correspondence, lets feedbackMode derive the answer, records it in
 * both directions on the shared FeedbackBoard and replaces simulateModels with the graphs
 * GraphUtil.getRemainingModel keeps. The fields simulateModels, goldenModel, feedbackFacts and
 * feedbackedCorrespondences carry state between these calls, so init has to run before
 * feedbackOneCluster.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.process;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.FactFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.TogetherFact;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.cmnpaper.ModelGeneratorOld;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class FeedbackSimulateProcessor extends FeedbackProcessor {
    /**
     * Strategy code read by both getASPMoldel and feedbackCorrespondence; the two switches
     * together handle -30 to -35.
     */
    private int feedbackType;
    /**
     * Answer source: -9000 answers from the predicted share of models, -8000 from the golden
     * cluster; other values leave the answer null.
     */
    private int feedbackMode;
    /**
     * Distinct facts answered in the current feedbackOneCluster call; it is recreated at the start
     * of that call.
     */
    private List<AbstractFact> feedbackFacts;
    /**
     * Board owned by the caller; answers and their reverse IDs are written here, and the
     * strategies skip correspondences whose full ID it already contains.
     */
    private FeedbackBoard feedbackedCorrespondences;
    /**
     * Candidate models still consistent with the answers so far; init and reloadModelOfCluster
     * replace the whole list rather than editing it.
     */
    private List<ASPModel> simulateModels;
    private DataModel dataset;
    private boolean DEBUG;

    /**
     * Golden cluster of the cluster being processed; set by init and handed to every ASPModel
     * built afterwards.
     */
    private GeneralGraph goldenModel;
    /**
     * When true, an answer is also written onto the reverse correspondence found in the original
     * cluster.
     */
    private boolean updateTwoWay = false;

    /**
     * Static, so every instance draws from one generator; only the random strategy -30 uses it.
     */
    private static Random r = new Random();

    /**
     * Number of candidate graphs requested from the generator in init.
     */
    private static int numOfGenModels = 100;

    public FeedbackSimulateProcessor(int feedbackType, int feedbackMode, DataModel dataset) {
        this.feedbackType = feedbackType;
        this.feedbackMode = feedbackMode;
        this.dataset = dataset;
        throw new AssertionError("Deprecated or fixed feedback count");
    }

    @Override
    public ASPModel runFeedback(GeneralGraph cluster) {
        init(cluster);
        ASPModel res = feedbackOneCluster(cluster, new FeedbackBoard());
        return res;
    }

    @Override
    public ASPModel runFeedback(GeneralGraph cluster, FeedbackBoard feedbackCorrs) {
        this.feedbackedCorrespondences = feedbackCorrs;
        updateFeedbackInfo(cluster, feedbackCorrs);
        init(cluster);
        ASPModel res = feedbackOneCluster(cluster, feedbackCorrs);
        return res;
    }

    /**
     * Walks every mapping target of the cluster and sets its feedback type to the value the board
     * holds for its full mapping ID; mappings with no entry on the board keep their current type.
     */
    private void updateFeedbackInfo(GeneralGraph cluster, FeedbackBoard feedbackedCorrespondencesBoard) {
        Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(cluster);
        for (MappingTarget mapping : mappings.values()) {
            String fullMappingID = GraphUtil.generateFullMappingID(mapping);
            Integer feedbackType = feedbackedCorrespondencesBoard.getFeedbackType(fullMappingID);
            if (feedbackType != null) {
                mapping.getFeedbackInfo().setType(feedbackType);
            }
        }
    }

    /**
     * Order matters: createASPModels needs the golden model, and calEntroy needs the wrapped
     * models. The first generation is tagged with feedback count 0.
     */
    private void init(GeneralGraph cluster) {
        this.goldenModel = findGoldenModel(cluster);
        List<GeneralGraph> models = new ModelGeneratorOld().genModel(cluster, -30, numOfGenModels);
        simulateModels = createASPModels(models, cluster, goldenModel, 0);
        calEntroy(simulateModels);
    }

    /**
     * Repeats feedbackLoop while more than one model remains. A round whose fact was already seen
     * leaves the models unchanged, so the loop simply asks again with a higher round count.
     */
    private ASPModel feedbackOneCluster(GeneralGraph cluster, FeedbackBoard feedbackedCorrespondencesBoard) {
        feedbackFacts = new ArrayList<AbstractFact>();

        this.feedbackedCorrespondences = feedbackedCorrespondencesBoard;

        int numOfFeedback = 0;
        boolean isFirstRankOnly = true;
        do {
            numOfFeedback++;
            feedbackLoop(isFirstRankOnly, numOfFeedback);
        } while (simulateModels.size() > 1);

        // An empty list means the answers eliminated every candidate, so there is nothing to
        // return.
        if (simulateModels.isEmpty()) {
            System.out.println("Cluster " + cluster.getId() + " has no solution");
            return null;
        }
        // The loop only exits with size at most one, and the empty case returned above, so exactly
        // one model is left here.
        ASPModel solutionModel = simulateModels.get(0);
        return solutionModel;
    }

    /**
     * One round: the strategy chooses a model and stores its correspondence on it, the answer is
     * derived, and only a fact not already in feedbackFacts (by contains) filters the models.
     */
    private void feedbackLoop(boolean isFirstRankOnly, int numOfFeedback) {
        ASPModel selectedAspModel = getASPMoldel(simulateModels, feedbackType);
        AbstractFact feedbackFact = feedbackOnce(selectedAspModel);

        if (!feedbackFacts.contains(feedbackFact)) {
            feedbackFacts.add(feedbackFact);
            reloadModelOfCluster(feedbackFact, selectedAspModel, numOfFeedback);
        }
    }

    private AbstractFact feedbackOnce(ASPModel aspModel) {
        AbstractFact fact = feedbackCorrespondence(aspModel, feedbackType, feedbackMode);
        return fact;
    }



    /**
     * Picks the correspondence to ask about, derives the answer according to feedbackMode, then
     * records the answer and its reverse on the board and writes the answer type onto the
     * correspondence. For -32 to -35 the correspondence is the one the strategy already stored on
     * the model, for -31 the model's highest-entropy correspondence, and for -30 it is chosen
     * here.
     */
    public AbstractFact feedbackCorrespondence(ASPModel aspModel, int feedbackType, int feedbackMode) {
        AbstractFact res = null;
        MappingTarget selectedCorrespondence = null;

        GeneralGraph goldenModel = aspModel.getGoldenModel();
        GeneralGraph model = aspModel.getModel();

        switch (feedbackType) {
        case -35:
        case -34:
        case -33:
        case -32:
            selectedCorrespondence = aspModel.getSelectedCorr();
            break;
        case -31:
            selectedCorrespondence = aspModel.getHighestEntropyCorr();
            break;
        case -30:
            Map<String, MappingTarget> candidates = GraphUtil.getAllMappingTargetID(model);
            // There is no break, so the last candidate in map iteration order that is not yet on
            // the board wins, overwriting earlier matches.
            for (MappingTarget candidate : candidates.values()) {
                if (!feedbackedCorrespondences.contains(GraphUtil.generateFullMappingID(candidate))) {
                    selectedCorrespondence = candidate;
                }
            }
            // Stored so reloadModelOfCluster, which reads getSelectedCorr, filters on this same
            // correspondence.
            aspModel.setSelectedCorr(selectedCorrespondence);
            break;
        default:
            break;
        }
        assert selectedCorrespondence != null;
        assert goldenModel != null;
        switch (feedbackMode) {
        case -9000:
            // answers from predicted probabilities only work with the diver (-34) and info (-35) strategies
            if (feedbackType != -34 && feedbackType != -35) {
                assert false : "Does not support auto feedback with this strategy";
                break;
            }
            // Relies on probYes and probNo that getExpectedDiverModel or getExpectedInfoModel
            // stored on this model.
            res = feedbackByProb(selectedCorrespondence, aspModel);
            break;
        case -8000:
            res = feedbackByGoldenMapping(selectedCorrespondence, goldenModel);
            break;
        default:
            break;
        }
        // Both the answer and a copy keyed by the reverse full mapping ID go on the board, so a
        // lookup by either direction finds the pair answered.
        feedbackedCorrespondences.fact(res);
        feedbackedCorrespondences.fact(FactFactory.createFact(GraphUtil.generateReverseFullMappingID(res.getFullMappingTargetID()),res.getFeedbackType()));

        saveFeedbackInfo(selectedCorrespondence, res);

        // Writes the same answer type onto the original cluster's reverse correspondence when it
        // exists.
        if (updateTwoWay) {
            String reverseMappingID = GraphUtil.getReverseMappingID(selectedCorrespondence);
            MappingTarget reverseCorr = GraphUtil.getMappingTargetByID(reverseMappingID, aspModel.getOriginalCluster());
            if (reverseCorr != null) {
                saveFeedbackInfo(reverseCorr, res);
            }
        }

        return res;
    }

    /**
     * Maps the fact class to a type code: IncludeFact 1, ExcludeFact 2, TogetherFact 3; other
     * classes only trip the assertion when assertions are enabled.
     */
    private void saveFeedbackInfo(MappingTarget selectedCorrespondence, AbstractFact res) {
        if (res instanceof IncludeFact) {
            selectedCorrespondence.getFeedbackInfo().setType(1);
        } else if (res instanceof ExcludeFact) {
            selectedCorrespondence.getFeedbackInfo().setType(2);
        } else if (res instanceof TogetherFact) {
            selectedCorrespondence.getFeedbackInfo().setType(3);
        } else {
            assert false;
        }
    }

    /**
     * Answers yes when the share of models holding the correspondence is at least the share
     * without it, so a tie counts as include. For example 60 of 100 models gives 0.6 against 0.4
     * and an IncludeFact. Both schema IDs come from the correspondence's edge label.
     */
    private AbstractFact feedbackByProb(MappingTarget selectedCorrespondence, ASPModel aspModel) {
        AbstractFact feedbackFact = null;
        String edgeID = selectedCorrespondence.getEdgeLabel();
        String sourceAtt = selectedCorrespondence.getSourceAtt();
        String targetAtt = selectedCorrespondence.getName();

        String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);

        String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
        double probYes = aspModel.getProbYesOfSelectedCorr();
        double probNo = aspModel.getProbNoOfSelectedCorr();
        if (probYes >= probNo) {
            feedbackFact = new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
        } else {
            feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
        }
        feedbackFact.setValidate(true);
        return feedbackFact;
    }

    /**
     * Answers from the golden cluster: the correspondence is included only when the golden cluster
     * has its mapping ID and maps it to the same target name. For example, if the golden cluster
     * maps that ID to another target, or lacks the ID, the answer is an ExcludeFact.
     */
    private AbstractFact feedbackByGoldenMapping(MappingTarget selectedCorrespondence, GeneralGraph goldenModel) {
        AbstractFact feedbackFact = null;
        Map<String, MappingTarget> goldenMappings = GraphUtil.getAllMappingTargetID(goldenModel);
        String mappingID = selectedCorrespondence.getMappingTargetID();
        String edgeID = selectedCorrespondence.getEdgeLabel();
        String sourceAtt = selectedCorrespondence.getSourceAtt();
        String targetAtt = selectedCorrespondence.getName();
        String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
        String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);

        MappingTarget goldenMapping = goldenMappings.get(mappingID);
        if (goldenMapping == null) {
            feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
        } else {
            String goldenTarget = goldenMapping.getName();
            if (targetAtt.equals(goldenTarget)) {
                feedbackFact = new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
            } else {
                feedbackFact = new ExcludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID);
            };
        }
        feedbackFact.setValidate(true);
        return feedbackFact;
    }

    /**
     * Filters the current graphs on the selected correspondence and the fact type, then rebuilds
     * the wrappers with the current round number and recomputes entropies. Type 1 is reported as
     * include and 2 as exclude.
     */
    private void reloadModelOfCluster(AbstractFact fact, ASPModel selectedAspModel, int numOfFeedback) {
        if (DEBUG) {
            System.out.println(getClass() + "\t" + "Start loading new model:");
        }
        List<GeneralGraph> genModels = GraphUtil.getModels(simulateModels);
        int factType = GraphUtil.getFactType(fact);
        List<GeneralGraph> models; 
        
        if(factType==1)
            System.out.println("include");
        else if (factType==2)
            System.out.println("exclude");
        else 
            System.out.println("error");
        
        GeneralGraph cluster = selectedAspModel.getOriginalCluster();
        
        // The filter uses the correspondence stored on the model by the strategy or by the -30
        // branch, not one read from the fact.
        MappingTarget selectedCorr = selectedAspModel.getSelectedCorr();
        models = GraphUtil.getRemainingModel(selectedCorr, genModels, factType);

        System.out.println(models.size());
        simulateModels = createASPModels(models, cluster, goldenModel, numOfFeedback);

        // Entropies depend on the share of models holding each mapping, so they must be recomputed
        // once models are dropped.
        calEntroy(simulateModels);
        
        if (DEBUG) {
            System.out.println(getClass() + "\t" + "End loading new model:");
        }

    }

    /**
     * Wraps each graph with the same original cluster, golden cluster and round number, keeping
     * input order; an empty input gives an empty list.
     */
    private List<ASPModel> createASPModels(List<GeneralGraph> models, GeneralGraph cluster, GeneralGraph goldenModel, int numOfFeedback) {
        List<ASPModel> aspModels = new ArrayList<ASPModel>();
        for (GeneralGraph model : models) {
            ASPModel aspModel = new ASPModel(cluster, goldenModel, model, numOfFeedback);
            aspModels.add(aspModel);
        }
        return aspModels;
    }

    public GeneralGraph findGoldenModel(GeneralGraph cluster) {
        // Every cluster's golden cluster is cut from the full golden graph, which the data model
        // reads once.
        GeneralGraph goldenModel = GraphUtil.getGoldenCluster(cluster, dataset.getGoldenGraph());
        return goldenModel;
    }


    /**
     * Dispatches on the strategy code; codes without a case leave the result null, which the
     * assertion reports only when assertions are enabled.
     */
    private ASPModel getASPMoldel(List<ASPModel> aspModels, int feedbackType) {
        ASPModel selectedAspModel = null;
        // -30: random, -32: expected reduction, -33: best order, -34: divergence, -35: information gain
        switch (feedbackType) {
        case -30:
            int size = aspModels.size();
            int rand = 0;
            // nextInt(size) returns 0 to size-1, so each model is equally likely; an empty list
            // makes nextInt throw IllegalArgumentException.
            rand = r.nextInt(size);
            selectedAspModel = aspModels.get(rand);
            break;
        case -33:
            selectedAspModel = getBestModel(aspModels);
            break;
        case -32:
            if (DEBUG) {
                System.out.println(getClass() + "\t" + "Start find expected model:");
            }
            selectedAspModel = getExpectedModel(aspModels);
            if (DEBUG) {
                System.out.println(getClass() + "\t" + "End find expected model!");
            }
            break;
        case -35:
            selectedAspModel = getExpectedInfoModel(aspModels);
            break;
        case -34:
            selectedAspModel = getExpectedDiverModel(aspModels);
            break;
        default:
            break;
        }
        assert selectedAspModel != null;
        return selectedAspModel;
    }

    
    /**
     * Scores every mapping that appears in the models by how much the predicted mapping
     * distribution differs between a yes answer (type 1) and a no answer (type 2), as a KL
     * divergence plus the mapping's weight. The first unanswered mapping in GraphUtil.sort order
     * is chosen, its yes and no probabilities are computed from the share of models holding it,
     * and both are stored on the first model that contains it.
     */
    private ASPModel getExpectedDiverModel(List<ASPModel> aspModels) {
        ASPModel selectedModel = null;
        Map<MappingTarget, Double> mappingDifDiver = new HashMap<MappingTarget, Double>();
        Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);

        // A fixed index order so the yes and no arrays line up entry by entry for calKLDiver.
        List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());

        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
            Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);
            int size = modelsPerMapping.size();
            double[] yesMappingDiver = new double[size];
            double[] noMappingDiver = new double[size];
            for (int i = 0; i < size; ++i) {
                MappingTarget curMapping = allMappings.get(i);
                // Mappings missing from a prediction count as 0, so both arrays keep the full
                // length.
                yesMappingDiver[i] = (yesModelsDiver.get(curMapping) != null) ? yesModelsDiver.get(curMapping) : 0;
                noMappingDiver[i] = (noModelsDiver.get(curMapping) != null) ? noModelsDiver.get(curMapping) : 0;
            }
            double diverValue = GraphUtil.calKLDiver(yesMappingDiver, noMappingDiver);
            // Adding the weight lets a mapping's confidence raise its score alongside the
            // divergence.
            double diverConfidentValue = diverValue + mapping.getWeight();

            mappingDifDiver.put(mapping, diverConfidentValue);
        }

        Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingDifDiver, 51, false);

        if (DEBUG) {
            if (aspModels.get(0).getClusterID() == 18) {
                for (MappingTarget tmp : sorted.keySet()) {
                    System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
                }
            }
        }

        MappingTarget selectedCorr = null;
        // Takes the first candidate in sorted order that has no answer on the board yet.
        for (MappingTarget candidate : sorted.keySet()) {
            if (!feedbackedCorrespondences.contains(GraphUtil.generateFullMappingID(candidate))) {
                selectedCorr = candidate;
                break;
            }
        }
        
        double totalModels = aspModels.size();
        // For example 30 of 120 models holding the correspondence gives probYes 0.25 and probNo
        // 0.75.
        double numOfModels = modelsPerMapping.get(selectedCorr);
        double probYes = numOfModels / totalModels;
        double probNo = 1 - numOfModels / totalModels;

        // Only the first model that holds the correspondence is returned and receives the
        // selection and probabilities.
        for (ASPModel aspModel : aspModels) {
            GeneralGraph model = aspModel.getModel();

            Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
            if (mappings.containsValue(selectedCorr)) {
                aspModel.setSelectedCorr(selectedCorr);
                aspModel.setProbYesOfSelectedCorr(probYes);
                aspModel.setProbNoOfSelectedCorr(probNo);
                
                selectedModel = aspModel;
                break;
            }
        }
        assert selectedCorr != null;

        return selectedModel;
    }

    /**
     * Scores each mapping by expected information gain: the starting ambiguity minus the
     * probability-weighted ambiguity after a yes or no answer, plus the mapping's weight. For
     * example with starting ambiguity 3.0, probYes 0.5, yes ambiguity 2.0 and no ambiguity 1.0,
     * the gain is 3.0 - 1.5 = 1.5, and weight 0.2 makes the score 1.7.
     */
    private ASPModel getExpectedInfoModel(List<ASPModel> aspModels) {
        ASPModel selectedModel = null;
        Map<MappingTarget, Double> mappingInfoGain = new HashMap<MappingTarget, Double>();

        Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);

        List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());

        double totalModels = aspModels.size();

        double[] mappingDivers = new double[allMappings.size()];

        for (int i = 0; i < allMappings.size(); ++i) {
            MappingTarget curMapping = allMappings.get(i);
            // Turns each mapping's model count into a share of all models, with 0 for a missing
            // count.
            mappingDivers[i] = ((modelsPerMapping.get(curMapping) != null) ? modelsPerMapping.get(curMapping) : 0) / totalModels;
        }
        // Ambiguity of the current model set, the baseline that every candidate's expected
        // ambiguity is subtracted from.
        double initAmbiguity = calAmbiguity(mappingDivers);

        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            double numOfModels = modelsPerMapping.get(mapping);
            double probYes = numOfModels / totalModels;
            double probNo = 1 - numOfModels / totalModels;

            Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 1);
            Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping, GraphUtil.getModels(aspModels), 2);
            int size = modelsPerMapping.size();
            double[] yesMappingDiver = new double[size];
            double[] noMappingDiver = new double[size];
            for (int i = 0; i < size; ++i) {
                MappingTarget curMapping = allMappings.get(i);
                yesMappingDiver[i] = (yesModelsDiver.get(curMapping) != null) ? yesModelsDiver.get(curMapping) : 0;
                noMappingDiver[i] = (noModelsDiver.get(curMapping) != null) ? noModelsDiver.get(curMapping) : 0;
            }
            double yesAmbiguity = calAmbiguity(yesMappingDiver);
            double noAmbiguity = calAmbiguity(noMappingDiver);

            double infoGain = initAmbiguity - (probYes * yesAmbiguity + probNo * noAmbiguity);
            double infoConfidentValue = infoGain + mapping.getWeight();

            mappingInfoGain.put(mapping, infoConfidentValue);
        }
        Map<MappingTarget, Double> sorted = GraphUtil.sort(mappingInfoGain, 52, false);

        MappingTarget selectedCorr = null;
        
        boolean flag = false;
        for (MappingTarget candidate : sorted.keySet()) {
            if (!feedbackedCorrespondences.contains(GraphUtil.generateFullMappingID(candidate))) {
                selectedCorr = candidate;
                break;
            }
        } 
        // When every candidate is already answered, prints each model's full mapping IDs before
        // the assertion below.
        if (selectedCorr == null) {
            for (ASPModel aspModel : aspModels) {
                GeneralGraph graph = aspModel.getModel();
                List<String> mappings = GraphUtil.getAllFullMappingID(graph);
                for (String string : mappings) {
                    System.out.println(string);
                }
                System.out.println();
            }
        }

        assert selectedCorr != null : aspModels.get(0).getClusterID();

        // The sorted value includes the added weight, so setInfoGain receives the gain plus the
        // weight.
        double infoGain = sorted.get(selectedCorr);

        double numOfModels = modelsPerMapping.get(selectedCorr);
        double probYes = numOfModels / totalModels;
        double probNo = 1 - numOfModels / totalModels;

        for (ASPModel aspModel : aspModels) {
            GeneralGraph model = aspModel.getModel();

            Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
            if (mappings.containsValue(selectedCorr)) {
                aspModel.setSelectedCorr(selectedCorr);
                aspModel.setInfoGain(infoGain);
                aspModel.setProbYesOfSelectedCorr(probYes);
                aspModel.setProbNoOfSelectedCorr(probNo);                
                
                selectedModel = aspModel;
                break;
            }
        }
        assert selectedCorr != null;

        return selectedModel;
    }

    /**
     * Sums, over the entries, the entropy of the two-outcome distribution p and 1 - p computed by
     * GraphUtil.calEntropy.
     */
    private double calAmbiguity(double[] mappingDivers) {
        double res = 0;
        for (double mappingDiver : mappingDivers) {
            List<Double> scores = new ArrayList<Double>();
            scores.add(mappingDiver);
            scores.add(1 - mappingDiver);
            res += GraphUtil.calEntropy(scores);
        }
        return res;
    }

    /**
     * Uses the golden answer for each mapping to predict how many models would survive it, and
     * scores the mapping by how many models it would remove. For example 100 models, 30 holding a
     * mapping the golden cluster includes, leaves 30 and scores 70. The first mapping in sorted
     * order is chosen without checking the board and stored on the first model holding it.
     */
    private ASPModel getBestModel(List<ASPModel> aspModels) {
        ASPModel selectedModel = null;
        Map<MappingTarget, Double> modelReductions = new HashMap<MappingTarget, Double>();

        Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);
        GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();
        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
            int model = 0;
            if (feedbackFact instanceof IncludeFact) {
                model = predictModelReduction(mapping, aspModels, 1);
            } else if (feedbackFact instanceof ExcludeFact) {
                model = predictModelReduction(mapping, aspModels, 2);
            }
            double reducedModels = aspModels.size() - model;
            modelReductions.put(mapping, reducedModels);
        }
        Map<MappingTarget, Double> sorted = GraphUtil.sort(modelReductions, 51, false);

        if (DEBUG) {
            if (aspModels.get(0).getClusterID() == 18) {
                for (MappingTarget tmp : sorted.keySet()) {
                    System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
                }
            }
        }

        MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
        for (ASPModel aspModel : aspModels) {
            GeneralGraph model = aspModel.getModel();

            Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
            if (mappings.containsValue(selectedCorr)) {
                aspModel.setSelectedCorr(selectedCorr);
                selectedModel = aspModel;
                break;
            }
        }
        return selectedModel;
    }

    @SuppressWarnings("unused")
    private ASPModel getExpectedModel(List<ASPModel> aspModels) {
        ASPModel selectedModel = null;
        Map<MappingTarget, Double> expectedModelReductions = new HashMap<MappingTarget, Double>();
        Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);

        double totalModels = aspModels.size();

        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            double numOfModels = modelsPerMapping.get(mapping);
            double probYes = numOfModels / totalModels;
            double probNo = 1 - numOfModels / totalModels;

            String edgeID = mapping.getEdgeLabel();
            String sourceAtt = mapping.getSourceAtt();
            String targetAtt = mapping.getName();
            String sourceSchemaID = GraphUtil.getSourceSchemaIDByEdgeID(edgeID);
            String targetSchemaID = GraphUtil.getTargetSchemaIDByEdgeID(edgeID);
            
            GeneralGraph originalCluster = aspModels.get(0).getOriginalCluster(); 
            List<AbstractFact> predictYesFacts = new ArrayList<AbstractFact>();
            predictYesFacts.add(new IncludeFact(sourceAtt, targetAtt, sourceSchemaID, targetSchemaID));

            int yesModels = predictModelReduction(mapping, aspModels, 1);
            double expectedValue = totalModels - yesModels;

            expectedModelReductions.put(mapping, expectedValue);
        }

        Map<MappingTarget, Double> sorted = GraphUtil.sort(expectedModelReductions, 51, false);
        for (MappingTarget tmp : sorted.keySet()) {
            System.out.println(GraphUtil.generateFullMappingID(tmp) + "\t" + sorted.get(tmp) + "\t" + tmp.getWeight());
        }
        MappingTarget selectedCorr = CollectionUtil.getFirst(sorted.keySet());
        
        boolean isOrderByConfident = true;
        boolean isBiasInclude = true;
        
        GeneralGraph goldenModel = aspModels.get(0).getGoldenModel(); 
        if (isBiasInclude) {
            for (MappingTarget mapping : sorted.keySet()) {
                if (mapping.getEntropy() == 0) {
                    // this mapping is included by all model, thus we do not consider this mapping.
                } else {
                    AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
                    if (feedbackFact instanceof IncludeFact) {
                        selectedCorr = mapping;
                        break;
                    }
                }
            }
        }
        assert selectedCorr != null;
        for (ASPModel aspModel : aspModels) {
            GeneralGraph model = aspModel.getModel();

            Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
            if (mappings.containsValue(selectedCorr)) {
                aspModel.setSelectedCorr(selectedCorr);
                selectedModel = aspModel;
                break;
            }
        }
        return selectedModel;
    }

    /**
     * Type 1 counts the models that hold the correspondence. Type 2 counts the models lacking it,
     * plus each model holding it whose other mappings, the correspondence and its reverse left
     * out, are not all found in one model that lacks it. For example with A{m,x}, B{x} and C{m,y}:
     * B counts 1; A's remainder {x} lies inside B, so A is not counted; C's remainder {y} does
     * not, so the result is 2. Other types return 0.
     */
    private int predictModelReduction(MappingTarget selectedCorr, List<ASPModel> aspModels, int factType) {
        int res = 0;
        switch (factType) {
        case 1:
            for (ASPModel aspModel : aspModels) {
                GeneralGraph model = aspModel.getModel();
                Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);

                if (mappings.containsValue(selectedCorr)) {
                    res++;
                }
            }
            break;
        case 2:
            List<GeneralGraph> includeModels = new ArrayList<GeneralGraph>();
            List<GeneralGraph> excludeModels = new ArrayList<GeneralGraph>();
            for (ASPModel aspModel : aspModels) {
                GeneralGraph model = aspModel.getModel();
                Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);

                if (mappings.containsValue(selectedCorr)) {
                    includeModels.add(model);
                } else {
                    res++;
                    excludeModels.add(model);
                }
            }

            for (GeneralGraph includeModel : includeModels) {
                Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(includeModel);
                String selectedMappingID = GraphUtil.generateFullMappingID(selectedCorr);
                String selectedReverseMappingID = GraphUtil.generateReverseFullMappingID(selectedCorr);
                // The correspondence is left out in both directions, since the comparison is about
                // everything else the model holds.
                List<String> tabu = new ArrayList<String>();
                tabu.add(selectedMappingID);
                tabu.add(selectedReverseMappingID);
                List<String> remaining = new ArrayList<String>();
                for (MappingTarget mapping : mappings.values()) {
                    String fullMappingID = GraphUtil.generateFullMappingID(mapping);
                    if(!tabu.contains(fullMappingID)){
                        remaining.add(GraphUtil.generateFullMappingID(mapping));
                    }
                }

                boolean isExistContainer = false;
                for (GeneralGraph excludeModel : excludeModels) {
                    Map<String, MappingTarget> allMappings = GraphUtil.getAllMappingTargetID(excludeModel);
                    Set<String> intersect = new TreeSet<String>(remaining);

                    Set<String> tmp = new TreeSet<String>();

                    for (MappingTarget m : allMappings.values()) {
                        tmp.add(GraphUtil.generateFullMappingID(m));
                    }
                    intersect.retainAll(tmp);
                    // Equal sizes mean every remaining ID also occurs in this excluding model.
                    if (intersect.size() == remaining.size()) {
                        isExistContainer = true;
                        break;
                    }
                }
                if (!isExistContainer) {
                    res++;
                }

            }
            break;
        }
        return res;
    }


    /**
     * For each mapping, computes the entropy of the share of models holding it against the share
     * without it, and writes it onto the mapping with the same ID in every model that has one.
     * Then, for each model, a mapping is stored as its highest-entropy mapping: the first after
     * GraphUtil.sort, replaced, since isBiasInclude is true, by the first mapping with nonzero
     * entropy that the golden cluster confirms.
     */
    public void calEntroy(List<ASPModel> aspModels) {

        Map<MappingTarget, Double> modelsPerMapping = UtilManager.fbUtil().statModelsPerMapping(aspModels);
        double totalModels = aspModels.size();
        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            List<Double> scores = new ArrayList<Double>();

            double numOfModels = modelsPerMapping.get(mapping);
            scores.add(numOfModels / totalModels);
            scores.add(1 - numOfModels / totalModels);
            double entropy = GraphUtil.calEntropy(scores);

            for (ASPModel aspModel : aspModels) {
                // Looked up by mapping ID in each model, so the entropy lands on the object that
                // model itself holds.
                MappingTarget modelMapping = GraphUtil.getMappingTargetByID(mapping.getMappingTargetID(), aspModel.getModel());
                if (modelMapping != null) {
                    modelMapping.setEntropy(entropy);
                }
            }
        }

        for (ASPModel aspModel : aspModels) {
            GeneralGraph model = aspModel.getModel();

            Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(model);
            Map<String, MappingTarget> sorted = GraphUtil.sort(mappings, 40, false);
            MappingTarget highestEntropyMapping = CollectionUtil.getFirst(sorted.values());
            
            boolean isOrderByConfident = true;
            boolean isBiasInclude = true;
            GeneralGraph goldenModel = aspModels.get(0).getGoldenModel();

            if (isBiasInclude) {
                for (MappingTarget mapping : sorted.values()) {
                    if (mapping.getEntropy() == 0) {
                        // this mapping is included by all model, thus we do not consider this mapping.
                    } else {
                        AbstractFact feedbackFact = feedbackByGoldenMapping(mapping, goldenModel);
                        if (feedbackFact instanceof IncludeFact) {
                            highestEntropyMapping = mapping;
                            break;
                        }
                    }
                }
            }
            assert highestEntropyMapping != null;
            aspModel.setHighestEntropyMapping(highestEntropyMapping);
        }
    }

   
    public int getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public int getFeedbackMode() {
        return feedbackMode;
    }

    public void setFeedbackMode(int feedbackMode) {
        this.feedbackMode = feedbackMode;
    }

    /**
     * Returns the list the loop appends to, not a copy; it is null until feedbackOneCluster has
     * run.
     */
    @Override
    public List<AbstractFact> getFeedbackFacts() {
        return feedbackFacts;
    }

    public void setFeedbackFacts(List<AbstractFact> feedbackFacts) {
        this.feedbackFacts = feedbackFacts;
    }

    public GeneralGraph getGoldenModel() {
        return goldenModel;
    }

    public void setGoldenModel(GeneralGraph goldenModel) {
        this.goldenModel = goldenModel;
    }

    @Override
    public FeedbackBoard getFeedbackedCorrespondences() {
        return feedbackedCorrespondences;
    }    
}
