/*
 * Mutable tally of four comparison outcomes. IMappingComparator.compareMappingTemplate resets it,
 * then bumps the matching counter for each source attribute, and the getters report the totals.
 * Counts only grow until reset is called.
 */
package ch.epfl.lsir.nisb.evaluation.comparison;

public class CompareCounter {
	private int differentCount = 0;
	private int sameCount = 0;
	private int noSourceCount = 0;
	private int inexistentCount = 0;
	
	public void reset() {
		this.differentCount = 0;
		this.sameCount = 0;
		this.noSourceCount = 0;
		this.inexistentCount = 0;
	}

	public void differentCount(){
	    differentCount++;
    }
	
	public void inexistentCount(){
	    inexistentCount++;
    }

    public void sameCount(){
        sameCount++;
    }
    
    public void noSourceCount(){
        noSourceCount++;
    }

	public int getDifferentCount() {
		return differentCount;
	}

	public int getSameCount() {
		return sameCount;
	}

	public int getNoSourceCount() {
		return noSourceCount;
	}

	public int getInexistentCount() {
        return inexistentCount;
    }

}
