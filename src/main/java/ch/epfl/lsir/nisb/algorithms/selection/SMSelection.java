/*
 * Prunes the candidate correspondences between two schemas, given as an edge and its reverse, down
 * to the pairs picked by a stable matching. selectStableMatch numbers the elements of both sides,
 * pads the smaller side, builds preference orders from mapping ranks, runs StableMarriage and
 * turns each real matched pair into new forward and backward maps. The index lists are fields
 * appended to on every call, so a second call on one instance starts from the first call's lists.
 */
package ch.epfl.lsir.nisb.algorithms.selection;

import ch.epfl.lsir.nisb.algorithms.stablemarriage.simple.StableMarriage;
import ch.epfl.lsir.nisb.data.graph.Edge;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSelection {
  /**
   * A name's position in this list is its integer id in the preference arrays; rightElementIndex
   * does the same for right elements.
   */
  private List<String> leftElementIndex;
  private List<String> rightElementIndex;

  private IndexGenerator leftGen;
  private IndexGenerator rightGen;

  /**
   * Both result maps are null until selectStableMatch has run.
   */
  private HashMap<String, MappingTarget> newForwardMap;
  private HashMap<String, MappingTarget> newBackwardMap;

  
  /**
   * If this option is {@code true}, original mapping information without selection operation 
   * will be merged into the new mapping.
   */
  private boolean preserveOption;

  /**
   * The first nextIndex call returns 0, then 1, 2 and so on.
   */
  private class IndexGenerator {
    private Integer integerID;

    public IndexGenerator() {
      integerID = -1;
    }

    public Integer nextIndex() {
      integerID++; return integerID;
    }
  }

  public SMSelection() {
    preserveOption = false;
    leftGen = new IndexGenerator();
    rightGen = new IndexGenerator();
    leftElementIndex = new ArrayList<String>();
    rightElementIndex = new ArrayList<String>();
  }

  public void selectStableMatch(Edge forwardEdge, Edge backEdge) {
    System.out.println("-------------------DEBUG--------------------");
    String forwardEdgeLabel = forwardEdge.getLabel();
    String backEdgeLabel = backEdge.getLabel();

    Map<String, MappingTarget> forwardMapping = forwardEdge.getMappings();
    Map<String, MappingTarget> backwardMapping = backEdge.getMappings();
    // Forward keys are collected first, so left ids follow the forward map's order; contains on a
    // list keeps each name once, at linear cost per check.
    for (Map.Entry<String, MappingTarget> entry : forwardMapping.entrySet()) {
      if (!leftElementIndex.contains(entry.getKey())) {
        leftElementIndex.add(entry.getKey());
      }
      for (String target : entry.getValue().getCandidateTargets().keySet()) {
        if (!rightElementIndex.contains(target)) {
          rightElementIndex.add(target);
        }
      }
    }
    // The backward pass adds names seen only from the other direction, so both lists cover every
    // element of either edge.
    for (Map.Entry<String, MappingTarget> entry : backwardMapping.entrySet()) {
      if (!rightElementIndex.contains(entry.getKey())) {
        rightElementIndex.add(entry.getKey());
      }
      for (String source : entry.getValue().getCandidateTargets().keySet()) {
        if (!leftElementIndex.contains(source)) {
          leftElementIndex.add(source);
        }
      }
    }

    int leftSize = leftElementIndex.size();
    int rightSize = rightElementIndex.size();

    // The matching needs equal sides, so the smaller is padded: with 3 left and 5 right elements,
    // size is 5 and left ids 3 and 4 are padding.
    int size = leftSize >= rightSize? leftSize : rightSize;

    int[][] manPref = new int[size][]; /* left */
    // Each row starts as 0..size-1; rows for padding or for left elements without a forward
    // mapping keep that order.
    for (int i = 0; i < size; i++) {
      manPref[i] = new int[size];
      for (int j = 0; j < size; j++) {
        manPref[i][j] = j;
      }
      if (i < leftSize) {
        MappingTarget targets = forwardMapping.get(leftElementIndex.get(i));
        if (targets != null) {
          int[] rank = new int[size];
          for (int j = 0; j < size; j++) {
            // Under the smaller-is-better rule, 1000000 places padding and non-candidates after
            // any candidate with a smaller rank.
            rank[j] = 1000000; // default for padding elements
            if (j < rightSize) {
              MappingTarget.MappingInfo targetInfo = targets.getCandidateTargets().get(rightElementIndex.get(j));
              if (targetInfo != null) {
                rank[j] = targetInfo.getRank(); // smaller rank is better
              }
            }
          } /* Copy all rank information of the targets to the corresponding array */
          MySort.sortIndex(manPref[i], rank);
        }
      }
    }

    // Mirror of the left side: each right element orders the left ids by the ranks in its backward
    // mapping.
    int[][] womanPref = new int[size][]; /* right */
    for (int i = 0; i < size; i++) {
      womanPref[i] = new int[size];
      for (int j = 0; j < size; j++) {
        womanPref[i][j] = j;
      }
      if (i < rightSize) {
        MappingTarget sources = backwardMapping.get(rightElementIndex.get(i));
        if (sources != null) {
          int[] rank = new int[size];
          for (int j = 0; j < size; j++) {
            rank[j] = 1000000; // default for padding elements
            if (j < leftSize) {
              MappingTarget.MappingInfo sourceInfo = sources.getCandidateTargets().get(leftElementIndex.get(j));
              if (sourceInfo != null) {
                rank[j] = sourceInfo.getRank(); // smaller rank is better
              }
            }
          } /* Copy all rank information of the sources to the corresponding array */
          MySort.sortIndex(womanPref[i], rank);
        }
      }
    }

    StableMarriage sm = new StableMarriage(size, manPref, womanPref);
    // pair[i] is read as the right id matched to left id i.
    int[] pair = sm.stable();
    newForwardMap = new HashMap<String, MappingTarget>();
    newBackwardMap = new HashMap<String, MappingTarget>();
    for (int i = 0; i < pair.length; i++) {
      if ((i < leftSize) && (pair[i] < rightSize)) { 
        // Those two conditions verify that neither side is a padding element
        String source = leftElementIndex.get(i);
        String target = rightElementIndex.get(pair[i]);

        // -1.0 marks that the pair is not a candidate in this direction.
        double forwardWeight = -1.0;
        MappingTarget mTargets = forwardMapping.get(source);
        
        if (mTargets != null) {
          MappingTarget.MappingInfo targetInfo = mTargets.getCandidateTargets().get(target);
          if (targetInfo != null) {
            forwardWeight = targetInfo.getWeight();
          }
        }

        double backwardWeight = -1.0;
        MappingTarget mSources = backwardMapping.get(target);
        
        if (mSources != null) {
          MappingTarget.MappingInfo sourceInfo = mSources.getCandidateTargets().get(source);
          if (sourceInfo != null) {
            backwardWeight = sourceInfo.getWeight();
          }
        }

        // Example: forward 0.8 and backward 0.6 give 0.7; forward 0.5 alone gives 0.5; with
        // neither positive the pair keeps 0.01.
        double bothWeight = 0.01;
        if (forwardWeight > 0 && backwardWeight > 0) {
          bothWeight = (forwardWeight + backwardWeight) / 2.0;
        } else {
          if (forwardWeight > 0) {
            bothWeight = forwardWeight;
          }
          if (backwardWeight > 0) {
            bothWeight = backwardWeight;
          }
        } // it is designed to make sure the correspondence between an attribute in sourceAttribute
          // and one in targetAttribute has a nonzero weight.

        if (!newForwardMap.containsKey(source)) {
          // The first match for a source creates its entry under the forward edge label; later
          // ones are added as extra targets.
          newForwardMap.put(source, new MappingTarget(
              forwardEdgeLabel, source, target, bothWeight));
        } else {
          newForwardMap.get(source).addTarget(target, bothWeight);
        }

        if (!newBackwardMap.containsKey(target)) {
          // Mirrors the forward entry with roles swapped, the backward label and the same blended
          // weight.
          newBackwardMap.put(target, new MappingTarget(
              backEdgeLabel, target, source, bothWeight));
        } else {
          newBackwardMap.get(target).addTarget(source, bothWeight);
        }

      }
    }

    // The mapping selection algorithm selects only one mapping from each set of possible mappings. 
    // We preserve here the many-to-many relations of the selected node by reintroducing 
    // the other correspondences that have not been selected during this selection process.
    if (preserveOption) {
      // Only unmatched keys are copied, so a matched element keeps just its selected pair.
      for (Map.Entry<String, MappingTarget> entry : forwardMapping.entrySet()) {
        if (!newForwardMap.containsKey(entry.getKey())) {
          newForwardMap.put(entry.getKey(), entry.getValue());
        }
      }

      for (Map.Entry<String, MappingTarget> entry : backwardMapping.entrySet()) {
        if (!newBackwardMap.containsKey(entry.getKey())) {
          newBackwardMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
  }

  public HashMap<String, MappingTarget> getNewForwardMap() {
    return newForwardMap;
  }

  public HashMap<String, MappingTarget> getNewBackwardMap() {
    return newBackwardMap;
  }
}
