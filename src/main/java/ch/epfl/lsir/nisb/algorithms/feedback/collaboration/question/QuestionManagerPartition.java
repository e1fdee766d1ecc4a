/*
 * Builds the question pool cluster by cluster. The graph is split into cluster graphs, either by a
 * builder using factor-graph clustering with the violation criterion or by a model passed in.
 * Every correspondence of each cluster becomes a question. Questions follow cluster order, then
 * iterator order inside a cluster, and a correspondence present in several clusters appears once
 * per cluster.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.question;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.MappingIterator;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModel;
import ch.epfl.lsir.nisb.data.graph.clustergraph.ClusterGraphModelBuilder;

import java.util.ArrayList;
import java.util.List;

public class QuestionManagerPartition extends QuestionManager {
    
    private ClusterGraphModel model;
    
    public QuestionManagerPartition(GeneralGraph graph) {
        super(graph);
        ClusterGraphModelBuilder builder = new ClusterGraphModelBuilder(ClusterGraphModelBuilder.CLUSTER_TYPE.FACTORGRAPH);
        this.model = builder.setCriteria(ClusterGraphModelBuilder.CLUSTER_CRITERIA.VIOLATION).build(graph);
    }
    
    public QuestionManagerPartition(GeneralGraph graph, ClusterGraphModel model) {
        super(graph);
        this.model = model;
    }
    
    @Override
    public List<Question> getQuestionPool() {
        List<Question> pool = new ArrayList<Question>();
        for (GeneralGraph cluster : model.getClusterGraphs()) {
            MappingIterator mItr = cluster.mappingIterator();
            while (mItr.hasNext()) {
                pool.add(new Question(mItr.next()));
            }
        }
        return pool;
    }
}
