/*
 * Toolbar for tuning the sub-network display: an entropy slider and three constraint check boxes.
 * The slider's value, scaled from 0–100 to 0.0–1.0, is passed to the view's drawMultiGraph. The
 * check boxes' on/off states live in a name-to-boolean map that is also handed to a
 * ConstraintPrinter. Each left click on a box, and each setContraintEnableb call, updates that map
 * and then asks the printer to regenerate its rule file. The slider stays disabled until
 * enableEntropySlider is called.
 */
package ch.epfl.lsir.nisb.visualization.gui.fact;

import ch.epfl.lsir.nisb.visualization.gui.SubNetworkVisualizer;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConstraintManager extends JToolBar implements ChangeListener {
	private static final long serialVersionUID = 1331990019709520656L;

	/**
	 * Check boxes keyed by their own label text, which is also the key used in constraints.
	 */
	private Map<String, JCheckBox> constraintCheckBoxs;

	private Map<String, Boolean> constraints; // <name, isSelected>

	/**
	 * Label of the most recently left-clicked check box, or null before any click; used to clear
	 * that box's highlight on the next click.
	 */
	protected String selected;

	/**
	 * Last settled slider value divided by 100, so it ranges from 0.0 to 1.0.
	 */
	private double minEntropy;

	private JSlider slider;

	private SubNetworkVisualizer view;

	private JLabel sliderLabel;

	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private ConstraintPrinter printer;

	public ConstraintManager() {
		setBackground(Color.WHITE);

		setRollover(true);

		constraints = new HashMap<>();

		initUI();

		// The printer is given the same constraints map, already filled by initUI with all three
		// names set to true.
		printer = new ConstraintPrinter("console/dlv-rules-v7c.txt", constraints);

	}

	public ConstraintManager(SubNetworkVisualizer view) {
		setBackground(Color.WHITE);

		setRollover(true);

		constraints = new HashMap<>();

		selected = null;

		this.view = view;

		initUI();

		printer = new ConstraintPrinter("console/dlv-rules-v7c.txt", constraints);

	}

	private void initUI() {

		addSlider();

		this.addSeparator();

		constraintCheckBoxs = new HashMap<>();

		constraintCheckBoxs.put("Cirlce", new JCheckBox("Cirlce", true));
		constraintCheckBoxs.put("1-TO-1", new JCheckBox("1-TO-1", true));
		constraintCheckBoxs.put("Transitive Closure", new JCheckBox("Transitive Closure", true));

		// HashMap iteration order, not insertion order, decides the order of the boxes in the
		// toolbar; each box starts checked, so each constraint starts enabled.
		for (JCheckBox checkBox : constraintCheckBoxs.values()) {
			this.add(checkBox);
			checkBox.addMouseListener(adapter);
			constraints.put(checkBox.getText(), true);
		}
	}

	private void addSlider() {
		sliderLabel = new JLabel("Min Entropy: " + decimalFormat.format(0.0), JLabel.LEFT);

		this.sliderLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		this.sliderLabel.setBackground(Color.WHITE);
		this.sliderLabel.setAlignmentX((float) (0.5));

		slider = new JSlider();
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		slider.setMinorTickSpacing(10);
		// With the default minimum of 0, positions 0–100 map to entropy 0.0–1.0, matching the
		// 0.0/0.5/1.0 labels below.
		slider.setMaximum(100);
		slider.setValue(0);
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put(new Integer(0), new JLabel("0.0"));
		labelTable.put(new Integer(50), new JLabel("0.5"));
		labelTable.put(new Integer(100), new JLabel("1.0"));
		slider.setLabelTable(labelTable);

		this.add(this.sliderLabel);
		this.add(slider);
		slider.setEnabled(false);

		// sets the listener
		slider.addChangeListener(this);
	}

	MouseAdapter adapter = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			// Check for button click
			if (e.getButton() == MouseEvent.BUTTON1) {
				// Restore original color
				if (selected != null) {
					// Clears the previous highlight before the clicked box is marked grey.
					constraintCheckBoxs.get(selected).setBackground(null);
				}
				// Set a new color
				JCheckBox selectedCheckBox = (JCheckBox) e.getSource();
				selected = selectedCheckBox.getText();
				Color c = Color.lightGray;
				selectedCheckBox.setBackground(c);

				String constraintType = selectedCheckBox.getText();
				// Copies the box's checked state into the shared map before the printer
				// regenerates the rule file.
				if (selectedCheckBox.isSelected())
					constraints.put(constraintType, true);
				else
					constraints.put(constraintType, false);

				printer.generateRuleFile();

			}
		}
	};

	/**
	 * Sets one constraint, regenerates the rule file and then syncs the matching check box.
	 * constraintType must be one of the three labels, because any other name is stored in the map
	 * but has no check box to update.
	 */
	public void setContraintEnableb(String constraintType, boolean b) {
		constraints.put(constraintType, b);
		// regenerate dlv rule file
		printer.generateRuleFile();

		// update ui

		constraintCheckBoxs.get(constraintType).setSelected(b);

	}

	@Override
	public void stateChanged(ChangeEvent e) {
		JSlider source = (JSlider) e.getSource();
		// Ignores intermediate values while the knob is dragged, so the graph is redrawn once per
		// settled position.
		if (!source.getValueIsAdjusting()) {

			Integer tmp = (Integer) source.getValue();
			// For example, slider value 37 gives 0.37, which is shown as "Min Entropy: 0.37" and
			// passed to drawMultiGraph.
			minEntropy = tmp / 100.0;

			String str = "Min Entropy: " + decimalFormat.format(minEntropy);

			sliderLabel.setText(str);

			view.drawMultiGraph(minEntropy);

		}

	}

	public double getMinEntropy() {
		return minEntropy;
	}

	public void setMinEntropy(double minEntropy) {
		this.minEntropy = minEntropy;
	}

	public void enableEntropySlider() {
		slider.setEnabled(true);

	}

	public Map<String, Boolean> getConstraints() {
		return constraints;
	}

	/**
	 * Replaces the map returned by getConstraints; the check boxes are not refreshed from it.
	 */
	public void setConstraints(Map<String, Boolean> constraints) {
		this.constraints = constraints;
	}

}
