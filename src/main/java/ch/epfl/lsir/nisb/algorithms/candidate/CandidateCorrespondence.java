/*
 * Holds a correspondence's identifier, entropy and included and excluded model counts, fixed by
 * the constructor or changed by setters, and presents them as a four-column row whose headers come
 * from getAllAttribute.
 */
package ch.epfl.lsir.nisb.algorithms.candidate;

/**
 * Class represents a candidate correspodence in the network
 */
public class CandidateCorrespondence implements ICandidate{
	
	private String id;
	private double entropy;
	private double includedModels;
	private double excludedModels;
	
	public CandidateCorrespondence(String id, double entropy, double includedModels, double excludedModels){
		this.id = id;
		this.entropy = entropy;
		this.includedModels = includedModels;
		this.excludedModels = excludedModels;
	}
	
	@Override
	public String[] toStringArray() {
		String res[] = new String[getAllAttribute().length];
		res[0] = id;
		res[1] = Double.toString(entropy);
		res[2] = Double.toString(includedModels);
		res[3] = Double.toString(excludedModels);
		return res;
	}
	
	@Override
	public String[] getAllAttribute() {
		String res[] = {"MappingID", "Entropy", "#Included_Models", "#Excluded_Models"};
		return res;
	}

	@Override
	public Object[] getData() {
		Object res[] = new Object[getAllAttribute().length];
		res[0] = id;
		res[1] = Double.toString(entropy);
		// The two model counts autobox to Double here, while entropy above stays a string, so
		// these cells differ in type from the ones toStringArray returns.
		res[2] = includedModels;
		res[3] = excludedModels;
		return res;
	}

	@Override
	public void setData(Object value, int col) {
		
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getEntropy() {
		return entropy;
	}

	public void setEntropy(double entropy) {
		this.entropy = entropy;
	}
	
	public double getIncludedModels() {
		return includedModels;
	}

	public void setIncludedModels(double includedModels) {
		this.includedModels = includedModels;
	}

	public double getExcludedModels() {
		return excludedModels;
	}

	public void setExcludedModels(double excludedModels) {
		this.excludedModels = excludedModels;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CandidateCorrespondence other = (CandidateCorrespondence) obj;
		// Equality rests on the identifier alone, so two candidates with the same id but different
		// statistics compare equal; a null id on this side throws NullPointerException.
		return this.id.equals(other.getId());
	}
	
}
