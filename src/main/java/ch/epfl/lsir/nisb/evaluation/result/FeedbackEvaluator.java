/*
 * Reports a number and the negative and positive circle and parallel-path counts of a network
 * state statistic; the result passed in is ignored.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.algorithms.candidate.NetworkStateStatistic;

public class FeedbackEvaluator implements Evaluator {

	/**
	 * Read on each evaluateResult call, so the row reflects the statistic at that moment, not at
	 * construction.
	 */
	private NetworkStateStatistic netState;
	private int no; 
	
	public FeedbackEvaluator(int no, NetworkStateStatistic netState) {
		this.no = no;
		this.netState = netState;
	}
	
	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		// Returns null; comparisons are not handled here.
		return null;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		String title = "No, NumOfMessageBox, NegCircle, NegPath, PosCircle, PosPath";
		// The second column is the statistic's own getNo, separate from the no given to the
		// constructor.
		String[] values =  {String.valueOf(no), String.valueOf(netState.getNo()), String.valueOf(netState.getNegCircles()), String.valueOf(netState.getNegParaPaths()),
							String.valueOf(netState.getPosCircles()), String.valueOf(netState.getPosParaPaths())};
		String titleValues = "No: "+String.valueOf(no)+"\tNum Of Message Box:"+String.valueOf(netState.getNo())+"\tNeg Circle:"+
		String.valueOf(netState.getNegCircles())+"\t Neg ParaPath:"+String.valueOf(netState.getNegParaPaths())+
		"\tPos Circle:"+String.valueOf(netState.getPosCircles())+"\t Pos ParaPaht:"+ String.valueOf(netState.getPosParaPaths());
	
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues); 
		
		return res;
	}
	

}
