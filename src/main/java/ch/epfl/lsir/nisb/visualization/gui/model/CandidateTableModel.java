package ch.epfl.lsir.nisb.visualization.gui.model;

import ch.epfl.lsir.nisb.algorithms.candidate.ICandidate;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of candidates: the column names are the candidates' attribute names,
 * each row is the data of one candidate, given to the table unchanged. Check box columns are
 * editable and write back through ICandidate.setData.
 */
public class CandidateTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2212370474187914460L;

	private String[] columnNames = new String[0];
	private List<ICandidate> candidates = new ArrayList<ICandidate>();
	private List<Object[]> rows = new ArrayList<Object[]>();

	/**
	 * Replaces the rows; null entries are skipped. The columns are taken from the first
	 * candidate, so an empty list gives a table without columns.
	 */
	public void loadData(List<ICandidate> data) {
		candidates.clear();
		rows.clear();
		for (ICandidate candidate : data) {
			if (candidate != null) {
				candidates.add(candidate);
				// The row is the array the candidate returns.
				rows.add(candidate.getData());
			}
		}
		// Every candidate must give a data array at least as long as the first one's attribute
		// list.
		columnNames = candidates.isEmpty() ? new String[0] : candidates.get(0).getAllAttribute();
		// A structure change, not just a data change, since the columns may differ from the last
		// load.
		fireTableStructureChanged();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}

	/**
	 * The class of the first non-null value of the column, so Boolean columns show check boxes.
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		// Scanned on every call; a column holding only nulls is typed Object and is therefore not
		// editable.
		for (Object[] row : rows) {
			if (row[column] != null) {
				return row[column].getClass();
			}
		}
		return Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return getColumnClass(column) == Boolean.class;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		ICandidate candidate = candidates.get(row);
		candidate.setData(value, column);
		// Read back after setData, so the row shows what the candidate stored rather than the
		// edited value.
		rows.set(row, candidate.getData());
		fireTableCellUpdated(row, column);
	}
}
