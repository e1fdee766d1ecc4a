/*
 * Runs a command-line matcher jar on two RDF files in a child JVM, passing the matcher list,
 * threshold, topK and delta as arguments. The tool writes its correspondences to an RDF file named
 * after both inputs. Its console output is echoed and its exit code printed, and the returned map
 * stays empty on every path.
 */
package ch.epfl.lsir.nisb.algorithms.matcher;

import ch.epfl.lsir.nisb.algorithms.matcher.base.MapbyToolProcessor;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMCRDFProcessor extends MapbyToolProcessor {
	/**
	 * Relative to the working directory; the path parts are joined with the platform separator.
	 */
	private final String AMC_PATH = "lib" + File.separator + "amc" + File.separator + "ver1.0.0.2" + File.separator + "amc_cli.jar";
	private final String AllMatcher = "path,leaf,datatype,parent,sibling,name,children,tokenpath";

	private String matcher;

	public AMCRDFProcessor(String name, Parameters param) {
		super(name, param);

		matcher = param.getString("matcher", AllMatcher);
	}

	@Override
	public HashMap<String, MappingTarget> mapping(String edgeLabel, String source, String target) {
		HashMap<String, MappingTarget> mapping = new HashMap<String, MappingTarget>();

		System.out.println("source:" + source);
		System.out.println("target:" + target);

		// only RDF inputs are matched; anything else yields an empty mapping
		if (!this.isRDF(source) || !this.isRDF(target)) {
			return mapping;
		}

		try {
			final List<String> cmd_and_args = new ArrayList<String>();
			cmd_and_args.add("java");
			cmd_and_args.add("-jar");
			cmd_and_args.add(AMC_PATH);

			cmd_and_args.add(source);
			cmd_and_args.add(target);
			cmd_and_args.add("-m");
			cmd_and_args.add(matcher);
			cmd_and_args.add("-t");
			cmd_and_args.add(String.valueOf(getThreshold()));
			cmd_and_args.add("-n");
			cmd_and_args.add(String.valueOf(getTopK()));
			cmd_and_args.add("-d");
			cmd_and_args.add(String.valueOf(getDelta()));

			// The output directory is prepended with no separator added, so it must end with one.
			// The name is the source file name, then "2", then the target file name, as
			// StringUtil.extractFileNameOnly returns them, plus ".rdf".
			final String outputXMLPathName = param.getString("outputDir", param.outputDir)
					+ StringUtil.extractFileNameOnly(source)
					+ "2"
					+ StringUtil.extractFileNameOnly(target)
					+ ".rdf";

			cmd_and_args.add("-o");
			cmd_and_args.add(outputXMLPathName);

			final ProcessBuilder builder = new ProcessBuilder(cmd_and_args);

			builder.redirectErrorStream(true);

			// Start the process
			final Process p = builder.start();

			final BufferedReader output_stream_reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

			// Reading until null means the child has closed its merged output, so the waitFor call
			// below returns once the tool has finished.
			String line = output_stream_reader.readLine();

			while (line != null) {
				System.out.println(line);
				line = output_stream_reader.readLine();
			}

			final int exitVal = p.waitFor();
			System.out.println("Exited with error code " + exitVal);

			return mapping;
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (RuntimeException rex) {
			rex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return mapping;
	}

	/**
	 * Compared with equals against lower-case "rdf", so the check is case-sensitive for whatever
	 * extension StringUtil returns.
	 */
	private boolean isRDF(String schema_path) {
		String fileExt = StringUtil.extractFileExt(schema_path);
		return fileExt.equals("rdf");
	}
}
