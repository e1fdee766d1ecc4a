// Small stand-in for the SchemaInputTool (lib/schemaInput), written for this project; not the original.
package standin;

import eu.nisb.project.XSDParser;
import eu.nisb.project.graph.NisbGraph;
import eu.nisb.project.graph.Utils;
import eu.nisb.project.objects.NisbObjectFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * <code>schemaInput schema.xsd output.rdf</code>: writes an XSD schema as a NisB RDF file, one
 * concept named after the file (without extension) holding all its attributes; the output's
 * folder is created if missing.
 */
public final class SchemaInput {

	private SchemaInput() {
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: schemaInput schema.xsd output.rdf");
			System.exit(1);
		}
		String fileName = new File(args[0]).getName();
		NisbGraph graph = XSDParser.parseXSD(args[0], fileName);
		graph.addObject(NisbObjectFactory.createConcept(fileName.replaceFirst("\\.[^.]*$", ""),
				Utils.getRootAttributes(graph), true));
		new File(args[1]).getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new FileWriter(args[1])) {
			graph.getUtils().print(writer);
		}
		System.out.println("Written " + args[1]);
	}
}
