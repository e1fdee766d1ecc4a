package ch.epfl.lsir.nisb.data.generic;

/**
 * This pairs are generally use in NisB and to represent 2-way relation
 */
public class PairOneType <T> {
	
	private final T t;
	
	private final T s;

	public PairOneType(T t, T s) {
		super();
		this.t = t;
		this.s = s;
	}

	
	public T getLeft(){
		return t;
	}
	
	public T getRight(){
		return s;
	}
	
	/**
	 * Get the pair element that is not containing the "value".
	 * @param value
	 * @return
	 */
	public T getOther(T value){
		// Both elements must be non-null here; a value matching neither element gives null.
		if(t.equals(value)){
			return s;
		}else if( s.equals(value)){
			return t;
		}else{
			return null;
		}
	}
	
	public boolean contains(T value){
		if(s.equals(value) || t.equals(value)){
			return true;
		}else{
			return false;
		}
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null || (!(obj instanceof PairOneType))){
			return super.equals(obj);
		}else{
			PairOneType<?> other = (PairOneType<?>) obj;
			// Order is ignored: (a,b) equals (b,a).
			if( (t.equals(other.t) && s.equals(other.s) ) ||( t.equals(other.s) && s.equals(other.t))){
				return true;
			}else{
				return false;
			}
		}
	}
	@Override
	public int hashCode() {
		// XOR is symmetric, so equal pairs in either order hash the same; (a,a) always hashes to
		// 0.
		return t.hashCode() ^ s.hashCode();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		sb.append(t.toString());
		sb.append(",");
		sb.append(s.toString());
		sb.append(")");
		return sb.toString();
	}
}
