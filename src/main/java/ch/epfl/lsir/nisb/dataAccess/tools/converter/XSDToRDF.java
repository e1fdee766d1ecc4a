package ch.epfl.lsir.nisb.dataAccess.tools.converter;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class converts the Schema into RDF using SchemaInputTool
 */
public class XSDToRDF {
	// Fields
		/** Where to find the SchemaInputTool */
		private static final String SCHEMA_INPUT_TOOL = "lib"+File.separator+"schemaInput";
	// Methods
		/**
		 * Converts a given Schema into RDF
		 * @param schemaPath The path to the schemaFile
		 * @param outputDir The output Directory where the rdf should be stored
		 */
		public static void convertSchemaFormat(String schemaPath, String outputDir) {
			// determine output name...
			String fileNameExt = StringUtil.extractFileName(schemaPath);
			String fileName = StringUtil.fileNameOnly(fileNameExt);
			// The directory can be given with or without a trailing separator (and may be absolute).
			String outputFile = new File(outputDir, fileName + ".rdf").getPath();
			// Prepare Command (one argument per path, so paths need no quoting)
			String[] command = { SCHEMA_INPUT_TOOL, schemaPath, outputFile };
			// Exec Command
			try {
				// Only stdout is read; nothing is read from stderr and waitFor is never called, so
				// the method can return before the tool finishes and a full error stream can stall
				// the tool.
				Process proc = Runtime.getRuntime().exec(command);
				BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				String line = in.readLine();
				while (line != null) {
					System.out.println(line);
					line = in.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
}
