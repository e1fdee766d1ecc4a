/*
 * Reads a Prolog file whose comment lines map variable names to attribute names, then reads solver
 * output in which each ecirc(...) line lists the edges of one circle. For each circle, the edges
 * are chained into an ordered list of variables, each variable is replaced by its attribute, and
 * the resulting circles are printed with a running number. parseProlog must run before parseCLI,
 * because processOneCircle looks each variable up in varToAtt.
 */
package ch.epfl.lsir.nisb.test.prolog;

import ch.epfl.lsir.nisb.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestParseCLI {
    /**
     * Group 1 is everything after '%' up to the first tab, and group 2 is everything up to the
     * line break, so "%X1\tprice\n" maps X1 to price.
     */
    public static final Pattern PrologVariable = Pattern.compile("%(.*?)\t(.*?)[\r\n]+");
    /**
     * Matches from "ecirc" to the end of the line, so every ecirc entry on one line becomes a
     * single circle.
     */
    public static final Pattern CLICircle = Pattern.compile("ecirc[^\r\n]+");
    private HashMap<String, String> varToAtt;
    private List<List<String>> attCircles;

    public static void main(String[] args) {
        TestParseCLI tester = new TestParseCLI();
        tester.testcase("test/prolog/output/graph.pl", "D:/Temp/sol-cli.txt");
    }

    public void testcase(String prologFile, String cliFile) {
        parseProlog(prologFile);
        parseCLI(cliFile);

        int i = 1;
        for (List<String> attCircle : attCircles) {
            System.out.println("Circle " + i);
            for (String att : attCircle) {
                System.out.println(att);
            }
            i++;
        }
    }

    private void parseCLI(String cliFile) {
        attCircles = new ArrayList<List<String>>();

        String str = StringUtil.readTextFile(cliFile);
        Matcher matcher = CLICircle.matcher(str);

        int i = 0;
        while (matcher.find()) {
            String cliCircle = matcher.group(0);
            processOneCircle(cliCircle);
            i++;
        }
    }

    private void processOneCircle(String cliCircle) {
        // Removes each "ecirc(" and every ")", so "ecirc(a,b) ecirc(b,c) ecirc(c,a)" becomes "a,b
        // b,c c,a" and splitting on spaces gives three "from,to" edges.
        cliCircle = cliCircle.replaceAll("ecirc\\(", "").replaceAll("\\)", "");
        String[] edges = cliCircle.split(" ");
        assert edges.length >= 2;

        LinkedList<String> varCircle = new LinkedList<String>();
        String[] twoFirstNodes = edges[0].split(",");
        varCircle.add(twoFirstNodes[0]);
        varCircle.add(twoFirstNodes[1]);

        // Runs edges.length-1 times, each time appending the end of the first later edge that
        // starts at the current tail. In the example above, a,b then gives b→c and c→a, so
        // varCircle is [a,b,c,a] and the start node repeats at the end.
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
            // When assertions are disabled, a variable with no mapping adds null to the list.
            assert varToAtt.containsKey(var) == true;
            attCircle.add(varToAtt.get(var));
        }

        attCircles.add(attCircle);
    }

    private void parseProlog(String prologFile) {
        // With HashMap.put, a variable that is declared twice keeps its last attribute.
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
