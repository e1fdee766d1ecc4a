package ch.epfl.lsir.nisb.test.precision;

import ch.epfl.lsir.nisb.configuration.ConfigNoMatcher;
import ch.epfl.lsir.nisb.dataAccess.xml.ParserXml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Points the default configuration at a folder of mapping files, so that the next
 * <code>new DataAccess()</code> reads the mappings of that folder.
 */
public class parsing {

	/** The configuration file read by <code>new DataAccess()</code>. */
	public static final String DEFAULT_CONFIG = "./config/NisB/properties.xml";

	private final String mappingFolder;

	/**
	 * @param mappingFolder	the folder of the <code>.mapping</code> files, ending with a separator
	 */
	public parsing(String mappingFolder) {
		this.mappingFolder = mappingFolder;
	}

	/**
	 * (Re)writes {@link #DEFAULT_CONFIG}: a {@link ConfigNoMatcher} configuration whose mapper reads
	 * the mapping files of the folder (<code>mappingFileDir</code>).
	 */
	public void runExample() {
		// The folder is escaped for element text; quotes need no escaping outside attributes.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<nisb>\n"
				+ "\t<" + ParserXml.CONFIG + ">" + ConfigNoMatcher.class.getName() + "</" + ParserXml.CONFIG + ">\n"
				+ "\t<" + ParserXml.MAPPER + ">\n"
				+ "\t\t<" + ParserXml.PARAM + " name=\"mappingFileDir\">" + escape(mappingFolder) + "</" + ParserXml.PARAM + ">\n"
				+ "\t</" + ParserXml.MAPPER + ">\n"
				+ "</nisb>\n";
		try {
			Path config = Path.of(DEFAULT_CONFIG);
			// Creates the config folder when missing; writeString then replaces any existing file.
			Files.createDirectories(config.getParent());
			Files.writeString(config, xml, StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Unchecked, so runExample keeps a plain signature; the cause is kept.
			throw new UncheckedIOException("Cannot write " + DEFAULT_CONFIG, e);
		}
	}

	private static String escape(String text) {
		// & first, otherwise the & of &lt; and &gt; would be escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
