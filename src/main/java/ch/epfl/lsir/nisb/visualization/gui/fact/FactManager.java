/*
 * Keeps the feedback facts shown in a Swing tree table. candidateFacts sorts facts by type under
 * keys 1 for include, 2 for exclude and 3 for together, and groupFacts collects together-fact
 * lists by group ID. Callers fill the maps with addFact and addGroupFact; loadTreeTable then
 * builds a CandidateTreeTableModel from candidateFacts and places the table in the given panel.
 * getSelectedFact, updateValidFact and updateNewFact act on the facts after that.
 */
package ch.epfl.lsir.nisb.visualization.gui.fact;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.ExcludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.IncludeFact;
import ch.epfl.lsir.nisb.algorithms.feedback.fact.TogetherFact;
import ch.epfl.lsir.nisb.visualization.gui.model.CandidateTreeTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class FactManager {

	private JXTreeTable treeTable;

	/**
	 * Type key to the facts of that type; each list keeps insertion order and holds no fact twice,
	 * as judged by the facts' equals.
	 */
	private Map<Integer, List<AbstractFact>> candidateFacts;
	/**
	 * Group ID, which is the source attribute of the list's first fact, mapped to the together
	 * facts in that group.
	 */
	private Map<String, List<AbstractFact>> groupFacts;
	private JPanel view;
	private JScrollPane scrollPane;

	public FactManager(JPanel view) {
		this.candidateFacts = new HashMap<Integer, List<AbstractFact>>();
		this.groupFacts = new HashMap<String, List<AbstractFact>>();
		this.view = view;
	}

	public void addGroupFact(List<AbstractFact> togetherFacts) {
		// An empty list throws IndexOutOfBoundsException here. A new group stores the caller's
		// list object itself, while an existing group only gains the facts it lacks.
		String groupID = togetherFacts.get(0).getSourceAtt();
		if (groupFacts.containsKey(groupID)) {
			List<AbstractFact> group = groupFacts.get(groupID);
			for (AbstractFact togetherFact : togetherFacts) {
				if (!group.contains(togetherFact)) {
					group.add(togetherFact);
				}
			}
		} else {
			groupFacts.put(groupID, togetherFacts);
		}

	}

	public String getGroupFactID(List<String> atts) {
		// Returns the first group, in map iteration order, that holds a fact whose target
		// attribute is one of atts; when several groups match, which one wins is unspecified.
		for (String groupID : groupFacts.keySet()) {
			List<AbstractFact> group = groupFacts.get(groupID);
			for (AbstractFact groupFact : group) {
				for (String att : atts) {
					if (groupFact.getTargetAtt().equals(att))
						return groupID;
				}
			}
		}
		return generateGroupID();
	}

	public String generateGroupID(){
		// The ID is the group count plus one: with groups "1" and "2" stored, it returns "3". The
		// ID is not reserved, so repeated calls return the same value until a group is added.
		int id = groupFacts.keySet().size() + 1;
		return String.valueOf(id);
	}
	
	public void addFact(AbstractFact fact) {

		// Each fact class goes to a fixed key, 1, 2 or 3; a fact of any other class is dropped
		// without notice.
		if (fact instanceof IncludeFact) {
			List<AbstractFact> factSet = candidateFacts.get(1);
			if (factSet == null) {
				factSet = new ArrayList<AbstractFact>();
				factSet.add(fact);
				candidateFacts.put(1, factSet);
			} else {
				if (!factSet.contains(fact)) {
					factSet.add(fact);
				}
			}
		} else if (fact instanceof ExcludeFact) {
			List<AbstractFact> factSet = candidateFacts.get(2);
			if (factSet == null) {
				factSet = new ArrayList<AbstractFact>();
				factSet.add(fact);
				candidateFacts.put(2, factSet);
			} else {
				if (!factSet.contains(fact)) {
					factSet.add(fact);
				}
			}
		} else if (fact instanceof TogetherFact) {
			List<AbstractFact> factSet = candidateFacts.get(3);
			if (factSet == null) {
				factSet = new ArrayList<AbstractFact>();
				factSet.add(fact);
				candidateFacts.put(3, factSet);
			} else {
				if (!factSet.contains(fact)) {
					factSet.add(fact);
				}
			}
		}

	}

	public void removeFact(AbstractFact fact) {
		// Removes one occurrence of the fact from every type list that holds it.
		for (List<AbstractFact> factSet : candidateFacts.values()) {
			if (factSet.contains(fact))
				factSet.remove(fact);
		}
	}

	public void loadTreeTable() {
		// This check runs only when the JVM has assertions enabled.
		assert (!candidateFacts.isEmpty());

		// initialize model
		CandidateTreeTableModel model = new CandidateTreeTableModel();
		treeTable = new JXTreeTable(model);

		// load data
		model.loadData(AbstractFact.getAttNames(), candidateFacts);

		// highlight rollover row and put column control
		treeTable.addHighlighter(new ColorHighlighter(
				HighlightPredicate.ROLLOVER_ROW, Color.BLACK, Color.WHITE));
		treeTable.setColumnControlVisible(true);

		// add the tree table
		scrollPane = new JScrollPane(treeTable);
		// BorderLayout.CENTER positions the table only if view uses a BorderLayout.
		view.add(scrollPane, BorderLayout.CENTER);
	}

	public JXTreeTable getTreeTable() {
		return treeTable;
	}

	public void setTreeTable(JXTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	public Map<Integer, List<AbstractFact>> getCandidateFacts() {
		return candidateFacts;
	}

	public void setCandidateFacts(Map<Integer, List<AbstractFact>> candidateFacts) {
		this.candidateFacts = candidateFacts;
	}

	public AbstractFact getSelectedFact(int selectedRow) {
		// The displayed row can differ from the model row once the table is sorted or filtered, so
		// it is converted before column 0 is read as the fact ID; treeTable is null until
		// loadTreeTable has run.
		int row = treeTable.convertRowIndexToModel(selectedRow);
		String factID = treeTable.getModel().getValueAt(row, 0).toString();
		AbstractFact res = getFactByID(factID);
		return res;
	}

	private AbstractFact getFactByID(String factID) {
		AbstractFact res = null;
		// Scans every list and keeps the last fact whose ID matches; returns null when none does.
		for (List<AbstractFact> factSet : candidateFacts.values()) {
			for (AbstractFact fact : factSet) {
				if (fact.getId().equals(factID)) {
					res = fact;
				}
			}
		}
		return res;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public void updateValidFact() {
		// Only include (1) and exclude (2) facts are updated: disabled ones become invalid and are
		// flagged new, and enabled ones become valid.
		for (Integer factType : candidateFacts.keySet()) {
			switch (factType) {
			case 1:
				for (AbstractFact fact : candidateFacts.get(factType)) {
					if (!fact.isEnable()) {
						fact.setValidate(false);
						fact.setNew(true);
						continue;
					}

					if (!fact.isValidate()) {
						fact.setValidate(true);
					}
				}
				break;
			case 2:
				for (AbstractFact fact : candidateFacts.get(factType)) {
					if (!fact.isEnable()) {
						fact.setValidate(false);
						fact.setNew(true);
						continue;
					}

					if (!fact.isValidate()) {
						fact.setValidate(true);
					}
				}
				break;
			}
		}
	}

	public void updateNewFact() {
		// Clears the new flag on include and exclude facts only; together facts keep theirs.
		for (Integer factType : candidateFacts.keySet()) {
			switch (factType) {
			case 1:
				for (AbstractFact fact : candidateFacts.get(factType)) {
					if (fact.isNew()) {
						fact.setNew(false);
					}
				}
				break;
			case 2:
				for (AbstractFact fact : candidateFacts.get(factType)) {
					if (fact.isNew()) {
						fact.setNew(false);
					}
				}
				break;
			}
		}
	}
}
