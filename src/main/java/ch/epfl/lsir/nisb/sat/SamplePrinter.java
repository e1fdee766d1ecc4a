/*
 * Writes samples as tab-separated correspondences, one sample per line, mapping each positive
 * index back through the indexer.
 */
package ch.epfl.lsir.nisb.sat;

import ch.epfl.lsir.nisb.sat.data.Indexing;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.List;

public class SamplePrinter {
	private Indexing indexer;
	
	public SamplePrinter(Indexing indexer){
		this.indexer = indexer;
	}
	
	public void print(Collection<List<Integer>> samples, String outputFile) throws IOException {
		//Empty the old file
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
		writer.close();
		
		for(List<Integer> sample : samples){
			print(sample, outputFile);
		}
		
	}
	
	public void print(List<Integer> sample, String outputFile) throws IOException {
		// Opens in append mode and closes after every sample, so calling this overload directly
		// adds to any existing file content.
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile, true)));
		for(Integer corIndex : sample){
			assert corIndex != 0;
			// Negative entries are false variables and are left out; for example, [3, -5, 7]
			// prints the entries for 3 and 7, then a newline.
			if(corIndex < 0){
				continue;
			}
			assert indexer.containsCor(corIndex);
			
			writer.print(indexer.getCor(corIndex).toString() + "\t");
		}
		
		writer.println();
		
		writer.close();
	}
}
