/*
 * Matches two XSD schemas in process: each path is parsed into a NisbGraph, and the pair is
 * matched with every matcher type that ALL() returns. Each resulting correspondence becomes one
 * mapping entry keyed by the hierarchical names of its two attributes. Selection settings come
 * from the base-class getters for threshold, delta and topK. Errors are printed, and the entries
 * added before the failure are returned.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.CollectionUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.matcher.NisBAMCMatcher;
import ch.epfl.lsir.nisb.tools.matcher.NisBMatcher;
import ch.epfl.lsir.nisb.tools.matcher.NisbAMCMatcherConfiguration;

import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.objects.Attribute;
import eu.nisb.project.objects.Correspondence;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AMCAPIDataProcessor2 extends MapbyToolProcessor {
	public AMCAPIDataProcessor2(String name, Parameters param) {
		super(name, param);
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		// These checks run only when assertions are enabled; otherwise a missing file is left to
		// the parser.
		assert StringUtil.isFileExist(source);
		assert StringUtil.isFileExist(target);

		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);
		System.out.println("target:" + target);

		try {
			final NisbGraph sourceSchema = this.parseXSDtoNisbGraph(source);
			final NisbGraph targetSchema = this.parseXSDtoNisbGraph(target);

			final Collection<Correspondence> corrs = this.performMatch(sourceSchema, targetSchema);

			// result transformation
			for(Correspondence corr: corrs){
				// Each correspondence is expected to link exactly one attribute on each side. With
				// assertions off, only the attribute that CollectionUtil.getFirst returns on each
				// side is used.
				assert corr.getLeftAttributes().size()==1;
				assert corr.getRightAttributes().size()==1;

				final Attribute srcAtt = (Attribute) CollectionUtil.getFirst(corr.getLeftAttributes());
				final Attribute trgAtt = (Attribute) CollectionUtil.getFirst(corr.getRightAttributes());

				final String sourceElement = UtilManager.nisbUtil().parseHierarchicalName(srcAtt);
				final String targetElement = UtilManager.nisbUtil().parseHierarchicalName(trgAtt);

				// The correspondence quality becomes the mapping weight unchanged.
				final double weight = corr.getQuality();

				addMapping(edgeLabel, mapping, sourceElement, targetElement, weight);
			}

			return mapping;
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (RuntimeException rex) {
			rex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return mapping;
	}

	private Collection<Correspondence> performMatch(final NisbGraph sourceSchema, final NisbGraph targetSchema) {
		final NisbAMCMatcherConfiguration.NisbMatcherType[] matcherTypes = NisbAMCMatcherConfiguration.NisbMatcherType.ALL();

		final NisbAMCMatcherConfiguration conf = new NisbAMCMatcherConfiguration(matcherTypes);

		// The base-class values are doubles narrowed to float for the matcher configuration, and
		// selection runs in both directions.
		conf.setSelectionThreshold((float) this.getThreshold());
		conf.setSelectionDelta((float) this.getDelta());
		conf.setSelectionMaxN(this.getTopK());
		conf.setSelectionDirection(NisbAMCMatcherConfiguration.NisbSelectionDirection.BOTH);

		final NisBMatcher matcher= new NisBAMCMatcher(conf);

		final Collection<Correspondence> corrs = matcher.matchConcepts(sourceSchema, targetSchema);

		return corrs;
	}

	private NisbGraph parseXSDtoNisbGraph(String schemaPath) {
		assert StringUtil.isFileExist(schemaPath);
		assert StringUtil.isXSD(schemaPath);

		final String fileName = StringUtil.extractFileName(schemaPath);
		final String filenameOnly = StringUtil.extractFileNameOnly(schemaPath);
		final String fileExt = StringUtil.extractFileExt(schemaPath).toLowerCase();

		final NisbGraph graph = UtilManager.nisbUtil().parseXSD(schemaPath);

		return graph;
	}
}
