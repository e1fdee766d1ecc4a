/*
 * Describes a dataset as one EvaluatorResult: its name, the node count of the generated graph,
 * and, when a DataAccess is present, whether a schemaGroupDir parameter is configured and the
 * interactionDegree value. The passed result is not read, and genGraph must be non-null.
 */
package ch.epfl.lsir.nisb.evaluation.result;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.dataAccess.DAO.DataAccess;

public class DatasetEvaluator implements Evaluator {
	private String datasetName;
	private DataAccess dao;
	private GeneralGraph genGraph;

	public DatasetEvaluator(String name, DataAccess dao, GeneralGraph genGraph) {
		this.datasetName = name;
		this.dao = dao;
		this.genGraph = genGraph;
	}

	@Override
	public EvaluatorResult evaluateResult(GeneralResult results) {
		String title = "Dataset,#Schemas,SchemaGroups,Business Interaction";
		String[] values;
		String titleValues;
		if (dao != null) {

			// interactionDegree falls back to -999.0 when the parameter is absent; the readable
			// line below omits the SchemaGroups column.
			values = new String[] { datasetName, String.valueOf(genGraph.getNodes().size()),
					String.valueOf(dao.getConfig().getParameters().hasParameter("schemaGroupDir")),
					String.valueOf(dao.getConfig().getParameters().getDouble("interactionDegree", -999.0)) };
			titleValues = new StringBuilder("Dataset: ").append(datasetName).append("\tNumber of Schemas:")
					.append(String.valueOf(genGraph.getNodes().size())).append("\tBusiness Interaction Degree:")
					.append(String.valueOf(dao.getConfig().getParameters().getDouble("interactionDegree", -999.0)))
					.toString();
		} else {
			// Without a DataAccess the two config columns hold the text See above, keeping four
			// values for the four title names.
			values = new String[] { datasetName, String.valueOf(genGraph.getNodes().size()),
					String.valueOf("See above"), String.valueOf("See above") };
			titleValues = new StringBuilder("Dataset: ").append(datasetName).append("\tNumber of Schemas:")
					.append(String.valueOf(genGraph.getNodes().size())).append("\tBusiness Interaction Degree:")
					.append(String.valueOf("See above")).toString();
		}
		EvaluatorResult res = new EvaluatorResult(title, values, titleValues);
		return res;
	}

	@Override
	public EvaluatorResult compareResult(ComparisonResult results) {
		// Callers must not ask this evaluator for a comparison; it throws instead of returning a
		// null placeholder.
		throw new UnsupportedOperationException();
	}

}
