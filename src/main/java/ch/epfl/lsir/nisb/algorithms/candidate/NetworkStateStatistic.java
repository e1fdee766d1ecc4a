/*
 * Records one step of the network state as a numbered row: a candidate id, counts of positive and
 * negative circles and parallel paths, and a done flag that starts true. Numbers come from a
 * static counter shared by all instances, so the order of construction decides the numbering. Only
 * the done column can be edited, through setData.
 */
package ch.epfl.lsir.nisb.algorithms.candidate;

/**
 * Consists of mapping paths stats produced by each step
 */
public class NetworkStateStatistic implements ICandidate{
	
	// Shared step counter; each new instance takes the next number
	private static int count = -1;
	
	private int no;

	private String candidateID; 
	
	private int posCircles;
	private int negCircles;
	private int posParaPaths;
	private int negParaPaths;

	private boolean isDone;
	
	/**
	 * Index of the "Done" header in getAllAttribute.
	 */
	private int DONE_COL = 6;
	
	public NetworkStateStatistic(String id, int posCir, int negCir, int posPath, int negPath) {
		// Starting from -1, the first instance gets no 0, the second gets 1, and so on; the
		// increment runs before the copy, so no equals the updated count.
		this.count++;
		this.no = count;
		this.candidateID = id;
		this.posCircles = posCir;
		this.negCircles = negCir;
		this.posParaPaths = posPath;
		this.negParaPaths = negPath;
		this.isDone = true;
	}

	@Override
	public String[] getAllAttribute() {
        String result[] = new String[]{"No", "CandidateID", "Positive Circles", "Negative Circles", "Positive ParaPaths", "Negative ParaPaths", "Done"};

		return result;
	}

	public int getNo() {
		return no;
	}

	public String getCandidateID() {
		return candidateID;
	}
	public void setCandidateID(String candidateID) {
		this.candidateID = candidateID;
	}
	public int getPosCircles() {
		return posCircles;
	}
	public void setPosCircles(int posCircles) {
		this.posCircles = posCircles;
	}
	public int getNegCircles() {
		return negCircles;
	}
	public void setNegCircles(int negCircles) {
		this.negCircles = negCircles;
	}
	public int getPosParaPaths() {
		return posParaPaths;
	}
	public void setPosParaPaths(int posParaPaths) {
		this.posParaPaths = posParaPaths;
	}
	public int getNegParaPaths() {
		return negParaPaths;
	}
	public void setNegParaPaths(int negParaPaths) {
		this.negParaPaths = negParaPaths;
	}
	public boolean isDone() {
		return isDone;
	}
	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}
	/**
	 * Plain negation of isDone; true once a step has been marked not done.
	 */
	public boolean isUndo() {
		return !isDone;
	}
	
	@Override
	public String[] toStringArray() {
		String res[] = new String[getAllAttribute().length];
		res[0] = Integer.toString(no);
		res[1] = candidateID;
		res[2] = Integer.toString(posCircles);
		res[3] = Integer.toString(negCircles);
		res[4] = Integer.toString(posParaPaths);
		res[5] = Integer.toString(negParaPaths);
		res[6] = Boolean.toString(isDone);
		return res;
	}

	@Override
	public Object[] getData() {
		Object res[] = new Object[getAllAttribute().length];
		res[0] = no;
		res[1] = candidateID;
		res[2] = posCircles;
		res[3] = negCircles;
		res[4] = posParaPaths;
		res[5] = negParaPaths;
		res[6] = isDone;
		return res;
	}
	
	

	public static int getCount() {
		return count;
	}

	/**
	 * Resets the shared numbering; for example, setCount(-1) makes the next new instance number 0
	 * again, while existing instances keep their numbers.
	 */
	public static void setCount(int count) {
		NetworkStateStatistic.count = count;
	}

	@Override
	public void setData(Object value, int col) {
		// Other columns are ignored. The value must be a Boolean, since the cast and unboxing
		// throw on anything else or on null.
		if (col == DONE_COL) {
			this.setDone((boolean) value);
        }
	}
	
}
