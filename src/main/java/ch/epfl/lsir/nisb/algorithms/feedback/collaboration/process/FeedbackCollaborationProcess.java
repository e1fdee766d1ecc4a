/*
 * Wraps a feedback simulation. The builder fixes the graph and the run type, and the constructor
 * derives the question manager and the process strategy from them. runSimulation hands both to
 * that strategy, which reports answers back through receiveFeedback; these are then passed on to
 * this object's observers.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.process;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.answer.Answer;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question.QuestionManager;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.observer.MyObservable;

import java.util.Collection;

public class FeedbackCollaborationProcess extends MyObservable {

    private GeneralGraph graph;
    private QuestionManager questionManager;
    private ProcessDefiner processor;

    public static class Builder{
        private final GeneralGraph graph;
        private final ProcessDefiner.PROCESS_RUN_TYPE runType;

        /**
         * Unless set, questions are built without partitioning.
         */
        private QuestionManager.QUESTION_TYPE qType = QuestionManager.QUESTION_TYPE.NO_PARTITION;
        private ClusterGraphModel clusterModel;

        public Builder(GeneralGraph graph, ProcessDefiner.PROCESS_RUN_TYPE runType) {
            this.graph = graph;
            this.runType = runType;
        }
        public Builder setQuestionManagerType(QuestionManager.QUESTION_TYPE type){
            this.qType = type;
            return this;
        }
        public Builder setClusterGraphModel(ClusterGraphModel model){
            this.clusterModel = model;
            return this;
        }
        public FeedbackCollaborationProcess build(){
            return new FeedbackCollaborationProcess(this);
        }
    }

    private FeedbackCollaborationProcess(Builder builder) {
        // Without a cluster model the given graph is used unchanged.
        if(builder.clusterModel == null){
            this.graph = builder.graph;
        } else{
            // Replace target id in mappings to target clusters
            this.graph = UtilManager.graphBuilder().buildGeneralGraphByMappingTargetID(builder.graph, builder.clusterModel.getClusterGraphs());
        }
        // Built from this.graph, so it sees the cluster-remapped graph when a model was given; the
        // graph must therefore be assigned first.
        questionManager = QuestionManager.createInstance(this.graph, builder.qType);
        // The strategy keeps this object as its container and reports answers to it.
        processor = ProcessDefiner.createInstance(this, builder.runType);
    }

    public void runSimulation(UserCommunity users) {
        processor.runSimulation(this.questionManager, users);
    }

    /**
     * Receive feedback. Send to observers.
     */
    public void receiveFeedback(Collection<Answer> answers) {
        // A batch reaches observers as the array from toArray(), while the single-answer overload
        // below passes the Answer itself, so observers must handle both shapes.
        notifyObservers(answers.toArray());
    }

    public void receiveFeedback(Answer answer) {
        notifyObservers(answer);
    }

    public GeneralGraph getGraph() {
        return graph;
    }
}
