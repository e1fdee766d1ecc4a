/*
 * A Dataset whose name, solution, cluster, golden, rule, dlv and xml getters throw
 * UnsupportedOperationException. The defaults stored by Dataset's constructor still exist, but
 * these getters do not return them. The folder helpers are not overridden and still build on
 * datasetFolder.
 */
package ch.epfl.lsir.nisb.dataAccess.dataset;

public class EmptyDataset
  extends Dataset
{
  public String solutionFolder()
  {
    throw new UnsupportedOperationException("Empty dataset");
  }
  
  public String clusterFolder()
  {
    throw new UnsupportedOperationException("Empty dataset");
  }
  
  public String goldenXML()
  {
    throw new UnsupportedOperationException("Empty dataset");
  }
  
  public String ruleFile()
  {
    throw new UnsupportedOperationException("Empty dataset");
  }
  
  public String dlvPath()
  {
    throw new UnsupportedOperationException("Empty dataset");
  }
  
  public String genXML()
  {
    throw new UnsupportedOperationException("Empty dataset");
  }
  
  public String getName()
  {
    throw new UnsupportedOperationException("Empty dataset");
  }
}
