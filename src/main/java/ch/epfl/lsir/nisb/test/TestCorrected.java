/*
 * Builds the micro-mapping graph from the one configuration argument, or from
 * ./properties_corrected.xml when there isn't exactly one, then runs the detector on it without
 * keeping its result.
 */
package ch.epfl.lsir.nisb.test;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.manager.UtilManager;

/**
 * This app is used to verify the corrected mappings
 * 
 */
public class TestCorrected {

	
	public static void main(String[] args) {

    	DataAccess dao;
    	if (args.length == 1)
    		dao = new DataAccess(args[0]);
    	else
    		dao = new DataAccess("./properties_corrected.xml");
        
        GeneralGraph g = dao.getMicroMapping();
        UtilManager.detector().detectMappings(g);
    	
		System.out.println("finish");
		
	}

}
