/*
 * Shows candidate circles from a FeedbackController in a searchable table, with a second table
 * below listing network states taken from the controller. setfController must be called before
 * initUI, which builds both tables and lays them out; updateTable later swaps in fresh models.
 * Each of those two calls appends the controller's current state to networkState, so the state
 * table keeps a history. The getSelected methods turn a view row back into the candidate or state
 * it shows.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.visualization.gui.controller.FeedbackController;
import ch.epfl.lsir.nisb.visualization.gui.model.CandidateTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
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
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.sort.RowFilters;

public class SuggestCircleParaPathTable extends JPanel {

	private FeedbackController fController;

	private JXTable circleTable;

	private JXTable pathTable;

	private JXTable networkStateTable;

	/**
	 * Candidates keyed by their ID string, looked up with the text the circle table shows in
	 * column 0.
	 */
	private Map<String, ICandidate> candidateCircles;

	/**
	 * Grows by one entry per initUI or updateTable call and is not cleared here.
	 */
	private List<ICandidate> networkState = new ArrayList<ICandidate>();

	public SuggestCircleParaPathTable() {

	}

	public void initUI() {
		this.candidateCircles = fController.getCandidateCircles();
		this.networkState.add(fController
				.getCurrentNetworkState());

		setLayout(new BorderLayout());
		// With no candidate circles the circle table stays null, isInit returns false and nothing
		// is added to the panel.
		if (!candidateCircles.isEmpty())
			circleTable = initTable(new ArrayList<ICandidate>(
					candidateCircles.values()));

		if (!networkState.isEmpty())
			networkStateTable = initNetworkStateTable();

		if (isInit()) {
			JScrollPane scrollPane = new JScrollPane(circleTable);
			JScrollPane scollPaneNetState = new JScrollPane(networkStateTable);

			add(scrollPane, BorderLayout.CENTER);
			add(scollPaneNetState, BorderLayout.SOUTH);
			// The search bar filters only the circle table.
			add(initSearchPanel(circleTable), BorderLayout.NORTH);

		}

	}

	private JXTable initTable(List<ICandidate> candidates) {
		JXTable table = new JXTable();

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// set model for this Table
		CandidateTableModel model = new CandidateTableModel();
		table.setModel(model);
		model.loadData(candidates);
		// set property for this table
		table.setEditable(false);
		table.setVisibleRowCount(6);
		table.setVisibleColumnCount(9);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);

		// Treats cell values as decimal strings and null as 0, so "10" sorts after "9" instead of
		// before it as plain text would.
		Comparator<?> numberComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				Double d1 = Double.valueOf(o1 == null ? "0" : (String) o1);
				Double d2 = Double.valueOf(o2 == null ? "0" : (String) o2);
				return d1.compareTo(d2);
			}
		};

		// getColumnExt finds columns by these exact identifiers, so the table model must use them.
		table.getColumnExt("ID").setComparator(numberComparator);
		table.getColumnExt("Lenght").setComparator(numberComparator);
		table.getColumnExt("Score").setComparator(numberComparator);

		table.addHighlighter(new ColorHighlighter(
				HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));
		return table;
	}

	public JXTable initNetworkStateTable() {
		JXTable table = new JXTable();

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// set model for this Table
		CandidateTableModel model = new CandidateTableModel();
		table.setModel(model);
		model.loadData(networkState);
		// set property for this table
		table.setVisibleRowCount(20);
		table.setVisibleColumnCount(6);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);
		// setHighlighters replaces any existing highlighters, so the rollover highlighter has to
		// be added after it.
		table
				.setHighlighters(new Highlighter[] { HighlighterFactory
						.createSimpleStriping() });
		table.addHighlighter(new ColorHighlighter(
				HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));
		return table;
	}

	/**
	 * Requires initUI to have built both tables; if either is null this throws. It installs new
	 * models, which clears any row filter and sort state bound to the old model. The circle table
	 * keeps its columns and their comparators while their number stays the same.
	 */
	public void updateTable() {
		this.candidateCircles = fController.getCandidateCircles();
		// For example, after initUI and two updates the state table lists three states.
		this.networkState.add(fController
				.getCurrentNetworkState());
		List<ICandidate> data = new ArrayList<ICandidate>(candidateCircles
				.values());
		CandidateTableModel newDataModel = new CandidateTableModel();
		newDataModel.loadData(data);
		circleTable.setAutoCreateColumnsFromModel(circleTable.getModel().getColumnCount() != newDataModel.getColumnCount());
		circleTable.setModel(newDataModel);

		CandidateTableModel newNetStateModel = new CandidateTableModel();
		newNetStateModel.loadData(networkState);
		networkStateTable.setModel(newNetStateModel);
	}

	private JPanel initSearchPanel(final JXTable jxTable) {
		JPanel search = new JPanel();

		JButton filter = new JButton("Search");
		JButton reset = new JButton("Clear");

		final JTextField text = new JTextField("");
		text.setColumns(30);

		filter.setAction(new AbstractAction("Search") {
			public void actionPerformed(ActionEvent e) {
				String searchString = text.getText().trim();
				RowFilter<? super TableModel, ? super Integer> rf = null;
				// If current expression doesn't parse, don't update.
				try {
					rf = RowFilters.regexFilter(2, searchString);
				} catch (PatternSyntaxException ex) {
					return;
				}
				jxTable.setRowFilter(rf);
			}
		});
		// setAction takes the button text from the action, so this button shows Reset rather than
		// Clear.
		reset.setAction(new AbstractAction("Reset") {

			@Override
			public void actionPerformed(ActionEvent e) {
				text.setText("");
				jxTable.setRowFilter(null);
			}
		});
		search.add(text);
		search.add(filter);
		search.add(reset);
		return search;
	}

	/**
	 * Get Selected Candidate Circle by JXtable row
	 * 
	 * @param selectedRow
	 * @return
	 */
	public ICandidate getSelectedCircle(int selectedRow) {
		// The view row can differ from the model row once the table is sorted or filtered, so it
		// is converted before the ID in column 0 is read.
		int row = circleTable.convertRowIndexToModel(selectedRow);
		String candidateID = (String) circleTable.getModel().getValueAt(row, 0)
				.toString();
		return candidateCircles.get(candidateID);
	}

	public ICandidate getSelectedCircle(String candidateID) {
		return candidateCircles.get(candidateID);
	}

	public ICandidate getSelectNetworkState(int selectedRow) {
		int row = networkStateTable.convertRowIndexToModel(selectedRow);
		// Uses the Integer in column 0 as a position in networkState, so the model must number
		// states in list order.
		int no = (Integer) networkStateTable.getModel().getValueAt(row, 0);
		return networkState.get(no);
	}

	public FeedbackController getfController() {
		return fController;
	}

	public void setfController(FeedbackController fController) {
		this.fController = fController;
	}

	public JXTable getCircleTable() {
		return circleTable;
	}

	public void setCircleTable(JXTable circleTable) {
		this.circleTable = circleTable;
	}

	public JXTable getPathTable() {
		return pathTable;
	}

	public void setPathTable(JXTable pathTable) {
		this.pathTable = pathTable;
	}

	public Map<String, ICandidate> getCandidateCircles() {
		return candidateCircles;
	}

	public void setCandidateCircles(Map<String, ICandidate> candidateCircles) {
		this.candidateCircles = candidateCircles;
	}

	public boolean isInit() {
		// True only when both the circle table and the network-state table have been built.
		if (circleTable != null && networkStateTable != null)
			return true;
		else
			return false;
	}

	public JXTable getNetworkStateTable() {
		return networkStateTable;
	}

	public void setNetworkStateTable(JXTable networkStateTable) {
		this.networkStateTable = networkStateTable;
	}

	public List<ICandidate> getNetworkState() {
		return networkState;
	}

	public void setNetworkState(List<ICandidate> networkState) {
		this.networkState = networkState;
	}

}
