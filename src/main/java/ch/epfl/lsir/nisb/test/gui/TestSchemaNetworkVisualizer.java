/*
 * Opens a schema network visualizer for one dataset. Each static test method pairs the visualizer
 * with a different Dataset and calls runWithoutSelectFile, which loads the XML file made by that
 * dataset. The dataset field is set in the constructor and read later on the Swing event thread,
 * so it must be set before any run method is called. main runs only the business-partner-old case.
 */
package ch.epfl.lsir.nisb.test.gui;

import ch.epfl.lsir.nisb.dataAccess.dataset.Dataset;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetBusinessPartner;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetPurchaseOrder;
import ch.epfl.lsir.nisb.dataAccess.dataset.real.DatasetUAF;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartner2Rank;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartner2Schemas;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetBusinessPartnerOld;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrder5schemas;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrder5schemasForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderAPN;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderForHyperTree;
import ch.epfl.lsir.nisb.dataAccess.dataset.test.DatasetPurchaseOrderOld;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.UnsupportedLookAndFeelException;

public class TestSchemaNetworkVisualizer {
	/**
	 * Read inside the Runnables, which run after the constructor and the run call have returned.
	 */
	private Dataset dataset;

	/**
	 * The default constructor chooses the business-partner-old dataset, which is also the one main
	 * uses.
	 */
	public TestSchemaNetworkVisualizer() {
		dataset = new DatasetBusinessPartnerOld();
	}

	public TestSchemaNetworkVisualizer(Dataset dataset) {
		this.dataset = dataset;
	}

	/**
	 * To try another dataset, call one of the static test methods below instead.
	 */
	public static void main(String[] args) throws UnsupportedLookAndFeelException {
		testBusinessPartnerOld();
	}

	public static void testBusinessPartnerOld() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer();
		test.runWithoutSelectFile();
	}

	public static void testBusinessPartner() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetBusinessPartner());
		test.runWithoutSelectFile();
	}

	public static void testBusinessPartner2Schemas() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetBusinessPartner2Schemas());
		test.runWithoutSelectFile();
	}
	
	public static void testBusinessPartner2Rank() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetBusinessPartner2Rank());
		test.runWithoutSelectFile();
	}

	public static void testPurchaseOrderOld() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetPurchaseOrderOld());
		test.runWithoutSelectFile();
	}

	public static void testPurchaseOrder() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetPurchaseOrder());
		test.runWithoutSelectFile();
	}

	public static void testUAF() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetUAF());
		test.runWithoutSelectFile();
	}

	/**
	 * Uses the hypertree variant of the purchase-order dataset.
	 */
	public static void testPurchaseOrder1() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetPurchaseOrderForHyperTree());
		test.runWithoutSelectFile();
	}
	
	
	public static void testPurchaseOrderApertumParagonNoris() {
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetPurchaseOrderAPN());
		test.runWithoutSelectFile();
	}

	
	public static void testPurchaseOrder5schemas(){
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetPurchaseOrder5schemas());
		test.runWithoutSelectFile();
	}
	
	public static void testPurchaseOrder5schemas1(){
		TestSchemaNetworkVisualizer test = new TestSchemaNetworkVisualizer(new DatasetPurchaseOrder5schemasForHyperTree());
		test.runWithoutSelectFile();
	}

	/**
	 * Builds the window on the calling thread, not the event thread; the dataset is attached but
	 * no configuration file is loaded.
	 */
	public void runDirect() {
		try {
			UtilManager.UIManager().setUpUI();
			SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
			gframe.setDataset(dataset);
			gframe.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as runDirect, but deferred to the event thread.
	 */
	public void runThread() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
					gframe.setDataset(dataset);
					gframe.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Unlike runThread, this loads the configuration from the path returned by dataset.genXML()
	 * before showing the frame, so no file needs to be chosen by hand.
	 */
	public void runWithoutSelectFile() {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
					gframe.setDataset(dataset);
					gframe.getController().loadConfiguration(new File(dataset.genXML()));
					gframe.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
