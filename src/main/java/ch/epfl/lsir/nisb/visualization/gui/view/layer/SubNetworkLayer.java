package ch.epfl.lsir.nisb.visualization.gui.view.layer;

import static ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer.GX;
import static ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer.GY;
import static ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer.NODE_HEIGHT;
import static ch.epfl.lsir.nisb.visualization.gui.SchemaNetworkVisualizer.NODE_WIDTH;

import ch.epfl.lsir.nisb.algorithms.data.problematicMapping.AttCorresps;
import ch.epfl.lsir.nisb.algorithms.feedback.model.Feedback;
import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.controller.SubNetworkLayerController;
import ch.epfl.lsir.nisb.visualization.gui.resizable.Resizable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Sub-layer of the JLayeredPane, contains Controller and Layer Manager
 * 
 */
public class SubNetworkLayer extends JLayeredPane {
    private static final long serialVersionUID = -6876379760693854287L;
    // Store this
    private SubNetworkLayer view;

    private Resizable[] resizer;
    private JScrollPane[] scrollPane;
    private LayerManager layerManager;
    private JScrollPane scroll;
    private JFrame aFrame;
    private Controller ctler;

    // for controller
    private SubNetworkLayerController snController;

    /**
     * Constructor of subNetworkLayer, initialize layerManager
     * 
     * @param controller
     *            main controller
     * @param aFrame
     *            main window
     */
    public SubNetworkLayer(Controller controller, JFrame aFrame) {
        super();
        this.setOpaque(true);
        this.setBackground(Color.WHITE);
        this.ctler = controller;
        // view holds this same instance so the constructor can pass it to LayerManager.
        this.view = this;
        this.aFrame = aFrame;
        this.setAutoscrolls(true);
        this.setPreferredSize(new Dimension(1000, 1000));

        // this layer is included in a JScrollPane
        scroll = new JScrollPane();
        // The scroll pane wraps this layer, so the preferred size of 1000 by 1000 is what makes it
        // scrollable.
        scroll.setViewportView(this);

        // initialize layerManager
        layerManager = new LayerManager(view);
        layerManager.setBackground(Color.WHITE);
        // The layer manager sits at the top left; the one-node layout starts its pane at x = GX /
        // 2 and y = 10, so the two stay apart only while GX / 2 is at least 200.
        layerManager.setBounds(0, 10, 200, 180);
        this.add(layerManager);
    }

    /**
     * Update mapping between two schema trees in the network
     * 
     * @param curFeedback
     *            current feedback to show
     */
    public void updateMapping(Feedback curFeedback, AttCorresps curState) {
        // Throws NullPointerException if called before setSnController.
        snController.updateMapping(curFeedback, curState);
    }

    /**
     * layerManager getter
     * 
     * @return
     */
    public LayerManager getLayerManager() {
        return layerManager;
    }

    /**
     * layerManager setter
     * 
     * @param layerManager
     */
    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public SubNetworkLayerController getSnController() {
        return snController;
    }

    public void setSnController(SubNetworkLayerController snController) {
        this.snController = snController;
    }

    /**
     * get resizer component list
     * 
     * @return
     */
    public Resizable[] getResizer() {
        return resizer;
    }

    /**
     * resizer setter
     * 
     * @param resizer
     */
    public void setResizer(Resizable[] resizer) {
        this.resizer = resizer;
    }

    /**
     * Get component's ScrollPane list
     * 
     * @return
     */
    public JScrollPane[] getScrollPane() {
        return scrollPane;
    }

    /**
     * ScrollPane setter
     * 
     * @param pane
     */
    public void setScrollPane(JScrollPane[] pane) {
        this.scrollPane = pane;
    }

    /**
     * getScroll
     * 
     * @return
     */
    public JScrollPane getScroll() {
        return scroll;
    }

    /**
     * scroll setter
     * 
     * @param scroll
     */
    public void setScroll(JScrollPane scroll) {
        this.scroll = scroll;
    }

    public JFrame getaFrame() {
        return aFrame;
    }

    public void setaFrame(JFrame aFrame) {
        this.aFrame = aFrame;
    }

    /**
     * Based on given input (number of nodes), layout graph
     * 
     * @param nodeCount
     *            number of nodes in a network
     */
    public void layoutGraph(int nodeCount) {
        // decide layout based on number of nodes
        switch (nodeCount) {
        // Each layoutGraphN call requires snController to be set first, since it ends by handing
        // the new trees to it.
        case 1:
            layoutGraph1();
            break;
        case 2:
            layoutGraph2();
            break;
        case 3:
            layoutGraph3();
            break;
        case 4:
            layoutGraph4();
            break;
        case 5:
            layoutGraph5();
            break;
        }
        // Only counts 1 to 5 build panes; any other count leaves scrollPane as it was, so
        // listeners go to the old panes or this throws NullPointerException if none were ever
        // built.
        addListenerForSchemaScrollPane(scrollPane);
    }

    /**
     * A network consists of one bubble only
     */

    private void layoutGraph1() {
        // Every pane starts with an empty root; the controller fills the trees after setSchemas.
        ExtJTree[] trees = new ExtJTree[1];
        scrollPane = new JScrollPane[1];
        resizer = new Resizable[1];

        for (int i = 0; i < 1; i++) {
            // scroll panes for displaying trees
            scrollPane[i] = new JScrollPane();
            // initially set the tree to be empty
            trees[i] = new ExtJTree(new DefaultMutableTreeNode());
            scrollPane[i].setViewportView(trees[i]);
            // resizable panels that include trees
            resizer[i] = new Resizable(scrollPane[i]);
        }

        // The single pane is 100 pixels taller than in the other layouts since it has the area to
        // itself.
        resizer[0].setBounds(GX / 2, 10, NODE_WIDTH, NODE_HEIGHT + 100);
        // Panes are added to this layer and never removed here, so calling layoutGraph again
        // stacks a new set over the old one.
        this.add(resizer[0]);
        // set schemas to controller
        snController.setSchemas(trees);

    }

    /**
     * A network consists of two bubbles
     */
    private void layoutGraph2() {
        ExtJTree[] trees = new ExtJTree[2];
        scrollPane = new JScrollPane[2];
        resizer = new Resizable[2];

        for (int i = 0; i < 2; i++) {
            // scroll panes for displaying trees
            scrollPane[i] = new JScrollPane();
            // initially set the tree to be empty
            trees[i] = new ExtJTree(new DefaultMutableTreeNode());
            scrollPane[i].setViewportView(trees[i]);
            // resizable panels that include trees
            resizer[i] = new Resizable(scrollPane[i]);
        }

        // Two panes sit side by side at the same height, one at the left edge and one at GX.
        resizer[0].setBounds(10, GY / 3 + 50, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[0]);
        resizer[1].setBounds(GX, GY / 3 + 50, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[1]);

        // set schemas to controller
        snController.setSchemas(trees);
    }

    /**
     * A network consists of three bubbles
     */
    private void layoutGraph3() {
        ExtJTree[] trees = new ExtJTree[3];
        scrollPane = new JScrollPane[3];
        resizer = new Resizable[3];

        for (int i = 0; i < 3; i++) {
            // scroll panes for displaying trees
            scrollPane[i] = new JScrollPane();
            // initially set the tree to be empty
            trees[i] = new ExtJTree(new DefaultMutableTreeNode());
            scrollPane[i].setViewportView(trees[i]);
            // resizable panels that include trees
            resizer[i] = new Resizable(scrollPane[i]);
        }

        // Three panes form a triangle: one centred at the top and two lower at the left and right.
        resizer[0].setBounds(GX / 2, 10, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[0]);
        resizer[1].setBounds(10, GY / 3, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[1]);
        resizer[2].setBounds(GX, GY / 3, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[2]);

        // set schemas to controller
        snController.setSchemas(trees);

    }

    /**
     * A network consists of four bubbles
     */
    private void layoutGraph4() {
        scrollPane = new JScrollPane[4];
        ExtJTree[] trees = new ExtJTree[4];
        resizer = new Resizable[4];

        for (int i = 0; i < 4; i++) {
            // scroll panes for displaying trees
            scrollPane[i] = new JScrollPane();
            // initially set the tree to be empty
            trees[i] = new ExtJTree(new DefaultMutableTreeNode());
            scrollPane[i].setViewportView(trees[i]);
            // resizable panels that include trees
            resizer[i] = new Resizable(scrollPane[i]);
        }

        resizer[0].setBounds(GX / 2, 10, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[0]);
        resizer[1].setBounds(10, GY / 3, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[1]);
        resizer[2].setBounds(GX, GY / 3, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[2]);
        // The fourth pane is centred below the triangle at three quarters of GY.
        resizer[3].setBounds(GX / 2, GY * 3 / 4, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[3]);

        // set schemas to controller
        snController.setSchemas(trees);
    }

    /**
     * A network consists of five bubbles
     */
    private void layoutGraph5() {
        scrollPane = new JScrollPane[5];
        ExtJTree[] trees = new ExtJTree[5];
        resizer = new Resizable[5];

        for (int i = 0; i < 5; i++) {
            // scroll panes for displaying trees
            scrollPane[i] = new JScrollPane();
            // initially set the tree to be empty
            trees[i] = new ExtJTree(new DefaultMutableTreeNode());
            scrollPane[i].setViewportView(trees[i]);
            // resizable panels that include trees
            resizer[i] = new Resizable(scrollPane[i]);
        }

        // Five panes lie on a ring: top centre, left and right at GY / 2, and two at the bottom at
        // GX / 3 and GX * 5 / 6.
        resizer[0].setBounds(GX / 2, 10, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[0]);
        resizer[1].setBounds(10, GY / 2, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[1]);
        resizer[2].setBounds(GX / 3, GY, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[2]);
        resizer[3].setBounds(GX * 5 / 6, GY, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[3]);
        resizer[4].setBounds(GX, GY / 2, NODE_WIDTH, NODE_HEIGHT);
        this.add(resizer[4]);

        // set schemas to controller
        snController.setSchemas(trees);
    }

    private void addListenerForSchemaScrollPane(JScrollPane[] schemaScrollPane) {
        // Listeners are added per call; panes from an earlier layout keep theirs, and new panes
        // get one pair each.
        for (int i = 0; i < schemaScrollPane.length; i++) {
            // Scrolling inside a schema pane moves its tree rows on screen, so the controller is
            // asked to refresh whatever it draws over them.
            schemaScrollPane[i].getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(final AdjustmentEvent e) {
                    snController.refresh();
                }
            });
            schemaScrollPane[i].getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(final AdjustmentEvent e) {
                    snController.refresh();
                }
            });
        }
    }
}
