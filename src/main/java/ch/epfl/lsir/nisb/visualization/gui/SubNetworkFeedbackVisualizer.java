/*
 * Specializes SubNetworkVisualizer for the sub-network feedback tab by supplying a
 * SubNetworkController and a ClusterFeedbackController. On a double-click in the cluster table it
 * loads that cluster's solution file, refills the suggest table, updates facts and loads golden
 * mappings.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.visualization.gui.controller.ClusterFeedbackController;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.SubNetworkController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;

public class SubNetworkFeedbackVisualizer extends SubNetworkVisualizer{

	private static final long serialVersionUID = -4921286788379333758L;
	
	public SubNetworkFeedbackVisualizer(Controller ctrler, JFrame aFrame){
		super(ctrler, aFrame);
	}

	@Override
	protected void setUpController(){
		// Overrides the base hook to pick the feedback pair of controllers.
		snController = new SubNetworkController(this, ctrler);
		clusterController = new ClusterFeedbackController(ctrler, this);
	}
	
	@Override
	protected void addMouseListenerSuggestClusterTable(){	
		clusterTablePanel.getJxTable().addMouseListener(new MouseAdapter() {
    		@Override
    		public void mousePressed(MouseEvent e) {
    			if (e.getClickCount() == 2) {
    				// With no row selected this is -1, which is passed on unchanged.
    				int i = clusterTablePanel.getJxTable().getSelectedRow();
    				//check selectedCluster, set it as a original cluster; then load suggest cluster
    				selectedCluster = clusterTablePanel.getSelectedCluster(i);
    				
    				//display suggest instance, read from the cluster's solution file
    				String format = String.format("%%0%dd", 2);  
    				// The id is zero-padded to two digits: id 7 gives "07", so the file is
    				// solutionFolder() + "out-cluster07.txt"; id 123 keeps all three digits.
    				String s = String.format(format, selectedCluster.getId()); 
    				String outputFileName = ctrler.solutionFolder() + "out-cluster" + s +  ".txt"; 
    				File solutionFile = new File(outputFileName);
    				
    				// The solution is loaded into the instance controller before the suggest table
    				// is refilled.
    				ctrler.getInstanceController().loadSolutionFile(solutionFile,selectedCluster);
    				loadSuggestModelTable();	
    				
    				//update the facts for the selected cluster
    		    	updateFactManager(selectedCluster.getId());
    		    	
    		    	//Load Golden Mapping for each instance
    		    	clusterController.loadGoldenMappingForInstance(new File(ctrler.goldenXML())); 
    			}
    		}
    	});
	}
}
