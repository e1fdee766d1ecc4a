/*
 * Common contract for sources that each return one mapping graph.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

public interface IDataAccess {

	public GeneralGraph getMicroMapping();

}
