/*
 * Reads feedback XML as a SAX handler and writes a tab-separated input file, optionally with a
 * golden file and per-user and per-mapping counts. parseDocument hands this object to a SAXParser.
 * startElement, characters and endElement share tempVal and tempFeedback to build one Feedback per
 * Feedback element, appending it to myFeedbacks at its end tag. run then writes only the input
 * file, while runGolden also writes the golden file and, through stats and printStatistic, two
 * count files. The list and the counters live in fields, so each run adds to what earlier runs
 * left.
 */
package ch.epfl.lsir.nisb.dataAccess.xml.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.tools.GraphUtil;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class FeedbackXMLParser extends DefaultHandler {

    List<Feedback> myFeedbacks = new ArrayList<Feedback>();
    /**
     * Text gathered since the latest start tag; startElement resets it, characters extends it and
     * endElement reads it.
     */
    private String tempVal;
    private String feedbackFile;
    private String inputFile;
    private String goldenFile;
    /**
     * The record being built between a Feedback start tag and its end tag; child end tags write
     * into it, so a child element before any Feedback start tag throws NullPointerException.
     */
    private Feedback tempFeedback;
    private Map<String, Integer> feedbacksPerUser;
    private Map<String, Integer> usersPerMapping;
    /**
     * The parser sets this through setDocumentLocator; printLocation reads it, so it only holds a
     * position during a parse.
     */
    private Locator locator; //to get the line number

    /**
     * Leaves goldenFile null. run() never reads it, whereas runGolden would pass null on as the
     * golden path.
     */
    public FeedbackXMLParser(String feedbackFile, String inputFile) {
        this.feedbackFile = feedbackFile;
        this.inputFile = inputFile;
        feedbacksPerUser = new HashMap<String, Integer>();
        usersPerMapping = new HashMap<String, Integer>();
    }

    public FeedbackXMLParser(String feedbackFile, String inputFile, String goldenFile) {
        this.feedbackFile = feedbackFile;
        this.inputFile = inputFile;
        this.goldenFile = goldenFile;
        feedbacksPerUser = new HashMap<String, Integer>();
        usersPerMapping = new HashMap<String, Integer>();
    }

    /**
     * Writes only the input file: no golden file and no counts.
     */
    public void run() {
        parseDocument();
        try {
            parseData(inputFile);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void runGolden() {
        parseDocument();
        try {
            parseData(inputFile, goldenFile);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same label rule as the two-file version: exactly 0 gives no, exactly 1 gives yes,
     * and any other weight gives the text null. Every feedback gets a line, repeated mappings
     * included, and stats is never called here.
     */
    public void parseData(String inputFileName) throws IOException {
        File file = StringUtil.createFolderAndFileIfNotExist(inputFileName, "/");
        FileWriter fstream = new FileWriter(file);
        BufferedWriter out = new BufferedWriter(fstream);
        for (Feedback f : myFeedbacks) {
            String userName = f.getUserName();
            String fullMappingID = GraphUtil.getFullMappingID(f);
            String label = null;
            double weight = f.getWeight();
            if (weight == 0) {
                label = "no";
            }
            else if (weight == 1) {
                label = "yes";
            }
            out.write(userName + "\t" + fullMappingID + "\t" + label + "\n");

        }
        out.close();
    }

    /**
     * The input file keeps every feedback, while the golden file keeps one line per distinct
     * mapping ID, labeled from its first feedback in list order.
     */
    public void parseData(String inputFileName, String goldenFileName) throws IOException {
        Set<String> mappingIDs = new HashSet<String>();
        File input = StringUtil.createFolderAndFileIfNotExist(inputFileName, "/");
        File golden = StringUtil.createFolderAndFileIfNotExist(goldenFileName, "/");
        FileWriter inputFstream = new FileWriter(input);
        BufferedWriter outInput = new BufferedWriter(inputFstream);
        FileWriter goldenFstream = new FileWriter(golden);
        BufferedWriter outGolden = new BufferedWriter(goldenFstream);
        for (Feedback f : myFeedbacks) {
            String userName = f.getUserName();
            String label = null;
            String goldenLabel = null;
            double weight = f.getWeight();
            if (weight == 0) {
                label = "no";
            }
            else if (weight == 1) {
                label = "yes";
            }

            String oldTargetAtt = f.getOldTargetAtt();
            String goldenTargetAtt = f.getGoldenTarget();
            boolean isGolden = false;

            //if goldenTarget == null and OldTargetAtt != null -> no.
            //if goldenTargetAtt != null, and old == null, still no.
            if (oldTargetAtt != null) {
                // Only an exact, case-sensitive match counts; old "a" with golden "a" gives yes,
                // while golden "A" or null gives no.
                isGolden = (oldTargetAtt.equals(goldenTargetAtt));
            }
            else if (goldenTargetAtt != null) {
                // oldTargetAtt is null here and equals(null) is false, so this branch always gives
                // no.
                isGolden = (goldenTargetAtt.equals(oldTargetAtt));
            }
            // both are null !
            else {
                isGolden = true;
            }

            if (isGolden) {
                goldenLabel = "yes";
            }
            else {
                goldenLabel = "no";
            }

            String fullMappingID = GraphUtil.getFullMappingID(f);
            //to store the same mappings only one time
            if (!mappingIDs.contains(fullMappingID)) {
                mappingIDs.add(fullMappingID);
                outGolden.write(fullMappingID + "\t" + goldenLabel + "\n");
            }

            outInput.write(userName + "\t" + fullMappingID + "\t" + label + "\n");
            stats(fullMappingID, userName);
        }

        outInput.close();
        outGolden.close();
        // Runs only after both writers are closed and flushed, and only on the two-file path.
        printStatistic(); // feedbackPerUser.txt  userPerMapping.txt
    }

    private void printStatistic() throws IOException {
        // These names are fixed and relative, so each run overwrites the same two files.
        File feedbackPerUserFile = StringUtil.createFolderAndFileIfNotExist("feedbackPerUser.txt", "/");
        File userPerMappingFile = StringUtil.createFolderAndFileIfNotExist("userPerMapping.txt", "/");
        FileWriter feedbackFstream = new FileWriter(feedbackPerUserFile);
        BufferedWriter outFeedback = new BufferedWriter(feedbackFstream);
        FileWriter userFstream = new FileWriter(userPerMappingFile);
        BufferedWriter outUser = new BufferedWriter(userFstream);
        // HashMap iteration order is unspecified, so the order of lines can change between runs.
        for (String key : feedbacksPerUser.keySet()) {
            outFeedback.write(key + "\t" + feedbacksPerUser.get(key) + "\n");
        }
        for (String key : usersPerMapping.keySet()) {
            outUser.write(key + "\t" + usersPerMapping.get(key) + "\n");
        }

        outFeedback.close();
        outUser.close();
    }


    private void stats(String fullMappingID, String userName) {
        // The first call for a key stores 1 and each later call adds 1; for example, two rows from
        // "u1" on mapping m leave u1 → 2 and m → 2.
        if (feedbacksPerUser.get(userName) == null) {
            feedbacksPerUser.put(userName, 1);
        }
        else {
            Integer numOfFeedback = feedbacksPerUser.get(userName);
            feedbacksPerUser.put(userName, numOfFeedback + 1);
        }

        if (usersPerMapping.get(fullMappingID) == null) {
            usersPerMapping.put(fullMappingID, 1);
        }
        else {
            Integer numOfUser = usersPerMapping.get(fullMappingID);
            usersPerMapping.put(fullMappingID, numOfUser + 1);
        }
    }



    private void parseDocument() {
        //get a factory
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // If the factory rejects either feature, the exception lands in a catch below and the file
        // is not parsed at all.
        try {
            //do not resolve external entities
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            //get a new instance of parser
            SAXParser sp = spf.newSAXParser();

            //parse the file and also register this class for call backs
            sp.parse(this.feedbackFile, this);
        }
        catch(SAXException se) {
            se.printStackTrace();
        }
        catch(IOException ie) {
            ie.printStackTrace();
        }
        catch(ParserConfigurationException e) {
            e.printStackTrace();
        }
    }

    //Print the parsed data
    private void printData() {

    	for(Feedback f:myFeedbacks)
    		System.out.println(f.toString());
    }

    private void printLocation(String location) {
        // Reports the parser's current position, which is only meaningful while a parse is
        // running.
        int line = locator.getLineNumber();
        int column = locator.getColumnNumber();
        System.out.println(location + "  Line no: " + line + "\tColumn no: " + column);
    }



    //Event Handlers
    @Override
    public void setDocumentLocator(Locator locator) {
        // The parser calls this before the other events, so locator is in place for printLocation.
        this.locator = locator;
    }

    //RESET tempVal
    @Override
    public void startElement(String uri, String localName,String qName,
            Attributes attributes) throws SAXException {

        //reset
        tempVal = "";
        // Tag names are compared ignoring case, so <feedback> also starts a record; the new object
        // replaces tempFeedback, which the previous end tag already added to the list.
        if(qName.equalsIgnoreCase("Feedback")) {
            //create a new feedback
            tempFeedback = new Feedback();
        }
    }

    @Override
    public void characters(char[] ch1, int start, int length) throws SAXException {
        // When the text gathered so far equals "ryCode" ignoring case, the parser position is
        // printed; the new chunk is still appended below.
        if (tempVal.equalsIgnoreCase("ryCode")) {
            printLocation("characters() method called at \t");
        }
        //the text of one element may arrive in several chunks
        tempVal = tempVal + new String(ch1, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Only this end tag adds tempFeedback, so children must close before it to fill the same
        // object. Tags not listed, such as Feedbacks, are ignored.
        if(qName.equalsIgnoreCase("Feedback")) {
            //add it to the list
            myFeedbacks.add(tempFeedback);
        }
        else if (qName.equalsIgnoreCase("MappingID")) {
            tempFeedback.setMappingID(tempVal);
        }
        else if (qName.equalsIgnoreCase("SourceAttribute")) {
            // With assertions enabled (-ea), a source attribute equal to that value ignoring case
            // throws AssertionError carrying tempVal; without them the check does not run.
            assert !tempVal.equalsIgnoreCase("ss.PostalAddressData.CommunicationTypeCode") : tempVal;
            tempFeedback.setSourceAtt(tempVal);
        }
        else if (qName.equalsIgnoreCase("OldTargetAttribute")) {
            // The text "null", in any letter case, becomes a Java null; any other text is kept as
            // it is.
            String oldTargetAtt = tempVal.equalsIgnoreCase("null") ? null : tempVal;
            tempFeedback.setOldTargetAtt(oldTargetAtt);

        }
        else if (qName.equalsIgnoreCase("NewTargetAttribute")) {
            // The same "null" rule as for the old target applies here.
            String newTargetAtt = tempVal.equalsIgnoreCase("null") ? null : tempVal;
            tempFeedback.setTargetAtt(newTargetAtt);
        }
        else if (qName.equalsIgnoreCase("SourceSchemaID")) {
            tempFeedback.setSourceSchemaID(tempVal);
        }
        else if (qName.equalsIgnoreCase("TargetSchemaID")) {
            tempFeedback.setTargetSchemaID(tempVal);
        }
        else if (qName.equalsIgnoreCase("OldWeight")) {
            // Double.valueOf ignores surrounding whitespace but throws NumberFormatException on
            // other text. That is not a SAXException, so it escapes parseDocument's catches and
            // ends run or runGolden.
            tempFeedback.setOldWeight(Double.valueOf(tempVal));
        }
        else if (qName.equalsIgnoreCase("NewWeight")) {
            tempFeedback.setWeight(Double.valueOf(tempVal));
        }
        else if (qName.equalsIgnoreCase("UserName")) {
            tempFeedback.setUserName(tempVal);
        }
        else if (qName.equalsIgnoreCase("UserReliabilityScore")) {
            tempFeedback.setUserReliabilityScore(Double.valueOf(tempVal));
        }
        else if (qName.equalsIgnoreCase("GoldenTarget")) {
            // The text is stored as it is; the "null" mapping used for the two targets does not
            // apply here.
            tempFeedback.setGoldenTarget(tempVal);
        }
    }

    public List<Feedback> getMyFeedbacks() {
        // Returns the live list, so a caller's changes show up in later parseData calls.
        return myFeedbacks;
    }

    public void setMyFeedbacks(List<Feedback> myFeedbacks) {
        // The given list becomes the one that parseDocument appends to and parseData reads.
        this.myFeedbacks = myFeedbacks;
    }



    //checks whether the given file is well-formed
    public void checkSAXParser(String str) {
        // Only checks well-formedness: no content handler is set, so myFeedbacks and the counters
        // stay untouched. Any SAXException, including one from setFeature, is reported as not
        // well-formed, and I/O errors print only their message.
        try {
            File file = new File(str);
            if (file.exists()) {
                XMLReader reader = XMLReaderFactory.createXMLReader();
                //do not resolve external entities
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.parse(str);
                System.out.println(str + " is well-formed!");
            }
            else {
                System.out.println("File not found: " + str);
            }
        }
        catch (SAXException sax) {
            System.out.println(str + " isn't well-formed");
        }
        catch (IOException io) {
            System.out.println(io.getMessage());
        }
    }



}
