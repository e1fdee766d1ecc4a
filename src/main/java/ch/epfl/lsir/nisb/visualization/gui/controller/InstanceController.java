/*
 * Keeps the list of mapping instances (GeneralGraph objects) that the GUI works on, and turns that
 * list into statistics windows and candidate tables. Instances are added by appending single XML
 * files or the sub-folders of a folder, or the whole list is replaced from a parsed solution file.
 * The statistics methods and both candidate builders read that same list. getCorresCandidate and
 * getKLCorresCandidate each count how many instances contain each mapping target, and each records
 * every target it scores in the shared correspondences map under its full mapping ID.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateCorrespondence;
import ch.epfl.lsir.nisb.algorithms.candidate.CandidateGraphInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.CandidateKLCorr;
import ch.epfl.lsir.nisb.algorithms.instance.InstanceCombinator;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccessMappingFolder;
import ch.epfl.lsir.nisb.dataAccess.tools.GraphClusterParser;
import ch.epfl.lsir.nisb.dataAccess.tools.PrologParser;
import ch.epfl.lsir.nisb.evaluation.statistics.DistributionVisualizer;
import ch.epfl.lsir.nisb.evaluation.statistics.QualityStatistics;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportController;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportPrinter;
import ch.epfl.lsir.nisb.evaluation.statistics.SupportStatistics;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.visualization.gui.GraphInstanceVisualizer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstanceController {

    /**
     * This is the live list that getInstances returns. The solution-file loaders swap in a new
     * list, so a reference taken earlier still points at the old one.
     */
    private List<GeneralGraph> instances = new ArrayList<GeneralGraph>();
    /**
     * Filled as a side effect of the two candidate builders. When both builders produce the same
     * full mapping ID, the later call overwrites the earlier entry.
     */
    private Map<String, MappingTarget> correspondences = new HashMap<String, MappingTarget>();
    private Controller ctrler;

    private GraphInstanceVisualizer view;
    private PrologParser pParser;
    /**
     * The reference cluster for the current instances. It is set from the parsed file, from a
     * cluster the caller supplies, or through setOriginalCluster.
     */
    private GeneralGraph originCluster;

    private GeneralGraph goldenGraph;

    /**
     * Read and reset by loadSuggestInstanceTable. While it is true, the table clear is skipped
     * once.
     */
    private boolean isFirstLoad;

    public InstanceController(Controller ctrler,
            GraphInstanceVisualizer view) {
        this.view = view;
        this.ctrler = ctrler;
        // The constructor registers this object with the shared Controller, which is how the
        // Controller reaches it.
        this.ctrler.setInstanceController(this);
    }

    public void addInstance(File xmlFile) {
        DataAccess dataAccess = new DataAccess(xmlFile);
        // Appends without clearing, so loading the same file twice gives two entries.
        instances.add(dataAccess.getMicroMapping());
    }

    public void showDistributionStatistics() {
        // Each statistics action does nothing when no instance is loaded.
        if (!instances.isEmpty()) {
            DistributionVisualizer dv = new DistributionVisualizer();
            dv.visualize(instances.toArray(new GeneralGraph[0]));
        }
    }

    public void showQualityStatistics() {
        if (!instances.isEmpty()) {
            QualityStatistics qs = new QualityStatistics();
            qs.calculateComparison(instances.toArray(new GeneralGraph[0]));
            qs.printResult();
            qs.visualizeResultByTabbedPane();
        }
    }

    public void showAttributeCorrespondencesStatistics() {
        if (!instances.isEmpty()) {
            SupportStatistics ss = new SupportStatistics();
            ss.calculate(instances.toArray(new GeneralGraph[0]));

            // The printer here and the chart controller below both get the instance count along
            // with the computed support statistics.
            SupportPrinter sp = new SupportPrinter(instances.size());
            sp.print(ss);
        }
    }

    public void showSupportStatistics() {
        if (!instances.isEmpty()) {
            SupportStatistics ss = new SupportStatistics();
            ss.calculate(instances.toArray(new GeneralGraph[0]));

            SupportController sc = new SupportController(instances.size());
            sc.modelizeReverse(ss);

            sc.visualizeBarChart();
        }
    }

    public List<GeneralGraph> getInstances() {
        return instances;
    }

    public Map<String, CandidateGraphInstance> getCandidates() {

        // Builds one candidate per instance, keyed by the instance ID. Instances that share an ID
        // overwrite each other, and the last one is kept.
        Map<String, CandidateGraphInstance> res = new HashMap<String, CandidateGraphInstance>();

        // simulate the candidate instances
        for (int i = 0; i < instances.size(); i++) {
            GeneralGraph graph = instances.get(i);
            String id = String.valueOf(graph.getId());
            double numOfCorrs = graph.getMappingSize();
            double numOfAtts = graph.getTotalAttributes();
            // Every candidate is built as not correct and named "undefined". Only the ID, the
            // correspondence count and the attribute total come from the graph.
            boolean isCorrect = false;
            String name2 = "undefined";

            CandidateGraphInstance instance = new CandidateGraphInstance(
                    id, numOfCorrs, numOfAtts, isCorrect, name2);

            res.put(instance.getId(), instance);
        }
        return res;
    }

    public Map<String, CandidateCorrespondence> getCorresCandidate() {

        Map<String, CandidateCorrespondence> res = new HashMap<String, CandidateCorrespondence>();
        // Counts how many instances contain each mapping target. The map is keyed by MappingTarget
        // objects, so merging counts across instances depends on MappingTarget's equals and
        // hashCode.
        Map<MappingTarget, Double> modelsPerMapping = new HashMap<MappingTarget, Double>();

        // count the models per mapping
        for (GeneralGraph instance : instances) {
            Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(instance);
            for (MappingTarget mapping : mappings.values()) {
                if (!modelsPerMapping.containsKey(mapping)) {
                    modelsPerMapping.put(mapping, 1.0);
                } else {
                    Double numfOfModels = modelsPerMapping.get(mapping);
                    modelsPerMapping.put(mapping, numfOfModels + 1.0);
                }
            }
        }

        // calculate entropy for each mapping

        double totalModels = instances.size();
        // Example: with 4 instances and a target found in 3, the scores are [0.75, 0.25], and the
        // candidate gets 3 yes models and 1 no model. A target found in every instance gives [1.0,
        // 0.0].
        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            List<Double> scores = new ArrayList<Double>();
            double numOfModels = modelsPerMapping.get(mapping);
            scores.add(numOfModels / totalModels); // true models weight
            scores.add(1.0 - (numOfModels / totalModels)); // false models
                                                           // weight

            double entropy = GraphUtil.calEntropy(scores);

            // Writes the entropy back into each instance's own copy of the target, looked up by
            // ID, so calling this method changes the loaded graphs. Instances that lack the target
            // are skipped.
            for (GeneralGraph instance : instances) {
                MappingTarget instanceMapping = GraphUtil.getMappingTargetByID(mapping.getMappingTargetID(),
                        instance);
                if (instanceMapping != null) {
                    instanceMapping.setEntropy(entropy);
                }
            }

            String fullMappingID = GraphUtil.generateFullMappingID(mapping);

            CandidateCorrespondence candidate = new CandidateCorrespondence(
                    fullMappingID,
                    entropy, numOfModels, (totalModels - numOfModels));
            res.put(fullMappingID, candidate);
            // Records the target under the same ID as the returned candidate, so a candidate key
            // can be resolved to its MappingTarget through getCorrespondences.
            correspondences.put(fullMappingID, mapping);
        }

        return res;
    }

    public Map<String, CandidateKLCorr> getKLCorresCandidate() {

        Map<String, CandidateKLCorr> res = new HashMap<String, CandidateKLCorr>();
        Map<MappingTarget, Double> modelsPerMapping = new HashMap<MappingTarget, Double>();

        // count the models per mapping
        for (GeneralGraph instance : instances) {
            Map<String, MappingTarget> mappings = GraphUtil.getAllMappingTargetID(instance);
            for (MappingTarget mapping : mappings.values()) {
                if (!modelsPerMapping.containsKey(mapping)) {
                    modelsPerMapping.put(mapping, 1.0);
                } else {
                    Double numfOfModels = modelsPerMapping.get(mapping);
                    modelsPerMapping.put(mapping, numfOfModels + 1.0);
                }
            }
        }

        // Fixes one order of all targets, so every pair of vectors built below is indexed the same
        // way.
        List<MappingTarget> allMappings = new ArrayList<MappingTarget>(modelsPerMapping.keySet());

        // calculate the KL diver value for each mapping

        for (MappingTarget mapping : modelsPerMapping.keySet()) {
            // Both distributions are computed by GraphUtil for the current target over all
            // instances, with argument 1 for the yes map and 2 for the no map.
            Map<MappingTarget, Double> yesModelsDiver = GraphUtil.predictMappingDiver(mapping,
                    instances, 1);
            Map<MappingTarget, Double> noModelsDiver = GraphUtil.predictMappingDiver(mapping,
                    instances, 2);

            // compress the conditional distribution
            int size = modelsPerMapping.size(); // number of mappings
            double[] yesMappingDiver = new double[size];
            double[] noMappingDiver = new double[size];

            // A target missing from a distribution gets 0.0, so both arrays have one slot per
            // known target. Example: with targets [a, b, c] and a yes map of {a:0.5, c:0.5},
            // yesMappingDiver is [0.5, 0.0, 0.5].
            for (int i = 0; i < size; i++) {
                MappingTarget curMapping = allMappings.get(i);
                yesMappingDiver[i] = yesModelsDiver.get(curMapping) != null ? yesModelsDiver
                        .get(curMapping) : 0.0;
                noMappingDiver[i] = noModelsDiver.get(curMapping) != null ? noModelsDiver
                        .get(curMapping) : 0.0;
            }

            // The divergence between the two aligned vectors is the candidate's only score.
            double diverValue = GraphUtil.calKLDiver(yesMappingDiver, noMappingDiver);
            String fullMappingID = GraphUtil.generateFullMappingID(mapping);

            CandidateKLCorr candidate = new CandidateKLCorr(fullMappingID, diverValue);
            res.put(fullMappingID, candidate);
            correspondences.put(fullMappingID, mapping);
        }

        return res;
    }

    public GeneralGraph getCombinedGraph() {
        // This local array shadows the instances field.
        GeneralGraph[] instances = getInstances().toArray(new GeneralGraph[0]);
        return InstanceCombinator.combineGraph(instances);
    }

    public void loadInstancesFolder(File folder) {

        // The assert runs only when assertions are enabled. Otherwise, for a non-directory,
        // listFiles returns null and the loop throws a NullPointerException.
        assert folder.isDirectory();

        for (File subFolder : folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Keeps only sub-directories and drops any whose name contains ".svn". Each kept
                // folder is read as one instance and appended to the current list.
                if (pathname.isDirectory() && !pathname.getName().contains(".svn")) {
                    return true;
                }
                return false;
            }
        })) {
            DataAccessMappingFolder DAM = new DataAccessMappingFolder(subFolder);
            GeneralGraph instance = DAM.getMicroMapping();
            instances.add(instance);
        }
    }

    public void loadSuggestInstanceTable() {
        // While isFirstLoad is true, the clear is skipped and the flag is reset. In every other
        // case, the existing rows are cleared before the table is reloaded.
        if (!isFirstLoad)
            view.clearTable();
        else
            isFirstLoad = false;
        view.loadSuggestTable();
    }

    public GraphInstanceVisualizer getView() {
        return view;
    }

    public void setView(GraphInstanceVisualizer view) {
        this.view = view;
    }

    public void loadProlog(File selectedFile) {
        // The parser is built over the graph the presentation model currently holds, and it is
        // kept in pParser for loadSolutionFile to reuse.
        pParser = new PrologParser(ctrler.getPresentationModel().getGraph());
        pParser.parseProlog(selectedFile.getPath());
    }

    public void loadSolutionFile2(File selectedFile) {
        GraphClusterParser gcp = new GraphClusterParser();
        gcp.parseSolution(selectedFile.getPath());
        // Replaces the instance list and takes the origin cluster from the parsed file.
        instances = gcp.getInstances();
        originCluster = gcp.getOrigin();
    }

    public void loadSolutionFile(File selectedFile, GeneralGraph cluster) {
        GraphClusterParser gcp = new GraphClusterParser();
        gcp.parseSolution(selectedFile.getPath());
        // Same parse as loadSolutionFile2, but the origin cluster comes from the caller instead of
        // the file.
        instances = gcp.getInstances();
        originCluster = cluster;
    }

    public void loadSolutionFile(File selectedFile) {
        // This call must come first: it creates pParser and parses the file as Prolog, then the
        // same path is parsed again for instances.
        loadProlog(selectedFile);
        assert pParser != null;
        pParser.parseInstance(selectedFile.getPath());
        instances = pParser.getInstances();
    }

    public GeneralGraph getOriginCluster() {
        return originCluster;
    }

    public void loadGoldenMappingForInstance(File xmlFile) {
        DataAccess dataAccess = new DataAccess(xmlFile);
        goldenGraph = dataAccess.getMicroMapping();
        // goldenGraph is assigned before the view is told to load golden mappings.
        view.loadGoldenMappings();
    }

    public GeneralGraph getGoldenGraph() {
        return goldenGraph;
    }

    public void setGoldenGraph(GeneralGraph goldenGraph) {
        this.goldenGraph = goldenGraph;
    }

    public Map<String, MappingTarget> getCorrespondences() {
        return correspondences;
    }

    public void setCorrespondences(Map<String, MappingTarget> correspondences) {
        this.correspondences = correspondences;
    }

    public void setOriginalCluster(GeneralGraph selectedCluster) {
        originCluster = selectedCluster;    
    }
}
