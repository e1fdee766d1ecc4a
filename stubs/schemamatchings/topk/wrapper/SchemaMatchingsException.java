// Small stand-in for the OntoBuilder schema matchings library (schemamatchings), written for this project; not the original.
package schemamatchings.topk.wrapper;

/**
 * No (further) matching could be made.
 */
public class SchemaMatchingsException extends Exception {

	public SchemaMatchingsException(String message) {
		super(message);
	}
}
