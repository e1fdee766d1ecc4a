/*
 * Gathers the program's shared constants. These include separators used inside IDs, integer and
 * double codes for candidate selection, golden comparison, ordering, feedback, repair and
 * violations, visualization layer numbers, configuration keys, and rule and solver file paths. It
 * also holds regular expressions compiled once at class load to parse matcher and solver output.
 * Codes are compared by value, and several groups reuse the same numbers, for example LESS_CORRECT
 * and CHANGE_TARGET are both 0. A number therefore only means something inside its own group.
 */
package ch.epfl.lsir.nisb.configuration;

import ch.epfl.lsir.nisb.visualization.style.MappingMessage;

import java.awt.Color;
import java.io.File;
import java.util.regex.Pattern;

/**
 * This class contains final strings and similars.
 *
 */
public class Constant {

    /**
     * Every component, alpha included, is 0, so painting with this color leaves the background
     * unchanged.
     */
    public static final Color COLOR_TRANSLUSCENT = new Color(0, 0, 0, 0);
    /*
     * Mapping
     */
    public final static String EDGE_TRANSITION = "-TO-";
    /**
     * Separator string; EDGE_TRANSITION above matches the "-TO-" inside edge IDs such as "2-TO-3",
     * which TestNetwork filters on.
     */
    public final static String CORRESPONDENCE = "-CORR-";

    //--------------------------------------------//
    public final static int CANDIDATE_MATCH_PROBLEM_ATT = 1;
    /**
     * Candidate-selection codes run from 1 to 5, starting with CANDIDATE_MATCH_PROBLEM_ATT on the
     * line above.
     */
    public final static int CANDIDATE_MATCH_CORRECT_ATT = 2;
    public final static int CANDIDATE_MATCH_ENTROPY = 3;
    public final static int CANDIDATE_CONFIDENT = 4;
    public final static int CANDIDATE_HYBRID = 5;

    /**
     * These values 40 and 41 also occur as layer numbers (RANK_LAYER is 40), so they must only be
     * compared within this group.
     */
    public final static int MAPPING_TARGET_ENTROPY = 40;
    public final static int MAPPING_TARGET_CONFIDENT = 41;

    public final static int ASP_MODEL_ENTROPY = 50;
    public final static int ASP_MODEL_REDUCTION = 51;
    public final static int ASP_MODEL_INFO_GAIN = 52;

    public final static int CIRCLE_LENGHT = 60;
    public final static int CIRCLE_SCORE = 61;

    //--------------------------------------------//

    public final static int NOT_EXIST_IN_GOLDEN_MAPPING = 0;
    /**
     * Together with the 0 above, these are the three results of GraphUtil.compareMapping that
     * TestNetwork.testcase switches on.
     */
    public final static int HAS_DIFFERENT_TARGET_IN_GOLDEN_MAPPING = 1;
    public final static int SAME_AS_GOLDEN_MAPPING = 2;

    public final static String FULL = "Full_";
    /**
     * Holds the same text as the prefix TestNetwork passes to printFile and compares against.
     */
    public final static String EXCEL_NORIS = "Excel_Noris_";

    /**
     * Five consecutive indices, 0 to 4.
     */
    public final static int APERTUM = 0;
    public final static int CIDX = 1;
    public final static int EXCEL = 2;
    public final static int NORIS = 3;
    public final static int PARAGON = 4;

    /**
     * The int LESS_CORRECT here is 0 and is unrelated to the LESS_CORRECT value of
     * ORDERING_STRATEGY below.
     */
    public final static int MOST_CONFLICT = 1;
    public final static int LESS_CORRECT = 0;

    // layers for visualization
    public final static int SCHEMA_LAYER = 9;
    public final static int EDGE_LAYER = 10;
    public final static int MAPPING_LAYER = 20;
    /**
     * Shares the value 9 with SCHEMA_LAYER, so the two cannot be told apart by number.
     */
    public final static int JUNG_LAYER = 9;
    public final static int COMPARE_LAYER = 30;
    public final static int RANK_LAYER = 40;
    public final static int GOLDEN_LAYER = 50;
    public final static int RELATED_LAYER = 60;

    public final static int LINE_LAYER = 100;

    public final static int CIRCLE_LAYER = 200;
    public final static int PATH_LAYER = 300;

    /**
     * At 70, this falls between RELATED_LAYER (60) and LINE_LAYER (100) by value, although it is
     * declared after them.
     */
    public final static int REPAIR_LAYER = 70;

    /**
     * Repair and answer codes 0 to 3.
     */
    public final static int CHANGE_TARGET = 0;
    public final static int DELETE = 1;
    public final static int YES = 2;
    public final static int NO = 3;
    public final static int SIMULATE_THRESHOLD = 10;

    // bounds on the number of models taken from the ASP solver
    public final static int SIMULATE_MODEL_NUM = 300;
    /**
     * With SIMULATE_MODEL_NUM at 300 on the line above, these two bounds differ by a factor of 30.
     */
    public final static int MODEL_NUM_UPPERBOUND = 10;

    /**
     * A relative path, so it resolves against the working directory of the running process.
     */
    public final static String EM_RESULTS_PROBABILITIES = "results/object-probabilities.txt";

    //Graph drawing related constants
    public final static String HYPERTREE = "hypertree";
    public final static String HYPERGRAPH = "hypergraph";
    public final static String OUTPUT_DIR = "outputDir";
    public final static String ICON_PATH = "resources/icons/";
    /**
     * Joined when the class loads, giving "resources/icons/undo.png"; the same holds for the two
     * icon paths that follow.
     */
    public final static String UNDO_ICON = ICON_PATH + "undo.png";
    public final static String REDO_ICON = ICON_PATH + "redo.png";
    public final static String CLEAR_ICON = ICON_PATH + "clear.png";

    public final static String CLUSTER = "cluster";
    public final static String OUT_CLUSTER = "out-cluster";
    public final static String INSTANCE_LABEL = "instance";
    public final static String GOLDEN_LABEL = "golden";
    public final static String REPAIR_LABEL = "repair";
    /**
     * Dash-wrapped separators in the same style as EDGE_TRANSITION.
     */
    public final static String TASK_OF_USER = "-BELONGS-";
    public final static String ASSIGNMENT_TIME_USER = "-PARTITION_TIME-";

    public final static String CLUSTER_LABEL = "Original Cluster";
    public final static String GRAPH_FILE = "graphFile";
    public final static String NODE_2_SCHEMA = "node2schema";
    public final static String NODE_FILE = "nodeFile";
    public final static String DELTA = "delta";
    public final static String THRESHOLD = "threshold";
    public final static String TOPK = "topK";
    public final static String MAX_NODE = "maxNode";
    public final static String MAX_EDGE = "maxNumberOfEdge";
    public final static String INTERACTION_DEGREE = "interactionDegree";
    /**
     * Lookups with this key must use its exact text "generatGraph".
     */
    public final static String GENERATE_GRAPH = "generatGraph";
    public final static String SCHEMA_GROUP_DIR = "schemaGroupDir";
    public final static String NODE_RANDOM = "random";
    public final static String GRAPH_AUTO_ID = "graphAutoID";
    public final static String MAPPING_FILE_DIR = "mappingFileDir";

    /**
     * Fact kinds 1 to 3.
     */
    public final static int INCLUDE_FACT = 1;
    public final static int EXCLUDE_FACT = 2;
    public final static int TOGETHER_FACT = 3;

    public final static int FEEDBACK_ALREADY = 71;
    public final static int FEEDBACK_NOTYET = 72;
    public final static String FEEDBACK_INFO = "-feedback-";

    /**
     * Negative values keep these two flags apart from the positive code ranges above.
     */
    public final static int MANUAL_FEEDBACK = -8000;
    public final static int AUTO_FEEDBACK = -9000;

    // for experiment
    public final static boolean EXPERIMENT = false;
    /**
     * static final primitives are compile-time constants that the compiler inlines into the
     * classes using them, so changing one requires recompiling those classes as well.
     */
    public static final boolean REDUCTION_TRICK = true;
    public static final double SKIP_FB_PROB = 0;
    public static final double FALSE_POSITIVE = 0;
    public static final double FALSE_NEGATIVE = 0;

    public static final double NOISY_CONF = 2.0;
    public static final double PERFECT_CONF = 1.0;
    // constants for the ordering strategies
    public static final int ASP_BASED = -29;
    /**
     * The int ordering codes run from -29 (ASP_BASED) down to -37 without gaps.
     */
    public static final int RANDOM = -30;
    public static final int ENTROPY_BASED = -31;
    public static final int EXPECTED_BASED = -32;
    public static final int PERFECT = -33;
    public static final int KL_DIVER = -34; // Kullback-Leibler divergence
    public static final int INFO_GAIN = -35; // information gain
    public static final int HYBRID = -36;
    public static final int DIFFERENCE = -37;

    /**
     * This enum has ten values with ordinals 0 to 9; they have no numeric link to the int codes
     * above, and LESS_CORRECT appears here but not among them.
     */
    public static enum ORDERING_STRATEGY {
        ASP_BASED, RANDOM, ENTROPY_BASED, EXPECTED_BASED, PERFECT, KL_DIVER,
        INFO_GAIN, HYBRID, DIFFERENCE, LESS_CORRECT
    }

    /////////////////////////
    // the parameters used for the constraints////

    public final static String CIRCLE_CONSTRAINT = "Cirlce";
    public final static String ONE_TO_ONE_CONSTRAINT = "1-TO-1";
    public final static String TRANSITIVE_CONSTRAINT = "Transitive Closure";
    public final static String INCLUDING_CONSTRAINT = "Including";
    public final static String EXCLUDING_CONSTRAINT = "Excluding";

    public final static double MIN_ENTROPY = 0.0;
    public final static double MAX_ENTROPY = 100;

    public final static int LARGE_SIZE = 2000;
    public final static int SMALL_SIZE = 1000;

    /**
     * Set to LARGE_SIZE, i.e. 2000; pointing it at SMALL_SIZE would give 1000.
     */
    public final static int SIZE = LARGE_SIZE;

    /**
     * Violation markers are doubles running from -97 to -100.
     */
    public final static double VIOLATE_CIRCLE = -97;
    public final static double VIOLATE_ONE_TO_TONE = -98;
    public final static double VIOLATE_FEEDBACK_INCONSISTENCY = -99;
    public final static double WITNESS = -100;

    ////////////////////////
    public final static int ADD_MAPPING = -300;
    /**
     * Mapping-change codes run from -300 (ADD_MAPPING) to -303.
     */
    public final static int UPDATE_MAPPING = -301;
    public final static int REMOVE_MAPPING = -302;
    public final static int NOT_EXIST = -303;

    /**
     * Not a compile-time constant: MappingMessage.KEY_USAGE() runs when Constant is first
     * initialized.
     */
    public final static String KEY_USAGE = MappingMessage.KEY_USAGE();

    public final static String RULE_FILE_NO_TRANS = "console/dlv-rules-v7c.txt";
    public final static String RULE_FILE_TRANS = "console/dlv-rules-v7c_transitive.txt";
    public final static String RULE_FILE_SCHEMAWISE = "console/dlv-rules-v7c_schemawise.txt";
    /**
     * Same path as RULE_FILE_NO_TRANS.
     */
    public final static String RULE_FILE = "console/dlv-rules-v7c.txt";
    public final static String RULEFILE_ViolateInclude = "console/dlv-rules-v9c.txt";
    public final static String RULEFILE_11Violation = "console/dlv-rules-v8c_1.txt";
    public final static String RULEFILE_InCircleViolation = "console/dlv-rules-v8c_2.txt";
    /**
     * Built with File.separator, giving a backslash on Windows and a slash elsewhere, whereas
     * FILE_SEPARATOR below is always "/".
     */
    public final static String DLV_SOLVER = "console" + File.separator + "dlv.mingw.exe";
    
    public final static String FILE_SEPARATOR = "/";

    /**
     * These graph flags step down by 100, from -500 to -800.
     */
    public final static int FACTOR_GRAPH = -500; //the flag used for the factor graph
    public final static int CORRES_GRAPH = -600; //the flag used for the correspondence graph
    public final static int HYPER_GRAPH = -700; //the flag used for the hypergraph
    public final static int SINGLE_VIOLATION_GRAPH = -800; //the flag used for the maximum single violation instance graph

    /**
     * Two of these add up to 2,000,000, far below Integer.MAX_VALUE, so sums of a few of them
     * cannot overflow an int.
     */
    public final static int POSITIVE_INFINITE = 1000000;

    //some pattern used to parse the results
    public final static String HYPERGRAPH_VIO_LABEL_REGEX = "(.*?)\\((.*?)\\)";
    /**
     * Both groups are lazy, so "v(a,b)" gives "v" and "a,b".
     */
    public final static java.util.regex.Pattern HYPERGRAPH_VIO_LABEL = java.util.regex.Pattern.compile(HYPERGRAPH_VIO_LABEL_REGEX);
    /**
     * Captures the contents of two brace pairs separated by whitespace, e.g. "{x y} {z}" gives "x
     * y" and "z".
     */
    public final static java.util.regex.Pattern HYPERGRAPH_CLUSTER_LABEL = java.util.regex.Pattern.compile("\\{(.*?)\\}[\\s]+\\{(.*?)\\}");

    /**
     * DOTALL lets each lazy group span line breaks. The eleven groups are: the rest of the
     * MatchResult line, Name, Info, Source split at "|" into two parts, Target split the same way,
     * Matcher, Config, the block before Total, and the correspondence count.
     */
    public final static java.util.regex.Pattern PGlobal = java.util.regex.Pattern.compile("--------------------------------------------------------[\\s]+MatchResult(.*?)[\r\n]+ \\+ Name: (.*?)[\r\n]+ \\+ Info: (.*?)[\r\n]+ \\+ Source: (.*?)\\|(.*?)[\r\n]+ \\+ Target: (.*?)\\|(.*?)[\r\n]+ \\+ Matcher: (.*?)[\r\n]+ \\+ Config: (.*?)[\r\n]+(.*?) \\+ Total: (.*?) correspondences", Pattern.DOTALL);
    /**
     * "- a<->b:0.8" followed by a newline gives "a", "b" and "0.8"; the second group stops at the
     * first colon.
     */
    public final static java.util.regex.Pattern PMapping = java.util.regex.Pattern.compile("- (.*?)<->(.*?):(.*?)[\r\n]+");
    /**
     * The class [^s&&[^/]] is the intersection of the two negations, so the segment before
     * "/sequence/" may contain neither 's' nor '/'.
     */
    public final static java.util.regex.Pattern AMC_PROVENANCE = java.util.regex.Pattern.compile("/[^s&&[^/]]+/sequence/", Pattern.CASE_INSENSITIVE);

    /**
     * [\d\D] matches any character, newline included, and .+? needs at least one more, so each
     * argument must be two or more characters: "mch(ab,cd)" gives "ab" and "cd".
     */
    public final static java.util.regex.Pattern ASP_MATCH = java.util.regex.Pattern.compile("mch\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
    public final static java.util.regex.Pattern ASP_INCIRCLE = java.util.regex.Pattern.compile("inCirc\\(([\\d\\D].+?),([\\d\\D].+?)\\)");
    public final static java.util.regex.Pattern ASP_START = java.util.regex.Pattern.compile("start\\(([\\d\\D].+?)\\)");
    public final static java.util.regex.Pattern ASP_END = java.util.regex.Pattern.compile("end\\(([\\d\\D].+?)\\)");
    /**
     * Captures the text up to the first "}" of a brace-enclosed answer that is followed by a line
     * break.
     */
    public final static java.util.regex.Pattern ASP_SOLUTION = java.util.regex.Pattern.compile("\\{(.*?)\\}[\r\n]+");
    /**
     * "%x", a tab, "y" and a newline give "x" and "y".
     */
    public final static java.util.regex.Pattern PrologVariableForAtt = java.util.regex.Pattern.compile("%(.*?)\t(.*?)[\r\n]+");

    /**
     * A program-wide flag, separate from the DEBUG field that TestNetwork keeps for itself.
     */
    public final static boolean DEBUG = true;
}
