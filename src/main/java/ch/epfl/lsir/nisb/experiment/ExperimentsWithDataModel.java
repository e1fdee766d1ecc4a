/*
 * Gives subclasses one entry point per fixed dataset collection: each dataXxx method gets a
 * DataModel from DataModel.getInstance for that collection and passes it to run.
 */
package ch.epfl.lsir.nisb.experiment;

import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.dataset.DatasetProvider;

/**
 * Get the pre-set dataset, but left matcher, network to be run in {@link #run(DataModel)}
 */
public abstract class ExperimentsWithDataModel {
	/**
	 * Subclasses implement the experiment here; every dataXxx method calls it once with the model
	 * it just obtained.
	 */
	public abstract void run( DataModel genGraph);

	public void dataBPOld() {
		DataModel genGraph = DataModel.getInstance(DatasetProvider.DatasetCollection.BUSINESS_PARTNER_OLD);
		run(genGraph);
	}

	public void dataPO() {
		DataModel genGraph = DataModel.getInstance(DatasetProvider.DatasetCollection.PURCHASE_ORDER);
		run(genGraph);
	}

	public void dataTHALIA() {
		DataModel genGraph = DataModel.getInstance(DatasetProvider.DatasetCollection.THALIA);
		run(genGraph);
	}

	public void dataUAF() {
		DataModel genGraph = DataModel.getInstance(DatasetProvider.DatasetCollection.UNIVERSITY_APPLICATION_FORM);
		run(genGraph);
	}
}
