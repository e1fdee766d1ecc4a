/*
 * Shows mapping entries as a single-column, read-only, single-selection table inside a scroll
 * pane. The File constructor builds an empty 1000-row placeholder whose header is the file name.
 * loadMapping replaces whatever is shown with a table of the given values, headed by the name
 * passed to the String constructor (null for the other constructors).
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

public class MappingContent extends JPanel {
	private static final long serialVersionUID = -980014473945340626L;
	private String name;
	private JTable table;
	
	public MappingContent(){}
	
	public MappingContent(String name){	
		this.name = name;
	}
	
	public MappingContent(File f){
		this.setLayout(new BorderLayout());
		// Every cell of this placeholder is null, so the table shows only the header and blank
		// rows.
		Object[][]o = new Object[1000][1];
		Object[] co = new Object[1];
		co[0] = f.getName();
		// This table is kept only in a local variable, so getTable returns null until loadMapping
		// or setTable sets the field.
		JTable table = new JTable(o, co){
			private static final long serialVersionUID = -4908900465300762308L;
			@Override
			public boolean isCellEditable(int rowIndex, int vColIndex){
				return false;
			}
		};			
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollpane = new JScrollPane();				
		scrollpane.getViewport().add( table );			
        this.add( "Center", scrollpane );
	}
	
	/**
	 * Each element of o becomes one row; the elements must be Strings or null, because each
	 * rendered cell is cast to String for its tooltip.
	 */
	public void loadMapping(final Object[] o){
		Object[][]data = new Object[o.length][1];
		for(int i = 0; i < o.length; i++)
			data[i][0] = o[i];
		this.setLayout(new BorderLayout());
		Object[] co = new Object[1];
		co[0] = name;
		table = new JTable(data, co){
			private static final long serialVersionUID = -4908900465300762308L;
			@Override
			public boolean isCellEditable(int rowIndex, int vColIndex){
				return false;
			}
			
            @Override
            public Component prepareRenderer(TableCellRenderer renderer,int rowIndex, int vColIndex) {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (c instanceof JComponent) {
                    JComponent jc = (JComponent)c;
                    // The tooltip repeats the full cell text, so the whole value can be read when
                    // the column is too narrow to show it.
                    jc.setToolTipText((String)getValueAt(rowIndex, vColIndex));
                }
                return c;
            }
		};			
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Removes the earlier scroll pane before adding the new one, and revalidate then lays the
		// panel out again so the new table appears.
		this.removeAll();
		JScrollPane scrollpane = new JScrollPane();				
		scrollpane.getViewport().add( table );			
        this.add( "Center", scrollpane );
        this.revalidate();
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
	
	
}
