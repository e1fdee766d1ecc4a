/*
 * Loads a micro-mapping graph from one dataset configuration, takes the first positive circle
 * found by the detector, and collects the positive circles of every correspondence reached through
 * it, up to three levels deep. The collected circles are stored in rightCirlces, keyed by
 * mapping-target ID. A second pass walks every stored circle to gather the distinct
 * correspondences and, per schema ID, the distinct source and target attribute names. testcase
 * fills the three shared fields that printFile then writes out. The fields are only added to and
 * never cleared, so a second testcase call on the same instance would merge its results into the
 * first.
 */
package ch.epfl.lsir.nisb.test.algorithm.feedback;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;
import ch.epfl.lsir.nisb.dataset.DataSetCMN;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Return saving circle of attcorres into a file called
 * [PathofOutputResult]/PosCircleOfAttCorres
 */
public class TestFindAllCircleOfAttCorres {

	/**
	 * Supplies the array of configuration files; only its ninth entry is used.
	 */
	private DataSetCMN dataset;
	/**
	 * When true, testcase ends by writing the report; nothing else reads this flag.
	 */
	private boolean DEBUG = true;
	/**
	 * The report path always uses the PURCHASE_ORDER_C1 output folder, whatever dataset the
	 * constructor receives. FileWriter does not create missing directories, so that folder must
	 * already exist.
	 */
	private String fileName = "experiment/cmnpaper/output/C/"
			+ DataSetCMN.PURCHASE_ORDER_C1.outputCSV
			+ "/"
			+ "Excel_Noris_" + "PosCircleOfAttCorres3.txt";
	// MappingTarget's Mapping Target ID is key
	private Map<String, List<MicroMappingCircle>> rightCirlces;
	/**
	 * Distinct correspondences from all collected circles, in first-seen order; duplicate checks
	 * rely on MappingTarget.equals.
	 */
	private List<MappingTarget> allAttCorresOfCircles;
	/**
	 * Schema ID to distinct attribute names, holding source-side and target-side names together;
	 * filled only through add.
	 */
	private Map<String, List<String>> attOfSchemas;

	/**
	 * Runs the single test against PURCHASE_ORDER_C1 and prints any IOException instead of
	 * propagating it.
	 */
	public static void main(String[] args) {

		TestFindAllCircleOfAttCorres test = new TestFindAllCircleOfAttCorres(
				DataSetCMN.PURCHASE_ORDER_C1);
		try {
			test.singleTest();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public TestFindAllCircleOfAttCorres(DataSetCMN dataset) {
		this.dataset = dataset;
		rightCirlces = new HashMap<String, List<MicroMappingCircle>>();
		allAttCorresOfCircles = new ArrayList<MappingTarget>();
		attOfSchemas = new HashMap<String, List<String>>();
	}

	/**
	 * Uses index 8, the ninth configuration file, so the dataset must list at least nine files.
	 */
	public void singleTest() throws IOException {
		testcase(dataset.xmlFiles[8]);
	}

	public void testcase(File xmlConfigFile) {

		System.out.println("NisB system is starting up");

		DataAccess dao = new DataAccess(xmlConfigFile);

		GeneralGraph graph = null;

		// load micro mapping
		graph = dao.getMicroMapping();

		// The detector derives attribute correspondences from the graph; their positive circles
		// drive all collection below.
		AttCorresps attcorresps = UtilManager.detector().detectMappings(graph);
		AttCorrespCircles circles = attcorresps.getCircles();
		Collection<MicroMappingCircle> posCircles = circles.getPosCircles();

		// A raw iterator is used, hence the cast below. With no positive circle, rightCirlces
		// stays empty and the report has headers only.
		Iterator iterator = posCircles.iterator();
		if (iterator.hasNext()) { // Only get the first circle
			MicroMappingCircle posCircle = (MicroMappingCircle) iterator.next();
			// First level: each element of the first circle's attribute sequence is resolved to
			// its mapping target, and all positive circles containing that target are stored,
			// replacing any earlier entry for the same ID.
			for (String seq : posCircle.getAttSeq()) {

				// Get coor ID by searching through Mapping Target ID
				MappingTarget candidateMatch = GraphUtil.getMappingTargetByID(
						seq, graph);
				String curMappingTargetID = candidateMatch
						.getMappingTargetID();

				List<MicroMappingCircle> posCirclesOfAttCorres = GraphUtil
						.getAllPosCirclesOfAttCorres(curMappingTargetID,
								attcorresps.getCircles(), graph);
				rightCirlces.put(curMappingTargetID, posCirclesOfAttCorres);

				// Collect the circles containing current correspondences
				for (MicroMappingCircle mCircle : posCirclesOfAttCorres) {
					// Second level: every correspondence in the first-level circles is looked up
					// again; its circles are stored only if the ID is not yet present.
					for (String seq2 : mCircle.getAttSeq()) {

						// Get coor ID by searching through Mapping Target ID
						MappingTarget candidateMatch2 = GraphUtil
								.getMappingTargetByID(seq2, graph);
						String curMappingTargetID2 = candidateMatch2
								.getMappingTargetID();

						List<MicroMappingCircle> posCirclesOfAttCorres2 = GraphUtil
								.getAllPosCirclesOfAttCorres(
										curMappingTargetID2,
										attcorresps.getCircles(), graph);
						if(!rightCirlces.keySet().contains(curMappingTargetID2)){
							rightCirlces.put(curMappingTargetID2,
									posCirclesOfAttCorres2);
						}

						for (MicroMappingCircle mCircle2 : posCirclesOfAttCorres2) {
							for (String seq3 : mCircle2.getAttSeq()) {

								MappingTarget candidateMatch3 = GraphUtil
										.getMappingTargetByID(seq3, graph);
								String curMappingTargetID3 = candidateMatch3
										.getMappingTargetID();

								// Third level: circles are computed only for new IDs, and the
								// correspondences in them are not expanded further, which bounds
								// the walk at three levels.
								if (!rightCirlces.keySet().contains(
										curMappingTargetID3)) {
									List<MicroMappingCircle> posCirclesOfAttCorres3 = GraphUtil
											.getAllPosCirclesOfAttCorres(
													curMappingTargetID3,
													attcorresps.getCircles(),
													graph);
									rightCirlces.put(curMappingTargetID3,
											posCirclesOfAttCorres3);
								}

							}
						}

					}
				}
			}
		}

		// Get all mapping targets from 'all' circles
		for (String mappingTargetID : rightCirlces.keySet()) {
			// Second pass: every stored circle of every collected ID is walked, so a
			// correspondence shared by several circles is seen several times; add and the contains
			// check below keep the results distinct.
			List<MicroMappingCircle> circlesOfAttCorres = rightCirlces
					.get(mappingTargetID);
			for (MicroMappingCircle circle : circlesOfAttCorres) {
				for (String seq : circle.getAttSeq()) {

					// Get coor ID by searching through Mapping Target ID
					MappingTarget mapping = GraphUtil.getMappingTargetByID(seq,
							graph);

					// Assign attributes to the correct schemas according to
					// edgeID
					String edgeID = GraphUtil.getEdgeID(seq);

					// Consider the source schemas
					String sourceSchema = GraphUtil
							.getSourceSchemaIDByEdgeID(edgeID);
					// The source schema comes from the edge ID encoded in seq, and the attribute
					// comes from the mapping target.
					String sourceAtt = mapping.getSourceAtt();
					add(attOfSchemas, sourceSchema, sourceAtt);

					// Consider the target schemas
					String targetSchema = GraphUtil
							.getTargetSchemaIDByEdgeID(edgeID);
					// The mapping target's name is recorded as the attribute on the target-schema
					// side.
					String targetAtt = mapping.getName();
					add(attOfSchemas, targetSchema, targetAtt);

					if (!allAttCorresOfCircles.contains(mapping)) {
						allAttCorresOfCircles.add(mapping);
					}
				}
			}
		}

		// The report is written only after all collection ends, so it reflects the full contents
		// of the three fields.
		if (DEBUG) {
			printFile(fileName, graph);
		}

	}

	/**
	 * Appends value to the list under key, creating the list on first use and skipping duplicates
	 * with a linear scan. Example: add "x" under "1" twice, then "y", and the key "1" holds ["x",
	 * "y"].
	 */
	private void add(Map<String, List<String>> attOfSchemas, String key,
			String value) {
		if (!attOfSchemas.keySet().contains(key)) {
			List<String> atts = new ArrayList<String>();
			atts.add(value);
			attOfSchemas.put(key, atts);
		} else {
			List<String> atts = attOfSchemas.get(key);
			if (!atts.contains(value)) {
				atts.add(value);
			}
		}
	}

	/**
	 * Writes three sections: circles per correspondence ID, every collected correspondence as ID
	 * and name, then the attribute names per schema.
	 */
	private void printFile(String fileName, GeneralGraph graph) {
		try {
			System.out.println("Writing file " + fileName);
			// FileWriter truncates any existing file at this path.
			FileWriter fstream = new FileWriter(fileName);
			BufferedWriter out = new BufferedWriter(fstream);
			for (String mappingTargetID : rightCirlces.keySet()) {
				out.write("Attribute Correspondences ID: " + mappingTargetID
						+ "\n");
				List<MicroMappingCircle> circles = rightCirlces
						.get(mappingTargetID);
				for (MicroMappingCircle circle : circles) {
					out.write(circle.print(graph) + "\n");
				}
				out.write("---------------------------------------------------------------------------\n\n");
			}
			out.write("------------------------------------ALL ATTRIBUTE CORRESPONDENCES---------------------------------------\n\n");
			for (MappingTarget mappingTarget : allAttCorresOfCircles) {
				out.write(mappingTarget.getMappingTargetID() + "\t---->\t"
						+ mappingTarget.getName() + "\n");
			}
			out.write("------------------------------------ALL ATTRIBUTE CORRESPONDENCES---------------------------------------\n\n");
			out.write("------------------------------------ALL ATTRIBUTE OF SCHEMAS---------------------------------------\n\n");
			String schema ="";
			for (String schemaID : attOfSchemas.keySet()) {
				// Schema IDs are parsed as integers, and IDs 0 to 4 are written as schema names.
				switch (Integer.parseInt(schemaID)) {
				case 0:
					schema = "APERTUM";
					break;
				case 1:
					schema = "CIDX";
					break;
				case 2:
					schema = "EXCEL";
					break;
				case 3:
					schema = "NORIS";
					break;
				case 4:
					schema = "PARAGON";
				}
				List<String> atts = attOfSchemas.get(schemaID);
				out.write(schema + ": ");
				for (String string : atts) {
					out.write(string + "\t");
				}
				out.write("\n");
			}
			out.write("------------------------------------ALL ATTRIBUTE OF SCHEMAS---------------------------------------\n\n");
			// Closing flushes the buffered text to the file.
			out.close();
		} catch (Exception e) { // Catch exception if any

			// Any exception, including I/O errors, is printed rather than rethrown.
			e.printStackTrace();
		}
	}

}
