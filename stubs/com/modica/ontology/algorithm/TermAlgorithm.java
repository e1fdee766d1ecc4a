// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology.algorithm;

/**
 * Matching by the names of terms.
 */
public class TermAlgorithm implements Algorithm {
}
