/*
 * Merges two copies of one correspondence, carrying their feedback information into the result.
 */
package ch.epfl.lsir.nisb.data.graph.mapping;

public class MappingOperatorIncludingFeedback implements MappingOperator {

	private static final long serialVersionUID = 6774435783859219601L;

	@Override
	public MappingTarget merge(MappingTarget target1, MappingTarget target2) {
		assert (target1.getMappingTargetID().equals(target2.getMappingTargetID()));
		// If either side has feedback type 72, both must be equal and a clone of the first is
		// returned; if cloning fails, the stack trace is printed and control falls through to the
		// general path.
		if((target1.getFeedbackInfo().getType() == 72) || (target2.getFeedbackInfo().getType() == 72)){
			assert(target1.equals(target2));
			try {
				return (MappingTarget) target1.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		assert((target1.getFeedbackInfo().getType() != 72) && (target2.getFeedbackInfo().getType() != 72));

		int fbType1 = target1.getFeedbackInfo().getType();
		int fbType2 = target2.getFeedbackInfo().getType();
		String target;
		double weight;
		FeedbackInfo fbInfo;
		if(fbType1 != 72 && fbType2 == 72){
			target = target1.name;
			weight = target1.weight;
			fbInfo = new FeedbackInfo(fbType1);
		} else if(fbType1 == 72 && fbType2 != 72) {
			target = target2.name;
			weight = target2.weight;
			fbInfo = new FeedbackInfo(fbType2);
		} else {
			assert (target1.name == target2.name);
			assert (target1.weight == target2.weight);
			target = target1.name ;
			weight = target1.weight;
			fbInfo = new FeedbackInfo(fbType1);
		}
		// Edge label and source attribute always come from the first argument, and the new
		// FeedbackInfo is built from the chosen type, so the result shares no feedback object with
		// either input.
		MappingTarget union = new MappingTarget(target1.getEdgeLabel(), target1.getSourceAtt(), target, weight);
		union.setFeedbackInfo(fbInfo);
		return union;
	}

}
