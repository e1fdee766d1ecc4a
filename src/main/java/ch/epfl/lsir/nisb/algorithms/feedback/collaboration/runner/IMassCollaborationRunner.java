/*
 * Base type for runners that simulate crowd feedback over a data model's graph. Subclasses
 * implement run, and both fields are set before it can be called, from either a supplied user
 * community or a default one.
 */
package ch.epfl.lsir.nisb.algorithms.feedback.collaboration.runner;

import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.NoisyParameters;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.distribution.FixedDistributor;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunity;
import ch.epfl.lsir.nisb.algorithms.feedback.collaboration.user.UserCommunityRandom;
import ch.epfl.lsir.nisb.dataAccess.DataModel;

public abstract class IMassCollaborationRunner {
    protected DataModel dataModel;
    protected UserCommunity users;

    public IMassCollaborationRunner(DataModel dataModel) {
        this.dataModel = dataModel;
        // The default community is a UserCommunityRandom over the data model, with a
        // FixedDistributor fed the fixed user reliability read from the shared NoisyParameters
        // instance rather than from any argument.
        this.users = new UserCommunityRandom(dataModel, 100, new FixedDistributor(
                NoisyParameters.getInstance().fixedReliabilityOfUser()));
    }

    public IMassCollaborationRunner(DataModel dataModel, UserCommunity users) {
        this.dataModel = dataModel;
        this.users = users;
    }

    /**
     * Thresholds come from params, while the data model and users come from construction.
     */
    public abstract void run(NoisyParameters params);
}
