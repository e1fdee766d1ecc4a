package ch.epfl.lsir.nisb.dataset.validate;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetPurchaseOrder;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderOld;
import ch.epfl.lsir.nisb.tools.GraphUtil;

public class ValidateGoldenMapping {

	public static void main(String[] args) {
		testcase1();
		testcase2();
		testcase3();
		testcase4();
	}

	public static void testcase1() {
		ValidateGoldenMapping validator = new ValidateGoldenMapping();
		validator.validate(new DatasetPurchaseOrder());
	}

	public static void testcase2() {
		ValidateGoldenMapping validator = new ValidateGoldenMapping();
		validator.validate(new DatasetBusinessPartner());
	}

	public static void testcase3() {
		ValidateGoldenMapping validator = new ValidateGoldenMapping();
		validator.validate(new DatasetBusinessPartnerOld());
	}

	public static void testcase4() {
		ValidateGoldenMapping validator = new ValidateGoldenMapping();
		validator.validate(new DatasetPurchaseOrderOld());
	}

	/**
	 * The check always runs; its result is only asserted, so a failure stops the run only
	 * when the JVM runs with assertions enabled.
	 */
	public void validate(Dataset dataset) {
		GeneralGraph goldenMapping = new DataAccess(dataset.goldenXML())
				.getMicroMapping();
		boolean valid = this.validate(goldenMapping);
		assert(valid);
	}

	/**
	 * Checks that every mapping has its reverse mapping in the golden mapping.
	 */
	public boolean validate(GeneralGraph goldenMapping) {

		// Only the correspondences the golden mapping holds are listed, forward only, and each
		// reverse is looked up in the graph. It stops at the first correspondence with no reverse.
		MappingIterator mItr = goldenMapping.mappingIterator();
		while (mItr.hasNext()) {
			MappingTarget corr = mItr.next();
			if (corr.isEmpty())
				continue;
			String fullID = corr.getMappingTargetFullID();
			String revFullID = GraphUtil
					.generateReverseFullMappingID(fullID);
			System.out.println(fullID + " vs " + revFullID);
			if (!GraphUtil.containsCorrespondence(goldenMapping, revFullID)) {
				System.out.println(fullID + " vs " + revFullID);
				return false;
			}
		}
		return true;
	}
}
