/*
 * Computes the figures of one task assignment from a FeedbackAssignmentResult and either appends
 * them to a CSV file or prints them. The result holds only users that received correspondences, so
 * workloads() and minWorkload() count a workload of 0 for each missing user up to nUsers.
 * cutCircles() first maps each correspondence id to its owner, then counts the circles that span
 * several owners.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.partition;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.StatisticsData;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports the workload of each user of a task assignment (number of correspondences) and how many
 * circles were split between several users.
 */
public class FeedbackAssignmentStatistics {

	private FeedbackAssignmentResult result;
	private DataModel dataModel;

	public FeedbackAssignmentStatistics(FeedbackAssignmentResult result, DataModel dataModel) {
		this.result = result;
		this.dataModel = dataModel;
	}

	/**
	 * Appends one row for this setting to the CSV file.
	 */
	public void printStatistics(String csvFile) {
		String[] titles = { "Dataset", "nUsers", "ubFactor", "Correspondences", "Circles", "CutCircles",
				"MinWorkload", "MaxWorkload", "AvgWorkload", "StdDevWorkload" };
		StatisticsData workloads = workloads();
		// Each user's set holds distinct correspondences and run() gives every correspondence one
		// owner, so the sum of the workloads is the number of correspondences assigned.
		Object[] values = { dataModel.getName(), result.getnUsers(), result.getUbFactor(), (int) workloads.sum(),
				result.getCircles().size(), cutCircles(), minWorkload(), maxWorkload(),
				String.format("%.2f", workloads.average()), String.format("%.2f", workloads.standardDeviation()) };
		UtilManager.statisticsUtil().saveGeneral(csvFile, titles, values);
	}

	public void showWorkLoad() {
		System.out.println("Dataset:" + dataModel.getName() + "\tusers:" + result.getnUsers() + "\tubFactor:"
				+ result.getUbFactor());
		for (FeedbackUserForTaskAssignment user : result.getUsers().values()) {
			System.out.println(user);
		}
		StatisticsData workloads = workloads();
		System.out.println("Total correspondences:" + (int) workloads.sum());
		System.out.println("Average workload:" + workloads.average());
		System.out.println("Circles split between users:" + cutCircles() + " of " + result.getCircles().size());
	}

	/**
	 * One value per user, 0 for the users that got nothing.
	 */
	private StatisticsData workloads() {
		StatisticsData workloads = new StatisticsData();
		for (FeedbackUserForTaskAssignment user : result.getUsers().values()) {
			workloads.add(user.getCorrespondences().size());
		}
		// Users absent from the map got nothing; for example, with nUsers 4 and 3 users present,
		// one 0 is added.
		for (int i = result.getUsers().size(); i < result.getnUsers(); i++) {
			workloads.add(0);
		}
		return workloads;
	}

	private int minWorkload() {
		// If any user is absent, the minimum is 0 at once; otherwise it starts at MAX_VALUE so
		// that the first user present sets it.
		int min = result.getUsers().size() < result.getnUsers() ? 0 : Integer.MAX_VALUE;
		for (FeedbackUserForTaskAssignment user : result.getUsers().values()) {
			min = Math.min(min, user.getCorrespondences().size());
		}
		return min;
	}

	private int maxWorkload() {
		int max = 0;
		for (FeedbackUserForTaskAssignment user : result.getUsers().values()) {
			max = Math.max(max, user.getCorrespondences().size());
		}
		return max;
	}

	/**
	 * Number of circles whose correspondences belong to more than one user.
	 */
	private int cutCircles() {
		Map<String, String> owners = new HashMap<String, String>();
		for (FeedbackUserForTaskAssignment user : result.getUsers().values()) {
			for (MappingTarget corr : user.getCorrespondences()) {
				// Each id has one owner after run(), so no put overwrites another user's entry.
				owners.put(corr.getMappingTargetID(), user.getId());
			}
		}
		int cut = 0;
		for (MicroMappingCircle circle : result.getCircles()) {
			Set<String> circleOwners = new HashSet<String>();
			for (String mappingID : circle.getAttSeq()) {
				// An id that has no owner adds null, which the set counts as one more distinct
				// owner.
				circleOwners.add(owners.get(mappingID));
			}
			if (circleOwners.size() > 1) {
				cut++;
			}
		}
		return cut;
	}
}
