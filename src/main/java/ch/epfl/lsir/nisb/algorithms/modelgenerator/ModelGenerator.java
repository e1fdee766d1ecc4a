package ch.epfl.lsir.nisb.algorithms.modelgenerator;

import java.util.ArrayList;
import java.util.Set;

/**
 * Greedily builds a model by taking correspondences in corSeq order, skipping any that would empty
 * a violation.
 */
public class ModelGenerator {
    private ArrayList<Set<Integer>> vioInfo; // vioInfo.get(idx) : ids of correspondences involved in violation idx
    private ArrayList<Set<Integer>> corInfo; // corInfo.get(idx) : ids of violations in which correspondence idx is involved

    private ArrayList<Integer> corSeq;
    private ArrayList<Integer> model = new ArrayList<>();

    public ModelGenerator(ArrayList<Set<Integer>> vioInfo, ArrayList<Set<Integer>> corInfo, ArrayList<Integer> corSeq) {
        this.vioInfo = vioInfo;
        this.corInfo = corInfo;
        this.corSeq = corSeq;
    }

    public ArrayList<Integer> getModel() {
        return model;
    }

    /**
     * A negative id is skipped; otherwise the correspondence is taken out of each of its
     * violations.
     */
    public void removeFirstCor() { // remove first corr
        int curCor = corSeq.get(0);
        if (curCor < 0)
            return;
        boolean consistent = true; // does this corr cause inconsistent world?
        Set<Integer> vioList = corInfo.get(curCor);

        for (Integer vio : vioList) {
            vioInfo.get(vio).remove((Integer) curCor);
            // An empty violation would mean every correspondence in it was removed, so the change
            // is rolled back.
            if (vioInfo.get(vio).size() == 0) { // if corSeq.get(0) causes inconsistent world
                consistent = false;
                break;
            }
        }
        if (!consistent) { // add corSeq.get(0) back to vioInfo
            // Re-adds to all of the correspondence's violations, including ones it was never
            // removed from, which Set semantics make harmless.
            for (Integer vio : vioList) {
                vioInfo.get(vio).add((Integer) curCor);
            }
            return;
        }
        model.add(curCor);
    }

    public void generateModel() {
        // Consumes corSeq, so the caller's list is empty afterwards and vioInfo is mutated as
        // well.
        while (!corSeq.isEmpty()) { // there is no empty element in vioInfo
            removeFirstCor();
            corSeq.remove(0);
        }
    }
}
