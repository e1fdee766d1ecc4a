package ch.epfl.lsir.nisb.visualization.gui.controller;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one of the given extensions,
 * ignoring case.
 */
public class ExtensionFileFilter extends FileFilter {

	private String description;
	private String[] extensions;

	/**
	 * @param description
	 *            text shown in the chooser; if null it is built from the extensions
	 * @param extensions
	 *            extensions without the dot, e.g. "xml"
	 */
	public ExtensionFileFilter(String description, String[] extensions) {
		this.extensions = new String[extensions.length];
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < extensions.length; i++) {
			// Stored lower case with the dot, so "XML" becomes ".xml" and matches the lower-cased
			// name in accept.
			this.extensions[i] = "." + extensions[i].toLowerCase();
			// Builds the default description, e.g. "*.xml, *.xsd".
			text.append(i == 0 ? "*" : ", *").append(this.extensions[i]);
		}
		this.description = description != null ? description : text.toString();
	}

	@Override
	public boolean accept(File file) {
		// Directories are always accepted so the user can browse into them.
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			// The leading dot keeps a name such as "fooxml" from matching ".xml".
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
