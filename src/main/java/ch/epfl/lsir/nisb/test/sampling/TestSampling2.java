/*
 * Loads one of four named datasets into a DataModel and lets MaximalWalkSatSampler.samplings
 * produce the whole sample collection in one call. It then prints the collection's size and, for
 * every correspondence in the model's graph, the probability that UtilManager's info utility
 * computes over those samples. main runs only testcase4.
 */
package ch.epfl.lsir.nisb.test.sampling;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.sampling.ConsistentInstance;
import ch.epfl.lsir.nisb.sampling.InstanceSampler;
import ch.epfl.lsir.nisb.sampling.MaximalWalkSatSampler;

import java.util.Collection;

public class TestSampling2 {
    public static void main(String... s) {
        TestSampling2.testcase4();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestSampling2 instance = new TestSampling2();
        instance.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestSampling2 instance = new TestSampling2();
        instance.run(dataModel);
    }

    public static void testcase3() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.THALIA);
        TestSampling2 instance = new TestSampling2();
        instance.run(dataModel);
    }

    public static void testcase4() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
        TestSampling2 instance = new TestSampling2();
        instance.run(dataModel);
    }

    public void run(DataModel dataModel) {
        InstanceSampler sampler = new MaximalWalkSatSampler(dataModel);
        // How many samples there are, and whether empty or repeated instances are removed, is
        // decided inside samplings, not by a loop here.
        Collection<ConsistentInstance> samples = sampler.samplings();
        System.out.println("Actual samples: " + samples.size());

        // Each correspondence's probability is computed over exactly the collection that samplings
        // returned, so it follows whatever that collection holds.
        for (MappingTarget corr : dataModel.getGenGraph().getGraphOperator().getAllCorrs()) {
            System.out.println(corr.getMappingTargetFullID() + "\t" + UtilManager.infoUtil().calProb(corr, samples));
        }
    }
}
