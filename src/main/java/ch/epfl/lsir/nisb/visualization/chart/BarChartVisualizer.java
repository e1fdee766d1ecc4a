package ch.epfl.lsir.nisb.visualization.chart;

import java.awt.Color;

import javax.swing.JFrame;

import org.math.plot.Plot2DPanel;
import org.math.plot.plotObjects.Label;

/**
 * Window with a grouped bar chart: category j sits at x = j + 1, and the bars of the series are
 * placed side by side around it, starting from 0. Row i of the values belongs to series i; a row shorter than the
 * categories leaves the last ones empty.
 */
public class BarChartVisualizer {

	private JFrame frame;

	public BarChartVisualizer(String title, String xAxisLabel, String yAxisLabel, String[] series,
			String[] categories, double[][] values) {
		Plot2DPanel plot = new Plot2DPanel();
		plot.addLegend("SOUTH");
		// The bars of one category together span 0.8, leaving a gap before the next category.
		// max(1, ...) avoids dividing by zero when there are no series.
		double width = 0.8 / Math.max(1, series.length);
		for (int i = 0; i < series.length; i++) {
			// values needs a row for every series, or values[i] throws.
			int n = Math.min(categories.length, values[i].length);
			double[][] xy = new double[n][2];
			double[] widths = new double[n];
			for (int j = 0; j < n; j++) {
				// E.g. with 3 series the width is 0.8 / 3 ≈ 0.267, so the bars of category 0 are
				// centred at 0.733, 1.0 and 1.267.
				xy[j][0] = j + 1 + (i - (series.length - 1) / 2.0) * width;
				xy[j][1] = values[i][j];
				widths[j] = width;
			}
			plot.addHistogramPlot(series[i], xy, widths);
		}
		// the bars start at 0 and the category names are written under them
		plot.includeInBounds(0, 0);
		for (int j = 0; j < categories.length; j++) {
			plot.addPlotable(new Label(categories[j], Color.BLACK, j + 1, 0));
		}
		plot.setAxisLabel(0, xAxisLabel);
		plot.setAxisLabel(1, yAxisLabel);

		frame = new JFrame(title);
		frame.setSize(600, 600);
		// Closing the window disposes only this frame and leaves the application running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(plot);
	}

	public void show() {
		frame.setVisible(true);
	}
}
