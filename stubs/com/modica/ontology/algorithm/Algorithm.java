// Small stand-in for the OntoBuilder library (com.modica), written for this project; not the original.
package com.modica.ontology.algorithm;

/**
 * A matching algorithm. The stand-in wrapper chooses the algorithm by name, so these classes
 * only stand for the choice.
 */
public interface Algorithm {
}
