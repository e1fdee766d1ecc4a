/*
 * Runs exact sampling on one fixed dataset and prints how many maximal instances it returned.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

import java.util.Collection;

/**
 * test for exact sampling
 */
public class TestExactSampling {
    public static void main(String... args){
        testcase1();
    }

    public static void testcase1(){
        // Loads the fixed BUSINESS_PARTNER_OLD dataset collection as the data model.
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestExactSampling testExactSampling = new TestExactSampling();
        testExactSampling.run(dataModel);
    }

    public void run(DataModel dataModel){
        // Only the count of the returned collection is used; the instances themselves are
        // discarded.
        Collection<ConsistentInstance> maximalInstances = new ExactSampler(dataModel).samplings();

        System.out.println(maximalInstances.size());
    }
}
