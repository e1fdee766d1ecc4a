// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.util;

import org.w3c.rdf.model.Model;

/**
 * Makes empty models.
 */
public class RDFFactoryImpl {

	public Model createModel() {
		return new Model();
	}
}
