package ch.epfl.lsir.nisb.algorithms.feedback.validator;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorrespCircles;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.FactFactory;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModelOperator;
import ch.epfl.lsir.nisb.algorithms.feedback.model.FeedbackBoard;
import ch.epfl.lsir.nisb.algorithms.feedback.process.FeedbackASPProcessor;
import ch.epfl.lsir.nisb.algorithms.feedback.question.FeedbackAnswerByGoldenMapping;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * Observes both the feedback board and the ASP processor, and dispatches on the type of the
 * notifying object in update.
 */
public class FeedbackValidator implements Observer {

	private DataModel dataModel;

	public FeedbackValidator(DataModel dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * 
	 * This method propagate the feedbacks and find out the false feedbacks.
	 * <p>
	 * Every false feedback found is replaced on the feedback board by the answer of
	 * the golden mapping, for the correspondence and for its reverse, and the
	 * violations caused by these new facts are checked again.
	 * 
	 * @param fbBoard
	 * @param dataModel
	 * @return false feedbacks
	 */
	public Set<AbstractFact> propagate(FeedbackBoard fbBoard, DataModel dataModel) {
		Set<AbstractFact> falseFeedbacks = new HashSet<AbstractFact>();
		// Work queue of facts still to be re-answered; a fact may be queued more than once when it
		// lies on several circles, and the set below keeps each only once.
		Queue<AbstractFact> reFeedbackCorrs = new LinkedList<AbstractFact>();

		// find false feedbacks using violations (negative circles)
		reFeedbackCorrs.addAll(findVioFalseFeedbacks(fbBoard,
				dataModel.getGenGraph()));
		// Terminates because each re-answered fact is marked true, and facts marked true are never
		// queued again.
		while (!reFeedbackCorrs.isEmpty()) {
			AbstractFact fact = reFeedbackCorrs.poll();
			falseFeedbacks.add(fact);
			// remove the false feedback so that it can be answered again
			fbBoard.remove(fact);
			// correct answer forward (1)
			AbstractFact reFact = (new FeedbackAnswerByGoldenMapping(dataModel
					.getGoldenGraph())).feedback(fact.getFullMappingTargetID());
			// Marked true so that later circle checks never report the golden answer as a false
			// feedback.
			reFact.setTrue(true);
			fbBoard.fact(reFact);
			// Only circles through the new fact are checked, since the rest of the board was
			// already checked.
			reFeedbackCorrs.addAll(findVioFalseFeedbacks(fbBoard,
					dataModel.getGenGraph(), reFact));
			// the reverse feedback is re-answered as well
			fbBoard.remove(GraphUtil.generateReverseFullMappingID(fact
					.getFullMappingTargetID()));
			// correct answer for the reverse correspondence (2)
			AbstractFact reFact1 = (new FeedbackAnswerByGoldenMapping(dataModel
					.getGoldenGraph())).feedback(GraphUtil
					.generateReverseFullMappingID(fact.getFullMappingTargetID()));
			// The reverse correspondence gets its own golden answer, so both directions stay
			// consistent on the board.
			reFact1.setTrue(true);
			fbBoard.fact(reFact1);
			reFeedbackCorrs.addAll(findVioFalseFeedbacks(fbBoard,
					dataModel.getGenGraph(), reFact1));
		}
		return falseFeedbacks;
	}

	/**
	 * Finds the facts lying on negative circles of the graph built from the feedback
	 * board that are not marked as true.
	 */
	private Collection<AbstractFact> findVioFalseFeedbacks(FeedbackBoard fbBoard,
			GeneralGraph originalGraph) {

		// Empty when the feedback graph has no negative circle.
		Collection<AbstractFact> vioFalseFeedbacks = new ArrayList<AbstractFact>();
		/*
		 * Get fbGraph, the graph built from the include facts of the feedback board.
		 */
		GeneralGraph fbGraph = GraphUtil.buildGeneralGraphByFeedbackBoard(
				originalGraph, fbBoard);
		/*
		 * Every correspondence on a negative circle of fbGraph whose fact is not
		 * marked as true is a false feedback.
		 */
		AttCorrespCircles detected = UtilManager.detector().detectCircles(fbGraph);
		for (MicroMappingCircle mCircle : detected.getNegCircles()) {
			for (String mappingTargetID : mCircle.getAttSeq()) {
				MappingTarget vioCorr = GraphUtil.getMappingTargetByID(mappingTargetID,
						fbGraph);
				// Every edge of the feedback graph comes from an include fact, so its feedback
				// type is 1.
				assert fbBoard.getFeedbackType(vioCorr.getMappingTargetFullID())
						.intValue() == 1 : "Graph was built from include facts of feedback board!";
				AbstractFact fact = fbBoard.getFact(vioCorr.getMappingTargetFullID());
				// A fact on several circles is added once per circle, so the result may hold
				// duplicates.
				if(!fact.isTrue())
				vioFalseFeedbacks.add(fact);
			}
		}
		return vioFalseFeedbacks;
	}

	/**
	 * Same search as above, restricted to the circles passing through givenFact; non-include facts
	 * give an empty result.
	 */
	private Collection<AbstractFact> findVioFalseFeedbacks(FeedbackBoard fbBoard,
			GeneralGraph originalGraph, AbstractFact givenFact) {

		Collection<AbstractFact> vioFalseFeedbacks = new ArrayList<AbstractFact>();
		// only an include fact can create new circles
		if (givenFact.getFeedbackType() == 1) {
			/*
			 * Get fbGraph, the graph built from the include facts of the feedback
			 * board.
			 */
			GeneralGraph fbGraph = GraphUtil.buildGeneralGraphByFeedbackBoard(
					originalGraph, fbBoard);
			/*
			 * Only the negative circles through the given fact are inspected.
			 */
			AttCorrespCircles detected = UtilManager.detector().detectCircles(fbGraph,
					GraphUtil.getMappingTargetByFact(givenFact, fbGraph));
			for (MicroMappingCircle mCircle : detected.getNegCircles()) {
				for (String mappingTargetID : mCircle.getAttSeq()) {
					MappingTarget vioCorr = GraphUtil.getMappingTargetByID(
							mappingTargetID, fbGraph);
					assert fbBoard.getFeedbackType(vioCorr.getMappingTargetFullID())
							.intValue() == 1 : "Graph was built from include facts of feedback board!";
					AbstractFact fact = fbBoard
							.getFact(vioCorr.getMappingTargetFullID());
					if(!fact.isTrue())
					vioFalseFeedbacks.add(fact);
				}
			}
			return vioFalseFeedbacks;
		}
		return vioFalseFeedbacks;
	}

	/**
	 * On a change of the feedback board, the false feedbacks are propagated and
	 * printed. On a change of the ASP processor, facts derived from the models are
	 * added to the feedback board, with their truth taken from the golden mapping.
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Not an else-if: an object that is both board and processor runs both branches.
		if (o instanceof FeedbackBoard) {
			FeedbackBoard fb = (FeedbackBoard) o;
			Collection<AbstractFact> falseFeedbacks = propagate(fb, this.dataModel);
			if (!falseFeedbacks.isEmpty()) {
				LoggerFactory.getLogger(FeedbackValidator.class).info(
						"False feedbacks detected:");
				for (AbstractFact falseFact : falseFeedbacks) {
					// The header goes to the logger but the facts go to standard output.
					System.out.println(falseFact.toString());
				}
			}
		}
		if (o instanceof FeedbackASPProcessor) {
			FeedbackASPProcessor aspProc = (FeedbackASPProcessor) o;
			// The facts below are added to this board, and the contains checks read the same
			// board.
			FeedbackBoard fbBoard = aspProc.getFeedbackedCorrespondences();
			List<GeneralGraph> models = new ArrayList<GeneralGraph>();
			for (ASPModel aspModels : aspProc.getAspModels()) {
				models.add(aspModels.getModel());
			}
			/*
			 * Correspondences in the intersection of all models that have no feedback
			 * yet are added as include facts, in both directions, marked true when they
			 * are in the golden mapping.
			 */
			Collection<MappingTarget> corrs = new ASPModelOperator()
					.intersection(models);
			for (MappingTarget corr : corrs) {
				// Correspondences that already have feedback are left untouched, whatever the
				// models say.
				if (!aspProc.getFeedbackedCorrespondences().contains(
						corr.getMappingTargetFullID())) {
					AbstractFact includeFact = FactFactory.createFact(
							corr.getMappingTargetFullID(), 1);
					if (GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(),
							includeFact.getFullMappingTargetID()))
						includeFact.setTrue(true);
					else
						includeFact.setTrue(false);
					fbBoard.fact(includeFact);
					AbstractFact revIncludeFact = FactFactory
							.createReverseFact(includeFact);
					if (GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(),
							revIncludeFact.getFullMappingTargetID()))
						revIncludeFact.setTrue(true);
					else
						revIncludeFact.setTrue(false);
					// The golden mapping is expected to judge a correspondence and its reverse
					// alike.
					assert includeFact.isTrue() == revIncludeFact.isTrue() : String
							.valueOf(includeFact.isTrue())
							+ revIncludeFact.isTrue()
							+ " golden mapping must be correct in both direction";
					fbBoard.fact(revIncludeFact);
				}
			}
			/*
			 * Correspondences of the generated graph that are in no model.
			 */
			Collection<MappingTarget> corrs2 = new ASPModelOperator().minus(
					dataModel.getGenGraph(), new ASPModelOperator().union(models));
			// Golden correspondences missing from every model become include facts marked false;
			// the others become type 2 facts marked true.
			for (MappingTarget corr : corrs2) {
				if (GraphUtil.isCorrectWithGroupBothWay(dataModel.getGoldenGraph(),
						corr.getMappingTargetFullID())) {
					AbstractFact fact = FactFactory.createFact(
							corr.getMappingTargetFullID(), 1);
					fact.setTrue(false);
					// An existing fact on the board is never overwritten.
					if (!fbBoard.contains(fact))
						fbBoard.fact(fact);
					/*
					 * reverse fact
					 */
					AbstractFact revFact = FactFactory.createReverseFact(fact);
					revFact.setTrue(false);
					assert GraphUtil.isCorrectWithGroupBothWay(
							dataModel.getGoldenGraph(), revFact
									.getFullMappingTargetID()) : "Forward is golden whereas backward is not"
							+ fact.toString() + revFact.toString();
					if (!fbBoard.contains(revFact)) {
						fbBoard.fact(revFact);
					}
				} else {
					AbstractFact fact = FactFactory.createFact(
							corr.getMappingTargetFullID(), 2);
					fact.setTrue(true);
					if (!fbBoard.contains(fact))
						fbBoard.fact(fact);
					/*
					 * reverse fact
					 */
					AbstractFact revFact = FactFactory.createReverseFact(fact);
					revFact.setTrue(true);
					assert !GraphUtil.isCorrectWithGroupBothWay(
							dataModel.getGoldenGraph(), revFact
									.getFullMappingTargetID()) : "Forward is not golden whereas backward is golden"
							+ fact.toString() + revFact.toString();
					if (!fbBoard.contains(revFact)) {
						fbBoard.fact(revFact);
					}
				}
			}
		}
	}
}
