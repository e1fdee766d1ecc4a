/*
 * Opens the main window on the tiny matcher configuration and checks what it draws. It expects
 * five tabs, one tree for each of the schemas A, B and C holding every attribute, and six directed
 * line components. Mapping lines must appear when the layer is painted and vanish once the mapping
 * toggle is off. All Swing work runs on the event thread through invokeAndWait, and the frame is
 * disposed in a finally block, so a failed assertion does not leave the window open.
 */
package ch.epfl.lsir.nisb.visualization.gui;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.visualization.datastructure.ExtJTree;
import ch.epfl.lsir.nisb.visualization.graphics.LinesComponent2;
import ch.epfl.lsir.nisb.visualization.gui.controller.Controller;
import ch.epfl.lsir.nisb.visualization.gui.view.layer.GraphLayer;
import ch.epfl.lsir.nisb.visualization.style.MappingStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.testng.annotations.Test;

/**
 * The main window on the tiny network; needs a display (Xvfb in CI).
 */
public class SchemaNetworkVisualizerTest {

	/**
	 * Each name's first character is its schema, which picks the tree it is looked up in.
	 */
	private static final String[] ATTRIBUTES = { "A.person.name", "A.person.city", "A.person.zip",
			"B.customer.fullName", "B.customer.town", "B.customer.postcode", "C.client.name", "C.client.city",
			"C.client.zipCode" };

	@Test
	public void loadConfigurationDrawsTheSchemasAsTreesWithTheirLines() throws Exception {
		// A one-element array lets the lambda set the frame, since a lambda can only capture
		// effectively final locals.
		final SchemaNetworkVisualizer[] frame = new SchemaNetworkVisualizer[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new SchemaNetworkVisualizer();
			frame[0].setVisible(true);
			frame[0].getController().loadConfiguration(
					new File("src/test/resources/tiny/xml/properties_COMA_File_Group_Leaf.xml"));
		});
		try {
			// The assertions run as a separate event-thread task, after the task that built the
			// frame and loaded the configuration has finished.
			SwingUtilities.invokeAndWait(() -> {
				Controller controller = frame[0].getController();
				assertEquals(find(frame[0], JTabbedPane.class).getTabCount(), 5);

				ExtJTree[] trees = controller.getSchemaController().getSchemas();
				Set<String> roots = new HashSet<String>();
				for (ExtJTree tree : trees)
					roots.add(tree.getRootNode().toString());
				assertEquals(roots, new HashSet<String>(java.util.Arrays.asList("A", "B", "C")));
				for (String attribute : ATTRIBUTES)
					assertNotNull(ExtJTree.getTreePath(tree(trees, attribute.substring(0, 1)), attribute), attribute);

				// one line component per directed schema pair, each known to its source tree
				assertEquals(controller.getPresentationModel().getMappingLines().size(), 6);
				for (ExtJTree tree : trees)
					assertEquals(tree.getOutLinesList().size(), 2);
				LinesComponent2 cToA = null;
				for (LinesComponent2 line : tree(trees, "C").getOutLinesList())
					if (line.getTargetTree() == tree(trees, "A"))
						cToA = line;
				// The C-to-A line sends C.client.city to A.person.zip, the correspondence that the
				// golden network lacks.
				assertEquals(cToA.getMapping().get("C.client.city").getName(), "A.person.zip");

				// the lines are painted, and the mapping toggle hides them
				GraphLayer layer = controller.getLayerGraphController().getDrawPanel();
				assertTrue(linePixels(frame[0], layer) > 100);
				controller.setVisible(false, 20);
				// After the toggle, no pixel of the line colour remains in the painted layer.
				assertEquals(linePixels(frame[0], layer), 0);
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	private static ExtJTree tree(ExtJTree[] trees, String schema) {
		for (ExtJTree tree : trees)
			if (tree.getRootNode().toString().equals(schema))
				return tree;
		return null;
	}

	/**
	 * Pixels of the mapping line colour when the layer is painted (twice: the first paint expands
	 * the trees).
	 */
	private static int linePixels(SchemaNetworkVisualizer frame, GraphLayer layer) {
		BufferedImage image = null;
		for (int i = 0; i < 2; i++) {
			frame.validate();
			// TYPE_INT_RGB has no alpha, so getRGB can be compared with the colour's RGB value.
			// The layer must have a nonzero width and height, or the BufferedImage constructor
			// throws IllegalArgumentException.
			image = new BufferedImage(layer.getWidth(), layer.getHeight(), BufferedImage.TYPE_INT_RGB);
			layer.paint(image.getGraphics());
		}
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == MappingStyle.LINE.getRGB())
					count++;
		return count;
	}

	private static <T> T find(Component component, Class<T> type) {
		// A depth-first search that tests the component itself before its children and returns the
		// first match, or null if none is found.
		if (type.isInstance(component))
			return type.cast(component);
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
