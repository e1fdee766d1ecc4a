/*
 * Lists correspondence candidates in a read-only, single-selection table and maps a selected row
 * to a MappingTarget. The controller must be set before initUI, which reads the correspondence map
 * from its instance controller. initUI builds the table only when the candidate map is non-empty.
 * getSelectedCorrespondence converts the view row to a model row and looks up the model's
 * first-column text in that map.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateKLCorr;
import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.model.CandidateTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class SuggestCorrespondenceTable extends JPanel {

	private static final long serialVersionUID = -1773637323763048345L;
	private JXTable jxTable;
	private Controller ctrler;
	private Map<String, MappingTarget> correspondences;

	public void initUI(Map<String, CandidateKLCorr> candidates) {
		correspondences = ctrler.getInstanceController().getCorrespondences();
		this.setLayout(new BorderLayout(0, 0));

		// An empty map leaves jxTable null, so isInit returns false and the panel stays empty.
		if (!candidates.isEmpty()) {
			jxTable = initTable(new ArrayList<ICandidate>(candidates.values()));
		}

		if (isInit()) {
			JScrollPane scrollPane = new JScrollPane(jxTable);
			add(scrollPane, BorderLayout.CENTER);
		}
	}

	private JXTable initTable(ArrayList<ICandidate> candidateMatches) {
		JXTable table = new JXTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CandidateTableModel model = new CandidateTableModel();
		table.setModel(model);
		model.loadData(candidateMatches);
		table.setEditable(false);
		table.setVisibleRowCount(5);
		table.setVisibleColumnCount(3);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);

		// Orders the KLDiver column numerically, so "9" sorts before "10" where text order would
		// reverse them. Null counts as 0, and non-numeric text throws NumberFormatException.
		Comparator numberComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				Double d1 = Double.valueOf(o1 == null ? "0" : (String) o1);
				double d2 = Double.valueOf(o2 == null ? "0" : (String) o2);
				return d1.compareTo(d2);
			}
		};

		table.getColumnExt("KLDiver").setComparator(numberComparator);

		table.addHighlighter(new ColorHighlighter(HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));

		return table;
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

	public Map<String, MappingTarget> getCorrespondences() {
		return correspondences;
	}

	public void setCorrespondences(Map<String, MappingTarget> correspondences) {
		this.correspondences = correspondences;
	}

	public Controller getCtrler() {
		return ctrler;
	}

	public void setCtrler(Controller ctrler) {
		this.ctrler = ctrler;
	}

	/**
	 * Expects a view row of this table. The key comes from model column 0, and an unknown key
	 * gives null.
	 */
	public MappingTarget getSelectedCorrespondence(int selectedRow) {
		int row = jxTable.convertRowIndexToModel(selectedRow);
		String candidateID = jxTable.getModel().getValueAt(row, 0).toString();
		return correspondences.get(candidateID);
	}

	/**
	 * Only the child components are removed. jxTable and the correspondence map are kept, so
	 * isInit still returns true afterwards.
	 */
	public void clearAll() {
		removeAll();
	}
}
