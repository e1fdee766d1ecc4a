// Small stand-in for the OntoBuilder schema matchings library (schemamatchings), written for this project; not the original.
package schemamatchings.ontobuilder;

/**
 * Matching with the OntoBuilder wrapper failed.
 */
public class OntoBuilderWrapperException extends Exception {

	public OntoBuilderWrapperException(String message) {
		super(message);
	}
}
