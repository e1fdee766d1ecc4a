package ch.epfl.lsir.nisb.algorithms.feedback.partition;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintDetector;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintViolationDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterHypergraph;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.console.HyperGraphUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Assigns the correspondences of a network to nUsers users so that the correspondences of one
 * circle (by default a constraint violation) tend to go to the same user. The circles are written
 * as a hypergraph (vertices = correspondences, hyperedges = circles) into the hypergraph folder and
 * partitioned into nUsers parts with {@link HyperGraphUtil}; each part goes to one user.
 * Correspondences in no circle are then given one by one to the user with the least work so far,
 * so every correspondence has exactly one owner.
 */
public class FeedbackAssignmentProcess {

	private GeneralGraph graph;
	private ConstraintDetector detector;
	private String hyperGraphFolder;
	private boolean forceNew = false;
	private int nUsers = 2;
	private int ubFactor = 5;

	/**
	 * Uses the constraint violations as hyperedges.
	 */
	public FeedbackAssignmentProcess(GeneralGraph graph, String hyperGraphFolder) {
		this(graph, new ConstraintViolationDetector(), hyperGraphFolder);
	}

	public FeedbackAssignmentProcess(GeneralGraph graph, ConstraintDetector detector, String hyperGraphFolder) {
		this.graph = graph;
		this.detector = detector;
		this.hyperGraphFolder = hyperGraphFolder;
	}

	/**
	 * When false, a partition file already in the hypergraph folder for the same number of users is
	 * reused (whatever ubFactor it was made with) instead of running the partitioner again.
	 */
	public void setForceNew(boolean forceNew) {
		this.forceNew = forceNew;
	}

	public void setnUsers(int nUsers) {
		this.nUsers = nUsers;
	}

	/**
	 * @param ubFactor	allowed imbalance between the parts, 1..49 (percent)
	 */
	public void setUbFactor(int ubFactor) {
		this.ubFactor = ubFactor;
	}

	public FeedbackAssignmentResult run() {
		// Detected once and shared by the printer and the result, so the hyperedges and the later
		// cut counts refer to the same circles.
		Collection<MicroMappingCircle> circles = detector.detect(graph);
		List<FeedbackUserForTaskAssignment> users = new ArrayList<FeedbackUserForTaskAssignment>();
		for (int i = 0; i < nUsers; i++) {
			users.add(new FeedbackUserForTaskAssignment(i));
		}
		// sorted by id, so the left-over correspondences are dealt out in a fixed order
		Map<String, MappingTarget> unassigned = new TreeMap<String, MappingTarget>(
				GraphUtil.getAllMappingTargetID(graph));
		// Without circles the partitioner is never run, and every correspondence is dealt out by
		// workload below.
		if (!circles.isEmpty()) {
			try {
				assignByPartition(circles, unassigned, users);
			} catch (IOException e) {
				// Wrapped so run declares no checked exception; the IOException stays as the
				// cause.
				throw new UncheckedIOException(e);
			}
		}
		for (MappingTarget corr : unassigned.values()) {
			// Only a strictly smaller workload replaces the choice, so ties go to the lowest
			// index; e.g. workloads {3, 2, 2} pick user 1.
			FeedbackUserForTaskAssignment leastLoaded = users.get(0);
			for (FeedbackUserForTaskAssignment user : users) {
				if (user.getCorrespondences().size() < leastLoaded.getCorrespondences().size()) {
					leastLoaded = user;
				}
			}
			leastLoaded.addCorrespondence(corr);
		}

		Map<String, FeedbackUserForTaskAssignment> result = new LinkedHashMap<String, FeedbackUserForTaskAssignment>();
		// Users left without correspondences are dropped, so the result may hold fewer than nUsers
		// entries.
		for (FeedbackUserForTaskAssignment user : users) {
			if (!user.getCorrespondences().isEmpty()) {
				result.put(user.getId(), user);
			}
		}
		return new FeedbackAssignmentResult(result, circles, nUsers, ubFactor);
	}

	/**
	 * Partitions the hypergraph of the circles and gives each part's correspondences to the user of
	 * that part, removing them from the unassigned ones.
	 */
	private void assignByPartition(final Collection<MicroMappingCircle> circles, Map<String, MappingTarget> unassigned,
			List<FeedbackUserForTaskAssignment> users) throws IOException {
		String hyperGraphFile = StringUtil.generateHyperGraphFileName(hyperGraphFolder, graph.getId());
		String partitionFile = hyperGraphFile + ".part." + nUsers;

		// The printer hands out the vertex names, so it prints even when the partition is reused; it
		// gets the circles already detected instead of detecting them again.
		GraphPrinterHypergraph printer = new GraphPrinterHypergraph(new ConstraintDetector() {

			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph) {
				return circles;
			}

			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph, MappingTarget corr) {
				throw new UnsupportedOperationException();
			}
		});
		// Try-with-resources closes the file before the partitioner reads it.
		try (Writer writer = new FileWriter(hyperGraphFile)) {
			printer.print(graph, writer);
		}
		// A reused partition file is read against the vertex numbering of this print, so both must
		// come from the same circles.
		if (forceNew || !StringUtil.isFileExist(partitionFile)) {
			new HyperGraphUtil(hyperGraphFile, nUsers, ubFactor).runHyperGraph();
		}

		// Line i of the partition file holds the part of the i-th vertex in the order of the vertex
		// numbers (c1, c2, ...).
		List<String> vars = new ArrayList<String>();
		for (Object var : printer.getMappingIDAndVar().values()) {
			vars.add((String) var);
		}
		// Sorts numerically on the digits after the first character, so c10 comes after c9, not
		// after c1.
		Collections.sort(vars, Comparator.comparingInt((String var) -> Integer.parseInt(var.substring(1))));
		List<String> parts = Files.readAllLines(Paths.get(partitionFile));
		for (int i = 0; i < vars.size(); i++) {
			// remove returns null for ids no longer in the map, so no correspondence is assigned
			// twice.
			MappingTarget corr = unassigned.remove(printer.getMappingIDAndVar().getKey(vars.get(i)));
			if (corr != null) {
				// Part numbers are 0-based user indices and must stay below nUsers. The file needs
				// one line per vertex, or get throws.
				users.get(Integer.parseInt(parts.get(i).trim())).addCorrespondence(corr);
			}
		}
	}
}
