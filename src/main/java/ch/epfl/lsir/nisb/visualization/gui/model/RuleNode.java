/*
 * A tree table row that wraps an optional fact: cells read and write the fact's data list by
 * column index, and a row without a fact shows an empty cell and reports no columns.
 */
package ch.epfl.lsir.nisb.visualization.gui.model;

import ch.epfl.lsir.nisb.algorithms.feedback.fact.AbstractFact;
import ch.epfl.lsir.nisb.tools.StringUtil;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

class RuleNode extends AbstractMutableTreeTableNode {

	public RuleNode(){
		super();
	}
	
	public RuleNode(AbstractFact fact){
		super(fact);
	}

	@Override
	public Object getValueAt(int column) {
		Object res = null;
		// With no user object, as on the root built by loadData, the cell shows an empty string; a
		// non-fact object yields null.
		if (userObject == null){
			res = "";
		}
		
		if (userObject instanceof AbstractFact){
			res = ((AbstractFact) userObject).getData().get(column);
		}
		return res;
	}
	
	@Override
	public void setValueAt(Object aValue, int column) {
		if (userObject instanceof AbstractFact){
			AbstractFact fact = (AbstractFact) userObject;
			fact.setData(aValue, column);
			// group nodes (non-numeric id) propagate the value to their children
			if(!StringUtil.isInteger(fact.getId())){
				for(int i =0; i<this.getChildCount(); i++){
					getChildAt(i).setValueAt(aValue, column);
				}
			}
		}


	}
	
	@Override
	public int getColumnCount() {
		if (userObject instanceof AbstractFact){
			return ((AbstractFact) userObject).getData().size();
		} else {
			return 0;
		}
	}
	

}
