/*
 * Checks that a bidirectional hash map stays one-to-one, counting its entries by map iterator and
 * by size.
 */
package ch.epfl.lsir.nisb.test.datastructure;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.testng.Assert;
import org.testng.annotations.Test;

public class TestBidiMap {
    
    public static void main(String... args){
        TestBidiMap instance = new TestBidiMap();
        instance.test1();
    }
    
    @Test
    public void test1() {
        BidiMap pair = new DualHashBidiMap();
        pair.put("A", "B");
        // B is already the value of A, so this put drops A=B; with B=A added next, C=B and B=A
        // remain, giving both counts of 2.
        pair.put("C", "B");
        pair.put("B", "A");
        int count = 0;
        MapIterator mitr = pair.mapIterator();
        while(mitr.hasNext()){
            mitr.next();
            ++ count;
        }
        Assert.assertTrue(count==2);
        Assert.assertTrue(pair.size()==2);
    }
}
