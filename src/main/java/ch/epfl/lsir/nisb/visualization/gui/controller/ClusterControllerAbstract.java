/*
 * Splits the presentation model's graph into clusters, writes them to the dataset's cluster folder
 * and runs the DLV ASP solver on them, which writes its results to the solution folder. Subclasses
 * pick the clustering technique by implementing clusterGraph() and may override single steps.
 * getCandidates reruns the whole pipeline and wraps each resulting cluster as a candidate
 * instance. Each instance registers itself as the Controller's cluster controller when built. It
 * can also hold a golden graph loaded from XML and show it in its view.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateGraphInstance;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.CorrespondenceGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.FactorGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.HyperTreeModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.OneViolationModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.SubNetworkVisualizer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ClusterControllerAbstract {


    protected Controller ctrler;

    protected List<GeneralGraph> clusters;

    /**
     * Mappings the chosen model removed, keyed by integer cluster ID; this stays null until
     * buildClusters runs.
     */
    protected Map<Integer, List<MappingTarget>> delMappingsPerCluster;

    private SubNetworkVisualizer view;

    private GeneralGraph goldenGraph;


    public ClusterControllerAbstract(Controller ctrler, SubNetworkVisualizer view) {
        this.view = view;
        this.ctrler = ctrler;
        // Registration replaces any cluster controller the Controller held before, so the one
        // built last wins.
        this.ctrler.setClusterController(this);
    }


    protected abstract void clusterGraph();

    /**
     * The order matters: the solver reads the cluster files from the same folder that
     * writeClustersIntoFiles fills.
     */
    protected void clusterGraph(int clusterTechnique) {
        buildClusters(clusterTechnique);
        writeClustersIntoFiles();
        runASPsolver();
    }

    protected void buildClusters(int clusterTechnique) {
        // Needs a presentation model to be loaded already.
        GeneralGraph graph = ctrler.getPresentationModel().getGraph();
        ClusterGraphModel model;
        switch (clusterTechnique) {
        case -800:
            model = new OneViolationModel(graph);
            break;
        case -700:
            model = new HyperTreeModel(graph);
            break;
        case -600:
            model = new CorrespondenceGraphModel(graph);
            break;
        case -500:
            model = new FactorGraphModel(graph);
            break;
        // Any code other than the four listed, for example 0, throws AssertionError.
        default:
            throw new AssertionError("This should not happen");
        }
        // Both fields are taken from the same model, so the clusters and the deleted mappings
        // always match one run.
        clusters = model.getClusterGraphs();
        delMappingsPerCluster = model.getDelMappingsPerCluster();

    }

    protected void writeClustersIntoFiles() {
        UtilManager.clusterUtil().writeCluster(clusters, ctrler.clusterFolder());
    }

    protected void runASPsolver() {

        String dlvProgram = ctrler.dlvPath();
        String plFolder = ctrler.clusterFolder();

        String ruleFile = ctrler.ruleFile();
        String outputFolder = ctrler.solutionFolder();

        UtilManager.aspUtil().runDLVBatch(dlvProgram, plFolder, ruleFile, outputFolder);

    }

	public Map<String, CandidateGraphInstance> getCandidates() {

        // Rebuilds and rewrites the clusters, and re-solves them unless overridden, on every call.
        clusterGraph();

		Map<String, CandidateGraphInstance> res = new HashMap<>();
        for (int i = 0; i < clusters.size(); i++) {
            GeneralGraph graph = clusters.get(i);

			String id = String.valueOf(graph.getId());
            // The counts are widened to double, as CandidateGraphInstance expects.
            double numOfCorrs = graph.getMappingSize();
            double numOfAtts = graph.getTotalAttributes();
            // Every candidate starts as not correct and named "undefined".
            boolean isCorrect = false;
            String name = "undefined"; // name of the candidate

			CandidateGraphInstance instance = new CandidateGraphInstance(id, numOfCorrs, numOfAtts, isCorrect, name);

			// Keyed by the graph ID as a string, so if two clusters share an ID only the later one
			// stays in the map.
			res.put(instance.getId(), instance);

        }

		return res;

    }

    public Controller getCtrler() {
        return ctrler;
    }

    public void setCtrler(Controller ctrler) {
        this.ctrler = ctrler;
    }

    public List<GeneralGraph> getClusters() {
        return clusters;
    }

    public void setClusters(List<GeneralGraph> clusters) {
        this.clusters = clusters;
    }

    public SubNetworkVisualizer getView() {
        return view;
    }

    public void setView(SubNetworkVisualizer view) {
        this.view = view;
    }

    public void loadGoldenMappingForInstance(File xmlFile) {
        // Parses the XML file, keeps its micro mapping as the golden graph and passes that graph
        // to the view.
        DataAccess dataAccess = new DataAccess(xmlFile);
        goldenGraph = dataAccess.getMicroMapping();
        view.loadGoldenMappings(goldenGraph);
    }

    public Map<Integer, List<MappingTarget>> getDelMappingsPerCluster() {
        return delMappingsPerCluster;
    }

    public void setDelMappingsPerCluster(Map<Integer, List<MappingTarget>> delMappingsPerCluster) {
        this.delMappingsPerCluster = delMappingsPerCluster;
    }

    public List<MappingTarget> getDelMappingsOfCluster(int clusterID) {
        return delMappingsPerCluster.get(clusterID);
    }

    public GeneralGraph getGoldenGraph() {
        return goldenGraph;
    }

}
