/*
 * Reads a Prolog file whose comment lines map variable names to attribute names, then reads solver
 * output in which each {...} block lists in(from,to) edges of one circle. Each circle's edges are
 * chained into an ordered list of variables, which is mapped to attribute names and printed with a
 * running number. parseProlog must come first, because processOneCircle looks every variable up in
 * varToAtt.
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestParseDLV {
    /**
     * Group 1 is the text after '%' up to the first tab, and group 2 is the text up to the line
     * break, so "%X1\tprice\n" maps X1 to price.
     */
    public static final Pattern PrologVariable = Pattern.compile("%(.*?)\t(.*?)[\r\n]+");
    /**
     * The lazy match makes each brace pair a separate circle, and group 1 excludes the braces.
     */
    public static final Pattern DLVCircle = Pattern.compile("\\{(.*?)\\}");
    private HashMap<String, String> varToAtt;
    private List<List<String>> attCircles;

    public static void main(String[] args) {
        TestParseDLV tester = new TestParseDLV();
        tester.testcase("test/prolog/output/graph.pl", "D:/Temp/sol-dlv.txt");
    }

    public void testcase(String prologFile, String dlvFile) {
        parseProlog(prologFile);
        parseDLV(dlvFile);

        int i = 1;
        for (List<String> attCircle : attCircles) {
            System.out.println("Circle " + i);
            for (String att : attCircle) {
                System.out.println(att);
            }
            i++;
        }
    }

    private void parseDLV(String dlvFile) {
        attCircles = new ArrayList<List<String>>();

        String str = StringUtil.readTextFile(dlvFile);
        Matcher matcher = DLVCircle.matcher(str);

        int i = 0;
        while (matcher.find()) {
            String dlvCircle = matcher.group(1);
            processOneCircle(dlvCircle);
            i++;
        }
    }

    private void processOneCircle(String dlvCircle) {
        // Removes each "in(" and every ")", so "in(a,b), in(b,c), in(c,a)" becomes "a,b, b,c,
        // c,a". Splitting on ", " then separates the edges, because the comma inside a pair has no
        // following space.
        dlvCircle = dlvCircle.replaceAll("in\\(", "").replaceAll("\\)", "");
        String[] edges = dlvCircle.split(", ");
        assert edges.length >= 2;

        LinkedList<String> varCircle = new LinkedList<String>();
        String[] twoFirstNodes = edges[0].split(",");
        varCircle.add(twoFirstNodes[0]);
        varCircle.add(twoFirstNodes[1]);

        // Runs edges.length-1 times, each time appending the end of the first later edge that
        // starts at the current tail. With the example above, varCircle becomes [a,b,c,a], so the
        // start node repeats at the end.
        for (int i = 1; i < edges.length; i++) {
            boolean found = false;
            for (int j = 1; j < edges.length; j++) {
                String[] edge = edges[j].split(",");
                assert edge.length == 2;
                if (edge[0].equals(varCircle.peekLast())) {
                    varCircle.add(edge[1]);
                    found = true;
                    break;
                }
            }
            assert found == true;
        }

        List<String> attCircle = new ArrayList<String>();
        for (String var : varCircle) {
            // When assertions are disabled, an unmapped variable adds null to the list.
            assert varToAtt.containsKey(var) == true;
            attCircle.add(varToAtt.get(var));
        }

        attCircles.add(attCircle);
    }

    private void parseProlog(String prologFile) {
        // If a variable is declared twice, put keeps only its last attribute.
        varToAtt = new HashMap<String, String>();

        String str = StringUtil.readTextFile(prologFile);
        Matcher matcher = PrologVariable.matcher(str);

        int i = 0;
        while (matcher.find()) {
            varToAtt.put(matcher.group(1), matcher.group(2));
            i++;
        }
    }
}
