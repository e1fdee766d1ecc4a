/*
 * Collects the output of a sampling run: the sampled instances plus running statistics of the time
 * per sample and the clause count per generated CNF problem.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.data.StatisticsData;

import java.util.ArrayList;
import java.util.Collection;

/**
 * sampling result, containing result information and statistics
 */
public class SamplingResult {
    private StatisticsData samplingTimes = new StatisticsData();
    /**
     * Starts empty, so actualSamples is 0 until setSamples is called.
     */
    private Collection<ConsistentInstance> samples = new ArrayList<ConsistentInstance>();
    private StatisticsData clauseSizes = new StatisticsData();

    public SamplingResult(){

    }

    public void addClauseSize(int size){
        clauseSizes.add(size);
    }

    public void addTime(long time){
        samplingTimes.add(time);
    }

    public Collection<ConsistentInstance> getSamples() {
        // Returns the live collection, so callers that change it also change what actualSamples
        // reports.
        return samples;
    }

    public void setSamples(Collection<ConsistentInstance> samples) {
        // Replaces the reference rather than copying the elements.
        this.samples = samples;
    }

    public double totalSamplingTime(){
        // Sums every value passed to addTime, in the unit the caller used.
        return samplingTimes.sum();
    }

    public double averageSamplingTime(){
        return samplingTimes.average();
    }

    public int actualSamples(){
        return samples.size();
    }

    public StatisticsData getSamplingTimes() {
        return samplingTimes;
    }

    public StatisticsData getClauseSizes() {
        return clauseSizes;
    }
}
