/*
 * Pairs a mapping identifier with a divergence value and presents them as a two-column row; both
 * toStringArray and getData return the value as a string.
 */
package ch.epfl.lsir.nisb.algorithms.candidate;

public class CandidateKLCorr implements ICandidate{
	
	private String id;
	private double kldiver;
	
	public CandidateKLCorr(String id, double kldiver){
		this.id = id;
		this.kldiver = kldiver;
	}

	@Override
	public String[] toStringArray() {
		String res[] = new String[getAllAttribute().length];
		res[0] = id;
		res[1] = Double.toString(kldiver);
		return res;
	}

	@Override
	public String[] getAllAttribute() {
		String res[] = {"MappingID", "KLDiver"};
		return res;
	}

	@Override
	public Object[] getData() {
		Object res[] = new Object[getAllAttribute().length];
		res[0] = id;
		res[1] = Double.toString(kldiver);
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

	public double getKldiver() {
		return kldiver;
	}

	public void setKldiver(double kldiver) {
		this.kldiver = kldiver;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CandidateKLCorr other = (CandidateKLCorr) obj;
		// Only the identifier decides equality, so entries with the same id but different
		// divergence values are treated as the same candidate.
		return this.id.equals(other.getId());
	}
}
