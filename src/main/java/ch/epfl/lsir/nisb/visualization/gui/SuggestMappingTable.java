/*
 * Shows candidate matches from a FeedbackController in a read-only, searchable table, with a
 * second table below listing network states. fController must be set before initUI. initUI reads
 * the candidate matches, appends the current network state to a list kept across calls, and adds
 * the tables and search bar only when both tables exist. updateTable reloads both tables from the
 * controller and appends one more state, so the lower table grows by one row per call.
 * getSelectedMatch maps a view row to its CandidateMatchInstance through the model's first column.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.visualization.gui.controller.FeedbackController;
import ch.epfl.lsir.nisb.visualization.gui.model.CandidateTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.sort.RowFilters;

public class SuggestMappingTable extends JPanel
{

	private static final long serialVersionUID = 1L;

	private FeedbackController fController;

	private JXTable jxTable;
	private JXTable networkStateTable;

	private Map<String, CandidateMatchInstance> candidateMatches;
	/**
	 * History of network states: initUI and each updateTable call append one entry, and nothing
	 * here removes entries.
	 */
	private List<ICandidate> networkState = new ArrayList<ICandidate>();

	public void initUI()
	{

		candidateMatches = fController.getCandidateMatches();
		networkState.add(fController.getCurrentNetworkState());

		this.setLayout(new BorderLayout(0, 0));

		// An empty match map leaves jxTable null, so isInit is false and nothing is added to the
		// panel.
		if (!candidateMatches.isEmpty())
			jxTable = initTable(new ArrayList<ICandidate>(candidateMatches.values()));
		if (!networkState.isEmpty())
			networkStateTable = initNetworkStateTable();

		if (isInit())
		{
			JScrollPane scrollPane = new JScrollPane(jxTable);
			JScrollPane scollPaneNetState = new JScrollPane(networkStateTable);
			add(scrollPane, BorderLayout.CENTER);
			add(scollPaneNetState, BorderLayout.SOUTH);
			add(initSearchPanel(jxTable), BorderLayout.NORTH);
		}

	}

	private JXTable initTable(List<ICandidate> candidateMatches)
	{
		JXTable table = new JXTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CandidateTableModel model = new CandidateTableModel();
		table.setModel(model);
		model.loadData(candidateMatches);
		table.setEditable(false);
		table.setVisibleRowCount(6);
		table.setVisibleColumnCount(9);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);
		// Hidden columns stay in the model, so getSelectedMatch can still read model column 0.
		table.getColumnExt("CandidateID").setVisible(false);

		// Sorts these score columns numerically, so "9.1" comes before "12.5" where text order
		// would put "12.5" first. Null counts as 0, and non-numeric text throws
		// NumberFormatException.
		Comparator numberComparator = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				Double d1 = Double.valueOf(o1 == null ? "0" : (String) o1);
				Double d2 = Double.valueOf(o2 == null ? "0" : (String) o2);
				return d1.compareTo(d2);
			}
		};

		table.getColumnExt("Entropy").setComparator(numberComparator);
		table.getColumnExt("Confident").setComparator(numberComparator);
		table.getColumnExt("Problem Constraint Statistic").setComparator(numberComparator);
		table.getColumnExt("Correct Constraint Statistic").setComparator(numberComparator);
		table.getColumnExt("Overall").setComparator(numberComparator);

		table.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));
		TableColumnModel colModel = table.getColumnModel();
		// The column model counts only visible columns, so the hidden CandidateID column gets no
		// RowRenderer.
		for (int j = 0; j < colModel.getColumnCount(); j++)
			// Add a row renderer to all columns
			colModel.getColumn(j).setCellRenderer(new RowRenderer());
		return table;
	}

	/**
	 * Builds the lower table from the whole networkState list, one row per recorded state, so it
	 * shows the history rather than only the latest state.
	 */
	public JXTable initNetworkStateTable()
	{
		JXTable table = new JXTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CandidateTableModel model = new CandidateTableModel();
		table.setModel(model);
		model.loadData(networkState);
		table.setEditable(false);
		table.setVisibleRowCount(4);
		table.setVisibleColumnCount(6);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);

		// setHighlighters replaces any existing highlighters, so striping must come first and the
		// rollover highlighter is added on top.
		table.setHighlighters(HighlighterFactory.createSimpleStriping());
		table.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));
		return table;
	}

	public CandidateMatchInstance getSelectedMatch(int selectedRow)
	{
		// Expects a view row of the candidate table. Converting it keeps the lookup right under
		// sorting and filtering, and an unknown id yields null.
		int row = jxTable.convertRowIndexToModel(selectedRow);
		String candidateID = jxTable.getModel().getValueAt(row, 0).toString();
		return candidateMatches.get(candidateID);
	}

	/**
	 * Builds fresh models for both tables from the controller's current data. The candidate table
	 * keeps its existing columns while their number stays the same, so the column visibility, the
	 * comparators and the renderers set up in initTable are carried over; an empty candidate list
	 * has no columns, and then the columns are built anew. Calling this before initUI has built
	 * both tables throws a NullPointerException.
	 */
	public void updateTable()
	{
		candidateMatches = fController.getCandidateMatches();
		networkState.add(fController.getCurrentNetworkState());
		List<ICandidate> data = new ArrayList<ICandidate>(candidateMatches.values());
		CandidateTableModel newDataModel = new CandidateTableModel();
		newDataModel.loadData(data);
		jxTable.setAutoCreateColumnsFromModel(jxTable.getModel().getColumnCount() != newDataModel.getColumnCount());
		jxTable.setModel(newDataModel);
		CandidateTableModel newNetStateModel = new CandidateTableModel();
		newNetStateModel.loadData(networkState);
		networkStateTable.setModel(newNetStateModel);
	}

	// Renderer that uses the first column's value of the row as tooltip
	class RowRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JXTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setToolTipText((String) table.getValueAt(row, 0));
			return this;
		}
	}

	private JPanel initSearchPanel(final JXTable jxTable)
	{
		JPanel search = new JPanel();
		final JButton filter = new JButton("Search");
		final JButton reset = new JButton("Clear");
		final JTextField text = new JTextField("");
		text.setColumns(30);

		filter.setAction(new AbstractAction("Search")
		{

			public void actionPerformed(final ActionEvent ae)
			{

				final String searchString = text.getText().trim();
				RowFilter<? super TableModel, ? super Integer> rf = null;

				try
				{
					// An invalid pattern returns early, leaving the previous filter active.
					rf = RowFilters.regexFilter(2, searchString);
				}
				catch (final PatternSyntaxException pse)
				{
					return;
				}

				jxTable.setRowFilter(rf);

			}
		});

		// setAction replaces the label, so this button reads "Reset"; a null filter shows all
		// rows.
		reset.setAction(new AbstractAction("Reset")
		{

			public void actionPerformed(final ActionEvent ae)
			{

				text.setText("");
				jxTable.setRowFilter(null);
			}
		});

		search.add(text);
		search.add(filter);
		search.add(reset);

		return search;

	}

	public void updateUI()
	{
		super.updateUI();
	}

	public FeedbackController getfController()
	{
		return fController;
	}

	public void setfController(FeedbackController fController)
	{
		this.fController = fController;
	}

	public JXTable getJxTable()
	{
		return jxTable;
	}

	public void setJxTable(JXTable jxTable)
	{
		this.jxTable = jxTable;
	}

	public Map<String, CandidateMatchInstance> getCandidateMatches()
	{
		return candidateMatches;
	}

	public void setCandidateMatches(HashMap<String, CandidateMatchInstance> candidateMatches)
	{
		this.candidateMatches = candidateMatches;
	}

	/**
	 * True only when both tables were built. initUI's layout and getSelectedMatch use the
	 * candidate table, and updateTable uses both.
	 */
	public boolean isInit()
	{
		if (jxTable != null && networkStateTable != null)
			return true;
		else
			return false;

	}

}
