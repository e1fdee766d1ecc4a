/*
 * Runs the shared detector's mapping detection over the purchase-order data model, fetched through
 * DataModel.getInstance.
 */
package ch.epfl.lsir.nisb.test.detector;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;

public class TestDetector {
    
    public static void main(String... args){
        testcase1();
    }
    
    public static void testcase1(){
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestDetector instance = new TestDetector();
        instance.run(dataModel);
    }
    
    public void run(DataModel dataModel){
        // The returned result is dropped, so a run only shows whether detection completes.
        UtilManager.detector().detectMappings(dataModel);
    }
}
