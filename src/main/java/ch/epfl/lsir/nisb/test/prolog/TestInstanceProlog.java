/*
 * Loads a graph from an XML properties file, then gives it to a PrologParser that reads a Prolog
 * file and an instance file and writes the generated instances into an output folder. main runs
 * this once on fixed paths under test/prolog.
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.tools.PrologParser;

import java.io.IOException;

public class TestInstanceProlog {

    public static void main(String... args) throws IOException {
    	
        TestInstanceProlog tester = new TestInstanceProlog();
        
        tester.testcase("test/prolog/properties.xml", 
        				"test/prolog/input/graph-2.txt", 
        				"test/prolog/input/out-1000.txt", 
        				"test/prolog/output/instances");
    }

    public void testcase(String xml, String prologFile, String instanceFile, 
    					 String outputFolder) throws IOException {
    	
        DataAccess dao = new DataAccess(xml);
        GeneralGraph graph = dao.getMicroMapping();

        PrologParser pp = new PrologParser(graph);
        // The same parser object is used for both steps, and parseInstances is called before
        // generateInstances.
        pp.parseInstances(prologFile, instanceFile);
        pp.generateInstances(outputFolder);
    }
}
