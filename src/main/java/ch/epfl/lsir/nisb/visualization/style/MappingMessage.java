/*
 * Holds the shortcut descriptions shown as help for the mapping view and joins them into one text
 * block.
 */
package ch.epfl.lsir.nisb.visualization.style;

public class MappingMessage {

	private static final String[] hotkeys = new String[] {
		"SHIFT + LEFT-CLICK: select schemas",
		"CTRL + LEFT-CLICK: select attributes",
		"ALT + LEFT-CLICK: choose attribute correspondence as primary",
		"RIGHT-CLICK: display all rank of selected attribute",
		"CTRL + ALT + CLICK: expand tree",
		"DOUBLE-CLICK: display mappings of selected attributes",
		"CTRL + DOUBLE-CLICK: display mappings of selected attributes",
		"ALT + DOUBLE-CLICK: display all circles and parapaths go through selected attribute",
		"CTRL + LEFT-CLICK: select mapping of selected attribute",
	};
	
	/**
	 * Appends each entry in array order, each followed by a newline, so the result always ends
	 * with a newline.
	 */
	public static final String KEY_USAGE() {
		String messages = "";
		for (String hotkey : hotkeys)
		{
			messages += hotkey + "\n";
		}
		return messages;
	}
}
