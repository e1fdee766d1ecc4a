package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.configuration.Constant;

import eu.nisb.project.XSDParser;
import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.graph.inmemory.InMemoryStore;
import eu.nisb.project.graph.serialization.RdfFileParser;
import eu.nisb.project.graph.visitor.AttributeVisitor;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;
import eu.nisb.project.objects.NisbObjectFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NisbUtil {

	public NisbUtil() {
		super();
	}

	/**
	 * Returns the {@link MicroMapping} between two specified concepts. If no
	 * {@link MicroMapping} exists between the specified concepts,
	 * <code>null</code> will be returned.
	 * 
	 * @param nisbGraph
	 *            the {@link NisbGraph} containing the concepts.
	 * @param c1
	 *            one concept
	 * @param c2
	 *            the other concept
	 * @return the MicroMapping or <code>null</code>, if no micromapping exists
	 *         between the two specified concepts.
	 */
	public MicroMapping getMicroMapping(NisbGraph nisbGraph, Concept c1,
			Concept c2) {
		// The concept graph is expected to hold at most one micromapping per pair; with more, only
		// the first one the set yields is returned.
		Set<MicroMapping> mms = nisbGraph.getConceptGraph().getMicroMappings(
				c1, c2);
		if (mms.isEmpty())
			return null;
		assert mms.size() == 1;

		return CollectionUtil.getFirst(mms);
	}

	public Set<Concept> getAllConcepts(NisbGraph ng) {
		return ng.getAllConcepts();
	}

	/**
	 * A leaf attribute is an attribute, such that there exist no attributes
	 * that have this attribute as parent attribute, i.e., subattributes.
	 * 
	 * @param attribute
	 * @return <code>true</code> or <code>false</code>, depending on, if the
	 *         leaf-property holds for this attribute.
	 */
	public boolean isLeaf(Attribute attribute) {
		// Explicit check because the assertions below only run when assertions are enabled.
		if (attribute == null)
			throw new NullPointerException("Attribute is null");

		assert attribute != null;
		assert attribute.getLabel() != null
				&& !attribute.getLabel().isEmpty();

		return attribute.getSubAttributes().isEmpty();
	}

	/**
	 * @param ng
	 *            a {@link NisbGraph}
	 * @return a collection of all leaf attributes for this graph
	 * @throws NullPointerException
	 *             if <code>ng</code> is <code>null</code>
	 */
	public Set<Attribute> getLeafAttributes(final NisbGraph ng) {
		if (ng == null)
			throw new NullPointerException("NisbGraph is null");

		assert ng != null;

		// Declared final so the anonymous visitor can capture it. The visitor fills it as a side
		// effect.
		final Set<Attribute> leaves = new HashSet<Attribute>();
		AttributeVisitor av = new AttributeVisitor() {

			@Override
			public void visit(Attribute attr) {
				if (isLeaf(attr))
					leaves.add(attr);
			}
		};
		// The graph drives the traversal and calls visit for each attribute it holds.
		ng.acceptVisitor(av);
		return leaves;
	}

	public Attribute getLeftAttribute(Correspondence corr) {
		// Only single-attribute correspondences are expected. With more, only the first element is
		// returned.
		assert corr.getLeftAttributes().size() == 1;

		return (Attribute) CollectionUtil.getFirst(corr.getLeftAttributes());
	}

	public Attribute getRightAttribute(Correspondence corr) {
		assert corr.getRightAttributes().size() == 1;

		return (Attribute) CollectionUtil.getFirst(corr.getRightAttributes());
	}

	@Deprecated
	public NisbGraph parseXSD(String schemaPath, String fileNameExt) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The graph name is derived from the file path by StringUtil.extractFileName.
	 */
	public NisbGraph parseXSD(String xsdFile) {
		return XSDParser.parseXSD(xsdFile, StringUtil.extractFileName(xsdFile));
	}

	public void printRdfFile(NisbGraph nisbGraph, File file) {
		assert nisbGraph != null;

		// IO errors are printed and swallowed, so callers get no signal of failure.
		try (FileWriter writer = new FileWriter(file)) {
			nisbGraph.getUtils().print(writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String parseHierarchicalName(Attribute attribute) {
		assert attribute != null;

		// Only the first "ROOT/" is removed, then every slash becomes a dot, e.g.
		// "ROOT/order/item" gives "order.item".
		String provWithoutFilePath = attribute.getProvenance().replaceFirst(
				"ROOT/", "");
		return provWithoutFilePath.replaceAll("(?i)/", "\\.");
	}
	
	public String[] parseProvenanceToArray(String prov) {
		// The case-insensitive flag has no effect on a slash; "a/b" splits into "a" and "b".
		return parseProvenance(prov).split("(?i:/)");
	}
	
	public String parseProvenance(String prov) {
		String result = "";
		// AMC provance
		String s = prov;
		Pattern pattern = Constant.AMC_PROVENANCE;
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			// The +1 drops the first character of the match and keeps everything after it.
			int start = matcher.start() + 1;
			result = s.substring(start, s.length());
		} else {
			// Without a match only the part after the last slash is kept. A string with no slash
			// comes back whole, since lastIndexOf gives -1.
			result = s.substring(s.lastIndexOf("/") + 1);
		}
		return result;
	}

	public NisbGraph parseRDFFile(String rdfFile) throws FileNotFoundException,
			IOException {
		NisbGraph ngraph = new InMemoryStore();
		RdfFileParser.parseFile(new File(rdfFile), ngraph);

		return ngraph;
	}

	public void printRdfFile(NisbGraph ngraph, String outputRdfFileName) {

		printRdfFile(ngraph, new File(outputRdfFileName));
	}

	public Attribute createAttribute(String label, String type, String provenance,
			String[] strings) {

		return NisbObjectFactory.createAttribute(label, type, provenance, strings);
	} 

	public Correspondence createCorrespondence(Attribute src, Attribute trg,
			double weight) {
		return NisbObjectFactory.createCorrespondence(src, trg, weight);

	}

	public Concept createConcept(String conceptLabel,
			Set<Attribute> attrOfConcept, boolean flatten) {

		return NisbObjectFactory.createConcept(conceptLabel, attrOfConcept, flatten);

	}

	public Concept newConcept(String hashLabel, String label) {
		return NisbObjectFactory.createConcept(label, new HashSet<Attribute>(), false);
	}

	public MicroMapping newMicroMapping(String mmLabel) {
		return NisbObjectFactory.createMicroMapping(mmLabel);
	}

	public Set<Attribute> getRootAttributes(NisbGraph graph) {
		return Utils.getRootAttributes(graph);
	}

}
