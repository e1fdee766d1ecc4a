/*
 * Holds process-wide feedback settings as static fields, which other code reads directly.
 * create(type) picks a preset by reflection: it looks up the public static no-argument method
 * whose name equals the enum constant and invokes it. Each preset method overwrites the same four
 * fields: FEEDBACK_FULLGRAPH_TYPE, FEEDBACK_TYPE, REASONING and CLUSTERING. Until a preset runs,
 * both type fields stay 0 and REASONING stays true.
 */
package ch.epfl.lsir.nisb.configuration;

import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FeedbackConfiguration {

	/**
	 * Both type fields are left as 0 until a preset method assigns them.
	 */
	public static int FEEDBACK_FULLGRAPH_TYPE;
	public static int FEEDBACK_TYPE;
	public static boolean REASONING = true;
	public static boolean CLUSTERING;

	/**
	 * Each constant must keep a public static method of the identical name below, because create
	 * resolves the method through the constant's name.
	 */
	public enum CONFIGURATION_TYPE {
		NC_NR_R, NC_NR_H, YC_NR_R, YC_NR_H, YC_NR_I, YC_YR_R, YC_YR_H, YC_YR_I
	}

	public static int FEEDBACK_MODE = -8000;

	public static CircleDetector.CIRCLE_MODE CIRCLE_DETECTION = CircleDetector.CIRCLE_MODE.ATOMIC;
	public static ParaPathDetector.PATHMODE PATH_DETECTION = ParaPathDetector.PATHMODE.NONE;

	public static int HYPERTREE_THRESHOLD = 30;
	
	// Applies a configuration by invoking the static method named after the given type
	public static void create(CONFIGURATION_TYPE type){
		try {
			Class cl = FeedbackConfiguration.class;
			// getMethod finds only public methods, and toString on this enum yields the constant's
			// name. Renaming a constant without renaming its method gives NoSuchMethodException.
			Method create = cl.getMethod(type.toString());
            // The null receiver works because each preset method is static.
            create.invoke(null);
            
        } catch (SecurityException e) {
			// Each failure is printed and swallowed, so the caller gets no signal and the fields
			// keep their earlier values.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	public static void NC_NR_R(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -30;
		FeedbackConfiguration.FEEDBACK_TYPE = -30;
		FeedbackConfiguration.REASONING = false;
		FeedbackConfiguration.CLUSTERING = false;
	}
	
	public static void NC_NR_H(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -36;
		FeedbackConfiguration.FEEDBACK_TYPE = -36;
		FeedbackConfiguration.REASONING = false;
		FeedbackConfiguration.CLUSTERING = false;
	}
	
	public static void YC_NR_R(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -30;
		FeedbackConfiguration.FEEDBACK_TYPE = -30;
		FeedbackConfiguration.REASONING = false;
		FeedbackConfiguration.CLUSTERING = true;
	}
	
	public static void YC_NR_H(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -36;
		FeedbackConfiguration.FEEDBACK_TYPE = -36;
		FeedbackConfiguration.REASONING = false;
		FeedbackConfiguration.CLUSTERING = true;
	}
	
	public static void YC_NR_I(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -36;
		FeedbackConfiguration.FEEDBACK_TYPE = -35;
		FeedbackConfiguration.REASONING = false;
		FeedbackConfiguration.CLUSTERING = true;
	}
	
	public static void YC_YR_R(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -30;
		FeedbackConfiguration.FEEDBACK_TYPE = -30;
		FeedbackConfiguration.REASONING = true;
		FeedbackConfiguration.CLUSTERING = true;
	}
	
	public static void YC_YR_H(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -36;
		FeedbackConfiguration.FEEDBACK_TYPE = -36;
		FeedbackConfiguration.REASONING = true;
		FeedbackConfiguration.CLUSTERING = true;
	}
	
	public static void YC_YR_I(){
		FeedbackConfiguration.FEEDBACK_FULLGRAPH_TYPE = -36;
		FeedbackConfiguration.FEEDBACK_TYPE = -35;
		FeedbackConfiguration.REASONING = true;
		FeedbackConfiguration.CLUSTERING = true;
	}

}
