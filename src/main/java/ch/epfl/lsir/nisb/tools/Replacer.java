package ch.epfl.lsir.nisb.tools;

import ch.epfl.lsir.nisb.dataAccess.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Replacer {

	/**
	 * Replaces all matches of the regex <code>find</code> in the file.
	 * 
	 * @param file
	 * @param find
	 * @param replace
	 */
	public static void replaceStringInFile(File file, String find,
			String replace) {

		String fileName = file.getPath();
		FileInputStream in = null;
		String content = "";
		try {
			in = new FileInputStream(fileName);
			// The buffer is sized from available() and filled in one read, then decoded with the
			// platform default charset.
			byte[] buf = new byte[in.available()];
			in.read(buf, 0, in.available());

			content = new String(buf);
			in.close();
			// find is a regex and replace may use $ group references.
			content = content.replaceAll(find, replace);

			Logger log = new Logger(fileName, false);
			log.println(content);
			log.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// header of a mapping file; groups 4 and 6 hold the source and target root names
	public static final Pattern PCOMA = Pattern
			.compile(
					"--------------------------------------------------------\n"
							+ "MatchResult of simMatrix (.*?)\n"
							+ " \\+ Name: (.*?)\n"
							+ " \\+ Info: (.*?)\n"
							+ " \\+ Source: (.*?)\\|(.*?)\n"
							+ " \\+ Target: (.*?)\\|(.*?)\n"
							+ " \\+ Matcher: (.*?)\n"
							+ " \\+ Config: (.*?)\n"
							+ "(.*?) \\+ Total: (.*?) correspondences",
					Pattern.DOTALL);

	/**
	 * @param args
	 */
	public static void main(String[] args) {

		File mappingDir = new File(
				"input/self-mapping/partner/");
		if (mappingDir.isDirectory()) {

			File[] files = mappingDir.listFiles();
			// Every regular file in the directory is rewritten, whatever its extension.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					try {
						insertRootNameByFileName(files[i]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			System.out.println("Finish replacement");
		} else
			System.out.println("Not directory");

	}

	/**
	 * Inserts the root names into all mapping files of the directory
	 * 
	 * @param mappingDir
	 */
	public static void replaceAllFiles(String mappingDir) {

		File dir = new File(mappingDir);
		if (dir.isDirectory()) {

			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// Only names ending in ".mapping" are taken; names starting with "._" are skipped.
				if (files[i].isFile() && isMappingFile(files[i].getName())) {
					try {
						insertRootName(files[i]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * add rootName into mapping file
	 * 
	 * @param file
	 * @throws IOException
	 */
	private static void insertRootName(File file) throws IOException {
		String fileName = file.getPath();
		if (isMappingFile(fileName)) {

			String content = "";
			FileInputStream in;
			in = new FileInputStream(fileName);
			byte[] buf = new byte[in.available()];
			in.read(buf, 0, in.available());

			content = new String(buf);
			in.close();

			// Groups 4 and 6 of the header give the source and target root names, trimmed. A file
			// without the header is left as it is.
			Matcher matcher = patternMatch(content, PCOMA, 0);
			if (matcher == null) {
				System.err.println("No mapping header in " + fileName);
				return;
			}
			final String srcRootName = matcher.group(4).trim();
			final String trgRootName = matcher.group(6).trim();

			// "a - x <-> y" becomes "a - S.x <-> T.y". Running this twice on a file adds the
			// prefixes twice.
			content = content.replaceAll(" - ", " - " + srcRootName + ".");
			content = content.replaceAll(" <-> ", " <-> " + trgRootName + ".");

			Logger log = new Logger(file.getPath(), false);
			log.println(content);
			log.close();
		}
	}

	private static void insertRootNameByFileName(File file) throws IOException {
		String fileNameOnly = StringUtil.fileNameOnly(file.getName());
		// The file name is split on the character '2', e.g. "po2invoice" gives "po" and "invoice".
		// A name without '2' has no second part and throws ArrayIndexOutOfBoundsException.
		String srcRootName = fileNameOnly.split("2")[0];
		String trgRootName = fileNameOnly.split("2")[1];

		String content = "";
		FileInputStream in;
		in = new FileInputStream(file.getPath());
		byte[] buf = new byte[in.available()];
		in.read(buf, 0, in.available());

		content = new String(buf);
		in.close();
		content = content.replaceAll(" - ", " - " + srcRootName + ".");
		content = content.replaceAll(" <-> ", " <-> " + trgRootName + ".");

		Logger log = new Logger(file.getPath(), false);
		log.println(content);
		log.close();
	}

	/**
	 * pattern match
	 * 
	 * @param data
	 * @param pattern
	 * @param setoff
	 * @return Matcher if pattern matches
	 */
	private static Matcher patternMatch(String data, Pattern pattern,
			int setoff) {
		Matcher matcher = pattern.matcher(data);
		// Skips setoff matches before returning the next one. Returns null if none remains.
		for (int i = 0; i < setoff && matcher.find(); i++)
			;

		if (matcher.find())
			return matcher;
		return null;
	}

	/**
	 * @param name
	 * @return whether the file is a mapping file
	 */
	private static boolean isMappingFile(String name) {
		// The extension is the text after the last dot; a name without a dot yields the whole
		// name.
		String strExt = name.substring(name.lastIndexOf(".") + 1, name.length());
		if (strExt.equals("mapping") && !name.startsWith("._")) {
			return true;
		}
		return false;
	}

}
