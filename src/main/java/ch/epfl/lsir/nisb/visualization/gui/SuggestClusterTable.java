/*
 * Shows clustering candidates in a sortable, searchable single-selection table and maps a selected
 * row back to its cluster graph. initUI must run first. It copies the controller's candidates,
 * indexes the cluster graphs by the text of their ids, and builds the table and search bar only
 * when at least one candidate exists. Sorting and filtering act on the view, so getSelectedCluster
 * converts the view row to a model row and reads the model's first column as the key into that
 * index.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateGraphInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.visualization.gui.controller.ClusterControllerAbstract;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.model.CandidateTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.sort.RowFilters;

public class SuggestClusterTable extends JPanel {

	private static final long serialVersionUID = -5427177443525621955L;
	private JXTable jxTable;

	private Controller ctrler;
	private Map<String, CandidateGraphInstance> candidates;
	private Map<String, GeneralGraph> instances;

	/**
	 * Clusters the graph with the given cluster controller. Clusters are keyed by the string form
	 * of their id so that the text in column 0 of a row can look them up.
	 */
	public void initUI(ClusterControllerAbstract clusterController) {

		this.candidates = clusterController.getCandidates();
		instances = new HashMap<String, GeneralGraph>();
		for (GeneralGraph graph : clusterController.getClusters())
			instances.put(String.valueOf(graph.getId()), graph);

		this.setLayout(new BorderLayout(0, 0));

		// With no candidates jxTable stays null and nothing is added below, so callers should
		// check isInit before asking for a selection.
		if (!candidates.isEmpty()) {
			jxTable = initTable(new ArrayList<ICandidate>(candidates.values()));
		}

		if (isInit()) {
			JScrollPane scrollPane = new JScrollPane(jxTable);
			add(scrollPane, BorderLayout.CENTER);
			add(initSearchPanel(jxTable), BorderLayout.NORTH);
		}
	}

	private JXTable initTable(List<ICandidate> candidateMatches) {
		JXTable table = new JXTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CandidateTableModel model = new CandidateTableModel();
		table.setModel(model);
		model.loadData(candidateMatches);
		table.setVisibleRowCount(6);
		table.setVisibleColumnCount(3);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);
		// Columns are found by identifier, so these names must match the model's column names.
		// Hidden columns stay in the model and can be shown again from the column control.
		table.getColumnExt("Correct").setVisible(false);
		table.getColumnExt("Name2").setVisible(false);

		// Sorts cells as numbers rather than text, so "9" comes before "10" where string order
		// would put "10" first. Null counts as 0, and non-numeric text throws
		// NumberFormatException.
		Comparator numberComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				Double d1 = Double.valueOf(o1 == null ? "0" : (String) o1);
				double d2 = Double.valueOf(o2 == null ? "0" : (String) o2);
				return d1.compareTo(d2);
			}
		};

		table.getColumnExt("InstanceID").setComparator(numberComparator);
		table.getColumnExt("Num of Corrs").setComparator(numberComparator);
		table.getColumnExt("Num of Atts").setComparator(numberComparator);

		// Paints the row under the mouse with a black background and white text.
		table.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));

		return table;
	}

	private JPanel initSearchPanel(final JXTable jxTable) {
		JPanel search = new JPanel();
		final JButton filter = new JButton("Search");
		final JButton reset = new JButton("Clear");
		final JTextField text = new JTextField("");
		text.setColumns(30);

		filter.setAction(new AbstractAction("Search") {

			public void actionPerformed(final ActionEvent ae) {

				final String searchString = text.getText().trim();
				RowFilter<? super TableModel, ? super Integer> rf = null;

				try {
					// An invalid pattern makes the action return early, leaving the earlier filter
					// and the typed text as they were.
					rf = RowFilters.regexFilter(2, searchString);
				} catch (final PatternSyntaxException pse) {
					return;
				}

				jxTable.setRowFilter(rf);

			}
		});

		// setAction takes the button's text from the action, so this button shows "Reset" rather
		// than "Clear"; a null filter then shows every row again.
		reset.setAction(new AbstractAction("Reset") {

			public void actionPerformed(final ActionEvent ae) {

				text.setText("");
				jxTable.setRowFilter(null);
			}
		});

		search.add(text);
		search.add(filter);
		search.add(reset);

		return search;

	}

	public Controller getCtrler() {
		return ctrler;
	}

	public void setCtrler(Controller ctrler) {
		this.ctrler = ctrler;
	}

	public JXTable getJxTable() {
		return jxTable;
	}

	public void setJxTable(JXTable jxTable) {
		this.jxTable = jxTable;
	}

	public boolean isInit() {
		if (jxTable != null)
			return true;
		else
			return false;
	}

	/**
	 * selectedRow is a view index, and converting it keeps the lookup right after sorting or
	 * filtering. Model column 0 is read, so hiding or moving columns in the view does not change
	 * the key. An id with no matching graph yields null.
	 */
	public GeneralGraph getSelectedCluster(int selectedRow) {
		int row = jxTable.convertRowIndexToModel(selectedRow);
		String candidateID = jxTable.getModel().getValueAt(row, 0).toString();
		return instances.get(candidateID);
	}

}
