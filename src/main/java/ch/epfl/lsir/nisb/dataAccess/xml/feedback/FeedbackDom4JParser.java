/*
 * Reads feedback records from an XML file with dom4j and turns them into tab-separated text files.
 * runGolden first calls parseDocument, which appends one Feedback per Feedbacks/Feedback element
 * to myFeedbacks. It then calls parseData, which goes through that list in order. parseData writes
 * one user/mapping/label line per feedback to the input file and one mapping/golden-label line per
 * distinct mapping to the golden file, and counts every row through stats. printStatistic runs
 * last and dumps both counter maps into two fixed statistics files.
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

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class FeedbackDom4JParser {

    /**
     * Only parseDocument adds to this list, and it appends, so calling runGolden twice parses the
     * file again and writes every feedback twice.
     */
    List<Feedback> myFeedbacks = new ArrayList<>();
    private String feedbackFile;
    private String inputFile;
    private String goldenFile;
    /**
     * User name to number of feedback rows; stats fills it and printStatistic writes it.
     */
    private Map<String, Integer> feedbacksPerUser;
    /**
     * Full mapping ID to number of feedback rows on it, so a user who sends two rows for one
     * mapping is counted twice.
     */
    private Map<String, Integer> usersPerMapping;

    public FeedbackDom4JParser(String feedbackFile, String inputFile, String goldenFile) {
        this.feedbackFile = feedbackFile;
        this.inputFile = inputFile;
        this.goldenFile = goldenFile;
        feedbacksPerUser = new HashMap<String, Integer>();
        usersPerMapping = new HashMap<String, Integer>();
    }

    public void runGolden() {
        // Parse errors are printed and swallowed, so parseData still runs on whatever was
        // collected, possibly nothing, and then writes empty output files.
        parseDocument();
        try {
            parseData(inputFile, goldenFile);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    private void parseDocument() {
        SAXReader reader = new SAXReader();
        try {
            //do not resolve external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch(SAXException e) {
            // If the reader rejects one of these feature names, the exception is printed and
            // reading goes ahead with the reader's defaults.
            e.printStackTrace();
        }
        try {
            Document document = reader.read(feedbackFile);

            String xpathExpression = "//Feedbacks/Feedback";
            // Matches Feedback elements that are direct children of a Feedbacks element anywhere
            // in the document, in document order.
            List<Node> nodes = document.selectNodes(xpathExpression);
            for (Node node : nodes) {
                Feedback f = new Feedback();
                // Each Feedback must hold every child read below. When one is missing,
                // selectSingleNode returns null and getText throws NullPointerException, which the
                // DocumentException handler does not catch.
                Node id = node.selectSingleNode("MappingID");
                f.setMappingID(id.getText());

                Node srcAtt = node.selectSingleNode("SourceAttribute");
                f.setSourceAtt(srcAtt.getText());

                Node oldTarget = node.selectSingleNode("OldTargetAttribute");
                // The literal text "null", in any letter case, means no target and is stored as a
                // Java null; for example "NULL" gives null and "addr" stays "addr".
                String oldTargetAtt = (oldTarget.getText().equalsIgnoreCase("null")) ? null : oldTarget.getText();
                f.setOldTargetAtt(oldTargetAtt);

                Node newTarget = node.selectSingleNode("NewTargetAttribute");
                String newTargetAtt = (newTarget.getText().equalsIgnoreCase("null")) ? null : newTarget.getText();
                f
                        .setTargetAtt(newTargetAtt);

                Node srcSchema = node.selectSingleNode("SourceSchemaID");
                f.setSourceSchemaID(srcSchema.getText());

                Node trgSchema = node.selectSingleNode("TargetSchemaID");
                f.setTargetSchemaID(trgSchema.getText());

                Node oldWeight = node.selectSingleNode("OldWeight");
                // Double.valueOf ignores surrounding whitespace but throws NumberFormatException
                // on other non-numeric text, which also escapes the catch below.
                f.setOldWeight(Double.valueOf(oldWeight.getText()));
                Node newWeight = node.selectSingleNode("NewWeight");
                f.setWeight(Double.valueOf(newWeight.getText()));

                Node userName = node.selectSingleNode("UserName");
                f.setUserName(userName.getText());
                Node userScore = node.selectSingleNode("UserReliabilityScore");
                f.setUserReliabilityScore(Double.valueOf(userScore.getText()));

                Node goldenTarget = node.selectSingleNode("GoldenTarget");
                // Unlike the two target fields, the GoldenTarget text is not mapped from "null" to
                // null here.
                f.setGoldenTarget(goldenTarget.getText());

                myFeedbacks.add(f);
            }
        }
        catch(DocumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Both files are opened with FileWriter without append, so they are rewritten from scratch.
     * Every feedback adds one input line. The golden file gets one line per distinct mapping ID,
     * labeled from that ID's first feedback in list order.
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
            // Only a weight of exactly 0.0 or 1.0 sets a label. Any other value, for example 0.5,
            // leaves label null, and the line ends with the text "null".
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
                // With an old target, the label is yes only on an exact, case-sensitive match; old
                // "a" with golden "a" gives yes, while golden "A" or null gives no.
                isGolden = (oldTargetAtt.equals(goldenTargetAtt));
            }
            else if (goldenTargetAtt != null) {
                // oldTargetAtt is null here and String.equals(null) is false, so this branch
                // always gives no.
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

            // This one ID string keys the dedup set, both output files and usersPerMapping.
            String fullMappingID = GraphUtil.getFullMappingID(f);
            //to store the same mappings only one time
            if (!mappingIDs.contains(fullMappingID)) {
                mappingIDs.add(fullMappingID);
                outGolden.write(fullMappingID + "\t" + goldenLabel + "\n");
            }

            // Example: user "u1" with weight 1.0 and old and golden target both "a" gives the
            // input line "u1\t<id>\tyes" and, for the first row on <id>, the golden line
            // "<id>\tyes".
            outInput.write(userName + "\t" + fullMappingID + "\t" + label + "\n");
            stats(fullMappingID, userName);
        }

        // Closing flushes the buffered writers; the statistics are written only after both files
        // are closed.
        outInput.close();
        outGolden.close();
        printStatistic(); // feedbackPerUser.txt  userPerMapping.txt
    }

    private void printStatistic() throws IOException {
        // These names are fixed and relative, so each run overwrites the same two files whatever
        // input and golden paths were given.
        File feedbackPerUserFile = StringUtil.createFolderAndFileIfNotExist("feedbackPerUser.txt", "/");
        File userPerMappingFile = StringUtil.createFolderAndFileIfNotExist("userPerMapping.txt", "/");
        FileWriter feedbackFstream = new FileWriter(feedbackPerUserFile);
        BufferedWriter outFeedback = new BufferedWriter(feedbackFstream);
        FileWriter userFstream = new FileWriter(userPerMappingFile);
        BufferedWriter outUser = new BufferedWriter(userFstream);
        // HashMap iteration order is unspecified, so the order of lines can differ between runs.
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
        // The first sight of a key stores 1 and each later call adds 1; for example, three rows
        // from "u1" end as u1 → 3.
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


}
