package ch.epfl.lsir.nisb.data.index;

import ch.epfl.lsir.nisb.data.IndexData;

/**
 * Indexing scheme which assigns a unique increment identifier to correspondence
 *  specific use for tuning IASP model transformation
 */

public class CorrespondenceIndexing extends IndexData {
    private int increment = 0;
    
    public CorrespondenceIndexing(){
        super();
    }
    
    public CorrespondenceIndexing(CorrespondenceIndexing copy){
        super(copy);
        this.increment = copy.increment;
    }
    
    @Override
    protected Object genKey(Object value) {
        // Keys are "c" followed by a counter, giving c0, c1, c2 and so on in insertion order.
        // Copies carry the counter along, so they continue numbering without reusing a key.
        String key = "c"+this.increment;
        this.increment++;
        return key;
    }
}
