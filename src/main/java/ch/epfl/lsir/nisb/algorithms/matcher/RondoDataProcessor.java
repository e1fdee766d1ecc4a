/*
 * Matches two XML files by converting each into an RDF model with XML2RDF2 and running the Match
 * algorithm over both models. Only pairs whose two nodes are literals are kept. Each kept pair is
 * turned into a path of ancestor labels joined by MappingCharacter.SLASH and passed to addMapping,
 * with its similarity as the weight. Parse and model errors are printed rather than thrown, so a
 * bad input can yield an empty model and an empty or partial result map.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import com.interdataworking.gateway.xml.XML2RDF2;
import com.interdataworking.mm.alg.MapPair;
import com.interdataworking.mm.alg.Match;

import edu.stanford.db.rdf.model.i.LiteralImpl;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.rdf.model.Literal;
import org.w3c.rdf.model.Model;
import org.w3c.rdf.model.ModelException;
import org.w3c.rdf.model.RDFNode;
import org.w3c.rdf.model.Resource;
import org.w3c.rdf.syntax.RDFParser;
import org.w3c.rdf.util.ModelConsumer;
import org.w3c.rdf.util.RDFFactoryImpl;
import org.w3c.rdf.util.RDFUtil;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RondoDataProcessor extends MapbyToolProcessor {

	public RondoDataProcessor(String name, Parameters param) {
		super(name, param);
	}

	@Override
	public Map<String, MappingTarget> mapping(String edgeLabel, String source,
			String target) {

		Map<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);

		System.out.println("target:" + target);

		Model srcModel = parseModel(source);
		Model trgModel = parseModel(target);

		Match matcher = new Match();
		// Starts as an empty array, so if getMatch throws, the loop below does nothing and an
		// empty map is returned.
		Object[] matches = new MapPair[0];
		try {
			matches = matcher.getMatch(srcModel, trgModel, null);
		} catch (ModelException e1) {
			e1.printStackTrace();
		}

		for (Object match : matches) {
			MapPair corr = (MapPair) match;
			String srcElement = "";
			String trgElement = "";
			try {
				RDFNode srcNode = corr.getLeftNode();
				RDFNode trgNode = corr.getRightNode();

				// Pairs involving resources rather than literals are skipped; only literal labels
				// can be turned into paths.
				if (srcNode instanceof LiteralImpl
						&& trgNode instanceof LiteralImpl) {

					LiteralImpl srcNodeLiteral = (LiteralImpl) srcNode;
					LiteralImpl trgNodeLiteral = (LiteralImpl) trgNode;

					String srcAtt = extractPathName(srcModel, srcNodeLiteral);
					String trgAtt = extractPathName(trgModel, trgNodeLiteral);

					
					srcElement = srcNode.getLabel();
					trgElement = trgNode.getLabel();

					System.out.println(srcAtt + " <-> " + trgAtt + ": "
							+ corr.getSim());

					srcElement = srcAtt;
					trgElement = trgAtt;

					// The similarity reported by the matcher is stored as the weight unchanged.
					double weight = corr.getSim();

					addMapping(edgeLabel, mapping, srcElement, trgElement,
							weight);
					
					
				}
			} catch (ModelException e) {
				e.printStackTrace();
			}
		}

		return mapping;
	}

	// Walks four subject links up from the literal to reach the parent element,
	// then prefixes the parent's path recursively.
	private String extractPathName(final Model schema, final Literal attr)
			throws ModelException {
		Resource r1, r2, r3, r4;
		// The literal's parent is taken to sit four subject links above it (literal, r1, r2, r3,
		// r4), and the first literal object of r4 that the iterator yields is used as the parent's
		// label. If the chain is shorter or r4 has no literal object, recursion stops. For
		// example, city under address under a top element gives a path like top, address, city
		// joined by SLASH.
		r1 = RDFUtil.getSubject(schema, null, attr);
		if (r1 != null) {
			r2 = RDFUtil.getSubject(schema, null, r1);
			if (r2 != null) {
				r3 = RDFUtil.getSubject(schema, null, r2);
				if (r3 != null) {
					r4 = RDFUtil.getSubject(schema, null, r3);
					if (r4 != null) {
						Iterator nodes = RDFUtil.getObjects(schema,
								r4, null).iterator();
						while (nodes.hasNext()) {
							Object o = nodes.next();
							if (o instanceof Literal) {
								Literal parent = (Literal) o;
								// Prints each parent label to standard error as the path is built.
								System.err.print(parent.getLabel()
										+ MappingCharacter.SLASH);
								return extractPathName(schema, parent)
										+ MappingCharacter.SLASH
										+ attr.getLabel();
							}
						}
					}
				}
			}
		}
		// Base case: with no parent found, the path is the literal's own label.
		return attr.getLabel();
	}

	private Model parseModel(String fileName) {
		// A fresh model is returned even when parsing fails, so callers get an empty or partial
		// model rather than null.
		final Model model = new RDFFactoryImpl().createModel();
		final RDFParser parser = new XML2RDF2();
		try {
			Reader in = new FileReader(fileName);
			InputSource source = new InputSource(in);
			// ModelConsumer adds each parsed statement to the model; the reader is closed only
			// when parsing succeeds.
			parser.parse(source, new ModelConsumer(model));
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return model;
	}
}
