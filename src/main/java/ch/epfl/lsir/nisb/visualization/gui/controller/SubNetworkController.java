/*
 * Connects a SubNetworkVisualizer view to the shared Controller. The constructor registers this
 * object with the Controller. getCandidates turns the held graphs into CandidateGraphInstance
 * entries, and the load methods ask the view to refill its suggestion tables.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateGraphInstance;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.visualization.gui.SubNetworkVisualizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubNetworkController {
	
	private List<GeneralGraph> instances;

	private SubNetworkVisualizer view;
	
	
	/**
	 * Stays true until the first table load, so that first load skips clearing the view's table.
	 */
	private boolean isFirstLoad = true; 
	
	protected Controller ctrler;
	
	public SubNetworkController(SubNetworkVisualizer view, Controller ctrler) {
		this.instances = new ArrayList<>();
		this.view = view;
		this.ctrler = ctrler;
		// Called from the constructor, so an override such as the repair subclass's runs here and
		// registers that subclass instead.
		linkController();
	}

	protected void linkController() {
		ctrler.setSubNetworkController(this);
	}

	/**
	 * For each graph, the mapping size and total attribute count are passed on as doubles, and
	 * every entry starts marked not correct with the name "undefined". Entries are keyed by the
	 * instance's getId(), so a later entry with an equal id replaces an earlier one.
	 */
	public Map<String, CandidateGraphInstance> getCandidates () {
		Map<String, CandidateGraphInstance> res = new HashMap<>();
		
		for(int i=0; i<this.instances.size(); i++) {
			GeneralGraph graph = this.instances.get(i);
			String id = String.valueOf(graph.getId());
			double numOfCorrs = graph.getMappingSize();
			double numOfAtts = graph.getTotalAttributes();
							
			boolean isCorrect = false;			
			String name ="undefined";
			CandidateGraphInstance instance = new CandidateGraphInstance(id, numOfCorrs, numOfAtts,isCorrect,name);
			res.put(instance.getId(), instance);
		}
		
		return res;
	}
	
	/*
	 * load model candidates in the tablePanel of the view
	 */
	public void loadSuggestInstanceTable(){
		// Every call after the first clears the previous rows before the view reloads the table.
		if(isFirstLoad==false){
			this.view.clearTable();
		}else{
			isFirstLoad=false;
		}
		
		this.view.loadSuggestModelTable();
	}
	

	public void feedbackCluster() {
		this.view.loadSuggestClusterTable();
	}
	
	public SubNetworkVisualizer getView() {
		return view;
	}

	public void setView(SubNetworkVisualizer view) {
		this.view = view;
	}

	
}
