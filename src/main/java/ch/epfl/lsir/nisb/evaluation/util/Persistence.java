/*
 * Writes test output to disk, namely a per-test folder under a root that holds logged graphs and
 * an evaluations file, and also prints results to the console. The public save overloads fill in
 * defaults (no append, a CSV formatter, the file name "evaluations") and all lead to the private
 * save that formats nested evaluation collections and writes folder/file.extension. The first
 * group of overloads also prepares the folder, clears its files when not appending, and wraps a
 * single result collection into a one-element list before delegating.
 */
package ch.epfl.lsir.nisb.evaluation.util;

import ch.epfl.lsir.nisb.dataAccess.tools.GraphLogger;
import ch.epfl.lsir.nisb.evaluation.formatter.CSVFormatter;
import ch.epfl.lsir.nisb.evaluation.formatter.ConsoleFormatter;
import ch.epfl.lsir.nisb.evaluation.formatter.Formatter;
import ch.epfl.lsir.nisb.evaluation.result.EvaluatorResult;
import ch.epfl.lsir.nisb.evaluation.result.GeneralResult;
import ch.epfl.lsir.nisb.manager.UtilManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Persistence {

	
	public static final Formatter defaultEvaluationsFormatter = new CSVFormatter();
	public static final int defaultRDFThreshold = 1000;
	public static final boolean defaultAppend = false;

	public static void save(String testFolderRoot, String testName, GeneralResult result, Collection<EvaluatorResult> evaluations) {
		save(testFolderRoot, testName, result, evaluations, defaultAppend, defaultEvaluationsFormatter);
	}
	public static void save(String testFolderRoot, String testName, GeneralResult result, Collection<EvaluatorResult> evaluations, boolean append) {
		save(testFolderRoot, testName, result, evaluations, append, defaultEvaluationsFormatter);
	}
	public static void save(String testFolderRoot, String testName, GeneralResult result, Collection<EvaluatorResult> evaluations, boolean append, Formatter f) {
		String folder = testFolderRoot + File.separator + testName;
		try {
			File testFolder = new File(folder);
			/*
			 * Creates folder if it doesn't exist yet
			*/
			if(!testFolder.exists()) {
				// A missing folder is created together with its parents; if that fails, an error
				// is printed and nothing is written.
				boolean success = testFolder.mkdirs();
				if(!success) {
					System.err.println("Unable to create " + folder + " folder");
					return; //Creation failed
				}
			} else if(!append) {
				//Delete all the files in folder if not in appending mode
				for(File testFile : testFolder.listFiles()) {
					// Only files directly inside the folder are removed; File.delete does not
					// remove a subfolder that still has contents.
					testFile.delete();
				}
			}
			// The three graphs are logged as generated, corrected and goldenmapping; a null result
			// skips the logging, but evaluations can still be written.
			if(result != null) {
				//Output the graphs
				GraphLogger.logGraph(result.getStart(), folder+File.separator+"generated");
				GraphLogger.logGraph(result.getEnd(), folder+File.separator+"corrected");
				GraphLogger.logGraph(result.getGoldenMapping(), folder+File.separator+"goldenmapping");
			}
			if(evaluations != null) {
				//Evaluate and ouput the results to a file
				List<Collection<EvaluatorResult>> singleton = new ArrayList<Collection<EvaluatorResult>>();
				singleton.add(evaluations);
				// The per-test folder is already joined here, so the evaluations file lands beside
				// the graph logs.
				save(folder, singleton, append, f);
			}
		} catch (IOException e) {
			// IOExceptions from logging or writing are printed and swallowed, so callers of this
			// overload never see them.
			e.printStackTrace();
		}
	}
	
	/**
	 * Save many evaluations
	 */
	public static void save(String testFolderRoot, String testName, Collection<? extends Collection<EvaluatorResult>> evaluations, boolean append)  throws IOException {
		save(testFolderRoot, testName, "evaluations", evaluations, append, null);
	}
	public static void save(String testFolderRoot, String testName, String file, Collection<? extends Collection<EvaluatorResult>> evaluations, boolean append)  throws IOException {
		save(testFolderRoot, testName, file, evaluations, append, null);
	}
	public static void save(String testFolderRoot, String testName, String file, Collection<? extends Collection<EvaluatorResult>> evaluations, boolean append, Formatter f)  throws IOException {
		save(testFolderRoot + File.separator + testName, file, evaluations, append, f);
	}
	private static void save(String folder, String file, Collection<? extends Collection<EvaluatorResult>> evaluations, boolean append, Formatter f)  throws IOException {
		// A null formatter, which the String-file overloads always pass, falls back to CSV.
		if(f == null)
			f = defaultEvaluationsFormatter;
		
		UtilManager.fileUtil().createDirIfNotExist(folder);
		
		// The extension comes from the formatter and is lowercased; if it reports "CSV", the file
		// becomes evaluations.csv.
		File fileEvaluations = new File( folder+File.separator+file+"."+f.getAppropriateExtension().toLowerCase());
		
		//Save evaluations in file
		String strEvaluations = f.format(evaluations, !fileEvaluations.exists() || !append);

		// The formatter was told whether it starts a fresh file, which is false only when
		// appending to an existing one; FileWriter then appends when append is true and truncates
		// otherwise.
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fileEvaluations, append)));
		out.write(strEvaluations);
		out.flush();
		out.close();
		
	}
	
	/**
	 * Save many evaluations
	 */
	private static void save(String folder, Collection<? extends Collection<EvaluatorResult>> evaluations, boolean append, Formatter f)  throws IOException {
		save(folder, "evaluations", evaluations, append, f);
	}
	
	public static void print(List<EvaluatorResult> res4item) {
		List<Collection<EvaluatorResult>> singleton = new ArrayList<Collection<EvaluatorResult>>();
		singleton.add(res4item);
		
		ConsoleFormatter f = new ConsoleFormatter();
		
		//Format evaluations for the console
		String strEvaluations = f.format(singleton);

		// The writer is flushed but not closed, so System.out stays open.
		PrintWriter out = new PrintWriter(System.out);
		out.write(strEvaluations);
		out.flush();
	}

}
