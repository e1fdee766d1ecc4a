/*
 * Rewrites XSD text with regular expressions: elements that wrap an anonymous simple or complex
 * type become named type definitions, and ref attributes become name and type pairs. replaceXSD
 * runs the three rewrites in order and prints the result.
 */
package ch.epfl.lsir.nisb.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringReplacer {

	/**
	 * Rewrites the XSD file's elements as named types and prints the result.
	 * 
	 * @param fileName
	 */
	public static void replaceXSD(String fileName) {
		String content = StringUtil.readTextFile(fileName);
		content = replaceElementToSimpleType(content);
		content = replaceElementToComplexType(content);
		content = replaceRefToType(content);

		System.out.println(content);
	}

	/**
	 * @param content
	 * @return replaced simpletype string
	 */
	public static String replaceElementToSimpleType(String content) {
		String replacement = "";
		// Group 1 is the element name, group 3 the type body; DOTALL lets the reluctant groups
		// span lines, and whatever lies between the closing type tag and the closing element tag
		// is dropped.
		Pattern pat = Pattern
				.compile(
						"<xsd:element name=\"([^\\s]+)\">([\\t\\s]+)<xsd:simpleType>(.+?)</xsd:simpleType>(.+?)</xsd:element>",
						Pattern.DOTALL);
		Matcher matcher = pat.matcher(content);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String type = matcher.group(1);
			String body = matcher.group(3);
			replacement = "<xsd:simpleType name=\"" + type + "\">" + body
					+ "</xsd:simpleType>";
			// quoteReplacement keeps any dollar sign or backslash in the body literal instead of
			// reading it as a group reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);

		return sb.toString();
	}

	public static String replaceElementToComplexType(String content) {
		String replacement = "";
		Pattern pat = Pattern
				.compile(
						"<xsd:element name=\"([^\\s]+)\">([\\t\\s]+)<xsd:complexType>(.+?)</xsd:complexType>(.+?)</xsd:element>",
						Pattern.DOTALL);
		Matcher matcher = pat.matcher(content);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String type = matcher.group(1);
			String body = matcher.group(3);
			replacement = "<xsd:complexType name=\"" + type + "\">" + body
					+ "</xsd:complexType>";
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);

		return sb.toString();
	}

	public static String replaceRefToType(String content) {
		String replacement = "";
		Pattern pat = Pattern.compile(
				"ref=\"([^\\s]+)\"");
		Matcher matcher = pat.matcher(content);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String type = matcher.group(1);
			// For example ref="Price" becomes name="Price" type="Price".
			replacement = "name=\"" + type + "\" "
					+ "type=\"" + type + "\"";
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);

		return sb.toString();
	}
	
	public static String replaceAll(String origin, String find, String replacement) {
		// Only find is escaped through StringUtil.stringToRegex; replacement keeps its regex
		// meaning, so dollar signs and backslashes in it are interpreted.
		return origin.replaceAll(StringUtil.stringToRegex(find), replacement);
	}

}
