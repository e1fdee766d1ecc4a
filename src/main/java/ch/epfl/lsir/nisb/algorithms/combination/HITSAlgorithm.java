package ch.epfl.lsir.nisb.algorithms.combination;

/**
 * Power iteration over an m*n similarity matrix: hubs hold one score per row (method), authors one
 * score per column (source). Both vectors survive across calls to perform unless reset.
 */
public class HITSAlgorithm {
	
	private static final int DEFAULT_K_STEP = 250;
	private IHITNormalize hubNormalize;
	private IHITNormalize authorNormalize;
	private IHITSum hubSum;
	private IHITSum authorSum;
	private double[] hubs;
	private double[] authors;
	private double[][] simValues;
	
	public HITSAlgorithm(IHITSum hubSum,IHITSum authorSum, IHITNormalize hubNormalize, IHITNormalize authorNormalize){
		this.hubSum = hubSum;
		this.authorSum = authorSum;
		this.hubNormalize = hubNormalize;
		this.authorNormalize = authorNormalize;
	}
	
	public HITSAlgorithm(IHITSum hubSum, IHITSum authorSum){
		this.hubSum = hubSum;
		this.authorSum = authorSum;
		this.hubNormalize = null;
		this.authorNormalize = null;
	}
	
	/**
	 * Perform k step power iteration on the hub and author vectors.
	 * @param simValues The m*n Similarity values. m is the number of methods and n is the number of sources to be combined
	 * @param k_step the number of step for power iteration.
	 */
	public void perform(double[][] simValues, int k_step){
		this.simValues = simValues;
		// Vectors are only initialized when null, so a second perform call continues from the
		// previous scores; call resetHubs/resetAuthors first when the matrix shape changes.
		if(this.hubs == null){
			hubs = HITSInitialization.initialize(simValues.length, 1);
		}
		if(this.authors == null){
			// Reads simValues[0], so an empty matrix throws here rather than iterating.
			authors = HITSInitialization.initialize(simValues[0].length);
		}
		this.iteration(k_step);
	}
	
	/**
	 * Perform the default number of power iteration steps on the hub and author vectors.
	 * @param simValues The m*n Similarity values. m is the number of methods and n is the number of sources to be combined
	 */
	public void perform(double[][] simValues){
		this.perform(simValues, DEFAULT_K_STEP);
	}

	private void iteration(int k_step) {
		// Authors are updated before hubs in each step, so the hub update always sees the freshly
		// normalized authors of the same step.
		for(int i = 0;i < k_step;i++){
			this.updateAuthor();
			this.normalizeAuthor();
			this.updateHub();
			this.normalizeHub();
		}
	}
	
	private void normalizeHub() {
		// Without a normalizer the scores are never rescaled, and repeated sums can grow without
		// bound over the iteration steps.
		if(this.hubNormalize != null){
			hubs = this.hubNormalize.normalize(hubs);
		}		
	}

	private void normalizeAuthor() {
		if(this.authorNormalize != null){
			authors = this.authorNormalize.normalize(authors);
		}
	}


	private void updateAuthor() {
		for(int j = 0;j < authors.length;j++){
			// Column j of the matrix, one entry per hub, paired positionally with the hub vector.
			double[] values = new double[this.hubs.length];
			for(int i = 0;i < values.length;i++){
				values[i] = simValues[i][j]; 
			}
			authors[j] = this.authorSum.calculate(this.hubs,values);
		}
	}
	
	private void updateHub() {
		for(int i = 0;i < hubs.length;i++){
			double[] values = new double[this.authors.length];
			for(int j = 0;j < values.length;j++){
				// A zero similarity means the method gave no score for that source, so that
				// source's authority does not count toward the method's hub score.
				if(simValues[i][j] == 0){
					values[j] = 0;
				}else{
					values[j] = authors[j];
				}
			}
			hubs[i] = hubSum.calculate(values);
		}
	}
	
	/**
	 * Get the hubs vector corresponding to approaches.
	 */
	public double[] getHubs(){
		// Returns the live array, not a copy.
		return this.hubs;
	}
	
	/**
	 * Get the authors vector corresponding to source.
	 */
	public double[] getAuthors(){
		return this.authors;
	}
	
	/**
	 * Reset the values of authors
	 */
	public void resetAuthors(){
		authors = null;
	}
	
	/**
	 * Reset the values of hubs.
	 */
	public void resetHubs(){
		hubs = null;
	}

}
