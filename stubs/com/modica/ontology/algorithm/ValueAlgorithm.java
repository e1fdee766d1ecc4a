// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology.algorithm;

/**
 * Matching by the values of terms.
 */
public class ValueAlgorithm implements Algorithm {
}
