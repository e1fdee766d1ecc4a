/*
 * Provides one shared DataProcessor instance, named "GraphLogger", that has no graph of its own.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.algorithms.matcher.base.DataProcessor;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

class DummyProcessor extends DataProcessor {
	
	//TODO make the DummyProcessor of NISB more ellegant
	private static DummyProcessor singleton=new DummyProcessor();
	private DummyProcessor(){};
	public static DummyProcessor getInstance(){
		return singleton;
	}
	
	@Override
	public GeneralGraph getGraph(){
		// This processor holds no graph, so any caller that asks for one gets an exception.
		throw new UnsupportedOperationException();
	};

	@Override
	public String getName() {
		return "GraphLogger"; 
	}
	

}
