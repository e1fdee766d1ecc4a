package config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Process-wide settings of the crowd, read once from the properties file
 * config/mainconfig.properties (relative to the working directory) on first use.
 */
public class Mainconfig {

	public static final String FILE = "config/mainconfig.properties";

	private static Mainconfig instance;

	private Map<String, String> listConfig = new HashMap<String, String>();

	private Mainconfig() {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(FILE)) {
			properties.load(in);
		} catch (IOException e) {
			// Any read failure stops getInstance; instance stays null, so the next call tries the
			// file again.
			throw new RuntimeException("Cannot read " + FILE, e);
		}
		for (String key : properties.stringPropertyNames()) {
			// Values are trimmed, so trailing spaces in the file do not break parsing.
			listConfig.put(key, properties.getProperty(key).trim());
		}
	}

	/**
	 * Synchronized so concurrent first calls never create two instances.
	 */
	public static synchronized Mainconfig getInstance() {
		if (instance == null)
			instance = new Mainconfig();
		return instance;
	}

	/**
	 * The number of workers in the crowd, entry totalWorkers.
	 */
	public int getTotalWorkers() {
		// Throws NumberFormatException when the entry is missing or not an integer.
		return Integer.parseInt(listConfig.get("totalWorkers"));
	}

	/**
	 * All entries of the settings file, by name.
	 */
	public Map<String, String> getListConfig() {
		// The live map, so changes made through it are seen by every later caller.
		return listConfig;
	}
}
