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
				// stderr is merged into stdout and read with it, then the tool's exit status is checked.
				Process proc = new ProcessBuilder(command).redirectErrorStream(true).start();
				BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				String line = in.readLine();
				while (line != null) {
					System.out.println(line);
					line = in.readLine();
				}
				int exitCode = proc.waitFor();
				if (exitCode != 0) {
					System.err.println("SchemaInputTool exited with status " + exitCode + " for " + schemaPath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
}
