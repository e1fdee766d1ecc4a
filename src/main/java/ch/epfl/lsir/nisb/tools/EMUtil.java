/*
 * Reads the result and probability files of an EM run from tab-separated text, and launches the
 * run by calling a library's Main.main with a fixed argument order. Each reader returns a map
 * keyed by the first column. I/O errors are printed and yield whatever was read before the
 * failure.
 */
package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.manager.UtilManager;

import com.ipeirotis.gal.scripts.Main;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EMUtil {
	public Map<String, String> readResultFile(String fileName){
		Map<String,String> res = new HashMap<String,String>();
		try {
			FileReader fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			String strLine;
			while ((strLine = br.readLine()) != null) {
				if(!strLine.trim().isEmpty()){
					// The assertion holds only with assertions enabled; otherwise a line with no
					// tab throws ArrayIndexOutOfBoundsException, and extra columns are ignored. A
					// repeated ID keeps its last value.
					String entries[]=strLine.split("\t");
					assert(entries.length==2): "length "+ entries.length;
					String mappingID=entries[0];
					String combinelabel=entries[1];
					res.put(mappingID, combinelabel);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public Map<String, Double> readProbFile(String fileName){
		Map<String,Double> res=new HashMap<String,Double>();
		try {
			BufferedReader reader=new BufferedReader(new FileReader(fileName));
			// first line is a header
			String line=reader.readLine();
			if(line==null) return res;
			while((line=reader.readLine())!=null){
				// The limit of 3 keeps any further tabs inside the third field, where
				// Double.valueOf then fails with an unchecked NumberFormatException.
				String[] infos=line.split("\t", 3); // id, p(yes), p(no)
				if(infos.length<3) continue;
				String mappingTargetFullID=infos[0];
				double yesProb=Double.valueOf(infos[1]);
				double noProb=Double.valueOf(infos[2]);
				// The stored value is the larger of the two probabilities; for example yes 0.3 and
				// no 0.7 store 0.7.
				double prob= yesProb>noProb?yesProb:noProb;
				res.put(mappingTargetFullID, prob);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public void runEM(String categoriesfile, String inputfile, String correctfile, String costfile, int iterations){
		// The log/feedback/ directory is created before the run starts.
		UtilManager.fileUtil().createDirIfNotExist("log/feedback/");
		// Arguments go in a fixed order: categories, input, correct, cost, then the iteration
		// count as text.
		String[]  args = new String[5];
		args[0] = categoriesfile;
		args[1] = inputfile;
		args[2] = correctfile;
		args[3] = costfile;
		args[4] = String.valueOf(iterations);
		Main.main(args);
	}
	
	public void runEM(String categoryFile, String inputFile, String correctedFile, String costFile){
		// Uses 10 iterations when none is given.
		runEM(categoryFile, inputFile, correctedFile, costFile, 10);
	}
	
}
