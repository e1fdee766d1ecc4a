/*
 * Matches two XSD schemas with OntoBuilder and merges the top-k best matchings into one weighted
 * map. Each schema file is imported as an ontology, and both ontologies are normalized and matched
 * with "Term Match". The resulting matrix feeds a SchemaMatchingsWrapper, which hands out one
 * matching after another, best first. Each attribute pair is cut at its first "(" and passed to
 * addMapping. The topK and threshold parameters default to 5 and 0.30.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import com.modica.ontobuilder.imports.ImportException;
import com.modica.ontobuilder.imports.XSDImporter;
import com.modica.ontology.Ontology;
import com.modica.ontology.Term;
import com.modica.ontology.algorithm.Algorithm;
import com.modica.ontology.algorithm.CombinedAlgorithm;
import com.modica.ontology.algorithm.TermAlgorithm;
import com.modica.ontology.algorithm.TermValueAlgorithm;
import com.modica.ontology.algorithm.ValueAlgorithm;
import com.modica.ontology.match.MatchInformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import schemamatchings.meta.match.MatchedAttributePair;
import schemamatchings.ontobuilder.MatchMatrix;
import schemamatchings.ontobuilder.OntoBuilderWrapper;
import schemamatchings.ontobuilder.OntoBuilderWrapperException;
import schemamatchings.topk.wrapper.SchemaMatchingsException;
import schemamatchings.topk.wrapper.SchemaMatchingsWrapper;
import schemamatchings.util.SchemaTranslator;

/**
 * AbstractTool for mapping (through OntoBuilder API) Step 1: get the mapping Step 2: Classify
 * the mapping type Classify the mapping errors Quantify the mapping errors
 * 
 * input: source and target file output: A mapping mechanism, we should provide the following
 * information 1. The reference mapping: with weight 2. Ranked matching in case of top-k matching
 * 
 * ****Warning: OntoBuilder's attributes loses the hierarchical information. For example, will get
 * "table.column_attribute" instead of "table1.table2.column_attribute". It depends on the step of
 * structure match or direct match. It will directly use the attributes name, should post-processing
 * this information.
 * */
public class OntoBuilderDataProcessor extends MapbyToolProcessor {

	/**
	 * Used as the fallback for getTopK when the topK parameter is absent.
	 */
	private static final int max_k_parameter = 5;
	/**
	 * Used as the fallback for getThreshold when the threshold parameter is absent.
	 */
	private static final double defaultThreshold = 0.30;
	private static final String BEST_MATCH_FILENAME = "matchOut";

	private String[] candidateSchemata;
	private String[] targetSchemata;
	private double[][] weightsMatrix;

	private Algorithm matchAlgorithm;

	/**
	 * Links each choice to an algorithm class. Default and Term both give TermAlgorithm.
	 */
	private enum OntoAlgorithm {
		Default(TermAlgorithm.class), Term(TermAlgorithm.class), Value(ValueAlgorithm.class), TermValueAlgorithm(
				com.modica.ontology.algorithm.TermValueAlgorithm.class), Combine(CombinedAlgorithm.class);

		private Class usedAlgorithm;

		OntoAlgorithm(Class algorithm) {
			usedAlgorithm = algorithm;
		}

		/**
		 * Creates the class through its no-argument constructor by reflection. If that fails, it
		 * prints the error and returns null.
		 */
		public Algorithm newAlgorithm() {
			try {
				return (Algorithm) usedAlgorithm.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public OntoBuilderDataProcessor(String name, Parameters param) {
		super(name, param);
		matchAlgorithm = OntoAlgorithm.Default.newAlgorithm();
		setMatchingParameters();
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();
		System.out.println("source:" + source);
		System.out.println("target:" + target);

		OntoBuilderWrapper obw = new OntoBuilderWrapper();
		try {
			XSDImporter xsdImp = new XSDImporter();

			File sourceSchema = new File(source);
			File targetSchema = new File(target);
			// The source file is imported into targetOntology and the target file into
			// candidateOntology. matchOntologies then takes candidateOntology first.
			Ontology targetOntology = xsdImp.importFile(sourceSchema);
			Ontology candidateOntology = xsdImp.importFile(targetSchema);

			// Both ontologies are normalized in place before matching.
			preprocessing(candidateOntology, targetOntology);
			MatchInformation match = obw.matchOntologies(candidateOntology, targetOntology,
					"Term Match");
			MatchMatrix matrix = match.getMatrix();
			SchemaMatchingsWrapper smw = new SchemaMatchingsWrapper(matrix);
			// Each round asks for the next best matching, so k rounds add pairs from k successive
			// matchings. A pair found again is handed to addMapping again.
			for (int k = 0; k < getTopK(); k++) {
				SchemaTranslator st = smw.getNextBestMatching();
				MatchedAttributePair[] matchedPairs = st.getMatchedPairs();
				for (int i = 0; i < matchedPairs.length; i++) {
					String sourceAttrib = matchedPairs[i].getAttribute1();
					String targetAttrib = matchedPairs[i].getAttribute2();

					// may exist some null, which comes from the value alignment or too long name
					if (parseOntoTerm(sourceAttrib).equals("null")
							|| parseOntoTerm(targetAttrib).equals("null"))
						continue;

					sourceAttrib = parseOntoTerm(sourceAttrib);
					targetAttrib = parseOntoTerm(targetAttrib);

					if (sourceAttrib == null || targetAttrib == null)
						continue;
					double weight = matchedPairs[i].getMatchedPairWeight();
					addMapping(edgeLabel, mapping, sourceAttrib, targetAttrib, weight);
				}
			}
		} catch (ImportException ie) {
			ie.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SchemaMatchingsException e) {
			e.printStackTrace();
		} catch (OntoBuilderWrapperException e) {
			e.printStackTrace();
		}

		return mapping;
	}

	private void setMatchingParameters() {

	}

	/**
	 * The threshold is read from the parameters each time it is requested, with defaultThreshold
	 * as the fallback.
	 */
	@Override
	public double getThreshold() {
		return this.param.getDouble("threshold", defaultThreshold);
	}

	@Override
	public int getTopK() {
		return this.param.getInt("topK", max_k_parameter);
	}

	private void preprocessing(Ontology source, Ontology target) {
		source.normalize();
		target.normalize();
	}

	private String parseHierarchicalName(com.modica.ontology.Term t) {
		if (t == null)
			return null;
		if (t.getName() == null)
			return null;

		StringBuilder hierName = new StringBuilder(t.getName());
		com.modica.ontology.Term parent = t.getParent();
		while (parent != null) {
			if (parent.getName() != null) {
				hierName.insert(0, parent.getName() + ".");
			}
			parent = parent.getParent();
		}

		return hierName.toString();
	}

	/**
	 * Keeps the text before the first "(", trimmed. An attribute without "(" is returned whole,
	 * trimmed.
	 */
	private String parseOntoTerm(String attrib) {
		// only preserve the string before () regex
		return attrib.split("\\(")[0].trim();
	}
}
