// Small stand-in for the Stanford RDF API (org.w3c.rdf), written for this project; not the original library.
package org.w3c.rdf.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;

/**
 * Queries on a model. Predicates are compared by label; a <code>null</code> predicate matches
 * any predicate.
 */
public final class RDFUtil {

	private RDFUtil() {
	}

	/**
	 * @return the subject of the first statement with that predicate and object, or
	 *         <code>null</code>
	 */
	public static Resource getSubject(Model model, Resource predicate, RDFNode object)
			throws ModelException {
		for (RDFNode[] s : model.statements())
			if (matches(s[1], predicate) && s[2] == object)
				return (Resource) s[0];
		return null;
	}

	/**
	 * @return the objects of the statements with that subject and predicate, in order
	 */
	public static Collection<RDFNode> getObjects(Model model, Resource subject, Resource predicate)
			throws ModelException {
		List<RDFNode> objects = new ArrayList<RDFNode>();
		for (RDFNode[] s : model.statements())
			if (s[0] == subject && matches(s[1], predicate))
				objects.add(s[2]);
		return objects;
	}

	private static boolean matches(RDFNode predicate, Resource wanted) throws ModelException {
		return wanted == null || predicate.getLabel().equals(wanted.getLabel());
	}
}
