/*
 * Lays out one to six scrollable schema trees at fixed positions on a layered pane, wraps each in
 * a Resizable, and hands the trees to a LayeredGraphController. setLgCtrler must be called before
 * layoutGraph, because every layout passes its trees to the controller and every scroll listener
 * added afterwards calls it. Scroll, tree expansion and tree selection events are passed on to the
 * controller. A Continuous check box flips a flag that is exposed through isToogleMultiLayer.
 */
package ch.epfl.lsir.nisb.visualization.gui.view;

import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer;
import ch.epfl.lsir.nisb.visualization.gui.controller.LayeredGraphController;
import ch.epfl.lsir.nisb.visualization.gui.resizable.Resizable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JCheckBox;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class LayerGraphView extends JLayeredPane implements AdjustmentListener, TreeExpansionListener, TreeSelectionListener{
	/**
	 * Both constructors overwrite these starting sizes, so layouts use either the
	 * SchemaNetworkVisualizer constants or the constructor arguments.
	 */
	private int NODE_WIDTH = 300;
	private int NODE_HEIGHT = 400;
	/**
	 * GX is the x of the right-hand column, and GX/2 is the x of the centred top pane; GY is the
	 * base for the vertical offsets of the lower rows.
	 */
	private int GX = 700;
	private int GY = 600;
	private LayeredGraphController lgCtrler;
	/**
	 * Each layout call replaces scrollPane and resizer whole, and the two arrays stay
	 * index-aligned: resizer[i] wraps scrollPane[i].
	 */
	private JScrollPane[] scrollPane;
	private Resizable[] resizer;
	/**
	 * Starts false to match the unchecked box, and each click flips it; setToogleMultiLayer can
	 * change it without changing the box's shown state.
	 */
	private boolean toogleMultiLayer = false;
	private static final long serialVersionUID = -2358200341160661382L;
	public LayerGraphView(){
		JCheckBox chckbxContinuous = new JCheckBox("Continuous");
		chckbxContinuous.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				toogleMultiLayer = !toogleMultiLayer;
			}
		});
		// JLayeredPane has no layout manager by default, so every child needs explicit bounds or
		// it is not visible.
		chckbxContinuous.setBounds(347, 0, 97, 23);
		add(chckbxContinuous);
		// Reads the shared static sizes once, so later changes to them do not affect a view that
		// already exists.
		NODE_WIDTH = SchemaNetworkVisualizer.NODE_WIDTH;
		NODE_HEIGHT = SchemaNetworkVisualizer.NODE_HEIGHT;
		GX = SchemaNetworkVisualizer.GX;
		GY = SchemaNetworkVisualizer.GY;
	}
	
	public LayerGraphView(int nodeWidth, int nodeHeight, int gx, int gy, boolean showContinuousBox){
		JCheckBox chckbxContinuous = new JCheckBox("Continuous");
		chckbxContinuous.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent event) {
				toogleMultiLayer = !toogleMultiLayer;
			}
		});
		// A hidden box is never added, so only setToogleMultiLayer can change the flag.
		if(showContinuousBox){
			chckbxContinuous.setBounds(347, 0, 97, 23);
			add(chckbxContinuous);
		}
		NODE_WIDTH = nodeWidth;
		NODE_HEIGHT = nodeHeight;
		GX = gx;
		GY = gy;
	}
	
	/**
	 * Picks a fixed arrangement for 1 to 6 trees; any other count ends in an AssertionError. The
	 * redraw listeners are attached last because scrollPane only exists once the chosen layout has
	 * built it.
	 */
	public void layoutGraph(int nodeCount){
		System.out.println(nodeCount);
		switch(nodeCount){
		case 1: this.layoutGraph1(); break;
		case 2: this.layoutGraph2(); break;
		case 3: this.layoutGraph3(); break;
		case 4: this.layoutGraph4(); break;
		case 5: this.layoutGraph5(); break;
		case 6: this.layoutGraph6(); break;
		default: throw new AssertionError();
		}
		addListenerForSchemaScrollPane(scrollPane);
	}
	
	private void layoutGraph1(){
		ExtJTree[] trees = new ExtJTree[1];
		this.scrollPane = new JScrollPane[1];
		this.resizer = new Resizable[1];
		for(int i = 0; i < 1; i++){
			this.scrollPane[i] = new JScrollPane();
			// Each tree starts with an empty root node and holds no schema content until the
			// controller fills it.
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			this.scrollPane[i].setViewportView(trees[i]);
			this.resizer[i] = new Resizable(this.scrollPane[i]);
		}
		// With GX 700 the single pane sits at x 350, 10 pixels from the top, and is 100 pixels
		// taller than NODE_HEIGHT.
		resizer[0].setBounds(GX/2, 10, NODE_WIDTH, NODE_HEIGHT + 100);
		add(resizer[0]);
		lgCtrler.setSchemas(trees);
	}
	
	private void layoutGraph2(){
		ExtJTree[] trees = new ExtJTree[2];
		this.scrollPane = new JScrollPane[2];
		this.resizer = new Resizable[2];
		for(int i = 0; i < 2; i++){
			this.scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			this.scrollPane[i].setViewportView(trees[i]);
			this.resizer[i] = new Resizable(this.scrollPane[i]);
			// Only the two-tree layout makes the panes translucent and registers this view for
			// scroll, expansion and selection events, so its scroll bars carry both the forwarding
			// listener and the redraw listener added later.
			scrollPane[i].setBackground(Constant.COLOR_TRANSLUSCENT);
			trees[i].setBackground(Constant.COLOR_TRANSLUSCENT);
			scrollPane[i].getHorizontalScrollBar().addAdjustmentListener(this);
			scrollPane[i].getVerticalScrollBar().addAdjustmentListener(this);
			trees[i].addTreeExpansionListener(this);
			trees[i].addTreeSelectionListener(this);
		}
		resizer[0].setBounds(10, GY*3/6, NODE_WIDTH, NODE_HEIGHT + 100);
		// setLayer must come before add, because JLayeredPane places a component added without a
		// constraint in the layer stored on it; layer 9 keeps the panes above components in the
		// default layer, such as the check box.
		this.setLayer(resizer[0], 9);
		add(resizer[0]);
		// With GX 700 and GY 600 the two panes sit side by side at (10, 300) and (700, 300).
		resizer[1].setBounds(GX, GY*3/6, NODE_WIDTH, NODE_HEIGHT + 100);
		this.setLayer(resizer[1], 9);
		add(resizer[1]);
		lgCtrler.setSchemas(trees);
	}
	
	private void layoutGraph3(){
		ExtJTree[] trees = new ExtJTree[3];
		this.scrollPane = new JScrollPane[3];
		this.resizer = new Resizable[3];
		for(int i = 0; i < 3; i++){
			this.scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			this.scrollPane[i].setViewportView(trees[i]);
			this.resizer[i] = new Resizable(this.scrollPane[i]);
		}
		resizer[0].setBounds(GX/2, 10, NODE_WIDTH, NODE_HEIGHT + 100);
		this.setLayer(resizer[0], 9);
		add(resizer[0]);
		resizer[1].setBounds(10, GY*3/6, NODE_WIDTH, NODE_HEIGHT + 100);
		this.setLayer(resizer[1], 9);
		add(resizer[1]);
		resizer[2].setBounds(GX, GY*3/6, NODE_WIDTH, NODE_HEIGHT + 100);
		this.setLayer(resizer[2], 9);
		add(resizer[2]);
		lgCtrler.setSchemas(trees);
	}
	
	private void layoutGraph4(){
		this.scrollPane = new JScrollPane[4];
		ExtJTree[] trees = new ExtJTree[4];
		this.resizer = new Resizable[4];
		for(int i = 0; i < 4; i++){
			this.scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			this.scrollPane[i].setViewportView(trees[i]);
			this.resizer[i] = new Resizable(this.scrollPane[i]);
		}
		// With GX 700 and GY 600 the panes form a diamond at (350, 10), (10, 200), (700, 200) and
		// (350, 450).
		resizer[0].setBounds(GX/2, 10, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[0]);
		resizer[1].setBounds(10, GY/3, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[1]);
		resizer[2].setBounds(GX, GY/3, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[2]);
		resizer[3].setBounds(GX/2, GY*3/4, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[3]);
		lgCtrler.setSchemas(trees);
	}
	
	private void layoutGraph5(){
		this.scrollPane = new JScrollPane[5];
		ExtJTree[] trees = new ExtJTree[5];
		this.resizer = new Resizable[5];
		for(int i = 0; i < 5; i++){
			this.scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			this.scrollPane[i].setViewportView(trees[i]);
			this.resizer[i] = new Resizable(this.scrollPane[i]);
		}
		resizer[0].setBounds(GX/2, 10, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[0]);
		resizer[1].setBounds(10, GY/2, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[1]);
		// With GX 700 and GY 600 the bottom pair sits at (233, 600) and (583, 600), under the side
		// panes at y 300.
		resizer[2].setBounds(GX/3, GY, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[2]);
		resizer[3].setBounds(GX*5/6, GY, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[3]);
		resizer[4].setBounds(GX, GY/2, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[4]);
		lgCtrler.setSchemas(trees);
	}
	
	private void layoutGraph6(){
		this.scrollPane = new JScrollPane[6];
		ExtJTree[] trees = new ExtJTree[6];
		this.resizer = new Resizable[6];
		for(int i = 0; i < 6; i++){
			this.scrollPane[i] = new JScrollPane();
			trees[i] = new ExtJTree(new DefaultMutableTreeNode());
			this.scrollPane[i].setViewportView(trees[i]);
			this.resizer[i] = new Resizable(this.scrollPane[i]);
		}
		// With GX 700 and GY 600 this gives a top pane at (350, 10) above two rows, one at y 300
		// (left and right) and one at y 600 (left, centre and right).
		resizer[0].setBounds(GX/2, 10, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[0]);
		resizer[1].setBounds(10, GY/2, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[1]);
		resizer[2].setBounds(10, GY, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[2]);
		resizer[3].setBounds(GX/2, GY, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[3]);
		resizer[4].setBounds(GX, GY/2, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[4]);
		resizer[5].setBounds(GX, GY, NODE_WIDTH, NODE_HEIGHT);
		add(resizer[5]);
		lgCtrler.setSchemas(trees);
	}
	
	public JScrollPane[] getScrollPane() {
		return scrollPane;
	}

	public Resizable[] getResizer() {
		return resizer;
	}
	
	/**
	 * Every scroll bar of every pane gets its own listener that redraws through the controller, so
	 * scrolling any tree redraws the whole view.
	 */
	private void addListenerForSchemaScrollPane(JScrollPane[] schemaScrollPane){
		for(int i = 0; i < schemaScrollPane.length; i++){
			schemaScrollPane[i].getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener(){
				@Override
				public void adjustmentValueChanged(
						AdjustmentEvent e) {
					lgCtrler.refreshDraw();
				}
			});
			schemaScrollPane[i].getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
				@Override
				public void adjustmentValueChanged(
						AdjustmentEvent e) {
					lgCtrler.refreshDraw();
				}
			});
		}
	}

	public boolean isToogleMultiLayer() {
		return toogleMultiLayer;
	}

	public void setToogleMultiLayer(boolean toogleMultiLayer) {
		this.toogleMultiLayer = toogleMultiLayer;
	}

	public LayeredGraphController getLgCtrler() {
		return lgCtrler;
	}

	public void setLgCtrler(LayeredGraphController lgCtrler) {
		this.lgCtrler = lgCtrler;
	}

	/**
	 * Only layoutGraph2 registers this view, so these handlers receive events only in the two-tree
	 * layout.
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent event) {
		lgCtrler.handleSchemaScrollEvents(event);
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		lgCtrler.handleSchemaTreeEvents(event);
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		lgCtrler.handleSchemaTreeEvents(event);
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		lgCtrler.handleSchemaTreeEvents(event);
	}
}
