/*
 * Keeps a stack of drawing layers over a shared view, each paired with a checkbox in this panel
 * that shows, hides, selects or deletes it. getNewLayer builds a layer from a numeric type code
 * and a label and registers it together with its checkbox. layers and layerCheckBoxs are parallel
 * lists: index i in one always names the partner of index i in the other, and every removal
 * deletes from both at the same index. The field selected holds that shared index for the checkbox
 * last clicked, or -1, and the Delete menu item acts on it. The highlight methods mark matching
 * circle or path layers and record them in currentActiveLayers so the next highlight call can undo
 * them first.
 */
package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.visualization.graphics.CircleComponent;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class LayerManager extends JPanel {

	private static final long serialVersionUID = 9143067521828057944L;
	/**
	 * Shared by every LayerManager and incremented once per created layer, so layer ids start at
	 * 100 and are not repeated within a run.
	 */
	public static int count = 100;
	private JPopupMenu popupMenu;
	private JComponent view;

	private List<JCheckBox> layerCheckBoxs = new ArrayList<JCheckBox>();
	private List<AbstractLayer> layers = new ArrayList<AbstractLayer>();
	private List<AbstractLayer> currentActiveLayers = new ArrayList<AbstractLayer>();

	/**
	 * Index into both parallel lists of the highlighted checkbox, or -1 when none is highlighted;
	 * delCheckBox needs it to be a valid index.
	 */
	private int selected = -1;

	public LayerManager(JComponent view) {

		this.view = view;
		GridLayout gridLayout = new GridLayout();
		gridLayout.setHgap(10);
		// With rows fixed at 10, GridLayout derives the column count from the number of
		// checkboxes, so an eleventh checkbox opens a second column.
		gridLayout.setRows(10);
		gridLayout.setColumns(1);

		setLayout(gridLayout);

		setupPopupMenu(popupMenu);

	}

	/**
	 * Type codes 70 and 300 build a PathLayer, 100 a LineLayer, 50 a GoldenLayer and 200 a
	 * CircleLayer; any other code returns null. Null is also returned when isExistLayer already
	 * matches the label or no argument has the needed type; if several arguments match, the last
	 * one wins. The list elements are cast without checking, and the new layer is not added to
	 * view here.
	 */
	public AbstractLayer getNewLayer(int layerType, Controller controller, String label, Object... objs) {
		AbstractLayer layer = null;
		switch (layerType) {
		case 70: {	
			if (!isExistLayer(label)) {
				for (Object obj : objs) {
					if (obj instanceof List<?>) {
						layer = new PathLayer(controller, (List<LinesComponent2>) obj, label);
					}
				}
			}
			break;
		}
		case 200 : 
			if (!isExistLayer(label)) {
				for (Object obj : objs) {
					if (obj instanceof CircleComponent) {
						layer = new CircleLayer(controller, (CircleComponent) obj, label);
					}
				}
			}
			break;
		case 100 : {
			if (!isExistLayer(label)) {
				for (Object obj : objs) {
					if (obj instanceof List<?>) {
						layer = new LineLayer(controller, (List<LinesComponent2>) obj, label);

					}
				}
			}
			break;
		}
		case 50 : {
			if (!isExistLayer(label)) {
				for (Object obj : objs) {
					if (obj instanceof List<?>) {
						layer = new GoldenLayer(controller, (List) obj, label);
					}
				}
			}
			break;
		}
		case 300 : {
			if (!isExistLayer(label)) {
				for (Object obj : objs) {
					if (obj instanceof List<?>) {
						layer = new PathLayer(controller, (List<LinesComponent2>) obj, label);
					}
				}
			}
			break;
		}
		default:
			break;
		}
		if (layer != null) {
			// Each new layer is a transparent 2000 by 2000 overlay, so layers below it stay
			// visible.
			layer.setBounds(0, 0, 2000, 2000);
			layer.setOpaque(false);
			layer.setId(count++);

			layers.add(layer);

			addCheckBox(layer);
		}
		return layer;
	}

	/**
	 * Matches by substring, so asking for "ab" finds an existing layer labelled "xaby";
	 * getLayerByLabel instead compares whole labels.
	 */
	public boolean isExistLayer(String label) {
		for (AbstractLayer l : layers) {
			if (l.getLabel().contains(label)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same substring rule but keeps the last matching layer, then deletes it exactly as
	 * the Delete menu item would; the current selection is overwritten and ends at -1.
	 */
	public void removeLayerByLabel(String label) {
		AbstractLayer existLayer = null;
		for (AbstractLayer l : layers) {
			if (l.getLabel().contains(label)) {
				existLayer = l;
			}
		}
		if (existLayer != null) {
			selected = layers.indexOf(existLayer);
			delCheckBox();
		}
	}

	private void setupPopupMenu(JPopupMenu popupMenu) {

		// Builds the one context menu shared by all checkboxes; Delete removes whichever layer
		// selected points to when the item fires.
		this.popupMenu = new JPopupMenu();
		JMenuItem itemDelete = new JMenuItem("Delete");
		itemDelete.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				delCheckBox();
			}
		});

		this.popupMenu.add(itemDelete);
	}

	private void addCheckBox(AbstractLayer l) {
		// "Layer <id>" is kept only when the label is null; otherwise the text is the full label
		// when StringUtil.getRoot returns empty, or the shortened label when it does not, while
		// the tooltip always carries the full label.
		JCheckBox cb = new JCheckBox("Layer " + l.getId(), true);
		if (l.getLabel() != null) {
			String hashTag = l.getLabel();
			if (StringUtil.getRoot(hashTag).isEmpty()) {
				cb.setText(hashTag);
			} else {
				cb.setText(StringUtil.getShortenText(hashTag));
			}
		}

		layerCheckBoxs.add(cb);
		cb.setBackground(null);
		cb.setOpaque(true);
		cb.setToolTipText(l.getLabel());
		// Left clicks go to adapter for selection and visibility, and button releases go to popup
		// for the context menu.
		cb.addMouseListener(adapter);
		cb.addMouseListener(popup);

		add(cb);
		revalidate();
	}

	/**
	 * Reads the layer and checkbox before removing them, because both are found by the same index;
	 * afterwards the panel and the view are repainted so the row and the drawing disappear
	 * together.
	 */
	private void delCheckBox() {
		AbstractLayer layer = layers.get(selected);
		view.remove(layer);
		layers.remove(selected);
		JCheckBox layerCheckBox = layerCheckBoxs.get(selected);
		layerCheckBoxs.remove(selected);
		remove(layerCheckBox);
		selected = -1;
		revalidate();
		repaint();
		view.repaint();
	}

	public void clearAll() {
		for (AbstractLayer l : layers)
			view.remove(l);

		layers.clear();

		for (JCheckBox cb : layerCheckBoxs)
			remove(cb);

		layerCheckBoxs.clear();
		currentActiveLayers.clear();
		selected = -1;

		repaint();
		view.repaint();

	}

	public void clearPathLayer() {
		// Walk backwards so removals keep the remaining indices valid
		ListIterator<AbstractLayer> iter = layers.listIterator(layers.size());
		while (iter.hasPrevious()) {
			AbstractLayer l = iter.previous();
			if (l instanceof PathLayer) {
				// The index is taken before iter.remove() while the layer still sits at its
				// position, and it locates the partner checkbox in the parallel list.
				int i = layers.indexOf(l);
				view.remove(l);
				iter.remove();
				JCheckBox layerCheckBox = layerCheckBoxs.get(i);
				layerCheckBoxs.remove(i);
				remove(layerCheckBox);
				// Keeps selected on the same checkbox: with selected at 3, removing the path layer
				// at 1 moves selected to 2.
				if (i == selected) {
					selected = -1;
				} else if (i < selected) {
					selected--;
				}
				revalidate();
				repaint();
				view.repaint();
			}
		}
	}

	MouseAdapter adapter = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {

				if (selected != -1) {
					// Clears the highlight of the previously selected checkbox before moving it.
					layerCheckBoxs.get(selected).setBackground(null);
				}

				JCheckBox selectedCheckBox = (JCheckBox) e.getSource();
				selected = layerCheckBoxs.indexOf(selectedCheckBox);
				Color c = Color.lightGray;
				selectedCheckBox.setBackground(c);

				AbstractLayer l = layers.get(selected);
				// Sets the layer's visibility to match the checkbox's selected state when the
				// click is handled.
				if (selectedCheckBox.isSelected()) {
					l.setVisible(true);
				} else {
					l.setVisible(false);
				}
			}
		}

	};

	MouseAdapter popup = new MouseAdapter() {
		@Override
		public void mouseReleased(MouseEvent e) {
			// Any button release selects and highlights the checkbox, but only a popup trigger or
			// right button opens the menu, so Delete then targets that checkbox.
			if (selected != -1) {
				layerCheckBoxs.get(selected).setBackground(null);
			}

			JCheckBox selectedCheckBox = (JCheckBox) e.getSource();
			selected = layerCheckBoxs.indexOf(selectedCheckBox);
			Color c = Color.lightGray;
			selectedCheckBox.setBackground(c);

			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	};

	public void refresh() {
		for (AbstractLayer l : layers) {
			l.updateUI();
		}
	}

	/**
	 * Undoes earlier highlights, then, in each CircleLayer, highlights the first
	 * attribute-sequence entry that contains sourceAtt as a substring. The result is the entry
	 * from the last circle layer with a match, or null if no circle layer matched.
	 */
	public String hightlighMappingInCircle(String sourceAtt) {
		clearActiveLayer();
		String res = null;
		for (AbstractLayer l : layers) {
			if (l instanceof CircleLayer) {
				CircleLayer circleLayer = ((CircleLayer) l);
				CircleComponent circleComp = circleLayer.getCircle();
				String found = null;
				for (String mappingID : circleComp.getMappingCircle().getAttSeq()) {
					if (mappingID.contains(sourceAtt)) {
						found = mappingID;
						break;
					}
				}
				if (found != null) {
					res = found;
					currentActiveLayers.add(l);
					circleLayer.getCircle().setDrawCircleWithSelectedMapping(true);
					circleLayer.getCircle().setSelectedMapping(found);
					circleLayer.updateUI();
				}
			}
		}
		return res;
	}

	/**
	 * Each PathLayer holding a line that carries the mapping switches from plain drawing to
	 * highlighted drawing. mappingID is reassigned for every PathLayer, so the result comes from
	 * the last PathLayer in list order, which is null when that layer had no match.
	 */
	public String hightlighMappingInPath(MappingTarget mapping) {
		clearActiveLayer();
		String mappingID = null;
		for (AbstractLayer l : layers) {
			if (l instanceof PathLayer) {
				PathLayer pathLayer = ((PathLayer) l);
				mappingID = pathLayer.findSelectedMapping(mapping);
				if (mappingID != null) {
					currentActiveLayers.add(l);
					pathLayer.setDrawPath(false);
					pathLayer.setDrawPathWithSelectedMapping(true);
					pathLayer.updateUI();
				}
			}
		}
		return mappingID;
	}

	/**
	 * Restores plain drawing on each recorded layer: circles lose their selected mapping, and
	 * paths return to full drawing without a highlight.
	 */
	private void clearActiveLayer() {
		if (currentActiveLayers != null) {
			for (AbstractLayer activeLayer : currentActiveLayers) {
				if (activeLayer instanceof CircleLayer) {
					CircleLayer activeCircleLayer = (CircleLayer) activeLayer;
					activeCircleLayer.getCircle().setDrawCircleWithSelectedMapping(false);
					activeCircleLayer.getCircle().setSelectedMapping(null);
				} else if (activeLayer instanceof PathLayer) {
					PathLayer activePathLayer = (PathLayer) activeLayer;
					activePathLayer.setDrawPath(true);
					activePathLayer.setDrawPathWithSelectedMapping(false);
					activePathLayer.setSelectedMapping(null);
				}
			}
		}
	}

	/**
	 * The label must match a layer exactly, ignoring case; an unknown label makes getLayerByLabel
	 * return null and the call fails. The checkbox is updated too, so it stays in step with the
	 * layer.
	 */
	public void setLayerVisibleByLabel(String label, boolean b) {
		AbstractLayer l = getLayerByLabel(label);
		l.setVisible(b);
		int i = layers.indexOf(l);
		layerCheckBoxs.get(i).setSelected(b);
	}

	public AbstractLayer getLayerByLabel(String label) {
		for (AbstractLayer l : layers) {
			// Returns the first layer whose whole label equals the argument, ignoring case.
			if (l.getLabel().equalsIgnoreCase(label)) {
				return l;
			}
		}
		return null;
	}

}
