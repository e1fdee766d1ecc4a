/*
 * Matches two XSD schema files and turns the result into weighted attribute mappings. Each file is
 * parsed into a NisbGraph, and a concept named after the file is added to group its root
 * attributes. A visitor then converts the graph into a light OntologyModel with one Term per
 * attribute, linking parent and child terms in whichever order they are visited. Both ontologies
 * are normalized and matched by the OntoBuilder wrapper as "Term Match". Each match becomes a pair
 * of dotted hierarchical names passed to addMapping, with the match effectiveness as the weight.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;

import com.modica.ontology.Domain;
import com.modica.ontology.Ontology;
import com.modica.ontology.OntologyClass;
import com.modica.ontology.OntologyModel;
import com.modica.ontology.Term;
import com.modica.ontology.algorithm.Algorithm;
import com.modica.ontology.algorithm.CombinedAlgorithm;
import com.modica.ontology.algorithm.TermAlgorithm;
import com.modica.ontology.algorithm.TermValueAlgorithm;
import com.modica.ontology.algorithm.ValueAlgorithm;
import com.modica.ontology.match.Match;
import com.modica.ontology.match.MatchInformation;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.NisbObjectVisitor;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Concept;
import eu.nisb.project.objects.Correspondence;
import eu.nisb.project.objects.MicroMapping;
import eu.nisb.project.objects.NisbObjectFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import schemamatchings.ontobuilder.OntoBuilderWrapper;
import schemamatchings.ontobuilder.OntoBuilderWrapperException;

public class OntoBuilderDataProcessor2 extends MapbyToolProcessor {

	private static final String BEST_MATCH_FILENAME = "matchOut";
	private String[] candidateSchemata;
	private String[] targetSchemata;
	private double[][] weightsMatrix;

	private Algorithm matchAlgorithm = OntoAlgorithm.Default.newAlgorithm();

	/**
	 * Maps a selectable name to an algorithm class; Default and Term both resolve to
	 * TermAlgorithm.
	 */
	private static enum OntoAlgorithm {
		Default(TermAlgorithm.class), Term(TermAlgorithm.class), Value(
				ValueAlgorithm.class), TermValueAlgorithm(
				TermValueAlgorithm.class), Combine(CombinedAlgorithm.class);

		private Class usedAlgorithm;

		OntoAlgorithm(final Class algorithm) {
			this.usedAlgorithm = algorithm;
		}

		public Algorithm newAlgorithm() {
			try {
				// Reflection needs an accessible no-argument constructor; if that fails, the stack
				// trace is printed and null is returned.
				return (Algorithm) usedAlgorithm.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	public OntoBuilderDataProcessor2(String name, Parameters param) {
		super(name, param);
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source,
			String target) {
		// Filled only through addMapping and returned even if an exception stops the match loop
		// partway, so the caller may get an empty or partial map.
		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);

		System.out.println("target:" + target);

		OntoBuilderWrapper wrapper = new OntoBuilderWrapper();
		try {
			NisbGraph sourceSchema = parseXSDtoNisbGraph(source);
			NisbGraph targetSchema = parseXSDtoNisbGraph(target);

			// The ontology built from the source file is passed as the target argument of
			// matchOntologies, and match candidate terms are looked up in it below.
			Ontology targetOntology = convertNisbGraphToOntology(sourceSchema);
			Ontology candidateOntology = convertNisbGraphToOntology(targetSchema);


			// Runs only with assertions enabled and checks that at least one term got a parent,
			// meaning the hierarchy links were actually made.
			assert(checkChildParentRelationship(targetOntology));
			assert(checkChildParentRelationship(candidateOntology));



			// Both ontologies are normalized in place before matching.
			preprocessing(candidateOntology, targetOntology);

			MatchInformation match = wrapper.matchOntologies(
					candidateOntology, targetOntology, "Term Match");

			for (Object o : match.getMatches()) {
				Match m = (Match) o;
				System.out.println(m);

				// Term ids are the attribute hash codes set in addTermRec, so the id from the
				// match is used to find the term again in the ontology built here.
				Term srcTerm = targetOntology.getTermByID(m.getCandidateTerm()
						.getId());
				Term trgTerm = candidateOntology.getTermByID(m.getTargetTerm()
						.getId());

				// Gives dotted paths such as "customer.address.city", so attributes with the same
				// label under different parents stay distinct in the map.
				String sourceAttrib = parseHierarchicalName(srcTerm);
				String targetAttrib = parseHierarchicalName(trgTerm);

				// The match effectiveness becomes the mapping weight unchanged.
				double weight = m.getEffectiveness();

				addMapping(edgeLabel, mapping, sourceAttrib, targetAttrib,
						weight);

			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (OntoBuilderWrapperException e) {
			e.printStackTrace();
		}

		return mapping;
	}

	private NisbGraph parseXSDtoNisbGraph(final String schemaPath) {
		// These checks run only with assertions enabled; otherwise a bad path reaches parseXSD
		// directly.
		assert(StringUtil.isFileExist(schemaPath));
		assert(StringUtil.isXSD(schemaPath));

		StringUtil.extractFileName(schemaPath);
		// The name returned here becomes the label of the schema-level concept.
		String fileName = StringUtil.extractFileNameOnly(schemaPath);
		StringUtil.extractFileExt(schemaPath).toLowerCase();

		NisbGraph graph = UtilManager.nisbUtil().parseXSD(schemaPath);

		Set<Attribute> attrs = UtilManager.nisbUtil().getRootAttributes(graph);

		// the schema itself becomes a concept grouping all root attributes
		Concept schemaConcept = NisbObjectFactory.createConcept(fileName,
				attrs, false);

		// The concept is added to the graph, but the conversion visitor ignores concepts, so it
		// produces no term.
		graph.addObject(schemaConcept);

		return graph;
	}

	private void preprocessing(Ontology source, Ontology target) {
		source.normalize();
		target.normalize();

	}

	/**
	 * Walks the parent chain up to the root and prepends each non-null name followed by ".". For
	 * example, city under address under customer gives "customer.address.city". The parent chain
	 * must be acyclic, or the loop never ends.
	 */
	private String parseHierarchicalName(Term t) {
		assert(t != null);
		assert(t.getName() != null);
		StringBuilder hierName = new StringBuilder(t.getName());

		Term parent = t.getParent();
		while (parent != null) {
			if (parent.getName() != null) {
				hierName.insert(0, parent.getName() + ".");
			}
			parent = parent.getParent();
		}
		return hierName.toString();
	}

	private String parseOntoTerm(String attrib) {
		return attrib.split("\\(")[0]
				.trim();
	}

	private Ontology convertNisbGraphToOntology(final NisbGraph ng) {
		final OntologyModel model = new OntologyModel(ng.getMetaData().getName(),
				"");
		model.setLight(true);
		assert(model.isLight());

		// A set keeps each attribute type once, so each type yields exactly one OntologyClass,
		// which addTermRec later finds by name.
		HashSet<String> classes = new HashSet<String>();

		for (Attribute a : ng.getAllAttributes()) {
			classes.add(a.getType());
		}

		for (final String schemaType : classes) {
			model.addClass(new OntologyClass(schemaType));
		}

		// Visit order is not assumed, so each visit links the new term both to an already-seen
		// parent and to already-seen children.
		NisbObjectVisitor vis = new NisbObjectVisitor() {

			// childToParent is filled only after an attribute's visit, and oneAttrToOneTerm maps
			// each visited attribute to its term; together they let a later visit find earlier
			// relatives.
			Map<Attribute, Attribute> childToParent = new HashMap<Attribute, Attribute>();
			Map<Attribute, Term> oneAttrToOneTerm = new HashMap<Attribute, Term>();

			@Override
			public void visit(final Attribute attr) {

				Term t = addTermRec(attr);

				model.addTerm(t);

				oneAttrToOneTerm.put(attr, t);

				// link to a parent that was visited before this attribute
				if (childToParent.containsKey(attr)) {
					Attribute parentAttr = childToParent.get(attr);

					assert parentAttr != null;

					Term parentTerm = oneAttrToOneTerm.get(parentAttr);

					assert parentTerm != null;

					// Both directions are set: addTerm records the child under the parent, and
					// setParent gives the back pointer that parseHierarchicalName follows.
					parentTerm.addTerm(t);
					assert(t.getParent() == null || t.getParent() == parentTerm);
					t.setParent(parentTerm);
				}

				// link children that were visited before this attribute
				for (Attribute subA : attr.getSubAttributes()) {
					if (oneAttrToOneTerm.containsKey(subA)) {
						Term subT = oneAttrToOneTerm.get(subA);

						t.addTerm(subT);
						assert(subT.getParent() == null || subT.getParent() == t);
						subT.setParent(t);
					}
				}

				// Caching after linking lets children visited later find this attribute as their
				// parent through the check above.
				cacheChildParentRelationship(attr);

			}

			// Correspondences, concepts, micro-mappings and the graph node create no terms.
			@Override
			public void visit(final Correspondence corr) {
			}

			@Override
			public void visit(final Concept con) {
			}

			@Override
			public void visit(final MicroMapping mm) {
			}

			private void cacheChildParentRelationship(Attribute attr) {
				// Each child is recorded under a single parent; with assertions enabled, a child
				// that reaches a second parent fails.
				for (Attribute child : attr.getSubAttributes()) {
					if (!childToParent.containsKey(child))
						childToParent.put(child, attr);
					else
						assert(false);
				}
			}

			private Term addTermRec(final Attribute a) {
				// The term id is the attribute hash code as a string, so equal hash codes would
				// give equal ids.
				final Term term = new Term(Integer.toString(a.hashCode()),
						a.getLabel(), a.getType());
				term.addAttribute(new com.modica.ontology.Attribute("name",
						a.getLabel()));
				term.addAttribute(new com.modica.ontology.Attribute(
						"Provenance", a.getProvenance()));
				term.addAttribute(new com.modica.ontology.Attribute("URI", a
						.getUri()));

				term.setDomain(new Domain(a.getType(), a.getType()));
				// findClass succeeds because every attribute type was added as a class before the
				// visit.
				term.setSuperClass(model.findClass(a.getType()));


				return term;
			}

			@Override
			public void visit(NisbGraph graph) {

			}
		};

		// Drives the visit callbacks above; the links between terms exist only after this call
		// returns.
		ng.acceptVisitor(vis);

		assert(checkChildParentRelationship(model));

		final Ontology res = new Ontology(model);
		return res;
	}

	// true if at least one term has a parent
	private boolean checkChildParentRelationship(Ontology onto) {
		boolean hasParent = false;

		for (int i = 0; i < onto.getTermsCount(); i++) {
			Term t = onto.getTerm(i);

			if (t.getParent() != null) {
				hasParent = true;
				break;
			}

		}

		return hasParent;
	}

	private boolean checkChildParentRelationship(OntologyModel model) {
		boolean hasParent = false;

		for (Object o : model.getTerms()) {
			Term t = (Term) o;
			if (t.getParent() != null) {
				hasParent = true;
				break;
			}
		}
		return hasParent;
	}

	private void populateChildParentRelationship(OntologyModel model) {
		for (Object o : model.getTerms()) {
			Term t = (Term) o;
			populateChildParentRelationship(t);
		}

	}

	private void populateChildParentRelationship(Term t) {
		for (int i = 0; i < t.getTermsCount(); i++) {
			Term subT = t.getTerm(i);
			assert(subT.getParent() == null);
			subT.setParent(t);
			assert(subT.getParent() == t);
			populateChildParentRelationship(subT);
		}
	}

	private Map<Attribute, Attribute> getChildToParents(
			final NisbGraph graph) {
		final Map<Attribute, Attribute> result = new HashMap<Attribute, Attribute>(
				graph.getAllAttributes().size());

		NisbObjectVisitor viz = new NisbObjectVisitor() {

			@Override
			public void visit(NisbGraph graph) {

			}

			@Override
			public void visit(MicroMapping microMapping) {

			}

			@Override
			public void visit(Concept concept) {

			}

			@Override
			public void visit(Correspondence correspondence) {

			}

			@Override
			public void visit(Attribute attr) {
				for (Attribute child : attr.getSubAttributes()) {
					if (!result.containsKey(child)) {
						result.put(child, attr);
					} else {
						assert(false);
					}
				}
			}

		};

		graph.acceptVisitor(viz);

		return result;
	}

}
