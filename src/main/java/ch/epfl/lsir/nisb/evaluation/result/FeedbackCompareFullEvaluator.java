/*
 * Reports seven counts, all set at construction and emitted unchanged whatever result is passed
 * in.
 */
package ch.epfl.lsir.nisb.evaluation.result;

public class FeedbackCompareFullEvaluator implements Evaluator{
	private int perfect;
	private int problemDes;
	private int confidentAsc;
	private int entropyDes;
	private int correctAsc;
	private int random;
	private int hybridDes;
	
	
	/**
	 * Parameters follow the title's column order rather than the field declaration order; keep
	 * constructor, title and values aligned when adding a count.
	 */
	public FeedbackCompareFullEvaluator(int perfect, int problemDes, int correctAsc, int random, int confidentAsc, int entropyDes, int hybridDes) {
		this.perfect = perfect;
		this.confidentAsc = confidentAsc;
		this.problemDes = problemDes;
		this.correctAsc = correctAsc;
		this.entropyDes = entropyDes;
		this.random = random;
		this.hybridDes = hybridDes;
	}


	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		// Returns null; comparisons are not handled here.
		return null;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		String title = "Perfect, ProblemDes, CorrectAsc, Random, ConfidentAsc, EntropyDes, HybridDes";
		// String values in the same order as the title columns.
		String[] values =  {String.valueOf(perfect), String.valueOf(problemDes),
				String.valueOf(correctAsc),String.valueOf(random),
				String.valueOf(confidentAsc),String.valueOf(entropyDes),
				String.valueOf(hybridDes)};
		String titleValues = "Perfect: "+String.valueOf(perfect)+"\tProblem Descending:"+String.valueOf(problemDes)+
				"\tCorrect Ascending:"+String.valueOf(correctAsc)+"\tRandom:"+String.valueOf(random)+
				"\tConfident Ascending:"+String.valueOf(confidentAsc)+"\tEntropy Descending:"+String.valueOf(entropyDes)+
				"\tHybrid Descending:"+String.valueOf(hybridDes);
	
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues); 
		
		return res;
	}
	

}
