/*
 * Reports four integers fixed at construction as a result row; the result passed in is not read.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public class FeedbackCompareEvaluator implements Evaluator{
	private int perfect;
	private int problemDes;
	private int correctAsc;
	private int random;
	
	
	public FeedbackCompareEvaluator(int perfect, int problemDes, int correctAsc, int random) {
		this.perfect = perfect;
		this.problemDes = problemDes;
		this.correctAsc = correctAsc;
		this.random = random;
	}


	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		// Returns null; comparisons are not handled here.
		return null;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		String title = "Perfect, ProblemDes, CorrectAsc, Random";
		// String values in the same order as the title columns.
		String[] values =  {String.valueOf(perfect), String.valueOf(problemDes),String.valueOf(correctAsc),String.valueOf(random)};
		String titleValues = "Perfect: "+String.valueOf(perfect)+"\tProblem Descending:"+String.valueOf(problemDes)+
				"\tCorrect Ascending:"+String.valueOf(correctAsc)+"\tRandom:"+String.valueOf(random);
	
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues); 
		
		return res;
	}
	

}
