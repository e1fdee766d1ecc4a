/*
 * Holds sampling settings in one shared instance, stored as key/value entries in the GenericData
 * base and keyed by the enum constant names. The static block gives nSamples, ubVios and nVars
 * their defaults; interaction_degree gets none, so it must be set before it is read.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.data.GenericData;

/**
 * parameters being used in sampling
 */
public class SamplingParameters extends GenericData {

    public static enum VARIABLES{
        nSamples,
        ubVios,
        interaction_degree,
        nVars
    }

    /**
     * The field initializer runs before the static block, so the singleton already exists when the
     * block calls its setters.
     */
    private static SamplingParameters singleton = new SamplingParameters();
    static {
        singleton.setNSamples(100);
        singleton.setUBVios(1000000);
        singleton.setNVars(1000000);
    }

    public static SamplingParameters getInstance(){
        return singleton;
    }

    /**
     * Private, so getInstance is the only way to reach the settings from outside the class.
     */
    private SamplingParameters(){}

    public double interactionDegree(){
        // The value is stored through a double parameter and so boxed as Double, which matches
        // this cast.
        return (Double)get(VARIABLES.interaction_degree.toString());
    }
    public void setInteractionDegree(double degree){
        put(VARIABLES.interaction_degree.toString(), degree);
    }

    public int nVars(){
        // The int setters autobox to Integer, which is what the int getters cast back to.
        return (Integer)get(VARIABLES.nVars.toString());
    }
    public void setNVars(int n){
        put(VARIABLES.nVars.toString(), n);
    }

    public int nSamples(){
        return (Integer)get(VARIABLES.nSamples.toString());
    }
    public void setNSamples(int n){
        put(VARIABLES.nSamples.toString(),n);
    }

    public int ubVios(){
        return (Integer)get(VARIABLES.ubVios.toString());
    }
    public void setUBVios(int ubVios){
        put(VARIABLES.ubVios.toString(), ubVios);
    }
}
