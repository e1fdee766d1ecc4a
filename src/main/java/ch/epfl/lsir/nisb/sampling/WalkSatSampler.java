/*
 * Draws one instance per sampling() call by writing the data model's graph as a CNF file, solving
 * it with an external SAT tool and reading back the solution. Variables set true become the
 * instance. Negated ones are dropped with no attempt to add them back. Correspondences the printer
 * did not encode are always included. sampleIndex gives each call its own file names, and forceNew
 * decides whether an existing solution file is reused.
 */
package ch.epfl.lsir.nisb.sampling;

import ch.epfl.lsir.nisb.data.graph.GeneralGraph;
import ch.epfl.lsir.nisb.data.graph.mapping.MappingTarget;
import ch.epfl.lsir.nisb.data.graph.printer.GraphPrinterCNF;
import ch.epfl.lsir.nisb.dataAccess.DataModel;
import ch.epfl.lsir.nisb.dataAccess.tools.TextReader;
import ch.epfl.lsir.nisb.manager.UtilManager;
import ch.epfl.lsir.nisb.tools.StringUtil;
import ch.epfl.lsir.nisb.tools.console.SATUtil;

import java.io.FileReader;
import java.io.IOException;

/**
 * Sampling instances using WalkSat
 */
public class WalkSatSampler extends InstanceSampler {
    //upperbound of clauses in sub-SAT problems
    private int maximumClauses = 1000000;
    //upperbound of vars in sub-SAT problems
    private int maximumVars = 1000000;

    /**
     * When false, runSampling skips the solver if a solution file for the current index already
     * exists.
     */
    private boolean forceNew = true;
    private SATUtil sat = new SATUtil();
    /**
     * Incremented after each solve, so each call writes and reads its own pair of files.
     */
    private int sampleIndex = 0;

    /**
     * Overwritten by each call, so it holds the clause count of the most recent CNF only.
     */
    private int clauseSize = 0;

    public WalkSatSampler(DataModel dataModel){
        super(dataModel);
    }

    /**
     * Its defaults match the field defaults, so building with no setter calls gives the same
     * sampler as the DataModel constructor.
     */
    public static class Builder {
        private final DataModel dataModel;
        private boolean forceNew = true;
        private int maximumClauses = 1000000;
        private int maximumVars = 1000000;

        public Builder(DataModel dataModel){
            this.dataModel = dataModel;
        }
        public Builder forceNew(boolean forceNew) {
            this.forceNew = forceNew;
            return this;
        }
        public Builder maximumClauses(int maximumClauses) {
            this.maximumClauses = maximumClauses;
            return this;
        }
        public Builder maximumVars(int maximumVars) {
            this.maximumVars = maximumVars;
            return this;
        }
        public WalkSatSampler build() {
            WalkSatSampler container = new WalkSatSampler(this);
            return container;
        }
    }

    public WalkSatSampler(Builder builder){
        super(builder.dataModel);
        this.forceNew = builder.forceNew;
        this.maximumClauses = builder.maximumClauses;
        this.maximumVars = builder.maximumVars;
    }

    @Override
    public ConsistentInstance sampling(){
        GeneralGraph graph = dataModel.getGenGraph();

        //transform graph into sat problem
        String cnfFile = StringUtil.generateCNFFileName(StringUtil.combinePaths(dataModel.satFolder(),"cnf"), graph.getId(), sampleIndex);
        GraphPrinterCNF gPrinter = new GraphPrinterCNF(maximumClauses, maximumVars);
        gPrinter.print(graph, cnfFile);
        // The clause count is read only after print has written the file.
        clauseSize = gPrinter.actualClauseSize();

        //sampling
        String solFile = StringUtil.generateSolSATFileName(StringUtil.combinePaths(dataModel.satFolder(),"sol"), graph.getId(), sampleIndex);
        // The solution file must exist before it is read below, either freshly produced or left
        // over when forceNew is false.
        runSampling(cnfFile, solFile);
        //forbid generating sampling with the same index
        sampleIndex++;

        //create a new consistent instance and then add variables which are sampled true
        ConsistentInstance instance = new ConsistentInstance();
        try {
            TextReader reader = new TextReader(new FileReader(solFile));
            while (!reader.eof()) {
                String var = reader.getWord();
                // Only literals without a minus sign are used; the word is the index the printer
                // gave the correspondence. Negated words fall through and are ignored.
                if (!var.contains("-")) {
                    String index = var;
                    assert gPrinter.containsCorr(index);
                    instance.add(gPrinter.getCorr(index));
                }
            }
        } catch (IOException e) {
            // On a read error, the instance keeps whatever true literals were read before the
            // failure.
            e.printStackTrace();
        }

        //add corrs not involved in the sampled graph
        for(MappingTarget corr: graph.getGraphOperator().getAllCorrs()){
            // Correspondences the printer left out of the CNF appear in no clause, so every sample
            // includes them.
            if(!gPrinter.containsCorr(corr)){
                instance.add(corr);
            }
        }

        return instance;
    }

    @Override
    public long getSamplingTime() {
        return sat.getRunningTime();
    }

    private void runSampling(final String cnfFile, final String solFile){
        // The stale file is deleted before a fresh run, so the output file holds only the new
        // solution.
        if(forceNew || !UtilManager.fileUtil().isExist(solFile)){
            UtilManager.fileUtil().deleteFile(solFile);
            sat.run(cnfFile, solFile);
        }
    }

    public int getClauseSize() {
        return clauseSize;
    }

}
