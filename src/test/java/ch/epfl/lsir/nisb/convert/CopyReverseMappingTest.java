/*
 * Runs the two converters one after the other, since ReverseMapping reads the files CopyMapping
 * has just written. The copied correspondences are kept as "source <-> target" strings, each is
 * swapped, and the reversed file must hold exactly the swapped set, with nothing missing and
 * nothing extra.
 */
package ch.epfl.lsir.nisb.convert;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import ch.epfl.lsir.nisb.configuration.MappingCharacter;
import ch.epfl.lsir.nisb.tools.StringUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;

import org.testng.annotations.Test;

/**
 * CopyMapping writes the network a matcher computes as mapping files (target/matcher/copy/),
 * ReverseMapping reads them back and writes each edge reversed (target/matcher/reverse/).
 */
public class CopyReverseMappingTest {

	static final String XML = "src/test/resources/matcher/xml/";

	@Test
	public void copiedMappingReversesIntoTheOtherDirection() throws IOException {
		CopyMapping.main(new String[] { XML + "properties_Copy.xml" });
		Set<String> copied = correspondences("target/matcher/copy/A2B.mapping");
		// Guards against an empty copy, which would make the set comparison below pass trivially.
		assertTrue(copied.contains("A.person.name <-> B.personRecord.fullName"), copied.toString());

		ReverseMapping.main(new String[] { XML + "properties_Reverse.xml" });
		Set<String> swapped = new HashSet<String>();
		// Swaps the two sides of each copied line, so A2B's "A.x <-> B.y" is expected as "B.y <->
		// A.x" in B2A.
		for (String c : copied) {
			String[] sides = c.split(" <-> ");
			swapped.add(sides[1] + " <-> " + sides[0]);
		}
		assertEquals(correspondences("target/matcher/reverse/B2A.mapping"), swapped);
	}

	/**
	 * @return the lines "source <-> target" of a mapping file
	 */
	private static Set<String> correspondences(String mappingFile) throws IOException {
		Set<String> result = new HashSet<String>();
		// Scans the whole file text, so each match of the pattern is one correspondence wherever
		// the line breaks fall.
		Matcher m = MappingCharacter.PMapping.matcher(StringUtil.readFileAsString(mappingFile));
		while (m.find())
			result.add(m.group(1).trim() + " <-> " + m.group(2).trim());
		return result;
	}
}
