/*
 * Compares generated mapping files under experiment/goldenmapping, whose names carry an amc_
 * prefix, with golden files of the same base name, using MappingComparator.run. For each pair it
 * prints the same and different counts. The inexistent count is not printed here. main runs only
 * the time sheet case; testBusinessPartner compares three schema pairs.
 */
package ch.epfl.lsir.nisb.evaluation;

public class TestGoldenMapping {

	public static void main(String[] args) {
		testTimeSheet();
	}

	public static void testTimeSheet(){
		MappingComparator mComp = new MappingComparator();
		// The paths are relative, so they are resolved against the working directory.
		mComp.setGenMappingFileName("experiment/goldenmapping/amc_personneltimesheet2timecard.mapping");
		mComp.setGoldenMappingFileName("experiment/goldenmapping/personneltimesheet2timecard.mapping");
		mComp.run();
		System.out.println("Number of correct micro-mapping: "+mComp.getSameCount());
		System.out.println("Number of incorrect micro-mapping: "+mComp.getDifferentCount());
	}

	public static void testBusinessPartner(){
		MappingComparator mComp = new MappingComparator();
		mComp.setGenMappingFileName("experiment/goldenmapping/amc_mdm2crm.mapping");
		mComp.setGoldenMappingFileName("experiment/goldenmapping/mdm2crm.mapping");
		mComp.run();

		System.out.println("MDM2CRM:");
		System.out.println("Number of correct micro-mapping: "+mComp.getSameCount());
		System.out.println("Number of incorrect micro-mapping: "+mComp.getDifferentCount());

		// A new comparator is needed for each pair, because the counters keep adding up across
		// runs.
		mComp = new MappingComparator();
		mComp.setGenMappingFileName("experiment/goldenmapping/amc_crm2srm.mapping");
		mComp.setGoldenMappingFileName("experiment/goldenmapping/crm2srm.mapping");
		mComp.run();

		System.out.println("CRM2SRM:");
		System.out.println("Number of correct micro-mapping: "+mComp.getSameCount());
		System.out.println("Number of incorrect micro-mapping: "+mComp.getDifferentCount());

		mComp = new MappingComparator();
		mComp.setGenMappingFileName("experiment/goldenmapping/amc_mdm2srm.mapping");
		mComp.setGoldenMappingFileName("experiment/goldenmapping/mdm2srm.mapping");
		mComp.run();

		System.out.println("MDM2SRM:");
		System.out.println("Number of correct micro-mapping: "+mComp.getSameCount());
		System.out.println("Number of incorrect micro-mapping: "+mComp.getDifferentCount());
	}
}
