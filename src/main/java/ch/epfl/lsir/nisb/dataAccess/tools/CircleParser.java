/*
 * Turns answer-set solver output into mapping circles over the attributes of a graph. For each
 * solution block, it reads the start and end variables, then chains incircle pairs from the start
 * until the chain reaches the end. It translates each variable to an attribute name using a map
 * that it loads once from a Prolog file. As an observer of ASPUtil, it parses each solution string
 * it is notified with and prints the resulting circles.
 */
package ch.epfl.lsir.nisb.dataAccess.tools;

import ch.epfl.lsir.nisb.algorithms.datastructure.MicroMappingCircle;
import ch.epfl.lsir.nisb.configuration.Constant;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.console.ASPUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;

public class CircleParser implements Observer {

    private GeneralGraph graph;
    private String plFile;
    /**
     * Filled on the first parse call and reused afterwards, so later changes to plFile are not
     * picked up.
     */
    private Map<String, String> varToAtt;

    public CircleParser(GeneralGraph graph, String plFile) {
        this.graph = graph;
        this.plFile = plFile;
    }

    public Collection<MicroMappingCircle> parse(String solution) {

        parseProlog();

        // Appended so that the last solution in the text ends with a newline, like the earlier
        // ones.
        solution += "\n";

        Collection<MicroMappingCircle> mCircles = new HashSet<>();
        Matcher matcher = Constant.ASP_SOLUTION.matcher(solution);
        while (matcher.find()) {
            List<String> varSeq = new ArrayList();
            assert matcher.group(1) != null;
            // Each solution must contain a start atom and an end atom: if find() fails, group(1)
            // throws IllegalStateException.
            Matcher start = Constant.ASP_START.matcher(matcher.group(1));
            start.find();
            assert start.group(1) != null;
            varSeq.add(start.group(1));
            Matcher end = Constant.ASP_END.matcher(matcher.group(1));
            end.find();
            assert end.group(1) != null;
            varSeq.add(end.group(1));

            // With start a, end c and pairs (a,b), (b,c), the list grows [a,c] to [a,b,c] to
            // [a,b,c,c], and the loop stops when the last two entries are equal.
            long startTimeout = System.currentTimeMillis();
            long timeout = 0;
            // Each pass inserts, before the end marker, the right side of the first pair whose
            // left side is the current second-to-last entry; the elapsed time is checked only at
            // the next pass, so the loop gives up after about ten seconds.
            while (!varSeq.get(varSeq.size() - 2).equals(varSeq.get(varSeq.size() - 1))
                    && timeout < 10000) {
                timeout = System.currentTimeMillis() - startTimeout;
                Matcher inCircle = Constant.ASP_INCIRCLE.matcher(matcher.group(1));
                while (inCircle.find()) {
                    assert inCircle.group(1) != null && inCircle.group(2) != null;
                    String left = inCircle.group(1);
                    String right = inCircle.group(2);
                    if (varSeq.get(varSeq.size() - 2).equals(left)) {
                        varSeq.add(varSeq.size() - 1, right);
                        break;
                    }
                }
            }
            assert varSeq.get(varSeq.size() - 2).equals(varSeq.get(varSeq.size() - 1));
            // Drops the duplicated end, leaving one copy of it; if start equals end, the loop
            // never runs and the sequence is just [start].
            varSeq.remove(varSeq.size() - 1);

            assert !varSeq.isEmpty()
                    : "Var sequence is empty";

            List<String> attSeq = new ArrayList();
            for (String var : varSeq) {
                // A variable missing from varToAtt adds a null entry here.
                attSeq.add(varToAtt.get(var));
            }

            assert !attSeq.isEmpty()
                    : "Attribute sequence is empty";

            // The static flag is shared by all circles, so it is cleared only around this
            // constructor and then set to true again.
            MicroMappingCircle.updateScore = false;
            MicroMappingCircle mCircle = new MicroMappingCircle(null, attSeq, graph);
            MicroMappingCircle.updateScore = true;
            mCircles.add(mCircle);
        }

        return mCircles;
    }

    private void parseProlog() {
        if (varToAtt == null) {
            String text = StringUtil.readTextFile(plFile);

            varToAtt = new HashMap<>();
            Matcher matcher = Constant.PrologVariableForAtt.matcher(text);
            while (matcher.find()) {
                varToAtt.put(matcher.group(1), matcher.group(2));
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from other observables, or with non-String arguments, are ignored.
        if (o instanceof ASPUtil && arg instanceof String) {
            String solution = (String) arg;

            Collection<MicroMappingCircle> mCircles = parse(solution);
            for (MicroMappingCircle mCircle : mCircles) {
                System.out.println(mCircle);
            }
        }
    }
}
