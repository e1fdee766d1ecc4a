/*
 * Reads a violation file line by line into a fresh Indexing. The comma-separated list inside the
 * first parentheses of each line becomes one violation.
 */
package ch.epfl.lsir.nisb.sat;

import ch.epfl.lsir.nisb.sat.data.Indexing;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VioParser {
	/**
	 * Group 2 is the text between the first '(' and the next ')'; for example, "v(1,4,9)" gives
	 * "1,4,9".
	 */
	private static final Pattern VIO_LABEL = Pattern.compile("(.*?)\\((.*?)\\)");
	
	private String vioFile;
	private Indexing indexer;
	
	public VioParser(String vioFile){
		indexer = new Indexing();
		this.vioFile = vioFile;
	}
	
	
	public void parse() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(vioFile));
		String line = "";
		while ((line = reader.readLine())!= null) {
			// A line starting with % ends parsing, and the lines after it are ignored.
			if(line.startsWith("%")){
				break;
			}
			
			readVioAndCorr(line);
		}
	}
	
	public Indexing getIndexer(){
		return indexer;
	}
	
	private void readVioAndCorr(String line){
		Matcher matcher = VIO_LABEL.matcher(line);
		// Lines with no parenthesized part add nothing.
		if (matcher.find()) {
			String corrs = matcher.group(2);
			String[] vars = corrs.split(",");
			indexer.addVio(vars);
			return;
		}
	}
}
