/*
 * Builds a two-level tree table of candidate facts: loadData sets the columns, adds one group row
 * per rule type with that type's facts as child rows, and installs the new root last. Cells come
 * from RuleNode, any column named Enable is editable on every row, and each column's class is
 * taken from the first group row.
 */
package ch.epfl.lsir.nisb.visualization.gui.model;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.FactFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class CandidateTreeTableModel extends DefaultTreeTableModel {
	
	private final Map<Integer, Set<AbstractFact>> candidateFacts = new HashMap<Integer, Set<AbstractFact>>();
	
	public void loadData(List<String> columnNames, Map<Integer, List<AbstractFact>> candidateFacts){
		
		setColumnIdentifiers(columnNames);
		//populate model with predefined columns and cell values (see DefaultTreeTableModel Javadoc)
		RuleNode root = new RuleNode();
		for(Integer ruleType : candidateFacts.keySet()){
			// The group row is itself a fact, built from the rule type, its name and four empty
			// fields, so RuleNode reads and writes its cells like any other fact.
			AbstractFact tmpRule = FactFactory.createFactRule(ruleType, AbstractFact.getFactName(ruleType), "", "", "", "");
			RuleNode node = new RuleNode(tmpRule);
			root.add(node);
			
			for (AbstractFact fact : candidateFacts.get(ruleType)) {
				node.add(new RuleNode(fact));
			}
		}
		setRoot(root);
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		if (getColumnName(column).equals("Enable"))
			return true;
		return super.isCellEditable(node, column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		if(getRoot() != null){
			// The class comes from the first group row's cell in this column, so that row must
			// exist and its value must not be null.
			return getValueAt(getChild(getRoot(), 0), column).getClass();
		} else {
			return super.getColumnClass(column);
		}
	}

}
