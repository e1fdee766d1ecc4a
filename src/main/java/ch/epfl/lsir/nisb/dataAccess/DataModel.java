/*
 * Wraps a Dataset, forwarding most folder and file queries to it, and adds cached generated and
 * golden mapping graphs built through DataAccess. Mode switches and setMatcher replace the
 * DataAccess with one built from another config XML. Parameter setters write straight into the
 * current config's Parameters. Each of these marks the model changed, so the next getGenGraph
 * rebuilds. The golden graph is built once and is not rebuilt by these flags. genXML and goldenXML
 * throw, which directs callers to the graph getters.
 */
package ch.epfl.lsir.nisb.dataAccess;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;

public class DataModel extends Dataset {
	/**
	 * Parameter key under which setNodeFile stores the node file name.
	 */
	public static final String NODE_FILE = "nodeFile";
	private Dataset dataset;
	private DataAccess genDAO;
	private GeneralGraph genGraph;
	private GeneralGraph goldenGraph;
	/**
	 * Set by every mutating setter and cleared only after getGenGraph finishes a rebuild.
	 */
	private boolean isChanged = false;
	private boolean synchronizeWithGolden = false;
	private boolean goldenLayoutReducedToMapping = false;
	private String branch = "";
	/**
	 * -1 selects all incremental layouts. Other values come from setIncrementalLayouts.
	 */
	private int schemaNum = -1;
	/**
	 * Passed unchanged to the dataset by the no-argument getCombinatorialLayouts.
	 */
	private int comboSchemaNum = -1;
	private boolean autoCreateFolder = true;
	private boolean useGroup = true;
	private double skipProb = 0.0;

	public DataModel(Dataset dataset) {
		this.dataset = dataset;
		// The generated-mapping config is parsed here, so a bad XML path fails construction.
		this.genDAO = new DataAccess(dataset.genXML());
	}

	public static DataModel getInstance(DatasetProvider.DatasetCollection dCol) {
		return new DataModel(DatasetProvider.getDataset(dCol));
	}

	public void setGoldenLayoutReduceToMapping(boolean reduce) {
		this.goldenLayoutReducedToMapping = reduce;
		setChanged();
	}

	public void setSynchronizeWithGoldenMapping(boolean synchronize) {
		synchronizeWithGolden = synchronize;
		setChanged();
	}

	public void setIncrementMode() {
		genDAO = new DataAccess(dataset.getIncrementXML());
		setChanged();
	}

	public void setCombinatorialMode() {
		genDAO = new DataAccess(dataset.getCombinatorialXML());
		setChanged();
	}

	public void setNormalMode() {
		genDAO = new DataAccess(dataset.genXML());
		setChanged();
	}

	public GeneralGraph getGenGraph() {
		// A rebuild happens on first use or after any setter. For example, setThreshold(0.5)
		// followed by getGenGraph reads the graph again with the new threshold. When
		// synchronization is on, the golden graph is built first if needed, and the new graph
		// keeps only the layout it shares with the golden one.
		if (genGraph == null || isChanged) {
			genGraph = genDAO.getMicroMapping(useGroup);
			if (synchronizeWithGolden) {
				System.out.println(this.getClass()+"getGenGraph:Retain layout with golden mapping");
				genGraph.retainLayout(getGoldenGraph());
			}
			System.out.println(this.getClass()+"Original graph size: " + genGraph.getMappingSizeUndirected());
			// The flag is cleared only after a successful rebuild, so an exception above leaves it
			// set and the next call tries again.
			clearChanged();
		}
		return genGraph;
	}

	public GeneralGraph getGoldenGraph() {
		// The golden graph is cached for the model's lifetime. setUseGroup or
		// setGoldenLayoutReduceToMapping called after the first build has no effect on it.
		if (goldenGraph == null) {
			goldenGraph = new DataAccess(dataset.goldenXML()).getMicroMapping(useGroup);
			if (goldenLayoutReducedToMapping) {
				goldenGraph.reduceGraphLayoutToMappings();
				System.out.println(this.getClass()+"Reduce golden graph layout to mappings");
			}
			System.out.println(this.getClass()+" Golden size: " + goldenGraph.getMappingSizeUndirected());
		}
		return goldenGraph;
	}

	public double getSkipProb() {
		return skipProb;
	}
	
	public double getThreshold() {
		// Returns -1 when the config has no "threshold" value.
		return genDAO.getConfig().getParameters().getDouble("threshold", -1);
	}
	
	public void setSkipProb(double skipProb) {
		this.skipProb = skipProb;
	}
	
	public void setInteractionDegree(double probability) {
		// These setters change the config held at call time. A later mode switch or setMatcher
		// builds a new DataAccess from XML, which does not carry these values over.
		genDAO.getConfig().getParameters().setValue("interactionDegree", String.valueOf(probability));
		setChanged();
	}
	public void setThreshold(double threshold) {
		genDAO.getConfig().getParameters().setValue("threshold", String.valueOf(threshold));
		setChanged();
	}
	public void setDelta(double delta) {
		genDAO.getConfig().getParameters().setValue("delta", String.valueOf(delta));
		setChanged();
	}
	public void setTopK(int topK) {
		genDAO.getConfig().getParameters().setValue("topK", String.valueOf(topK));
		setChanged();
	}
	public void setNodeFile(String fileName) {
		genDAO.getConfig().getParameters().setValue(NODE_FILE, fileName);
		setChanged();
	}
	public void setNodeNum(int schemaNum)	 {
		genDAO.getConfig().getParameters().setValue("maxNode", String.valueOf(schemaNum));
		setChanged();
	}
	public void setGraphAutoID(boolean autoID) {
		genDAO.getConfig().getParameters().setValue("graphAutoID", String.valueOf(autoID));
		setChanged();
	}
	public void setGraphFile(String fileName) {
		genDAO.getConfig().getParameters().setValue("graphFile", fileName);
		setChanged();
	}
	public void setNode2SchemaFile(String fileName) {
		genDAO.getConfig().getParameters().setValue("node2schema", fileName);
		setChanged();
	}
	@Override
	public String datasetFolder() {
		return dataset.datasetFolder();
	}

	@Override
	public String outputFolder() {
		return dataset.outputFolder();
	}

	@Override
	public String evalFolder() {
		// The dataset's eval folder is combined with the branch from setBranchEvalFolder, which is
		// empty by default.
		return StringUtil.combinePaths(dataset.evalFolder(), branch);
	}

	public void setBranchEvalFolder(String branch) {
		this.branch = branch;
	}

	@Override
	public String hyperGraphFolder() {
		if (autoCreateFolder) {
			// The directory is created on each call when missing, before its path is returned.
			UtilManager.fileUtil().createDirIfNotExist(dataset.hyperGraphFolder());
		}
		return dataset.hyperGraphFolder();
	}

	@Override
	public String tempFolder() {
		return dataset.tempFolder();
	}

	public boolean hasChanged() {
		return isChanged;
	}

	protected void setChanged() {
		isChanged = true;
	}

	protected void clearChanged() {
		isChanged = false;
	}
	
	public List<String> getCombinatorialLayouts(){
		return getCombinatorialLayouts(comboSchemaNum);
	}

	@Override
	public List<String> getIncrementLayouts() {
	    // For n schemas, the first (n-1)(n-2)/2 layouts are taken. For example, n=5 takes 6
	    // layouts and n=3 takes 1. The assertions run only when enabled.
	    final int expectedStep = ((schemaNum - 1) * (schemaNum - 2)) / 2;
	    assert dataset.getIncrementLayouts().size() >= expectedStep;
	    List<String> gmls;
	    switch (schemaNum) {
	      case -1: {
	        // Left at -1, the full layout list is returned.
	        gmls = dataset.getIncrementLayouts();
	        break;
	      }
	      default: {
	        assert schemaNum >= 3 : "incremental network should start with 3";
	        gmls =
	              dataset
	                    .getIncrementLayouts()
	                    .subList(0, ((schemaNum - 1) * (schemaNum - 2)) / 2);
	      }
	    }
	    assert gmls.size() == ((schemaNum - 1) * (schemaNum - 2) / 2);
	    return gmls;
	  }
	
	public void setIncrementalLayouts(int schemaNum) {
		this.schemaNum = schemaNum;
	}
	
	public void setCombinatorialLayouts(int schemaNum) {
		comboSchemaNum = schemaNum;
	}
	@Override
	public String getIncrementXML() {
		return dataset.getIncrementXML();
	}
	@Override
	public String aspFolder() {
		return dataset.aspFolder();
	}

	@Override
	public String simulationFolder() {
		return dataset.simulationFolder();
	}

	@Override
	public String solutionFolder() {
		return dataset.solutionFolder();
	}

	@Override
	public String clusterFolder() {
		return dataset.clusterFolder();
	}

	@Override
	public String goldenXML() {
		// Golden mappings are reached only through getGoldenGraph, which caches the graph.
		throw new UnsupportedOperationException("Use getGoldenGraph instead");
	}

	@Override
	public String ruleFile() {
		return dataset.ruleFile();
	}

	@Override
	public String dlvPath() {
		return dataset.dlvPath();
	}

	@Override
	public String genXML() {
		throw new UnsupportedOperationException("Use getGenGraph instead");
	}

	@Override
	public List<String> getCombinatorialLayouts(int combo) {
		return dataset.getCombinatorialLayouts(combo);
	}

	
	@Override
	public void setMatcher(MATCHER matcher) {
		// Changing the matcher changes the dataset's genXML, so the DataAccess is rebuilt
		// afterwards to pick up the new config.
		dataset.setMatcher(matcher);
		this.genDAO = new DataAccess(dataset.genXML());
		setChanged();
	}
	@Override
	public String getName() {
		return dataset.getName();
	}
	public boolean isUseGroup() {
		return useGroup;
	}
	public void setUseGroup(boolean useGroup) {
		// The generated graph is rebuilt with or without groups on its next request, while the
		// cached golden graph stays as it is.
		this.useGroup = useGroup;
		setChanged();
	}
	
	@Override
	public String feedbackFolder() {
		return dataset.feedbackFolder();
	}
	
	@Override
	public String satFolder() {
		return dataset.satFolder();
	}
}
