/*
 * Holds one circle candidate's identifier, attribute path, length and score, and exposes them as a
 * four-column table row through the ICandidate methods. getAllAttribute supplies the headers and
 * also sets the size of the arrays built by toStringArray and getData.
 */
package ch.epfl.lsir.nisb.algorithms.candidate;

import java.util.List;

public class CandidateCircle implements ICandidate{
	
	private String id;
	private String fullAttPath;
	private double lenght;
	private double score;
	
	/**
	 * Stored and returned only through its accessors; it has no column in the row arrays.
	 */
	private List<String> mappings;

	@Override
	public String[] getAllAttribute() {
        String result[] = new String[]{"ID", "Full Attribute Path", "Lenght", "Score"};

		return result;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFullAttPath() {
		return fullAttPath;
	}
	public void setFullAttPath(String fullAttPath) {
		this.fullAttPath = fullAttPath;
	}
	public double getLenght() {
		return lenght;
	}
	public void setLenght(double lenght) {
		this.lenght = lenght;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}

	public List<String> getMappings() {
		return mappings;
	}

	public void setMappings(List<String> mappings) {
		this.mappings = mappings;
	}
	
	@Override
	public String[] toStringArray() {
		// The array length comes from the header list, so the four indexes below must stay in the
		// same order as those headers.
		String res[] = new String[getAllAttribute().length];
		res[0] = id;
		res[1] = fullAttPath;
		res[2] = Double.toString(lenght);
		res[3] = Double.toString(score);
		
		return res;
	}

	@Override
	public Object[] getData() {
		Object res[] = new Object[getAllAttribute().length];
		res[0] = id;
		res[1] = fullAttPath;
		res[2] = Double.toString(lenght);
		res[3] = Double.toString(score);
		
		return res;
	}

	@Override
	public void setData(Object value, int col) {
	}
	
}
