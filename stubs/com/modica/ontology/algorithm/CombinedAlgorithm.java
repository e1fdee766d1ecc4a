// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology.algorithm;

/**
 * Matching combining other algorithms.
 */
public class CombinedAlgorithm implements Algorithm {
}
