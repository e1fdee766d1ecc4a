package ch.epfl.lsir.nisb.configuration;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The Parameters class represents the parameters needed for project NisB. It allows to save parameters 
 * in a map. Key (parameter name) - Value (parameter value). 
 * 
 *
 */
public class Parameters {
	
	
	public String outputDir = "output/";
	/**
	 * These defaults are computed once from the initial outputDir; assigning outputDir directly
	 * does not update them, only setDirectories does.
	 */
	public String mappingDir = outputDir+"mappings/";
	public String graphDir = outputDir+"graphs/";
	public String circleDir = graphDir+"circles/";
	public String paraPathDir = graphDir+"paraPaths/";
	public String mapcircleDir = mappingDir+"circles/";
	public String mapparaPathDir = mappingDir+"paraPaths/";
	public String logDir = outputDir+"logs/";
	public String dbLogfile = logDir+"dbLog.log";
	
	public String drivers = "org.gjt.mm.mysql.Driver";
	public String username = "root"; 
	public String password = "CHANGE_ME"; 
	public String url = "jdbc:mysql://localhost:8889/NisB";
		
	public int graphID = 0;
	
	/** Storage for parameters */
	private Hashtable<String, String> params = new Hashtable <String, String> ();
	
	
	/**
	 * The name is used as a raw prefix, so it should end with a separator; "out" would produce
	 * "outmappings/".
	 */
	public void setDirectories(String name){
		
		outputDir = name;
		
		File dir =new File(outputDir);
        if(!dir.exists()) {
            // mkdir creates only one level and its result is ignored; creation order matters
            // because each child directory needs its parent to exist first.
            dir.mkdir();
        }     
		
		mappingDir = outputDir + "mappings/";
        dir =new File(mappingDir);
        if(!dir.exists()) {
            dir.mkdir();
        }     
        
	    graphDir = outputDir + "graphs/";
	    dir =new File(graphDir);
	    if(!dir.exists()) {
	            dir.mkdir();
	    } 
	    
	    circleDir = graphDir+"circles/";
	    dir =new File(circleDir);
	    if(!dir.exists()) {
	            dir.mkdir();
	    } 
	    
	    paraPathDir = graphDir+"paraPaths/";
        dir =new File(paraPathDir);
        if(!dir.exists()) {
                dir.mkdir();
        }     
	    
	    mapcircleDir = mappingDir+"circles/";
	    dir =new File(mapcircleDir);
	    if(!dir.exists()) {
	            dir.mkdir();
	    } 
	    
	    mapparaPathDir = mappingDir+"paraPaths/";
 	    dir =new File(mapparaPathDir);
	    if(!dir.exists()) {
                dir.mkdir();
        }  
	    
	    logDir = outputDir+"logs/";
        dir =new File(logDir);
        if(!dir.exists()) {
                dir.mkdir();
        }      
		
		dbLogfile = logDir+"dbLog.log";
		
	}
	
	 /**
     * this method allows to add all the parameters from a grabbed from a properties file.
     *
     * @param properties The properties from which the parameters will be grabed from.
     *
     */
    public void addParameters(Properties properties) {
	
	Enumeration  tempEnum = properties.propertyNames();
	String current=null;
	
	while (tempEnum.hasMoreElements()) {
	    current = (String)tempEnum.nextElement();
	    // Parameters that already exist keep their value, so the first source added wins over
	    // later ones.
	    if (!hasParameter(current)) {
		// A key whose property value is null, or a non-String key from a Properties defaults
		// chain, would fail here because Hashtable rejects null and the cast would throw.
		addParameter(current, properties.getProperty(current));
	    }
	}
    }	
	
	
	/**
	 * Allows to add a parameter from its name and its value
	 * 
	 * @param key Parameter name.
	 * @param value The parameter value.
	 */
	protected void addParameter(String key, String value) {
		
		this.params.put(key, value);
	}
	
	/** 
	 * Checks if there is already parameters.
	 *
	 * @return a boolean which is TRUE if there is parameters.
	 */
	public boolean hasParameters() {

		return !(this.params.isEmpty());
	}
	
	/** 
	 * Checks if there is already a parameter with its name.
	 * @param key The parameter name.
	 *
	 * @return a boolean which is TRUE if the parameter already exists.
	 */
	public boolean hasParameter(String key) {
		// Existence is tested by catching the lookup exception, which relies on getValue treating
		// a null value as absent.
		try {
			this.getValue(key);
		} catch (ParamDoesNotExistException pdnee) {
			return false;
		}
		return true;
	}
	
	/** 
	 * Returns the number of parameters in the map
	 *
	 * @return an integer that corresponds to the size of the map
	 */
	public int size(){
		return this.params.size();
	}
	
	/** 
	 * Returns the list of the parameter names.
	 *
	 * @return an array of parameter names
	 */
	public String[] names(){
		// The array is sized from the map at call time; Hashtable keys come back in no guaranteed
		// order.
		return this.params.keySet().toArray( new String[ this.size() ] );
	}
	
	
	/**
	 * 
	 * @param key Parameter name whose value is asked for.
	 * @throws ParamDoesNotExistException If the parameter does not exist.
	 *
	 * @return a string which is the associated value of the parameter.
	 */
	protected String getValue(String key) throws ParamDoesNotExistException {
		
		String value = this.params.get(key);
		// Hashtable stores no null values, so a null result always means the key is missing.
		if (value == null) {
			throw new ParamDoesNotExistException("Parameter \""+key+"\" does not exist.");
		}
		
		return value;
	}
	
	/**
	 * Allows to change a parameter value
	 * 
	 * @param key The associated parameter's name which value is to change.
	 * @param value The new value.
	 */
	public void setValue(String key, String value) {
		
		this.params.put(key, value);
	}
	
	/**
	 * 
	 * @param name The name of the parameter to get the boolean value from.
	 * @throws ParamDoesNotExistException If the parameter does not exist.
	 *
	 * @return a boolean which is the associated value of the parameter.
	 */
	public boolean getBoolean(String name) throws ParamDoesNotExistException {
		// Anything other than a case-insensitive "true" reads as false and does not throw.
		return (Boolean.valueOf(this.getValue(name))).booleanValue();
	}
	
	/**
	 * 
	 * Description of the method getBoolean.
	 * @param name correspond to the name of the paramater used.
	 * @param defaultValue is the default value that the parameter will have in the case that there is no parameter with this name yet.
	 *
	 * @return a boolean which is the associated value of the parameter.
	 */
	public boolean getBoolean(String name, boolean defaultValue) {
		try {
			return this.getBoolean(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	/**
	 * 
	 * @param name The name of the parameter to get the short value from.
	 * @throws ParamDoesNotExistException If the parameter does not exist.
	 *
	 * @return a short which is the associated value of the parameter.
	 */
	public short getShort(String name) throws ParamDoesNotExistException {
		// Only a missing key falls back to the default in the two-argument getters; unparsable
		// text still throws NumberFormatException from getShort, getInt, getLong, getDouble and
		// getFloat.
		return Short.parseShort(this.getValue(name));
	}
	
	/**
	 * Description of the method getShort.
	 * @param name correspond to the name of the paramater used.
	 * @param defaultValue is the default value that the parameter will have in the case that there is no parameter with this name yet.
	 *
	 * @return the short value of the parameter.
	 */
	public short getShort(String name, short defaultValue) {
		try {
			return this.getShort(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	
	
	/**
	 * 
	 * @param name The name of the parameter to get the character value from.
	 * @throws ParamDoesNotExistException If the parameter does not exist.
	 *
	 * @return a character which is the associated value of the parameter.
	 */
	public char getChar(String name) throws ParamDoesNotExistException {
		// An empty stored value throws StringIndexOutOfBoundsException, and the default is not
		// used.
		return this.getValue(name).charAt(0);
	}
	
	/**
	 * 
	 * @param name The name of the parameter to get the character value from.
	 * @param defaultValue is the default value that the parameter will have in the case that there is no parameter with this name yet.
	 *
	 * @return a character which is the associated value of the parameter.
	 */
	public char getChar(String name, char defaultValue) {
		try {
			return this.getChar(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	
	
	/**
	 * 
	 * @param name The name of the parameter to get the integer value from.
	 * @throws ParamDoesNotExistException If the parameter does not exist.
	 *
	 * @return an integer which is the associated value of the parameter.
	 */
	public int getInt(String name) throws ParamDoesNotExistException {
		return Integer.parseInt(this.getValue(name));
	}
	
	
	/**
	 * 
	 * @param name The name of the parameter to get the integer value from.
	 * @param defaultValue is the default value that the parameter will have in the case that there is no parameter with this name yet.

	 * @return an integer value.
	 */
	public int getInt(String name, int defaultValue) {
		try {
			return this.getInt(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	/**
	 * 
	 * @param name The name of the parameter to get the long integer value from.
	 * @throws ParamDoesNotExistException If the parameter does not exist.
	 *
	 * @return a long value.
	 */
	public long getLong(String name) throws ParamDoesNotExistException {
		return Long.parseLong(this.getValue(name));
	}
	
	
	/**
	 * 
	 * @param name The name of the parameter to get the long integer value from.
	 * @param defaultValue is the default value that the parameter will have in the case that there is no parameter with this name yet.

	 * @return a long integer value.
	 */
	public long getLong(String name, long defaultValue) {
		try {
			return this.getLong(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	/**
	 * Description of the method getDouble.
	 * @param name The name of the parameter to get the double value from.
	 * @throws ParamDoesNotExistException If the parameter does not exist.
	 *
	 * @return a double float value.
	 */
	public double getDouble(String name) throws ParamDoesNotExistException {
		return Double.parseDouble(this.getValue(name));
	}
	
	public double getDouble(String name, double defaultValue) {
		try {
			return this.getDouble(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	public float getFloat(String name) throws ParamDoesNotExistException {
		return Float.parseFloat(this.getValue(name));
	}
	
	public float getFloat(String name, float defaultValue) {
		try {
			return this.getFloat(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	
	public String getString(String name) throws ParamDoesNotExistException {
		return this.getValue(name);
	}
	
	
	public String getString(String name, String defaultValue) {
		try {
			return this.getString(name);
		} catch (ParamDoesNotExistException pdnee) {
			return defaultValue;
		}
	}
	
	
	/**
	 * Description of the method toString.
	 *
	 * @return the string representation of the parameter.
	 */
	@Override
	public String toString() {
		
		String res = "{";
		
		for (Enumeration<String> enumParam = params.keys() ; enumParam.hasMoreElements() ;) {
			String name = (String)enumParam.nextElement();
			// A separator follows every entry except the last, for example "{(a,1);(b,2)}" in
			// Hashtable order.
			res += "("+name+","+params.get(name)+(enumParam.hasMoreElements()?");":")");
		}
		
		res += "}";
		
		return res;
	}
	
}
