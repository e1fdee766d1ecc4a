/*
 * Sub-network controller that registers itself with the Controller as the repair controller
 * instead of the plain one. Its repair action reuses the parent's cluster-table load.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

import ch.epfl.lsir.nisb.visualization.gui.SubNetworkVisualizer;

public class SubNetworkRepairController extends SubNetworkController {


	public SubNetworkRepairController(SubNetworkVisualizer view, Controller ctrler) {
		super(view, ctrler);
		
	}

	public void repairCluster() {
		super.feedbackCluster();
	}

	@Override
	protected void linkController() {
		ctrler.setSubNetworkRepairController(this);
	}
	
}
