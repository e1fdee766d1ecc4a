/*
 * Keeps a dataset's settings as key-value pairs through GenericData's get and put, and derives its
 * working folders from the value stored under "datasetFolder". The constructor stores default
 * values for the solver path and the rule file, and setters replace them. Every derived folder
 * (output, eval, xsd, graph, asp and others) is built with StringUtil.combinePaths on
 * datasetFolder or on outputFolder. datasetFolder therefore has to be set before any of these are
 * read. Subclasses are expected to override setMatcher and the layout methods, which otherwise
 * throw.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.GenericData;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.List;

public abstract class Dataset
  extends GenericData
{
  public enum MATCHER
  {
    COMA,  AMC;
  }
  
  /**
   * These constants hold the same key strings that the accessors below pass literally to get and
   * put.
   */
  private static final String solutionFolder = "solution";
  
  private static final String clusterFolder = "cluster";
  
  private static final String goldenXML = "golden";
  
  private static final String ruleFile = "rule";
  
  private static final String dlvPath = "dlv";
  
  private static final String genXML = "xml";
  
  private static final String datasetFolder = "datasetFolder";
  
  private static final String incrementXML = "increment";
  
  private static final String combinatorialXML = "combinatorial";
  
  public String getName()
  {
    // The result is the runtime subclass's simple name, not "Dataset".
    return getClass().getSimpleName();
  }
  
  public void setMatcher(MATCHER matcher)
  {
    // Throws unless a subclass overrides it.
    throw new UnsupportedOperationException("Sub-classes should override this method");
  }
  
  public String getCombinatorialXML()
  {
    return (String)get("combinatorial");
  }
  
  public void setCombinatorialXML(String value)
  {
    put("combinatorial", value);
  }
  
  public String getIncrementXML()
  {
    return (String)get("increment");
  }
  
  public void setIncrementXML(String value)
  {
    put("increment", value);
  }
  
  public List<String> getCombinatorialLayouts(int num)
  {
    throw new UnsupportedOperationException();
  }
  
  public List<String> getIncrementLayouts()
  {
    throw new UnsupportedOperationException();
  }
  
  /**
   * A subclass can replace these defaults by calling the setters after this constructor has run.
   */
  public Dataset()
  {
    setDlvPath(Constant.DLV_SOLVER);
    setRuleFile("console/dlv-rules-v7c.txt");
  }
  
  public String hyperGraphFolder()
  {
    return StringUtil.combinePaths(new String[] { outputFolder(), "hypergraph" });
  }
  
  public String tempFolder()
  {
    return StringUtil.combinePaths(new String[] { outputFolder(), "temp" });
  }
  
  public String satFolder()
  {
    return StringUtil.combinePaths(new String[] { outputFolder(), "sat" });
  }
  
  public String feedbackFolder()
  {
    return StringUtil.combinePaths(new String[] { outputFolder(), "feedback" });
  }
  
  public void setDatasetFolder(String value)
  {
    put("datasetFolder", value);
  }
  
  public String outputFolder()
  {
    // With datasetFolder D, this is combinePaths(D, "output"), and the temp, sat, feedback, eval,
    // asp, simulation and hypergraph folders nest one level under it.
    return StringUtil.combinePaths(new String[] { datasetFolder(), "output" });
  }
  
  public String evalFolder()
  {
    return StringUtil.combinePaths(new String[] { outputFolder(), "eval" });
  }
  
  public String getXSDFolder()
  {
    return StringUtil.combinePaths(new String[] { datasetFolder(), "xsd" });
  }
  
  public String graphFolder()
  {
    return StringUtil.combinePaths(new String[] { datasetFolder(), "graph" });
  }
  
  public String aspFolder()
  {
    return StringUtil.combinePaths(new String[] { outputFolder(), "asp" });
  }
  
  public String simulationFolder()
  {
    return StringUtil.combinePaths(new String[] { outputFolder(), "simulation" });
  }
  
  public String datasetFolder()
  {
    // Every derived folder is built from this value.
    return (String)get("datasetFolder");
  }
  
  public String configXMLFolder()
  {
    return StringUtil.combinePaths(new String[] { datasetFolder(), "xml" });
  }
  
  public String solutionFolder()
  {
    // Unlike the derived folders, the solution and cluster folders are stored directly and do not
    // depend on datasetFolder.
    return (String)get("solution");
  }
  
  public void setSolutionFolder(String value)
  {
    put("solution", value);
  }
  
  public String clusterFolder()
  {
    return (String)get("cluster");
  }
  
  public void setClusterFolder(String value)
  {
    put("cluster", value);
  }
  
  public String goldenXML()
  {
    return (String)get("golden");
  }
  
  public void setGoldenXML(String value)
  {
    put("golden", value);
  }
  
  public String ruleFile()
  {
    return (String)get("rule");
  }
  
  public void setRuleFile(String value)
  {
    put("rule", value);
  }
  
  public String dlvPath()
  {
    return (String)get("dlv");
  }
  
  public void setDlvPath(String value)
  {
    put("dlv", value);
  }
  
  public String genXML()
  {
    return (String)get("xml");
  }
  
  public void setGenXML(String value)
  {
    put("xml", value);
  }
}
