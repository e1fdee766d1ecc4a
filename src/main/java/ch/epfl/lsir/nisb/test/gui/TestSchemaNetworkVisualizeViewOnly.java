/*
 * Opens a schema network visualizer window in one of three ways: directly on the calling thread,
 * on the event thread with no data, or on the event thread after loading a configuration file.
 * main uses the last one.
 */
package ch.epfl.lsir.nisb.test.gui;

import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.UnsupportedLookAndFeelException;

public class TestSchemaNetworkVisualizeViewOnly {

	public static void main(String[] args) throws UnsupportedLookAndFeelException {
		TestSchemaNetworkVisualizeViewOnly test = new TestSchemaNetworkVisualizeViewOnly();
		test.runThread("dataset/hinb/xml/properties_AMC_API_HINB.xml");
	}

	/**
	 * Runs on the calling thread; any exception is printed and the window may not appear.
	 */
	public void runDirect() {
		try {
			UtilManager.UIManager().setUpUI();
			SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
			gframe.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void runThread(){
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
					gframe.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	/**
	 * The path is final so the anonymous Runnable can use it; the configuration is loaded before
	 * the window is shown.
	 */
	public void runThread(final String xmlFile) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					UtilManager.UIManager().setUpUI();
					SchemaNetworkVisualizer gframe = new SchemaNetworkVisualizer();
					gframe.getController().loadConfiguration(new File(xmlFile));
					gframe.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
