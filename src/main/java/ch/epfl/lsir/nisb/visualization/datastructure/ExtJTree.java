package ch.epfl.lsir.nisb.visualization.datastructure;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.graphics.ParaPathComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of one schema of the network. Besides the tree it knows its schema id, the scroll pane and
 * the resizable bubble that hold it (so lines can be placed in the coordinates of the layered
 * pane), the mapping lines that leave it and the circles and para-paths drawn through it.
 * Attributes are addressed by their user-object path joined with MappingCharacter.SLASH.
 */
public class ExtJTree extends JTree {

	private static final long serialVersionUID = -3254906811750353148L;

	private int schemaID;
	private JScrollPane jContain;
	private Component jUpperContain;

	private List<LinesComponent2> outLinesList = new ArrayList<LinesComponent2>();
	/**
	 * Stay null until the first circle or para-path registers, as callers expect.
	 */
	private Set<CircleComponent> throughCircles;
	private Set<ParaPathComponent> throughParaPaths;

	public ExtJTree(DefaultMutableTreeNode root) {
		super(root);
	}

	/**
	 * Expands every node. The trees are filled by MappingTreeParser without model events, so the
	 * root is first reported as changed to refresh its label width.
	 */
	public void expandAll() {
		if (getModel() instanceof DefaultTreeModel && getRootNode() != null) {
			((DefaultTreeModel) getModel()).nodeChanged(getRootNode());
		}
		// getRowCount grows while rows are expanded, so the loop also reaches the new rows.
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}

	/**
	 * Origin of the tree (row 0) in the coordinates of the pane holding the resizable bubble,
	 * including the bubble position and the current scroll position.
	 */
	public Point getActualLocation() {
		// Without the bubble or its parent there is no reference pane, so the origin falls back to
		// (0, 0).
		Container pane = jUpperContain == null ? null : jUpperContain.getParent();
		if (pane == null) {
			return new Point(0, 0);
		}
		return SwingUtilities.convertPoint(this, 0, 0, pane);
	}

	public DefaultMutableTreeNode getRootNode() {
		return (DefaultMutableTreeNode) getModel().getRoot();
	}

	/**
	 * Path of the node whose joined user-object path equals the attribute path, or null.
	 */
	public static TreePath getTreePath(ExtJTree tree, String attributePath) {
		DefaultMutableTreeNode node = findNode(tree.getRootNode(), attributePath);
		return node == null ? null : new TreePath(node.getPath());
	}

	public static TreePath findPathByAttName(ExtJTree tree, String attributePath) {
		return getTreePath(tree, attributePath);
	}

	/**
	 * Descends only into nodes whose own path is a prefix of the wanted one.
	 */
	private static DefaultMutableTreeNode findNode(DefaultMutableTreeNode node, String attributePath) {
		if (node == null || attributePath == null) {
			return null;
		}
		// getUserObjectPath starts at the root, so the root's own name leads every attribute path.
		String nodePath = StringUtil.objectToString(node.getUserObjectPath(), MappingCharacter.SLASH);
		if (nodePath.equals(attributePath)) {
			return node;
		}
		// The appended SLASH stops a node such as "ab" from being entered for "abc/x". A node with
		// an empty path is always searched through.
		if (!nodePath.isEmpty() && !attributePath.startsWith(nodePath + MappingCharacter.SLASH)) {
			return null;
		}
		for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
			// If two siblings share a name, the first one in child order wins.
			DefaultMutableTreeNode found = findNode((DefaultMutableTreeNode) e.nextElement(), attributePath);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void addOutLine(LinesComponent2 line) {
		outLinesList.add(line);
	}

	public List<LinesComponent2> getOutLinesList() {
		// Returns the live list, so changes made by callers show up here.
		return outLinesList;
	}

	public void addThroughCircle(CircleComponent circle) {
		if (throughCircles == null) {
			// LinkedHashSet keeps registration order and ignores a circle that is added again.
			throughCircles = new LinkedHashSet<CircleComponent>();
		}
		throughCircles.add(circle);
	}

	public void addThroughParaPath(ParaPathComponent path) {
		if (throughParaPaths == null) {
			throughParaPaths = new LinkedHashSet<ParaPathComponent>();
		}
		throughParaPaths.add(path);
	}

	public Collection<CircleComponent> getThroughCircles() {
		return throughCircles;
	}

	public Collection<ParaPathComponent> getThroughParaPaths() {
		return throughParaPaths;
	}

	public boolean contains(CircleComponent circle) {
		// False while no circle has registered, because the set is still null.
		return throughCircles != null && throughCircles.contains(circle);
	}

	public boolean contains(ParaPathComponent path) {
		return throughParaPaths != null && throughParaPaths.contains(path);
	}

	public int getSchemaID() {
		return schemaID;
	}

	public void setSchemaID(int schemaID) {
		this.schemaID = schemaID;
	}

	public JScrollPane getjContain() {
		return jContain;
	}

	public void setjContain(JScrollPane jContain) {
		this.jContain = jContain;
	}

	public Component getjUpperContain() {
		return jUpperContain;
	}

	public void setjUpperContain(Component jUpperContain) {
		this.jUpperContain = jUpperContain;
	}
}
