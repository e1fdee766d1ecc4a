/*
 * Checks how two long dotted strings behave under String.hashCode and as HashMap keys. main runs
 * only the map check.
 */
package ch.epfl.lsir.nisb.test.tools;

import java.util.HashMap;
import java.util.Map;

import org.testng.Assert;

public class TestStringHashCode
{
	public static void main(String... args)
	{
		TestStringHashCode tester = new TestStringHashCode();
		String str1 = "SRM.PartnerRecord.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress.PostalAddressData.CountryCode";
		String str2 = "SRM.PartnerRecord.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress.PostalAddressData.StreetPostalCode";
		tester.testHashMap(str1, str2);
	}

	public void testcase(String str1, String str2)
	{
		// This passes only when the two distinct strings produce the same String.hashCode value.
		Assert.assertEquals(str1.hashCode(), str2.hashCode());
	}

	public void testHashMap(String str1, String str2)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put(str1, "a");
		// HashMap confirms a key with equals after hashing, so a different string is reported
		// absent even if the hash codes collide.
		Assert.assertFalse(map.containsKey(str2));
	}
}
