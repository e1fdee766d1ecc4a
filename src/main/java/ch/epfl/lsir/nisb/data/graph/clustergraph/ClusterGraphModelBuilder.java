/*
 * Configures and creates a ClusterGraphModel. The type is fixed in the constructor, and the other
 * settings change through chained setters that return the builder. Each build call makes a new
 * model from the current settings, so one builder can produce several models.
 */
package ch.epfl.lsir.nisb.data.graph.clustergraph;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.util.Collection;
import java.util.Random;

public class ClusterGraphModelBuilder {
	public enum CLUSTER_TYPE {
		RANDOM, FACTORGRAPH, HYPERGRAPH, HYPERTREE, ONEVIOLATION, CORRESPONDENCE, CLOSEDCIRCLE, GROUPCORR, NONE, TEMPORARY
	}

	public enum CLUSTER_CRITERIA {
		VIOLATION, SATISFACTION, ALL_CORRS
	}

	/**
	 * Chosen once in the constructor and changed by no setter, so one builder always builds the
	 * same kind of model.
	 */
	private CLUSTER_TYPE type;
	// default is VIOLATION type
	private CLUSTER_CRITERIA criteria = CLUSTER_CRITERIA.VIOLATION;
	// default is 10 for more than 10 correspondences
	private int corrNumLowerBound = 10;
	// default number of partitions is 16
	private int nPartitions = 16;
	// default ub factor is 1
	private int ubFactor = 1;
	// default hypergraph folder
	private String hyperGraphFolder = "log/hypergraph";

	// number generator
	private Random rand = StaticHolder.randStatic;

	public ClusterGraphModelBuilder(CLUSTER_TYPE type) {
		this.type = type;
	}

	public ClusterGraphModelBuilder setCriteria(CLUSTER_CRITERIA criteria) {
		this.criteria = criteria;
		return this;
	}

	public ClusterGraphModelBuilder setCorrNumLowerBound(int corrNumLowerBound) {
		this.corrNumLowerBound = corrNumLowerBound;
		return this;
	}

	public ClusterGraphModelBuilder setNPartitions(int partitions) {
		this.nPartitions = partitions;
		return this;
	}

	public ClusterGraphModelBuilder setUBFactor(int ubFactor) {
		this.ubFactor = ubFactor;
		return this;
	}

	public ClusterGraphModelBuilder setHyperGraphFolder(String folder) {
		this.hyperGraphFolder = folder;
		return this;
	}

	public ClusterGraphModelBuilder setRandom(Random rand) {
		this.rand = rand;
		return this;
	}

	/**
	 * Criteria matters only for RANDOM, FACTORGRAPH and HYPERGRAPH, and the partition count only
	 * for RANDOM and HYPERGRAPH. The lower bound matters only for CLOSEDCIRCLE and GROUPCORR;
	 * other types ignore these settings.
	 */
	public ClusterGraphModel build(GeneralGraph graph) {
		switch (type) {
		case RANDOM:
			return new RandomGraphModel(graph, this.nPartitions, this.rand, this.criteria);
		case FACTORGRAPH:
			Collection<MicroMappingCircle> mCircles;
			// VIOLATION gives the factor graph the negative circles, while SATISFACTION and
			// ALL_CORRS both give it the positive ones.
			if (criteria.equals(CLUSTER_CRITERIA.VIOLATION))
				mCircles = UtilManager.detector().detectCircles(graph).getNegCircles();
			else
				mCircles = UtilManager.detector().detectCircles(graph).getPosCircles();
			return new FactorGraphModel(graph, mCircles);
		case HYPERGRAPH:
			return new HyperGraphPartitionModel(graph, this.criteria, this.nPartitions, this.ubFactor,
				this.hyperGraphFolder);
		case HYPERTREE:
			return new HyperTreeModel(graph);
		case ONEVIOLATION:
			return new OneViolationModel(graph);
		case CORRESPONDENCE:
			return new CorrespondenceGraphModel(graph);
		case CLOSEDCIRCLE:
			CircleGraphModel res = new CircleGraphModel(graph);
			// The builder's bound is always copied in, so a value from setCorrNumLowerBound
			// replaces the model's own default.
			res.setCorrNumLowerBound(this.corrNumLowerBound);
			return res;
		case GROUPCORR:
			GroupCorrGraphModel groupModel = new GroupCorrGraphModel(graph);
			groupModel.setCorrNumLowerBound(this.corrNumLowerBound);
			return groupModel;
		case NONE:
			return new NoClusterGraphModel(graph);
		case TEMPORARY:
			return new TempTestGraphModel(graph);
		default:
			throw new AssertionError("Exceptional case");
		}
	}

	/**
	 * Thread safe singleton for default random generators
	 */
	private static class StaticHolder {
		/**
		 * Seeded from the clock, so runs differ unless setRandom supplies a seeded generator.
		 * Every builder that keeps the default shares this one instance.
		 */
		public static Random randStatic = new Random(System.currentTimeMillis());
	}
}
