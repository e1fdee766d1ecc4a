/*
 * Loads the purchase-order golden graph and indexes every mapping on every edge by its
 * mapping-target ID. A later mapping with the same ID overwrites an earlier one. It then looks up
 * one fixed ID and prints the keys of its candidate targets.
 */
package ch.epfl.lsir.nisb.cmnpaper;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestGoldenMapping {

	public static void main(String[] args) {
		DataAccess dao = new DataAccess(DataSetCMN.PURCHASE_ORDER.goldenXML);
		GeneralGraph g = dao.getMicroMapping();
		
		HashMap<String, MappingTarget> goldenMatches = new HashMap<String, MappingTarget>();
		Map<String, Edge> edges = g.getEdges();
		for (Edge edge : edges.values()) {
			List<MappingTarget> goldenList = new ArrayList<MappingTarget>(edge.getMappings().values());
			for (MappingTarget mappingTarget : goldenList) {
				goldenMatches.put(mappingTarget.getMappingTargetID(), mappingTarget);
			}
		}
		MappingTarget gm = goldenMatches.get("3-TO-2-attrib-Noris.PurchaseOrder.ContactPerson.email");
		// HashMap.get returns null when the ID is absent, and this call would then throw
		// NullPointerException.
		Map<String,MappingTarget.MappingInfo> can = gm.getCandidateTargets();
		for (String string : can.keySet()) {
			System.out.println(string);
		}
	}

}
