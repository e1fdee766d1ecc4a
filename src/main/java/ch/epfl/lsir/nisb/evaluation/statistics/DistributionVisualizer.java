/*
 * Plots, for each graph, the cumulative distribution of mapping weights: sorted weights on the x
 * axis against their rank on the y axis. visualize(GeneralGraph[]) numbers the graphs and adds one
 * line per graph to a plot for each non-empty edge label and to a shared "Graph Level" plot. It
 * then opens one window with a tab per plot. Plots are kept in _plot by name, so each plot
 * collects one line from every graph that has that edge, each line named by the graph's label. A
 * length mismatch or a missing edge while parsing ends the JVM with status 1.
 */
package ch.epfl.lsir.nisb.evaluation.statistics;

import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.math.plot.Plot2DPanel;
import org.math.plot.plotObjects.BaseLabel;

public class DistributionVisualizer {
    /**
     * Never cleared, so every later visualize call shows the earlier plots again and adds further
     * lines to them.
     */
    private Map<String, Plot2DPanel> _plot = new HashMap<String, Plot2DPanel>();

    public DistributionVisualizer() {

    }

    public void visualize(GeneralGraph[] g) {
        int n = g.length;
        // An empty array opens no window.
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                // Set graph id
                g[i].setId(i);
                visualizeEachMapping(g[i]);
                visualizeAllGraphInOne(g[i]);
            }
            // Visualize all plots
            visualizeByTabbedPane();
        }

    }

    public void visualizeAllGraphInOne(GeneralGraph g) {
        // Sizes the arrays from the graph's own total; parseAllConfidenceValues exits if the
        // number of weights found across all edges differs from it.
        int n = g.getMappingSize();
        double x[] = new double[n];
        double y[] = new double[n];
        parseAllConfidenceValues(g, x, y);
        addData("Graph Level", g.getLabel(), x, y);
    }

    public void visualizeEachMapping(GeneralGraph g) {
        for (String edgeLabel : g.getEdges().keySet()) {
            visualize(g, edgeLabel);
        }
    }

    /**
     * Reads the edge before the null check in parseConfidenceValue, so the arrays get one slot per
     * mapping target of that edge.
     */
    public void visualize(GeneralGraph g, String edgeLabel) {
        int n = g.getEdge(edgeLabel).getMappings().size();
        double x[] = new double[n];
        double y[] = new double[n];
        parseConfidenceValue(g, edgeLabel, x, y);
        addData(edgeLabel, g.getLabel(), x, y);
    }

    private void parseAllConfidenceValues(GeneralGraph g, double x[], double y[]) {
        // Parsing
        List<Double> confidenceValues = new ArrayList<Double>();
        for (Edge edge : g.getEdges().values()) {
            for (MappingTarget target : edge.getMappings().values()) {
                confidenceValues.add(target.getWeight());
            }
        }
        // Ascending sort makes y a running count: weights 0.9, 0.2, 0.5 become x = 0.2, 0.5, 0.9
        // with y = 1, 2, 3.
        Collections.sort(confidenceValues);

        int n = confidenceValues.size();
        if (n != x.length || n != y.length) {
            System.exit(1);
        }
        // Put values to x and y
        for (int i = 0; i < n; i++) {
            x[i] = confidenceValues.get(i);
            y[i] = i + 1;
            // Also echoes each point to standard output, tab-separated.
            System.out.println(x[i] + "\t" + y[i]);
        }
    }

    private void parseConfidenceValue(GeneralGraph g, String edgeLabel, double x[], double y[]) {
        // Parsing
        List<Double> confidenceValues = new ArrayList<Double>();

        Edge e = g.getEdge(edgeLabel);
        if (e != null) {
            for (MappingTarget target : e.getMappings().values()) {
                confidenceValues.add(target.getWeight());
            }
            Collections.sort(confidenceValues);

            int n = confidenceValues.size();
            if (n != x.length || n != y.length) {
                System.exit(1);
            }
            // Put values to x and y
            for (int i = 0; i < n; i++) {
                x[i] = confidenceValues.get(i);
                y[i] = i + 1;
            }
        } else {
            // Reached when the label is not an edge of g; the process stops with status 1.
            System.out.println("Edge is null");
            System.exit(1);
        }
    }

    private void addData(String plotName, String lineName, double[] x, double[] y) {
        // An edge with no value gets no plot; JMathPlot cannot draw an empty line.
        if (x.length == 0)
            return;
        // The first line for a name creates its plot; later lines with the same name join it.
        Plot2DPanel plot = _plot.get(plotName);
        if (plot == null) {
            plot = createPlot(plotName);
            _plot.put(plotName, plot);
        }
        plot.addLinePlot(lineName, x, y);
    }

    private Plot2DPanel createPlot(String name) {
        Plot2DPanel plot = new Plot2DPanel();
        plot.addLegend("SOUTH");
        // Red title placed at relative plot coordinates 0.5, 1.1.
        BaseLabel title = new BaseLabel(name, Color.RED, new double[] { 0.5, 1.1 });
        title.setFont(new Font("Courier", Font.BOLD, 20));
        plot.addPlotable(title);

        // put the labels of the two axis
        plot.setAxisLabel(0, "threshold");
        // Axis index 1 is the y axis and holds the rank counts from the parse methods; axis 0
        // holds the sorted weights.
        plot.setAxisLabel(1, "#Correspondences");
        return plot;
    }

    @SuppressWarnings("unused")
    private Plot2DPanel createPlot(String name, double[] x, double[] y) {
        Plot2DPanel plot = new Plot2DPanel();
        plot.addLegend("SOUTH");
        plot.addLinePlot(name, x, y);
        return plot;
    }

    private void visualizeByTabbedPane() {
        JTabbedPane tab = new JTabbedPane();
        // _plot is a HashMap, so tab order does not follow insertion order.
        for (Map.Entry<String, Plot2DPanel> entry : _plot.entrySet()) {
            tab.addTab(entry.getKey(), entry.getValue());
        }
        tab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        JFrame frame = new JFrame("Distribution Of Similarity Value");
        frame.setSize(600, 600);
        frame.setContentPane(tab);
        frame.setVisible(true);
    }

    @SuppressWarnings("unused")
    private void visualizeByJFrame() {
        for (Map.Entry<String, Plot2DPanel> entry : _plot.entrySet()) {
            createFrame(entry.getKey(), entry.getValue());
        }
    }

    private JFrame createFrame(String name, Plot2DPanel plot) {
        JFrame frame = new JFrame(name);
        frame.setSize(600, 600);
        frame.setContentPane(plot);
        frame.setVisible(true);
        return frame;
    }
}
