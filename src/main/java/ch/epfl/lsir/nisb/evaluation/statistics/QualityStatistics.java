/*
 * Builds, for each edge label, an n by n table comparing that edge across n graph instances, plus
 * an "All" table averaging those per-edge tables. calculateComparison takes the labels from the
 * first graph only, fills one table per label, then aggregates them. Results are kept in
 * comparingTables, which printResult writes to standard output and visualizeResultByTabbedPane
 * shows as one Swing table per tab. Diagonal cells compare an instance with the golden graph, so
 * setGoldenGraph must be called before calculateComparison for them to hold values; otherwise they
 * are zeros.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Implementing calculating the quality of the mapping (precision, recall and Fmeasure)
 */
public class QualityStatistics {
	/**
	 * The key is an edge label or ALL_INSTANCES; cell [i][j] treats instance i as the reference
	 * and instance j as the generated side.
	 */
	private Map<String, ComparisonMetrics[][]> comparingTables;
	private final String ALL_INSTANCES = "All";
	private GeneralGraph goldenGraph = null;
	

	public QualityStatistics() {
		this.comparingTables = new HashMap<String, ComparisonMetrics[][]>();
	}

	public void calculateComparison(GeneralGraph g[]) {
		int n = g.length;
		// at lease one graph element
		if(n > 0) {
			List<String> edgeLabels = new ArrayList<String>();
			for(Edge edge : g[0].getEdges().values()) {
				edgeLabels.add(edge.getLabel());
			}
			for(int i = 0; i < edgeLabels.size(); i++) {
				calculateComparison(g, edgeLabels.get(i));
			}
			
			// Calculate the comparison table for all edges
			ComparisonMetrics[][] compMetrics = new ComparisonMetrics[n][n];
			// Aggregation runs before the "All" table is stored, so that table is not averaged
			// into itself.
			aggregateComparison(compMetrics);
			this.comparingTables.put(ALL_INSTANCES, compMetrics);
		}
	}
	
	public void printResult() {		
		for(Map.Entry<String, ComparisonMetrics[][]> entry : comparingTables.entrySet()) {
			System.out.println(entry.getKey());
			printOneTable(entry.getValue());
		}
	}
	
	
	public void visualizeResultByTabbedPane() {
		JTabbedPane tab = new JTabbedPane();
		for(Map.Entry<String, ComparisonMetrics[][]> entry : this.comparingTables.entrySet()) {
			tab.add(entry.getKey(), buildJTable(entry.getValue()));
		}

		tab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		JFrame frame = new JFrame("Quality Comparison between Instances");
		frame.setSize(1200, 300);
		frame.setContentPane(tab);
		frame.setVisible(true);
	}
	
	private Component buildJTable(ComparisonMetrics[][] value) {
		// One header column for the row label plus one per instance: for 3 instances, the headers
		// are Comparison, Instance 0, Instance 1 and Instance 2.
		String[] columnNames = new String[value.length + 1];
		// calculate number of fields in one row
		columnNames[0] = "Comparison"; 
		for(int i = 1; i < columnNames.length; i++) {
			columnNames[i] = "Instance " + (i-1);
		}
		
		JTable table = new JTable(this.buildDataTable(value), columnNames);
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		table.setFillsViewportHeight(true);
		// A JTable shows its column headers when it is placed in a JScrollPane.
		JScrollPane scrollPane = new JScrollPane(table);
		return scrollPane;
	}
	
	private Object[][] buildDataTable(ComparisonMetrics[][] value) {
		Object[][] data = new Object[value.length][];
		for(int i = 0; i < value.length; i++) {
			data[i] = new Object[value[i].length + 1];
			data[i][0] = "Instance " + i;
			for(int j = 0; j < value[i].length; j++) {
				// Each cell packs the three metrics into one string, for example Prec:0.75|Rec:
				// 0.5|Fm: 0.6.
				String cellContent = "Prec:" + value[i][j].getPrecision() + "|";
				cellContent += "Rec: " + value[i][j].getRecall() + "|";
				cellContent += "Fm: " + value[i][j].getFmeasure();
				data[i][j+1] = cellContent;
			}
		}
		return data;
	}

	private void printOneTable(ComparisonMetrics[][] value) {	
		for(int i = 0; i < value.length; i++) {
			for(int j = 0; j < value[i].length; j++) {
				System.out.print(value[i][j].getPrecision() + "|");
				System.out.print(value[i][j].getRecall() + "|");
				System.out.print(value[i][j].getFmeasure() + "\t");
			}
			System.out.println();
		}
	}


	private void calculateComparison(GeneralGraph g[], String edgeLabel) {
		int n = g.length;
		if(n > 0) {
			Edge edge[] = new Edge[n];
			for(int i = 0; i < n; i++) {
				// Each instance's edge is looked up by the same label in every graph.
				edge[i] = g[i].getEdge(edgeLabel);
			}
			
			ComparisonMetrics[][] compMetrics = new ComparisonMetrics[n][n];
			calculateComparison(edge, compMetrics);
			this.comparingTables.put(edgeLabel, compMetrics);
		}
	}
	
	private void aggregateComparison(ComparisonMetrics[][] compMetrics) {
		int n = compMetrics.length;
		for(int i = 0; i < n; i++) {
			for(int j =0; j < n; j++) {
				// Each metric is averaged over the edges where it is defined: an edge with no
				// correspondence gives 0/0.
				double[] agg = new double[3];
				int[] definedEdges = new int[3];
				for(ComparisonMetrics[][] value : this.comparingTables.values()) {
					double[] metrics = { value[i][j].getPrecision(), value[i][j].getRecall(), value[i][j].getFmeasure() };
					for(int k = 0; k < 3; k++) {
						if(!Double.isNaN(metrics[k])) {
							agg[k] += metrics[k];
							definedEdges[k]++;
						}
					}
				}
				// Example: precisions 0.5, NaN and 1.0 over three edges give 1.5/2 = 0.75. A
				// metric defined on no edge gives 0.0/0, which is NaN.
				compMetrics[i][j] = new ComparisonMetrics(agg[0]/definedEdges[0], agg[1]/definedEdges[1], agg[2]/definedEdges[2]);
			}
		}
	}


	private void calculateComparison(Edge[] edge, ComparisonMetrics[][] compMetrics) {
		int n = edge.length;
		for(int i = 0; i < n; i++) {
			for(int j =0; j < n; j++) {
				if(i != j) {
					// The constructor takes the reference edge first, so precision divides by edge
					// j's mapping count and recall by edge i's.
					compMetrics[i][j] = new ComparisonMetrics(edge[i], edge[j]);
				} else {
                    if (this.goldenGraph != null) {
                        // The diagonal compares the golden graph's edge with the same label, as
                        // reference, against instance i.
                        compMetrics[i][j] = new ComparisonMetrics(this.goldenGraph.getEdge(edge[i].getLabel()), edge[i]);
                    } else {
						// Without a golden graph, the diagonal holds 0.0 for all three metrics.
						compMetrics[i][j] = new ComparisonMetrics();
                    }
				}
				
			}
		}		
	}

	public void setGoldenGraph(GeneralGraph goldenGraph) {
		this.goldenGraph = goldenGraph;
	}
}
