package ch.epfl.lsir.nisb.data.generic;

/**
 * This pairs are generally use in NisB and to represent 2-way relation
 */
public class PairTwoType <T, S> {
	
	private final T t;
	
	private final S s;

	public PairTwoType(T t, S s) {
		super();
		this.t = t;
		this.s = s;
	}


	public T getLeft(){
		return t;
	}
	
	public S getRight(){
		return s;
	}
	
	public String toString(){
		// Left and right are separated by a tab; a null element throws.
		return new StringBuilder(String.valueOf(t.toString())).append("\t").append(s.toString()).toString();
	}
}
