package ch.epfl.lsir.nisb.dataAccess.xml.feedback;

import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * <b>XML File Structure: </b> <br>
 * <br>
 * &lt?xml version="1.0" encoding="ISO-8859-1"?&gt<br>
 * &lt Feedbacks &gt <br>
 * &nbsp &lt Feedback &gt <br>
 * &nbsp &nbsp &lt MappingID &gt [THE ID OF THE MAPPING]&lt\MappingID&gt<br>
 * &nbsp &nbsp &lt SourceAttribute &gt [THE SOURCE ATTRIBUTE NAME]&lt\SourceAttribute&gt<br>
 * &nbsp &nbsp &lt OldTargetAttribute &gt [THE OLD TARGET ATTRIBUTE NAME]&lt\OldTargetAttribute&gt<br>
 * &nbsp &nbsp &lt NewTargetAttribute &gt [THE NEW TARGET ATTRIBUTE NAME]&lt\NewTargetAttribute&gt<br>
 * &nbsp &nbsp &lt SourceSchemaID &gt [SOURCE SCHEMA ID] &lt\SourceSchemaID&gt<br>
 * &nbsp &nbsp &lt TargetSchemaID &gt [THE TARGET SCHEMA ID]&lt\TargetSchemaID&gt<br>
 * &nbsp &nbsp &lt OldWeight &gt [THE OLD WEIGHT]&lt\OldWeight&gt<br>
 * &nbsp &nbsp &lt NewWeight &gt [THE NEW WEIGHT]&lt\NewWeight&gt<br>
 * &nbsp &nbsp &lt UserName &gt [THE USER 's NAME]&lt\UserName&gt<br>
 * &nbsp &nbsp &lt UserReliabilityScore &gt [THE SCORE]&lt\UserReliabilityScore&gt<br>
 * &nbsp &nbsp &lt GoldenTarget &gt [THE GOLDEN TARGET]&lt\GoldenTarget&gt<br>
 * &nbsp &lt\Feedback&gt<br>
 * &lt\Feedbacks&gt<br>
 * 
 */

public class FeedbackXMLPrinter {

	/**
	 * Holds Feedback objects only; loadData skips duplicates by equals, but addData appends
	 * without that check.
	 */
	private List myData = new ArrayList();

	private Document dom;

	private XMLSerializer serializer;

	private String fileName;

	/**
	 * Both constructors build an empty DOM; nothing reaches disk until run or addData is called.
	 */
	public FeedbackXMLPrinter(List<Feedback> feedbacks, String fileName) {
		this.fileName = fileName;
		loadData(feedbacks);
		createDocument();
	}

	public FeedbackXMLPrinter(String fileName) {
		this.fileName = fileName;
		createDocument();
	}

	public void run() {
		System.out.println("Started .. ");
		Document doc = null;
		// Here we check if such a file is already exist or not, if exist, then
		// read it from file , else create it.
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			// External entities are turned off so that parsing an existing file never pulls in
			// outside content.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// Any failure here, a missing file or bad XML alike, leaves doc null and falls through
			// to regenerating the file.
			doc = dBuilder.parse(fileName);
			doc.getDocumentElement().normalize();

		} catch (Exception e) {
			// if error, that means the file not exist
		}
		// if the file had been saved before
		if (doc != null) {
			// An existing file replaces the in-memory tree, so the feedbacks passed to the
			// constructor are not written in this case.
			this.dom = doc;
			System.out.println("Read exist file");
		} else {
			// create the dom tree.
			createDOMTree();
			// print the dom to a xml file
			printToFile();
			System.out.println("Generated file successfully.");
		}

	}

	private void loadData(List<Feedback> feedbacks) {
		// loaded the given list to myData
		Iterator it1 = feedbacks.iterator();
		while (it1.hasNext()) {
			// loop through each feedback
			Feedback feedback = (Feedback) it1.next();
			// List.contains uses Feedback.equals, so an equal feedback given twice is stored once.
			if (myData.contains(feedback))
				continue;
			myData.add(feedback);
		}

	}

	private void createDocument() {

		// get an instance of factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// get an instance of builder
			DocumentBuilder db = dbf.newDocumentBuilder();

			// create an instance of DOM
			dom = db.newDocument();

		} catch (ParserConfigurationException pce) {
			// dump it
			System.out.println("Error while trying to instantiate DocumentBuilder "
					+ pce);
			// Without a builder there is no DOM to write into, so the process exits.
			System.exit(1);
		}
	}

	private void createDOMTree() {
		// create the root element node
		Element rootEle = dom.createElement("Feedbacks");
		// The root must be the document's first child, since addData appends to
		// dom.getFirstChild().
		dom.appendChild(rootEle);

		Iterator it = myData.iterator();
		while (it.hasNext()) {
			// loop through each feedback
			Feedback f = (Feedback) it.next();
			Element feedbackEle = createFeedbackElement(f);
			// add it to feedback element
			rootEle.appendChild(feedbackEle);

		}
	}

	private Element createFeedbackElement(Feedback f) {
		// create a Feedback element node
		Element feedbackEle = dom.createElement("Feedback");

		// create ID Element and append it

		Element idEle = dom.createElement("MappingID");
		Text idText = dom.createTextNode(f.getMappingID());
		idEle.appendChild(idText);
		feedbackEle.appendChild(idEle);

		// create SourceAttribute Element and append it

		Element srcEle = dom.createElement("SourceAttribute");
		Text srcText = dom.createTextNode(f.getSourceAtt());
		srcEle.appendChild(srcText);
		feedbackEle.appendChild(srcEle);

		// create OldTargetAttribute Element and append it

		Element oldTrgEle = dom.createElement("OldTargetAttribute");
		// A missing target is written as the literal text "null" rather than as an empty element.
		String oldTargetAtt = f.getOldTargetAtt() != null ? f.getOldTargetAtt()
				: "null";
		Text oldTrgText = dom.createTextNode(oldTargetAtt);
		oldTrgEle.appendChild(oldTrgText);
		feedbackEle.appendChild(oldTrgEle);

		// create NewTargetAttribute Element and append it

		Element newTrgEle = dom.createElement("NewTargetAttribute");
		String newTargetAtt = f.getTargetAtt() != null ? f.getTargetAtt()
				: "null";
		Text newTrgText = dom.createTextNode(newTargetAtt);
		newTrgEle.appendChild(newTrgText);
		feedbackEle.appendChild(newTrgEle);

		// create SourceSchmID Element and append it
		Element srcSchemaEle = dom.createElement("SourceSchemaID");
		Text srcSchemaText = dom.createTextNode(f.getSourceSchemaID());
		srcSchemaEle.appendChild(srcSchemaText);
		feedbackEle.appendChild(srcSchemaEle);

		// create TargetSchmID Element and append it
		Element trgSchemaEle = dom.createElement("TargetSchemaID");
		Text trgSchemaText = dom.createTextNode(f.getTargetSchemaID());
		trgSchemaEle.appendChild(trgSchemaText);
		feedbackEle.appendChild(trgSchemaEle);

		// create OldWeight Element and append it
		Element oldWeightEle = dom.createElement("OldWeight");
		Text oldWeightText = dom
				.createTextNode(String.valueOf(f.getOldWeight()));
		oldWeightEle.appendChild(oldWeightText);
		feedbackEle.appendChild(oldWeightEle);

		// create NewWeight Element and append it
		Element newWeightEle = dom.createElement("NewWeight");
		Text newWeightText = dom.createTextNode(String.valueOf(f.getWeight()));
		newWeightEle.appendChild(newWeightText);
		feedbackEle.appendChild(newWeightEle);

		// create UserName Element and append it
		Element userEle = dom.createElement("UserName");
		// String.valueOf turns a null user name into the text "null" as well.
		Text userText = dom.createTextNode(String.valueOf(f.getUserName()));
		userEle.appendChild(userText);
		feedbackEle.appendChild(userEle);

		// create UserReliabilityScore Element and append it
		Element userScoreEle = dom.createElement("UserReliabilityScore");
		Text userScoreText = dom.createTextNode(String.valueOf(f
				.getUserReliabilityScore()));
		userScoreEle.appendChild(userScoreText);
		feedbackEle.appendChild(userScoreEle);
		
		// create GoldenTarget Element and append it
		Element goldenTargetScoreEle = dom.createElement("GoldenTarget");
		// This and the schema and ID fields are passed as they are; only the two target fields and
		// the user name are replaced by "null".
		Text goldenTargetText = dom.createTextNode(f.getGoldenTarget());
		goldenTargetScoreEle.appendChild(goldenTargetText);
		feedbackEle.appendChild(goldenTargetScoreEle);
		

		return feedbackEle;

	}

	private void printToFile() {

		try {
			// print
			OutputFormat format = new OutputFormat("XML", "ISO-8859-1", true);
			format.setIndent(1);
			format.setIndenting(true);
			format.setIndenting(true);

			// Parent folders are created first, so the path may name a directory that does not
			// exist yet.
			File file = StringUtil.createFolderAndFileIfNotExist(fileName, "/");

			// Overwrites the whole file with the current DOM on every call.
			FileOutputStream fous = new FileOutputStream(file);

			serializer = new XMLSerializer(fous, format);
			serializer.serialize(dom);
			fous.close();

		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	public void addData(List<Feedback> feedbacks) {
		// if there's no content in the dom, or the it's the first time we call
		// the function
		if (myData.isEmpty() || dom.getFirstChild() == null)
			// we have to read the file first
			run();

		// go through each given feedback element
		for (Feedback feedback : feedbacks) {
			// add it to the mydata
			myData.add(feedback);
			// add it to current DOM document
			Element feedbackEle = createFeedbackElement(feedback);
			// Relies on the root element being the first child; a comment or processing
			// instruction ahead of it in a read file would become the target.
			Node rootNode = dom.getFirstChild();
			rootNode.appendChild(feedbackEle);
			// Printed once per feedback, before the file is actually saved.
			System.out.println("Add to file successfully.");
		}

		// save to file
		printToFile();

	}

	public void addData(Feedback feedback) {
		// if there's no content in the dom, or the it's the first time we call
		// the function
		if (myData.isEmpty() || dom.getFirstChild() == null)
			// we have to read the file first
			run();
		// add the given feedback to the mydata
		myData.add(feedback);
		// create an element and attach it to dom
		Element feedbackEle = createFeedbackElement(feedback);
		Node rootNode = dom.getFirstChild();
		rootNode.appendChild(feedbackEle);
		// save to file
		printToFile();
		System.out.println("Add to file successfully.");

	}

}
