/*
 * Lists graph-instance candidates in a sortable single-selection table and maps a selected row to
 * its instance graph. The controller must be set before initUI. initUI indexes the instance
 * controller's graphs by the text of their ids and builds the table only when the candidate map is
 * non-empty. getSelectedInstrance converts the view row to a model row and uses the model's
 * first-column text as the key into that index.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateGraphInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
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

public class SuggestInstanceTable extends JPanel {

	private static final long serialVersionUID = -5427177443525621955L;
	private JXTable jxTable;

	private Controller ctrler;
	private Map<String, CandidateGraphInstance> candidates;
	private Map<String, GeneralGraph> instances;

	public void initUI(Map<String, CandidateGraphInstance> candidates) {

		this.candidates = candidates;
		instances = new HashMap<String, GeneralGraph>();
		// Keys are String.valueOf of each id so they match the text read back from model column 0
		// in getSelectedInstrance.
		for (GeneralGraph graph : ctrler.getInstanceController().getInstances())
			instances.put(String.valueOf(graph.getId()), graph);

		this.setLayout(new BorderLayout(0, 0));

		// With no candidates jxTable stays null and isInit returns false, so callers should check
		// it before asking for a selection.
		if (!candidates.isEmpty()) {
			jxTable = initTable(new ArrayList<ICandidate>(candidates.values()));
		}

		if (isInit()) {
			JScrollPane scrollPane = new JScrollPane(jxTable);
			add(scrollPane, BorderLayout.CENTER);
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
		// Columns are looked up by identifier, so this name must match the model's column. The
		// hidden column stays in the model.
		table.getColumnExt("Name2").setVisible(false);

		// Compares cells as numbers, so instance id "9" sorts before "10". Null counts as 0, and
		// non-numeric text throws NumberFormatException.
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
					// An invalid pattern returns early and keeps the previous filter in place.
					rf = RowFilters.regexFilter(2, searchString);
				} catch (final PatternSyntaxException pse) {
					return;
				}

				jxTable.setRowFilter(rf);

			}
		});

		// The action's name replaces the button text, so this button reads "Reset"; clearing the
		// filter with null shows every row.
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
	 * The view row is converted so that sorting and filtering do not change which instance is
	 * returned. An id missing from the index yields null.
	 */
	public GeneralGraph getSelectedInstrance(int selectedRow) {
		int row = jxTable.convertRowIndexToModel(selectedRow);
		String candidateID = jxTable.getModel().getValueAt(row, 0).toString();
		return instances.get(candidateID);
	}

	/**
	 * Removes the child components only. jxTable keeps its value, so isInit still returns true.
	 */
	public void clearAll() {
		removeAll();
	}

}
