// Small stand-in for the NisB graph library (eu.nisb.project), written for this project; not the original.
package eu.nisb.project.objects;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * Creates NisB objects with URIs derived from their content, so that creating the same object
 * twice gives two equal objects.
 */
public final class NisbObjectFactory {

	private NisbObjectFactory() {
	}

	/**
	 * @return <code>urn:nisb:&lt;kind&gt;:&lt;name&gt;</code>, with the name percent-encoded
	 *         except for its slashes.
	 */
	public static String uri(String kind, String name) {
		return "urn:nisb:" + kind + ":"
				+ URLEncoder.encode(name, StandardCharsets.UTF_8)
						.replace("+", "%20").replace("%2F", "/");
	}

	/**
	 * The URI is derived from the provenance (without its leading '/'), so attributes with equal
	 * provenances are equal. The last argument is not used.
	 */
	public static Attribute createAttribute(String label, String type,
			String provenance, String[] strings) {
		return new Attribute(uri("attr", provenance.replaceFirst("^/", "")),
				label, type, provenance);
	}

	/**
	 * The URI is derived from the URIs of both attributes, so correspondences between the same
	 * two attributes are equal.
	 */
	public static Correspondence createCorrespondence(Attribute left,
			Attribute right, double quality) {
		String pair = left.getUri() + " " + right.getUri();
		return new Correspondence("urn:nisb:corr:"
				+ UUID.nameUUIDFromBytes(pair.getBytes(StandardCharsets.UTF_8)),
				Collections.singleton(left), Collections.singleton(right), quality);
	}

	/**
	 * @param flatten
	 *            if <code>true</code>, all descendants of the given attributes become members
	 *            too; otherwise exactly the given attributes are members.
	 */
	public static Concept createConcept(String label, Set<Attribute> attributes,
			boolean flatten) {
		Concept concept = new Concept(uri("concept", label), label, attributes);
		if (flatten)
			for (Attribute a : attributes)
				addDescendants(a, concept.getAttributes());
		return concept;
	}

	/**
	 * @return an empty micro mapping with the given label and no source or target concept.
	 */
	public static MicroMapping createMicroMapping(String label) {
		return new MicroMapping(uri("mm", label), label, null, null);
	}

	private static void addDescendants(Attribute a, Set<Attribute> result) {
		for (Attribute sub : a.getSubAttributes()) {
			result.add(sub);
			addDescendants(sub, result);
		}
	}
}
