/*
 * Loads one of four named datasets into a DataModel and draws 1000 samples from a
 * SlowMaximalWalkSatSampler. It then prints, for every correspondence in the model's graph, the
 * probability that UtilManager's info utility computes over the collected samples. main runs only
 * testcase1; each testcase builds its own instance and passes the model to run, which keeps no
 * state between calls.
 */
package ch.epfl.lsir.nisb.test.sampling;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.sampling.ConsistentInstance;
import ch.epfl.lsir.nisb.sampling.InstanceSampler;
import ch.epfl.lsir.nisb.sampling.SlowMaximalWalkSatSampler;

import java.util.Collection;
import java.util.HashSet;

public class TestSampling {
    public static void main(String... s) {
        TestSampling.testcase1();
    }

    public static void testcase1() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
        TestSampling instance = new TestSampling();
        instance.run(dataModel);
    }

    public static void testcase2() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
        TestSampling instance = new TestSampling();
        instance.run(dataModel);
    }

    public static void testcase3() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.THALIA);
        TestSampling instance = new TestSampling();
        instance.run(dataModel);
    }

    public static void testcase4() {
        DataModel dataModel = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
        TestSampling instance = new TestSampling();
        instance.run(dataModel);
    }

    public void run(final DataModel dataModel) {
        InstanceSampler sampler = new SlowMaximalWalkSatSampler(dataModel);
        // A HashSet keeps only distinct instances, as judged by ConsistentInstance's equals and
        // hashCode, so the printed count can be lower than 1000 when the sampler repeats itself.
        Collection<ConsistentInstance> samples = new HashSet<ConsistentInstance>();
        int n = 1000;
        for (int i = 0; i < n; i++) {
            ConsistentInstance sample = sampler.sampling();
            // Empty instances are dropped, so they add nothing to the printed count or to the
            // probabilities.
            if (!sample.isEmpty()) {
                samples.add(sample);
            }
        }
        System.out.println("Actual samples: " + samples.size());
        // calProb gets the deduplicated set, so an instance drawn ten times weighs the same as one
        // drawn once.
        for (MappingTarget corr : dataModel.getGenGraph().getGraphOperator().getAllCorrs()) {
            System.out.println(corr.getMappingTargetFullID() + "\t" + UtilManager.infoUtil().calProb(corr, samples));
        }
    }
}
