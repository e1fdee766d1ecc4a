package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterViolation;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.TextReader;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.sat.SamplingProcess;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Samples maximal consistent instances by printing the violations as SAT clauses
 * and running an external sampling process on them.
 */
public class MaximalWalkSatSampler extends InstanceSampler {

	/**
	 * The following attributes can be set through the Builder
	 */
	private int maximumClauses = Integer.MAX_VALUE;
	/**
	 * MAX_VALUE acts as no limit when passed to the clause printer.
	 */
	private int maximumVars = Integer.MAX_VALUE;
	private boolean forceNew = true;

	/**
	 * Clause Size of the graph after sampling the constraints
	 */
	private int clauseSize = 0;
	
	/**
	 * -1 means no sampling run has been timed yet. It is also returned when existing output is
	 * reused.
	 */
	private long totalSamplingTime = -1;

	/**
	 * Collecting involved correspondences
	 */
	private Collection<MappingTarget> involvedCorrs = new HashSet<MappingTarget>();

	/**
	 * Collecting constraint violation micro mapping cycles in the graph
	 */
	private Collection<MicroMappingCircle> vios = new HashSet<MicroMappingCircle>();
	
	public static class Builder {
		private final DataModel dataModel;
		/**
		 * forceNew defaults to true, so the sampling process runs again even when an output file
		 * already exists.
		 */
		private boolean forceNew = true;
		private int maximumClauses  = Integer.MAX_VALUE;
		private int maximumVars = Integer.MAX_VALUE;
		private int sampleNum = 100;

		public Builder(DataModel dataModel) {
			this.dataModel = dataModel;
		}

		public Builder forceNew(final boolean forceNew) {
			this.forceNew = forceNew;
			return this;
		}

		public Builder maximumClauses(final int maximumClauses) {
			this.maximumClauses = maximumClauses;
			return this;
		}

		public Builder maximumVars(final int maximumVars) {
			this.maximumVars = maximumVars;
			return this;
		}

		public Builder sampleNum(final int sampleNum) {
			this.sampleNum = sampleNum;
			return this;
		}

		public MaximalWalkSatSampler build() {
			final MaximalWalkSatSampler container = new MaximalWalkSatSampler(this);
			return container;
		}
	}

	public MaximalWalkSatSampler(DataModel dataModel) {
		super(dataModel);
	}

	/**
	 * @param builder
	 */
	public MaximalWalkSatSampler(Builder builder) {
		super(builder.dataModel);
		this.forceNew = builder.forceNew;
		this.maximumClauses = builder.maximumClauses;
		this.maximumVars = builder.maximumVars;
		setSampleNum(builder.sampleNum);
	}

	/**
	 * Single samples are never produced. All samples come from one external run inside samplings.
	 */
	@Override
	public ConsistentInstance sampling() {
		// NOTE: Do not invoke this function
		throw new java.lang.UnsupportedOperationException();
	}
	
	@Override
	public Collection<ConsistentInstance> samplings() {
		GeneralGraph graph = dataModel.getGenGraph();
		
		// Violation for sampling (input)
		String vioFile = StringUtil.generateVioFileName(StringUtil.combinePaths(
				this.dataModel.satFolder(), "vio"), graph.getId());
		
		// Printing graph as sat clauses
		GraphPrinterViolation gPrinter = new GraphPrinterViolation(maximumClauses, maximumVars);
		// The printer must run before sampling. It writes the clause file the process reads, and
		// it holds the mapping from words back to correspondences that readSample uses.
		gPrinter.print(graph, vioFile);
		this.clauseSize = gPrinter.actualClauseSize();
		this.involvedCorrs = gPrinter.getCorrs();
		this.vios = gPrinter.getVios();
		
		// Sampling (output)
		String samplesFile = StringUtil.generateSamplingFileName(StringUtil.combinePaths(
				this.dataModel.satFolder(), "sample"), graph.getId());
		// When forceNew is false and the samples file exists, the old file is read back and the
		// time is -1.
		this.totalSamplingTime = runSampling(vioFile, samplesFile);

		// Import the samples back to the sample object
		Collection<ConsistentInstance> samples = new ArrayList<ConsistentInstance>();
		
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(samplesFile));
			
			String line = "";
			while ((line = reader.readLine()) != null) {
				ConsistentInstance sample = readSample(line, gPrinter, graph);
				if (!sample.isEmpty())
					samples.add(sample);
			}
		} catch (IOException e)	{
			e.printStackTrace();
		}
		
		return samples;
	}

	public int getClauseSize() {
		return clauseSize;
	}

	/**
	 * @return the samplingTime
	 */
	@Override
	public long getSamplingTime() {
		return totalSamplingTime;
	}

	/**
	 * @param vioFile input file name
	 * @param samplesFile output file name
	 */
	private long runSampling(String vioFile, String samplesFile)
	{
		// Skips the external process when reuse is allowed and output is already present.
		if (!this.forceNew && UtilManager.fileUtil().isExist(samplesFile))
			return -1;
		
		// Sampling the clauses
		SamplingProcess processor = new SamplingProcess(getSampleNum());
		try {
			processor.run(vioFile, samplesFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// If the run throws IOException the error is only printed, and the processor's time is
		// still returned.
		return processor.getSamplingTime();
	}

	/**
	 * Read and convert a sample line into a consistent instance
	 * @param line
	 * @return sample
	 * @throws IOException 
	 */
	private ConsistentInstance readSample(String line, GraphPrinterViolation printer, GeneralGraph graph) throws IOException {
		ConsistentInstance instance = new ConsistentInstance();
		
		// Read Text line
		line = line + "\n";
		TextReader reader = new TextReader(new StringReader(line));
		
		// Read and collection the correspondences from the samples
		while (!reader.eoc()) {
			String word = reader.getWord();
			// Each word is resolved through the printer that wrote the clauses, so words must come
			// from that same printer's output.
			MappingTarget corr = printer.getCorr(word);
			instance.add(corr);
		}
		
		return instance;
	}

	/**
	 * @return the involvedCorrs
	 */
	@Override
	public Collection<MappingTarget> getInvolvedCorrs() {
		return involvedCorrs;
	}

	/**
	 * @return the vios
	 */
	@Override
	public Collection<MicroMappingCircle> getVios() {
		return vios;
	}
}
