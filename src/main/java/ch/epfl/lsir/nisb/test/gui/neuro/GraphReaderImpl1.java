/*
 * Builds a TouchGraph view that links LFP electrodes to spiking neurons sharing an event and
 * direction, and copies the LFP–spike links into a MyGraph for export. read loads the ground-truth
 * mapping, then the spike lines, then the cluster lines, and each step fills maps that the next
 * step reads. Spike nodes ("n" prefix) and red LFP nodes ("e" prefix) go into the panel. LFPs from
 * one cluster line are joined pairwise, and each LFP is joined to every spike under the same
 * event:direction key, in yellow when the ground truth pairs them. The export methods write out
 * the key maps and the connected components.
 */
package ch.epfl.lsir.nisb.test.gui.neuro;

import ch.epfl.lsir.nisb.tools.CollectionUtil;

import com.touchgraph.graphlayout.Edge;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGException;
import com.touchgraph.graphlayout.TGPanel;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class GraphReaderImpl1 implements GraphLSReader {
	/**
	 * These two arrays fix the rows exportDirectionRelations writes: 3 events times 8 directions
	 * gives 24 lines, in this order.
	 */
	public static final String[] events = { "12", "23", "24" };
	public static final String[] directions = { "0", "45", "90", "135", "180",
			"225", "270", "315" };
	
	private double[][] similarityMatrix = new double[0][0];
	private MyGraph myGraph = new MyGraph(); 
	
	/**
	 * Keyed by the diEvent string, for example "12:90". The values are sets, so an ID seen twice
	 * under one key is stored once.
	 */
	private Map<String, Set<Integer>> lfpDIs = new HashMap<String, Set<Integer>>();
	private Map<String, Set<Integer>> spikeDIs = new HashMap<String, Set<Integer>>();
	/**
	 * Maps a ground-truth LFP ID to its neuron IDs. A later line with the same LFP ID replaces the
	 * earlier set.
	 */
	private Map<Integer, Set<Integer>> lfpToNeuronsGroundTruth = new HashMap<Integer, Set<Integer>>();
	
	@Override
	public void read(TGPanel graph, String ... files) throws IOException {
		// Expects at least three paths, in the order cluster, spike, ground truth. Any further
		// paths are not read here.
		String clusterFile = files[0];
		String spikeFile = files[1];
		String groundTruth = files[2];
		// The order matters: readCluster colours edges from the ground truth, and it needs
		// spikeDIs and the spike panel nodes that readSpikes creates.
		readMappings(groundTruth);
		readSpikes(graph, spikeFile);
		readCluster(graph, clusterFile);
	}
	
	private void drawGroundTruth(TGPanel graph) {
		for (Integer lfpID: lfpToNeuronsGroundTruth.keySet() ) {
			Node lfp = graph.findNode(lfpLabel(lfpID));
			if (lfp != null) {
				for (Integer spikeID: lfpToNeuronsGroundTruth.get(lfpID) ) {
					Node n = graph.findNode(spikeLabel(spikeID));
					if (n != null) {
						Edge edge = graph.findEdge(lfp, n);
						if (edge != null) {
							edge.setColor(Color.YELLOW);
						}
					}
				}
			}
		}
	}
	
	private void readMappings(String groundtruth) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(groundtruth));
		String line = "";
		// Reading stops at end of file or at the first blank line, so anything after a blank line
		// is ignored.
		while ((line = in.readLine()) != null && !line.trim().isEmpty()) {
			// A line such as "7:3 5 9" gives LFP 7 with spikes {3, 5, 9}. The LFP part is not
			// trimmed, so "7 :3" throws NumberFormatException.
			StringTokenizer tk = new StringTokenizer(line, ":");
			int lfpID = Integer.valueOf(tk.nextToken());
			Set<Integer> spikes = new HashSet<Integer>();
			StringTokenizer tkSpike = new StringTokenizer(tk.nextToken());
			while (tkSpike.hasMoreTokens()) {
				spikes.add(Integer.valueOf(tkSpike.nextToken()));
			}
			lfpToNeuronsGroundTruth.put(lfpID, spikes);
		}
		
	}

	private void readSpikes(TGPanel graph, String spikeFile) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(spikeFile));
		String line = "";
		while ((line = in.readLine()) != null && !line.trim().isEmpty()) {
			// A line such as "12:90:3 5" files spikes 3 and 5 under key "12:90". A missing field
			// throws NoSuchElementException.
			StringTokenizer tk = new StringTokenizer(line, ":");
			String event = tk.nextToken();
			String di = tk.nextToken();
			String spikes = tk.nextToken();
			StringTokenizer tkSpike = new StringTokenizer(spikes);
			while (tkSpike.hasMoreTokens()){
				int spikeID = Integer.valueOf(tkSpike.nextToken());
				String spikeLabel = spikeLabel(spikeID);
				// Each spike ID gets one panel node. If addNode fails, the trace is printed and
				// reading goes on.
				if (graph.findNode(spikeLabel) == null) {
					try {
						graph.addNode(spikeLabel, spikeLabel);
					} catch (TGException e) {
						e.printStackTrace();
					}
					
				} 
				
				String diEv = diEvent(di, event);
				if (!spikeDIs.containsKey(diEv)) {
					spikeDIs.put(diEv, new HashSet<Integer>());
				}
				spikeDIs.get(diEv).add(spikeID);
				myGraph.addNode(new MyNode(spikeID, spikeLabel, MyNode.NodeType.SPIKE));
			}
			
		}

	}
	
	/**
	 * Cluster lines put the IDs first and the event last ("ids:direction:event"), the reverse of
	 * spike lines. diEvent puts both into the same key shape, so the keys match.
	 */
	private void readCluster(TGPanel graph, String clusterFile) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(clusterFile));
		String line = "";
		while ((line = in.readLine()) != null  && !line.trim().isEmpty()) {
			StringTokenizer tk = new StringTokenizer(line, ":");
			String cluster = tk.nextToken();
			String direction = tk.nextToken();
			String event = tk.nextToken();
			StringTokenizer tkCluster = new StringTokenizer(cluster);
			List<Integer> lfpIDs = new ArrayList<Integer>();
			while(tkCluster.hasMoreTokens()) {
				int lfpID = Integer.valueOf(tkCluster.nextToken());
				String lfpLabel = lfpLabel(lfpID);
				if (graph.findNode(lfpLabel) == null) {
					try {
						Node node = graph.addNode(lfpLabel, lfpLabel);
						node.setBackColor(Color.RED);
					} catch (TGException e) {
						e.printStackTrace();
					}
				} 
				
				lfpIDs.add(lfpID);
			}
			
			// Each unordered pair is visited once, so n LFPs give n(n-1)/2 edges; for example, 4
			// LFPs give 6 edges.
			for (int i = 0; i < lfpIDs.size(); i++) {
				for (int j = i + 1; j < lfpIDs.size(); j++) {
					if (i != j) {
						int lfp1 = lfpIDs.get(i);
						int lfp2 = lfpIDs.get(j);
						similarity(lfp1, lfp2);
						String label1 = lfpLabel(lfp1);
						String label2 = lfpLabel(lfp2);
						// LFP–LFP edges use 1000 as the third argument, while LFP–spike edges use
						// 100.
						graph.addEdge(graph.findNode(label1), graph.findNode(label2), 1000);
					}
				}
			}
			
			String diEv = diEvent(direction, event);
			if (!lfpDIs.containsKey(diEv)) {
				lfpDIs.put(diEv, new HashSet<Integer>());
			} 
			lfpDIs.get(diEv).addAll(lfpIDs);
			if (!lfpIDs.isEmpty()) {
				for (Integer lfpID : lfpIDs) {
					myGraph.addNode(new MyNode(lfpID, lfpLabel(lfpID), MyNode.NodeType.LFP));
				}
			}
			// Spike nodes are looked up by label, so this only links spikes that readSpikes has
			// already added.
			if (spikeDIs.containsKey(diEv)) {
				for (Integer lfpID : lfpIDs) {
					for (Integer spikeID : spikeDIs.get(diEv)) {
						String lfp = lfpLabel(lfpID);
						String spike = spikeLabel(spikeID);
						Edge edge = graph.addEdge(graph.findNode(lfp), graph.findNode(spike), 100);
						// MyGraph receives only LFP–spike edges, so in the exported components
						// LFPs are connected only through shared spikes.
						myGraph.addEdge(new MyNode(lfpID, lfp, MyNode.NodeType.LFP), new MyNode(spikeID, spike, MyNode.NodeType.SPIKE));
						if (lfpToNeuronsGroundTruth.containsKey(lfpID)) {
							Set<Integer> spikes = lfpToNeuronsGroundTruth.get(lfpID);
							if (spikes.contains(spikeID)) {
								edge.setColor(Color.YELLOW);
							}
						}
					}
				}
			}
 		}
	}
	
	private double similarity(int i, int j) {
		if (i < 0 || i >= similarityMatrix.length) {
			return 1;
		}
		if (j <0 || j >= similarityMatrix[i].length) {
			return 1;
		}
		
		return similarityMatrix[i][j];
	}
	
	private String lfpLabel(int lfpID) {
		return "e" + lfpID;
	} 
	
	private String spikeLabel(int spID) {
		return "n" + spID;
	}
	
	/**
	 * diEvent("90", "12") gives "12:90", with the event first.
	 */
	private String diEvent(String di, String event) {
		return event + ":" + di;
	}

	@Override
	public void exportDirectionRelations(String outputFile) throws IOException {
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
		for (String event: events) {
			for (String direction: directions) {
				final String pairKey = diEvent(direction, event);
				// Writes a row such as "12:90:4 7 :3 5 ". The spike part and its colon appear only
				// when the key has spikes, and IDs come out in HashSet order.
				writer.print(pairKey + ":");
				if (lfpDIs.containsKey(pairKey)) {
					for (Integer lfpID: lfpDIs.get(pairKey)) {
						writer.print(lfpID + " ");
					}
				}
				if (spikeDIs.containsKey(pairKey)) {
					writer.print(":");
					for (Integer spikeID: spikeDIs.get(pairKey)) {
						writer.print(spikeID + " ");
					}
				}
				writer.println();
			}
		}
		writer.close();
		
	}
	

	@Override
	public void exportConnectedComponent(String outputFile) throws IOException {
		PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
		List<Set<MyNode>> components = myGraph.getConnectedComponents();
		for (Set<MyNode> component: components) {
			// Components of size 1 are nodes with no LFP–spike edge, and they are skipped.
			if (component.size() > 1) {
				List<MyNode> lfps = new ArrayList<MyNode>();
				List<MyNode> spikes = new ArrayList<MyNode>();
				for (MyNode node: component) {
					if (node.type == MyNode.NodeType.LFP) {
						lfps.add(node);
					} else {
						spikes.add(node);
					}
				}
				// Sorting uses the natural ordering of MyNode.
				Collections.sort(lfps);
				Collections.sort(spikes);
				writer.print("lfps = "); writer.print(CollectionUtil.toString(lfps, "[", "]", " ")); writer.println(";");
				writer.print("spikes = "); writer.print(CollectionUtil.toString(spikes, "[", "]", " ")); writer.print(";");
			}
		}
		writer.close();
	}
	
	
}
