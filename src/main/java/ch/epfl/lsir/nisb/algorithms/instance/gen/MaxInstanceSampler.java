package ch.epfl.lsir.nisb.algorithms.instance.gen;

import ch.epfl.lsir.nisb.dataAccess.tools.TextReader;
import ch.epfl.lsir.nisb.sat.SamplingProcess;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Samples maximal instances with a {@link SamplingProcess}.
 *
 */
public class MaxInstanceSampler extends ConsistentInstanceGenerator {

	private int sampleNum = 1000;
	/**
	 * runTime is the recent running time consumed for sampling.
	 */
	private long runTime = 0;
	private String rootFolder = "test/instance/";

	public MaxInstanceSampler(int n, List<Collection<Integer>> vios) {
		super(n, vios);
	}

	public MaxInstanceSampler(int n) {
		this(n, new ArrayList<Collection<Integer>>());
	}

	public MaxInstanceSampler(List<Collection<Integer>> vios) {
		// n is not used by sampling, so 1 only satisfies the positive-n assertion.
		super(1, vios);
	}

	/**
	 * generate maximal instances by sampling. This method serializes {@link
	 * ConsistentInstanceGenerator#vios} to a file, runs the sampling into another
	 * file and then reads the samples from it.
	 */
	@Override
	public void genInstances() {
		try {
			// File names are fixed, so every run overwrites the files of the previous run.
			String vioFile = StringUtil.generateVioFileName(StringUtil.combinePaths(
					rootFolder, "vio"), 0);
			String samplesFile = StringUtil.generateSamplingFileName(StringUtil
					.combinePaths(rootFolder, "sample"), 0);
			VioPrinter printer = new VioPrinter(vioFile);
			printer.print(vios);
			// run sampling
			this.runSamling(vioFile, samplesFile);
			// read samples
			BufferedReader reader = new BufferedReader(new FileReader(samplesFile));
			// The reader is never closed.
			String line = "";
			while ((line = reader.readLine()) != null) {
				List<Integer> sample = readSample(line, printer);
				// it sometimes happen that no instance was sampled.
				if (!sample.isEmpty()) {
					Collections.sort(sample);
					// no duplication
					if (!this.instances.contains(sample))
						instances.add(sample);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getSampleNum() {
		return sampleNum;
	}

	public void setSampleNum(int sampleNum) {
		this.sampleNum = sampleNum;
	}

	public long getRunTime() {
		return runTime;
	}

	private void runSamling(String vioFile, String samplesFile) throws IOException {
		SamplingProcess processor = new SamplingProcess(sampleNum);
		processor.run(vioFile, samplesFile);
		// runTime only reflects the latest call of genInstances.
		this.runTime = processor.getSamplingTime();
	}

	/**
	 * @param line
	 *            a line of the sample file
	 * @param printer
	 *            must match the sample file
	 */
	private List<Integer> readSample(String line, VioPrinter printer) throws IOException {
		List<Integer> instance = new ArrayList<Integer>();
		// The appended newline lets the reader detect the end of the last word.
		line += "\n"; // as the last word. see the function 'eoc()' of
						// TextReader;
		TextReader reader = new TextReader(new StringReader(line));
		while (!reader.eoc()) {
			String word = reader.getWord();
			// Each word is mapped back to its value through the printer that wrote the violation
			// file.
			instance.add(printer.getCorr(word).intValue());
		}
		return instance;
	}
}
