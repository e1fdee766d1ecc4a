/*
 * Builds raw Comparator objects over Map.Entry objects, for sorting the entry set of a map by a
 * property of each value. getMapEntryComparator compares the values themselves as Comparable,
 * while getNewComparator picks a numeric getter by an integer code and casts the value to
 * CandidateMatchInstance, CandidateCircle, MappingTarget or ASPModel, or to Double for some codes.
 * For descending order, both swap the two arguments rather than negating the result. Callers copy
 * the entries into a list, sort it with one of these comparators and rebuild an insertion-ordered
 * map, as QuestionAsker.sort does.
 */
package ch.epfl.lsir.nisb.algorithms.feedback;

import ch.epfl.lsir.nisb.algorithms.candidate.CandidateCircle;
import ch.epfl.lsir.nisb.algorithms.candidate.CandidateMatchInstance;
import ch.epfl.lsir.nisb.algorithms.feedback.model.ASPModel;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;

import java.util.Comparator;
import java.util.Map;

public class ComparatorFactory {


	@SuppressWarnings("rawtypes")
	public static Comparator getMapEntryComparator(final boolean ascend){
		// Each value must implement Comparable and accept the other entry's value in compareTo;
		// otherwise the cast or the comparison throws during sorting.
		Comparator cmp = new Comparator(){
			public int compare(Object o1, Object o2){
				if(ascend){
					return ((Comparable) ((Map.Entry) (o1)).getValue())
					.compareTo(((Map.Entry) (o2)).getValue());
				}
				else {
					return ((Comparable) ((Map.Entry) (o2)).getValue())
					.compareTo(((Map.Entry) (o1)).getValue());
				}
			}
		};
		return cmp;
	}
	
	@SuppressWarnings("rawtypes")
	public static Comparator getNewComparator(final int sortByAtt, final boolean ascend ){
		// The code fixes both the expected runtime type of the value and the getter, so every
		// value in the sorted collection must have the type its code expects, or a
		// ClassCastException is thrown mid-sort.
		Comparator cmp = new Comparator(){
			public int compare(Object o1, Object o2){
				Map.Entry o1TemIns = (Map.Entry) o1;
				Map.Entry o2TemIns = (Map.Entry) o2;
				// Codes 1 to 5 read CandidateMatchInstance scores (problem constraint, correct
				// constraint, entropy, confident, overall), 40 and 41 read MappingTarget entropy
				// and weight, 50 reads ASPModel entropy, and 60 and 61 read CandidateCircle length
				// and score.
				switch (sortByAtt){
				case 3 :
					Double entropy1 = ((CandidateMatchInstance) o1TemIns.getValue()).getEntropy();
					Double entropy2 = ((CandidateMatchInstance) o2TemIns.getValue()).getEntropy();
					if(ascend){
						return entropy1.compareTo(entropy2);
					}
					else {
						return entropy2.compareTo(entropy1);
					}
				case 1:
					Double problemConstraint1 = ((CandidateMatchInstance) o1TemIns.getValue()).getProblemConstraint();
					Double problemConstraint2 = ((CandidateMatchInstance) o2TemIns.getValue()).getProblemConstraint();
					if(ascend){
						return problemConstraint1.compareTo(problemConstraint2);
					}
					else {
						return problemConstraint2.compareTo(problemConstraint1);
					}
				case 2:
					Double correctConstraint1 = ((CandidateMatchInstance) o1TemIns.getValue()).getCorrectConstraint();
					Double correctConstraint2 = ((CandidateMatchInstance) o2TemIns.getValue()).getCorrectConstraint();
					if(ascend){
						return correctConstraint1.compareTo(correctConstraint2);
					}
					else {
						return correctConstraint2.compareTo(correctConstraint1);
					}
				case 4:
					Double confident1 = ((CandidateMatchInstance) o1TemIns.getValue()).getConfident();
					Double confident2 = ((CandidateMatchInstance) o2TemIns.getValue()).getConfident();
					if(ascend){
						return confident1.compareTo(confident2);
					}
					else {
						return confident2.compareTo(confident1);
					}
				case 5:
					Double hybrid1 = ((CandidateMatchInstance) o1TemIns.getValue()).getOverall();
					Double hybrid2 = ((CandidateMatchInstance) o2TemIns.getValue()).getOverall();
					if(ascend){
						return hybrid1.compareTo(hybrid2);
					}
					else {
						return hybrid2.compareTo(hybrid1);
					}
				case 60 :
					Double length1 = ((CandidateCircle) o1TemIns.getValue()).getLenght();
					Double length2 = ((CandidateCircle) o2TemIns.getValue()).getLenght();
					if(ascend){
						return length1.compareTo(length2);
					}
					else {
						return length2.compareTo(length1);
					}
				case 61:
					Double score1 = ((CandidateCircle) o1TemIns.getValue()).getScore();
					Double score2 = ((CandidateCircle) o2TemIns.getValue()).getScore();
					if(ascend){
						return score1.compareTo(score2);
					}
					else {
						return score2.compareTo(score1);
					}
				case 40 :
					Double mappingEntropy1 = ((MappingTarget) o1TemIns.getValue()).getEntropy();
					Double mappingEntropy2 = ((MappingTarget) o2TemIns.getValue()).getEntropy();
					if(ascend){
						return mappingEntropy1.compareTo(mappingEntropy2);
					}
					else {
						return mappingEntropy2.compareTo(mappingEntropy1);
					}
				case 41 :
					Double confidentValue1 = ((MappingTarget) o1TemIns.getValue()).getWeight();
					Double confidentValue2 = ((MappingTarget) o2TemIns.getValue()).getWeight();
					if(ascend){
						return confidentValue1.compareTo(confidentValue2);
					}
					else {
						return confidentValue2.compareTo(confidentValue1);
					}
				case 50 :
					Double modelEntropy1 = ((ASPModel) o1TemIns.getValue()).getEntropy();
					Double modelEntropy2 = ((ASPModel) o2TemIns.getValue()).getEntropy();
					if(ascend){
						return modelEntropy1.compareTo(modelEntropy2);
					}
					else {
						return modelEntropy2.compareTo(modelEntropy1);
					}
					
				// Codes 51 and 52 share one branch and expect each entry's value to be a Double
				// itself rather than an object holding one.
				case 51 :
				case 52 :
					Double numOfReduceModel1 = (Double)o1TemIns.getValue();
					Double numOfReduceModel2 = (Double)o2TemIns.getValue();
					if(ascend){
						return numOfReduceModel1.compareTo(numOfReduceModel2);
					}
					else {
						return numOfReduceModel2.compareTo(numOfReduceModel1);
					}
				default:
				}
				// Any other code ends up here and reports every pair as equal; because
				// Collections.sort is stable, the input order is then kept unchanged.
				return 0;
			}
		};
		return cmp;
	}
}
