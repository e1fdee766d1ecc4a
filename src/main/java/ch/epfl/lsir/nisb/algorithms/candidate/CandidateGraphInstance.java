/*
 * Holds a graph instance's identifier, correspondence and attribute counts, a correctness flag and
 * a second name, and presents them as a five-column row. Only the correctness column can be
 * edited: setData routes column 3 into setCorrect. getData returns that cell as a Boolean, while
 * the counts are returned as strings.
 */
package ch.epfl.lsir.nisb.algorithms.candidate;

public class CandidateGraphInstance implements ICandidate{
	
	private String id;
	private double numOfCorrs;
	private double numOfAtts;
	private boolean isCorrect;
	private String name2;

	/**
	 * Index of the "Correct" header in getAllAttribute; it must move with that header if the
	 * columns are reordered.
	 */
	private int IS_CORRECT_COL = 3;
	
	public CandidateGraphInstance() {}
	
	public CandidateGraphInstance(String id, double numOfCorrs, double numOfAtts, boolean isEmpty, String name2) {
		this.id = id;
		this.numOfCorrs = numOfCorrs;
		this.numOfAtts = numOfAtts;
		// The isEmpty argument is what sets the correctness flag.
		this.isCorrect = isEmpty;
		this.name2 = name2;
	}
	
	@Override
	public String[] toStringArray() {
		String res[] = new String[getAllAttribute().length];
		res[0] = id;
		res[1] = Double.toString(numOfCorrs);
		res[2] = Double.toString(numOfAtts);
		res[3] = Boolean.toString(isCorrect);
		res[4] = name2;
		
		return res;
	}

	@Override
	public String[] getAllAttribute() {
		String res[] = {"InstanceID", "Num of Corrs", "Num of Atts", "Correct", "Name2"};
		return res;
	}

	@Override
	public Object[] getData() {
		Object res[] = new Object[getAllAttribute().length];
		res[0] = id;
		res[1] = Double.toString(numOfCorrs);
		res[2] = Double.toString(numOfAtts);
		res[3] = isCorrect;
		res[4] = name2;
		
		return res;
	}

	@Override
	public void setData(Object value, int col) {
		// Other column indexes are ignored. For column 3 the value is cast and unboxed, so a
		// non-Boolean value throws ClassCastException and null throws NullPointerException.
		if(col == IS_CORRECT_COL) {
			setCorrect((boolean) value);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getNumOfCorrs() {
		return numOfCorrs;
	}

	public void setNumOfCorrs(double numOfCorrs) {
		this.numOfCorrs = numOfCorrs;
	}

	public double getNumOfAtts() {
		return numOfAtts;
	}

	public void setNumOfAtts(double numOfAtts) {
		this.numOfAtts = numOfAtts;
	}

	public boolean isCorrect() {
		return isCorrect;
	}

	public void setCorrect(boolean isEmpty) {
		this.isCorrect = isEmpty;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CandidateGraphInstance other = (CandidateGraphInstance) obj;
		return this.id.equals(other.getId());
	}

}
