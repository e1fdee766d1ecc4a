/*
 * Gathers the colours, fonts, sizes and icon used to draw the mapping visualization as shared
 * constants. Drawing code can then read one set of values instead of building its own.
 */
package ch.epfl.lsir.nisb.visualization.style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

public class MappingStyle{
	public static final Color FIRST_RANK = Color.CYAN;
    public static final Color FOREGROUND = Color.BLACK;
    public static final Color GLOBAL = Color.RED;
    public static final Color LIGHT = Color.BLUE;
    
    /**
     * These fonts mix the Dialog, Serif, SansSerif and Arial families. Dialog, Serif and SansSerif
     * are Java logical fonts that always map to some installed font, while Arial depends on what
     * the platform provides.
     */
    public static final Font FONT10 = new Font("Dialog", Font.PLAIN, 10);
    public static final Font FONT10_BOLD = new Font("Arial", Font.BOLD, 10);
    public static final Font FONT11_BOLD = new Font("Arial", Font.BOLD, 11);
    public static final Font FONT12_BOLD = new Font("Serif", Font.BOLD, 12);
    public static final Font FONT12_ITALIC = new Font("Serif", Font.ITALIC, 12);
	/**
	 * Despite its name, this font is Arial bold at 12 points, the same as FONT12_BOLD's size but
	 * in a different family.
	 */
	public static final Font FONT13 = new Font("Arial", Font.BOLD, 12);;
	public static final Font FONT15_BOLD = new Font("Serif", Font.BOLD, 15);
    
    /**
     * Fill colours for fragment rows. Used fragments get a light blue-violet tone and suggested
     * fragments an orange tone, so the two states differ at a glance.
     */
    public static final Color USED_FRAGMENT_BACKGROUND = new Color(208, 208, 255);
    public static final Color SUGGESTED_FRAGMENT_BACKGROUND = new Color(255, 187, 102);
    public static final Color LINE = Color.RED;
    public static final Color CIRCLE = Color.GREEN;
    public static final Color PATH = Color.BLUE;
	public static final Color ARROW = Color.BLACK;
	public static final Color GOLDEN = Color.ORANGE;
	public static final Color SIM = Color.BLACK;

	/**
	 * EDGE and RANK are custom RGB colours rather than the java.awt.Color presets used for most
	 * other entries.
	 */
	public static final Color EDGE = new Color(193, 205, 193);
	public static final Color RANK = new Color(160, 32, 240);
	public static final Color GLOBAL_BACKGROUND = Color.WHITE;
	public static final Font NODE_FONT = new Font("Node", Font.PLAIN, 12);
	
	public static final int ROW_HEIGHT = 15;
	public static final ImageIcon NODE_ICON = new ImageIcon("");
	
	/**
	 * Arrow sizes in the same units the drawing code uses. An edge arrow is twice the size of a
	 * mapping arrow.
	 */
	public static final int MAPPING_ARROW = 5;
	public static final int EDGE_ARROW = 10;
	
	/* canvas */
	public static final Color RELATED_CIRCLE = Color.BLUE;
	/**
	 * Colours and font for the canvas view, kept separate from the tree and list styling above.
	 */
	public static final Color WITNESS = new Color(94,153,206);
	public static final Color ATTRIB_COLOR = Color.RED;
	public static final Font ATTRIB_FONT = new Font("SansSerif", Font.BOLD, 12);
}
