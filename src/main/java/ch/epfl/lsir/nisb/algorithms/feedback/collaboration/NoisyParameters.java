/*
 * Holds one process-wide set of tuning parameters, stored as entries of the inherited GenericData
 * map and keyed by the names of the VARIABLES constants. The static block gives each key a default
 * once, when the class loads. Any setter changes the value for every caller of getInstance; for
 * example, CollaborationStatistics reads reliability, error threshold, v4, v4_prime and k when it
 * writes a row. Getters cast and unbox the stored Object, so a value has to be stored with the
 * type its getter expects.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration;

import ch.epfl.lsir.nisb.data.GenericData;

public class NoisyParameters extends GenericData {

	/**
	 * Each constant's toString is its map key, so renaming a constant changes the key that getters
	 * and setters use.
	 */
	public static enum VARIABLES {
		trusted_threshold, v3, v4, g, v3_prime, v4_prime, g_prime, k, error_threshold, clone_ratio, delta, reliability,
						partition_num
	};

	/**
	 * Declared before the static block because static initializers run in text order, and the
	 * block needs the instance to exist.
	 */
	static private final NoisyParameters singleton = new NoisyParameters();
	static {
		// Every one of the 13 VARIABLES keys receives a default here, so each getter has a value
		// to unbox from the start.
		singleton.setNPartitions(5);
		singleton.setMinimumAnswerEachQuestion_V3(3);
		singleton.setMaximumAnswerEachQuestion_V4(20);
		singleton.setFixedReliabilityOfUser(0.65);
		singleton.setDeltaCircle(0.1);
		singleton.setErrorThreshold(0.1);

		singleton.setTrustedThreshold(0.5);

		singleton.setG(5);

		singleton.setv3_prime(3);
		singleton.setv4_prime(5);
		singleton.setg_prime(2);
		singleton.setk(3);

		singleton.setCloneRatio(0.8);
	}

	public static NoisyParameters getInstance() {
		return singleton;
	}

	/**
	 * Private, so the only instance is the singleton above.
	 */
	private NoisyParameters() {

	}

	public int nPartitions() {
		// The Object is cast to Integer and unboxed, so a value stored under this key with a type
		// other than Integer raises ClassCastException.
		return (int) this.get(VARIABLES.partition_num.toString());
	}

	public void setNPartitions(int partitionNum) {
		this.put(VARIABLES.partition_num.toString(), partitionNum);
	}

	/**
	 * Reads the same key as v3(). setMinimumAnswerEachQuestion and setMinimumAnswerEachQuestion_V3
	 * both write it.
	 */
	public int minimumAnswerQuestion_v3() {
		return (int) this.get(VARIABLES.v3.toString());
	}

	/**
	 * Stored under the reliability key with a default of 0.65, and written to the CSV with two
	 * decimals.
	 */
	public double fixedReliabilityOfUser() {
		return (double) this.get(VARIABLES.reliability.toString());
	}

	public void setFixedReliabilityOfUser(double prob) {
		this.put(VARIABLES.reliability.toString(), prob);
	}

	public double deltaCircle() {
		return (double) this.get(VARIABLES.delta.toString());
	}

	public void setDeltaCircle(double delta) {
		this.put(VARIABLES.delta.toString(), delta);
	}

	public void setMinimumAnswerEachQuestion(int min) {
		this.put(VARIABLES.v3.toString(), min);
	}

	public double cloneRatio() {
		return (double) this.get(VARIABLES.clone_ratio.toString());
	}

	public void setCloneRatio(double ratio) {
		this.put(VARIABLES.clone_ratio.toString(), ratio);
	}

	public double trustedThreshold() {
		return (double) this.get(VARIABLES.trusted_threshold.toString());
	}

	public void setTrustedThreshold(double threshold) {
		this.put(VARIABLES.trusted_threshold.toString(), threshold);
	}

	public double errorThreshold() {
		return (double) this.get(VARIABLES.error_threshold.toString());
	}

	public void setErrorThreshold(double threshold) {
		this.put(VARIABLES.error_threshold.toString(), threshold);
	}

	public int v3() {
		return (int) this.get(VARIABLES.v3.toString());
	}

	public void setMinimumAnswerEachQuestion_V3(int v3) {
		this.put(VARIABLES.v3.toString(), v3);
	}

	/**
	 * Default 20; CollaborationStatistics writes it in the v4 column.
	 */
	public int maximumAnswerEachQuestion_V4() {
		return (int) this.get(VARIABLES.v4.toString());
	}

	public void setMaximumAnswerEachQuestion_V4(int v4) {
		this.put(VARIABLES.v4.toString(), v4);
	}

	public int g() {
		return (int) this.get(VARIABLES.g.toString());
	}

	public void setG(int g) {
		this.put(VARIABLES.g.toString(), g);
	}

	public int v3_prime() {
		return (int) this.get(VARIABLES.v3_prime.toString());
	}

	public void setv3_prime(int v3_prime) {
		this.put(VARIABLES.v3_prime.toString(), v3_prime);
	}

	public int v4_prime() {
		return (int) this.get(VARIABLES.v4_prime.toString());
	}

	public void setv4_prime(int v4_prime) {
		this.put(VARIABLES.v4_prime.toString(), v4_prime);
	}

	public int g_prime() {
		return (int) this.get(VARIABLES.g_prime.toString());
	}

	public void setg_prime(int g_prime) {
		this.put(VARIABLES.g_prime.toString(), g_prime);
	}

	/**
	 * Default 3, set in the static block.
	 */
	public int k() {
		return (int) this.get(VARIABLES.k.toString());
	}

	public void setk(int k) {
		this.put(VARIABLES.k.toString(), k);
	}

}
