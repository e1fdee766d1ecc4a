/*
 * Writes a map or a list to a comma-separated file through CsvWriter, one record per entry or
 * element; an IOException is printed rather than thrown.
 */
package ch.epfl.lsir.nisb.tools;

import com.csvreader.CsvWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PrinterUtil {

	/**
	 * print Map into CSV file
	 * 
	 * @param outputFile
	 * @param map
	 */
	public <K, V> void print(String outputFile, Map<K, V> map) {
		try {
			// Passing false to FileWriter truncates any existing file instead of appending to it.
			CsvWriter csvWriter = new CsvWriter(new FileWriter(outputFile,
					false), ',');
			for (Map.Entry<K, V> entry : map.entrySet()) {
				// Each entry becomes a two-field record, key then value, both written through
				// toString.
				csvWriter.write(entry.getKey().toString());
				csvWriter.write(entry.getValue().toString());
				csvWriter.endRecord();
			}
			csvWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * print a list into CSV file
	 * 
	 * @param outputFile
	 * @param list
	 */
	public <T> void print(String outputFile, List<T> list) {
		try {
			CsvWriter csvWriter = new CsvWriter(new FileWriter(outputFile,
					false), ',');
			for (T ele : list) {
				csvWriter.write(ele.toString());
				csvWriter.endRecord();
			}
			csvWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
