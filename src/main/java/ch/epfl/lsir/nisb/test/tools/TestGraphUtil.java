/*
 * Checks that GraphUtil.getHashCode gives the same value for a correspondence ID and its reversed
 * form, where the numbers around TO and the names around CORR are swapped. main runs both checks.
 */
package ch.epfl.lsir.nisb.test.tools;

import ch.epfl.lsir.nisb.tools.GraphUtil;

public class TestGraphUtil {
    public static void main(String... s) {
        TestGraphUtil instance = new TestGraphUtil();
        instance.test1();
        instance.test2();
    }

    public void test1() {
        final String corr1 = "0-TO-1-attrib-CRM-CORR-MDM";
        final String corr2 = "1-TO-0-attrib-MDM-CORR-CRM";
        // A plain Java assert, so the check runs only with -ea.
        assert GraphUtil.getHashCode(corr1) == GraphUtil.getHashCode(corr2);
    }

    public void test2() {
        // The same swap with long dotted paths, so the check is not tied to short names.
        final String corr1 = "1-TO-2-attrib-MDM.Record.Addresses.FaxCompleteNumber-CORR-SRM.PartnerRecord.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress.PostalAddressData.CompleteFacsimileNumber";
        final String corr2 = "2-TO-1-attrib-SRM.PartnerRecord.PartnerInformation.AddressInformation.Address.AddressData.PostalAddress.PostalAddressData.CompleteFacsimileNumber-CORR-MDM.Record.Addresses.FaxCompleteNumber";
        assert GraphUtil.getHashCode(corr1) == GraphUtil.getHashCode(corr2);
    }
}
