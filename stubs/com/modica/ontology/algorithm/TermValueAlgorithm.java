// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology.algorithm;

/**
 * Matching by names and values of terms.
 */
public class TermValueAlgorithm implements Algorithm {
}
