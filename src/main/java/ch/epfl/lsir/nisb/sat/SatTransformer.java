/*
 * Converts an Indexing into DIMACS CNF text for the solver, and parses the solver's output lines
 * back into integer lists.
 */
package ch.epfl.lsir.nisb.sat;

import ch.epfl.lsir.nisb.dataAccess.tools.TextReader;
import ch.epfl.lsir.nisb.sat.data.Indexing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SatTransformer {
	private static class StaticHolder {  
	       public static Random rand = new Random(System.currentTimeMillis());  
	}  
	
	public void write(Indexing index, String satFile) throws IOException{
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(satFile)));
		// Each call writes a new random value on a comment line.
		writer.println("c seed= " + StaticHolder.rand.nextInt());
		writer.println("p cnf " + index.varNum() + " " + index.clauseNum());
		for(Set<Integer> clause: index.getClauses()){
			for(Integer var: clause){
				// Every literal is negated, so each clause requires at least one of its variables
				// to be false; for example, clause {2,7} becomes "-2 -7 0".
				writer.print("-" + var + " ");
			}
			writer.println(0);
		}
		writer.close();
	}
	
	public Collection<List<Integer>> read(String solFile){
		// A HashSet, so identical solution lines collapse into one sample and line order is lost.
		Collection<List<Integer>> samples = new HashSet<List<Integer>>();
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(solFile));
			String line = "";
			while ((line = reader.readLine()) != null) {
				List<Integer> sample = readSample(line);
				samples.add(sample);
			}
		} catch (IOException e) {
			// On a read error the trace is printed and the samples read so far are returned.
			e.printStackTrace();
		}
		return samples;
	}
	
	
	
	private List<Integer> readSample(String line) throws IOException{	
		List<Integer> sample = new ArrayList<Integer>();
		
		line += "\n";
		
		TextReader reader = new TextReader(new StringReader(line));
		// Integers are read one by one until eoc returns true; the line is given a trailing
		// newline before this.
		while(!reader.eoc()){
			Integer var = reader.getInt();
			sample.add(var);
		}
		
		return sample;
	}
}
