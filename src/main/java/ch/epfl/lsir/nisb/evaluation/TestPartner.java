/*
 * Compares three partner mappings with their golden mappings. For each pair it iterates the golden
 * sources through runGoldToGen and prints the same, different and inexistent counts.
 */
package ch.epfl.lsir.nisb.evaluation;

public class TestPartner {

    public static void main(String[] args) {
        testBusinessPartner();
    }

    public static void testBusinessPartner(){
        // Both directories end in a slash, so each pair name plus ".mapping" can be appended
        // directly to form the file path.
        String generate = "input/tam_testcase/mapping format/partner/";
        String golden = "input/tam_testcase/mapping format/goldenmapping/";

        String[] pairs = {"mdm2crm","mdm2srm","crm2srm"};

        for(int i = 0; i < pairs.length; i++){
            // Each pair gets a new comparator so that its counts start at zero.
            MappingComparator mComp = new MappingComparator();
            mComp.setGenMappingFileName(generate + pairs[i] + ".mapping");
            mComp.setGoldenMappingFileName(golden + pairs[i] + ".mapping");
            mComp.runGoldToGen();
            System.out.println(pairs[i]+":");
            System.out.println("Number of same:"+mComp.getSameCount());
            System.out.println("Number of different:"+mComp.getDifferentCount());
            System.out.println("Number of inexistent:"+mComp.getInexistentCount());
            System.out.println("-----------");
        }
    }

}
