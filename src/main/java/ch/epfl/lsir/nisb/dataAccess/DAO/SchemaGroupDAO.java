/*
 * Reads the schema groups of one node from a text file, in which each line is a group of
 * space-separated items, and maps each item to its line index. A missing file yields an empty map,
 * and read errors are printed.
 */
package ch.epfl.lsir.nisb.dataAccess.DAO;

import ch.epfl.lsir.nisb.configuration.ParamDoesNotExistException;
import ch.epfl.lsir.nisb.configuration.Parameters;
import ch.epfl.lsir.nisb.data.graph.Node;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class SchemaGroupDAO{
	public static String SCHEMA_GROUP_DIR = "schema_group/";
	protected Parameters param = null;

	public SchemaGroupDAO(Parameters param){
		this.param = param;
	}

	public HashMap<String, Integer> getSchemaGroup(Node source){
		HashMap<String, Integer> schemaGroup = new HashMap<String, Integer>();
		try{
			String schemaGroupFileName = "";
			// Plain concatenation is used, so both directory parameters must end with a path
			// separator.
			if (param.hasParameter("schemaGroupDir"))
				schemaGroupFileName = param.getString("schemaGroupDir") + source.getHashLabel() + ".txt";
			else
				schemaGroupFileName = param.getString("mappingFileDir") + SCHEMA_GROUP_DIR + source.getHashLabel() + ".txt";
			System.out.println(schemaGroupFileName);

			File sgf = new File(schemaGroupFileName);
			// if group file not created
			if (sgf.exists() == false){
				System.out.println("Schemagroup file no exist!");
				return schemaGroup;
			}

			BufferedReader sgfReader = new BufferedReader(new FileReader(sgf));
			String tmpLine = null;
			int groupNum = 0;
			while((tmpLine = sgfReader.readLine()) != null){
				// The line "a b c" on the second line maps a, b and c to 1. An empty line maps ""
				// to its index, and an item that appears again later takes the later index.
				String[] tmp = tmpLine.trim().split(" ");
				for (String item : tmp){
					schemaGroup.put(item, groupNum);
				}
				// The node is set on every line, so it ends with the index of the last line, which
				// is the line count minus one.
				source.setGroupNum(groupNum);
				groupNum++;
			}
			sgfReader.close();
		}catch(ParamDoesNotExistException e){
			e.printStackTrace();
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
		return schemaGroup;
	}
}
