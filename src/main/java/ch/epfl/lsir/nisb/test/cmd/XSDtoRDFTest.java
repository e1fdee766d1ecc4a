/*
 * Runs the XSD-to-RDF converter on one fixed partner schema and writes the result into that
 * schema's folder, either as a TestNG test or from main.
 */
package ch.epfl.lsir.nisb.test.cmd;

import ch.epfl.lsir.nisb.dataAccess.tools.converter.XSDToRDF;

import java.io.File;

import org.testng.annotations.Test;

public class XSDtoRDFTest {

    @Test
    public void convert() {
        // The paths are relative to the working directory, and File.separator keeps them valid on
        // any platform.
        String inputFile = "xsd" + File.separator + "partner" + File.separator + "CRM Business Partner 4.0.xsd";
        String outputDir = "xsd" + File.separator + "partner";
        XSDToRDF.convertSchemaFormat(inputFile, outputDir);
    }

    public static void main(String... args) {
        XSDtoRDFTest tmp = new XSDtoRDFTest();
        tmp.convert();
    }

}
