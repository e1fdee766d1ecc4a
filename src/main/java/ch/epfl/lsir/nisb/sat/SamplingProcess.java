/*
 * Runs the full pipeline. It parses violations into an Indexing, writes them as a CNF formula,
 * runs the external WalkSat executable for the requested number of samples and reads back its
 * solutions. Each solution then becomes a model through the validator, and the models are printed.
 * The one indexer built by the parser is passed to the transformer, validator and printer.
 */
package ch.epfl.lsir.nisb.sat;

import ch.epfl.lsir.nisb.sat.data.Indexing;
import ch.epfl.lsir.nisb.tools.console.SATUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public class SamplingProcess {
	/**
	 * Stays -1 until run reaches the solver step.
	 */
	private long samplingTime = -1;
	private int sampleNum = 1000;
	
	public SamplingProcess(){
	}
	
	public SamplingProcess(int sampleNum){
		this.sampleNum = sampleNum;
	}
	
	public static void main(String ... args) throws IOException{
		SamplingProcess process = new SamplingProcess();
		process.run("test/sat/vio/v5.vio", "test/sat/solution/v5.sol");
	}
	
	
	public void run(String inputFile, String outputFile) throws IOException{
		
		//Parser
		VioParser parser = new VioParser(inputFile);
		parser.parse();
		Indexing index = parser.getIndexer();
		
		//Transform to SAT
		SatTransformer transformer = new SatTransformer();
		
		// Fixed intermediate paths, overwritten by every run.
		String satFile = "log/sat/formula.cnf";
		transformer.write(index, satFile);
		
		String solFile = "log/sat/samples.sol";
		SATUtil walksat = new SATUtil("console/walksat_multi.exe", sampleNum);
		
		walksat.run(satFile, solFile);
		
		samplingTime = walksat.getRunningTime();
		
		Collection<List<Integer>> samples = transformer.read(solFile);
		
		SampleValidator validator = new SampleValidator(index);
		// Identical raw solutions were already merged by the reader's set.
		Collection<List<Integer>> maximalSamples = validator.validate(samples);
		
		//Write to the sample file
		SamplePrinter printer = new SamplePrinter(index);
		printer.print(maximalSamples, outputFile);
	}
	
	public long getSamplingTime(){
		return samplingTime;
	}

}
