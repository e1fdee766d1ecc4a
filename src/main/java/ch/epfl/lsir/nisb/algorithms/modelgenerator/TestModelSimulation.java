/*
 * Drives ModelSimulation from CSV files and prints the correspondence it selects. Violations come
 * one set per record, while include and exclude facts merge every field of every record into one
 * set. A missing file gives an empty list or set rather than an error.
 */
package ch.epfl.lsir.nisb.algorithms.modelgenerator;

import com.csvreader.CsvReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TestModelSimulation {

    /**
     * Each record becomes one violation set, so duplicate fields within a record collapse.
     */
    public List<Set<String>> readVioFromFile(String csvFile) throws IOException {
        List<Set<String>> res = new ArrayList<Set<String>>();
        if (new File(csvFile).exists()) {
            CsvReader products = new CsvReader(csvFile);
            while (products.readRecord()) {
                Set<String> vio = new HashSet<String>();
                String[] value = products.getValues();
                for (String string : value) {
                    vio.add(string);
                }
                res.add(vio);
            }
            products.close();
            return res;
        } else return res;
    }
    /**
     * Record boundaries are ignored here: all fields of the file land in one set.
     */
    public Set<String> readFactFromFile(String csvFile) throws IOException {
        Set<String> res = new HashSet<String>();
        if (new File(csvFile).exists()) {
            CsvReader products = new CsvReader(csvFile);
            while (products.readRecord()) {
                String[] value = products.getValues();
                for (String string : value) {
                    res.add(string);
                }
            }
            products.close();
            return res;
        } else return res;
    }
    /**
     * The paths are relative, so the result depends on the working directory.
     */
    public static void main(String[] args) {
        test("test/simulation/include_1.csv", "test/simulation/exclude_1.csv", "test/simulation/vio_1.csv");
    }
    
    public static void test(String includeFile,String excludeFile, String vioFile) {
        TestModelSimulation tester = new TestModelSimulation();
        try {
            List<Set<String>> vio = tester.readVioFromFile(vioFile);
            Set<String> include = tester.readFactFromFile(includeFile);
            Set<String> exclude = tester.readFactFromFile(excludeFile);
            ModelSimulation mc1 = new ModelSimulation(vio, include, exclude);
            // getSelectedCor samples the default 300 models and returns null when no open
            // correspondence has a gain above 0.000001, which is printed as the text null.
            String fullID = mc1.getSelectedCor();
            		System.out.println(fullID == null?"null":fullID);
        } catch (IOException e) {
            // A read failure is only printed, and no simulation runs.
            e.printStackTrace();
        }
    }

    /**
     * Runs the model-based simulation algorithm with empty include and exclude sets.
     * @param includeFile
     * @param excludeFile
     * @param vioFile
     */
    public static void testCompare(String includeFile,String excludeFile, String vioFile) {
        TestModelSimulation tester = new TestModelSimulation();
        try {
            List<Set<String>> vio = tester.readVioFromFile(vioFile);
            // These read results are discarded; the simulation below gets empty include and
            // exclude sets instead.
            tester.readFactFromFile(includeFile);
            tester.readFactFromFile(excludeFile);
            //Model-based Simulation algorithm

            Set<String> include = new HashSet<String>();
            Set<String> exclude = new HashSet<String>();
            ModelSimulation mc = new ModelSimulation(vio, include, exclude);
            // The selected name is not printed here; the only output is ModelSimulation's own
            // console logging.
            mc.getSelectedCor();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
