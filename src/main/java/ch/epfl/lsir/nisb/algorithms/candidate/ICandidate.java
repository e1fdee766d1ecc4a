/*
 * Contract for table rows: headers, string and object cells, and cell edits.
 */
package ch.epfl.lsir.nisb.algorithms.candidate;

public interface ICandidate {
	
	public String[] toStringArray();
	public String[] getAllAttribute();
	public Object[] getData();
	public void setData(Object value, int col);

}
