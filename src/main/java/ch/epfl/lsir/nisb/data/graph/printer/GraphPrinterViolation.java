/*
 * Prints the constraint violations of a graph as clauses over numbered mapping variables. print
 * asks the detector for violation circles. indexing then labels each distinct MappingTarget in
 * their attribute sequences c1, c2, …, keeping violations only until maximumVariable labels are
 * used. Each kept violation is written as v<i>(c…). The label map and the kept violations stay in
 * the fields, so varSize, actualClauseSize, getVios and the lookups reflect the last graph
 * printed.
 */
package ch.epfl.lsir.nisb.data.graph.printer;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.algorithms.detector.ConstraintDetector;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.GraphUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class GraphPrinterViolation extends GraphPrinter {

	private ConstraintDetector detector;
	/**
	 * Two-way map from each MappingTarget to its label, so lookups work from either side; it is
	 * cleared at the start of each indexing.
	 */
	private BidiMap corrsIndex = new DualHashBidiMap();

	private int maximumVariable;

	private Collection<MicroMappingCircle> vios = new HashSet<>();

	public GraphPrinterViolation() {
		// Integer.MAX_VALUE removes both caps: for an int, the test i > maximumVariable is never
		// true.
		this(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public GraphPrinterViolation(final int maximumVios, final int maximumVariable) {
		this.detector = new ConstraintDetector() {
			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph, MappingTarget corr) {
				throw new UnsupportedOperationException();
			}

			@Override
			public Collection<MicroMappingCircle> detect(GeneralGraph graph) {
				final AttCorresps attCorresps = UtilManager.detector().detectMappings(graph);
				// Keeps only negative circles, at most maximumVios of them, chosen at random.
				final Collection<MicroMappingCircle> res = CollectionUtil.subRandomCollection(attCorresps.getCircles().getNegCircles(), maximumVios);
				return res;
			}
		};
		this.maximumVariable = maximumVariable;
	}

	public GraphPrinterViolation(final ConstraintDetector detector) {
		this.detector = detector;
		this.maximumVariable = Integer.MAX_VALUE;
	}

	@Override
	public void print(final GeneralGraph graph) throws IOException {
		vios = detector.detect(graph);

		indexing(graph, vios);

		int i = 1;
		for (final MicroMappingCircle vio : vios) {
			print("v" + i + "(");

			String vars = "";
			for (MappingTarget corr : GraphUtil.getAttSeq(graph, vio)) {
				vars += indexOfCorr(corr) + ",";
			}
			// Drops the trailing comma, e.g. "c1,c3," becomes "c1,c3".
			vars = vars.substring(0, vars.length() - 1);

			println(vars + ")");
			i++;
		}
		flush();
	}

	public int varSize() {
		return corrsIndex.size();
	}

	public int actualClauseSize() {
		return vios.size();
	}

	/**
	 * Index mappings and cut the number of vios to satisfy maximum variable size
	 *
	 * @param graph
	 * @param vios
	 */
	private void indexing(GeneralGraph graph, Collection<MicroMappingCircle> vios) {
		corrsIndex.clear();
		final Collection<MicroMappingCircle> chosens = new HashSet<>();

		int i = 1;
		for (final MicroMappingCircle vio : vios) {
			final List<MappingTarget> corrs = GraphUtil.getAttSeq(graph, vio);
			int j;

			for (j = 0; j < corrs.size(); j++) {
				final MappingTarget corr = corrs.get(j);
				if (!corrsIndex.containsKey(corr)) {
					corrsIndex.put(corr, genCorIndex());
					i++;
					// i is the number of new labels plus one, so with maximumVariable 3 the loop
					// stops right after the third new label. j is then below corrs.size(), and the
					// outer loop ends without keeping that circle or any later one.
					if (i > maximumVariable) {
						break;
					}
				}
			}
			if (j < corrs.size()) {
				break;
			} else {
				chosens.add(vio);
			}
		}

		// Narrows the collection passed in, which in print is the field vios itself, so the
		// printing loop sees only the kept circles.
		vios.retainAll(chosens);
	}

	private String genCorIndex() {
		// Reads the size before the put, so labels run c1, c2, … in order of first appearance.
		return "c" + String.valueOf((corrsIndex.size() + 1));
	}

	private String indexOfCorr(MappingTarget corr) {
		assert corrsIndex.containsKey(corr);
		// Valid only after indexing has labelled every kept circle's mappings.
		return (String) corrsIndex.get(corr);
	}

	public boolean containsCorr(String index) {
		return corrsIndex.containsValue(index);
	}

	public boolean containsCorr(MappingTarget corr) {
		return corrsIndex.containsKey(corr);
	}

	public MappingTarget getCorr(String index) {
		return (MappingTarget) corrsIndex.getKey(index);
	}

	public Collection<MappingTarget> getCorrs() {
		return corrsIndex.keySet();
	}

	public Collection<MicroMappingCircle> getVios() {
		return vios;
	}
}
