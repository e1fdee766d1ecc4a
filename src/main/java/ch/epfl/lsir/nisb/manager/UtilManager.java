/*
 * Provides static access to shared utility objects. Every object lives in the nested holder class,
 * and the JVM initialises that class the first time any accessor reads one of its fields. Class
 * initialisation runs once and is serialised by the JVM, so each object is built once without
 * explicit locking. Most accessors return the same shared instance on every call. detector(cMode,
 * pMode) builds a new Detector on each call, setRandomUtil swaps out the shared RandomUtil, and
 * aspUtil(boolean) changes state on the shared ASPUtil.
 */
package ch.epfl.lsir.nisb.manager;

import ch.epfl.lsir.nisb.algorithms.corrector.GraphNormalizer;
import ch.epfl.lsir.nisb.algorithms.corrector.selection.RouletteWheelSelector;
import ch.epfl.lsir.nisb.algorithms.detector.Detector;
import ch.epfl.lsir.nisb.algorithms.detector.IDetector;
import ch.epfl.lsir.nisb.algorithms.detector.circle.CircleDetector;
import ch.epfl.lsir.nisb.algorithms.detector.parapath.ParaPathDetector;
import ch.epfl.lsir.nisb.data.graph.builder.GraphBuilder;
import ch.epfl.lsir.nisb.data.graph.builder.IGraphBuilder;
import ch.epfl.lsir.nisb.evaluation.comparison.GraphComparator;
import ch.epfl.lsir.nisb.evaluation.comparison.GraphComparatorAllOnce;
import ch.epfl.lsir.nisb.tools.EMUtil;
import ch.epfl.lsir.nisb.tools.FeedbackUtil;
import ch.epfl.lsir.nisb.tools.FileUtil;
import ch.epfl.lsir.nisb.tools.GUIUtil;
import ch.epfl.lsir.nisb.tools.InfoUtil;
import ch.epfl.lsir.nisb.tools.MappingUtil;
import ch.epfl.lsir.nisb.tools.MathUtil;
import ch.epfl.lsir.nisb.tools.NisbUtil;
import ch.epfl.lsir.nisb.tools.PrinterUtil;
import ch.epfl.lsir.nisb.tools.QualityUtil;
import ch.epfl.lsir.nisb.tools.SortUtil;
import ch.epfl.lsir.nisb.tools.console.ASPUtil;
import ch.epfl.lsir.nisb.tools.console.ClusterUtil;
import ch.epfl.lsir.nisb.tools.console.ConsoleUtil;
import ch.epfl.lsir.nisb.tools.console.HyperTreeUtil;
import ch.epfl.lsir.nisb.tools.console.SATUtil;
import ch.epfl.lsir.nisb.tools.log.LogUtil;
import ch.epfl.lsir.nisb.tools.performance.StopWatchAdapter;
import ch.epfl.lsir.nisb.tools.performance.TimerFacade;
import ch.epfl.lsir.nisb.tools.random.RandomGenerator;
import ch.epfl.lsir.nisb.tools.random.RandomUtil;
import ch.epfl.lsir.nisb.tools.statistics.StatisticsUtil;
import ch.epfl.lsir.nisb.visualization.manager.UIManagerNisB;

import java.util.Random;

import org.perf4j.slf4j.Slf4JStopWatch;

public class UtilManager {

	/**
	 * Reading any field runs this class's static initialiser, which builds every field in
	 * declaration order. Asking for one utility therefore constructs all of them, including the UI
	 * manager. The fields are public, static and not final, so they can be reassigned.
	 */
	private static class SingletonHolder { // lazy construction without synchronization
		// (Holder idiom)
		public static GraphComparator gc = new GraphComparatorAllOnce();
		public static GraphNormalizer gn = new GraphNormalizer();
		public static MathUtil mu = new MathUtil();
		public static RouletteWheelSelector rws = new RouletteWheelSelector();
		public static MappingUtil mapUtil = new MappingUtil();
		public static RandomUtil ru = new RandomUtil();
		public static LogUtil lu = new LogUtil();
		public static ASPUtil asp = new ASPUtil();
		public static ClusterUtil cu = new ClusterUtil();
		public static UIManagerNisB ui = new UIManagerNisB();
		public static SortUtil su = new SortUtil();
		public static HyperTreeUtil htu = new HyperTreeUtil();
		public static StatisticsUtil stasUtil = new StatisticsUtil();
		public static FileUtil fileUtil = new FileUtil();
		public static NisbUtil nisbUtil = new NisbUtil();
		public static ConsoleUtil consoleUtil = new ConsoleUtil();
		public static GUIUtil guiUtil = new GUIUtil();
		public static QualityUtil qualityUtil = new QualityUtil();
		public static PrinterUtil printerUtil = new PrinterUtil();
		public static IDetector detector = new Detector();
		/**
		 * A single stop watch is shared by every caller of timer().
		 */
		public static TimerFacade timer = new StopWatchAdapter(new Slf4JStopWatch());
		public static InfoUtil infoUtil = new InfoUtil();
		/**
		 * Seeded from the clock at holder initialisation, so sequences differ between runs. Every
		 * caller of rand() shares this one Random.
		 */
		public static Random rand = new Random(System.currentTimeMillis());
		public static IGraphBuilder gb = new GraphBuilder();
		public static EMUtil em = new EMUtil();
		public static FeedbackUtil fb = new FeedbackUtil();
		public static SATUtil sat = new SATUtil();
	}
	
	public static SATUtil satUtil(){
		return SingletonHolder.sat;
	}

	public static FeedbackUtil fbUtil() {
		return SingletonHolder.fb;
	}

	public static EMUtil emUtil() {
		return SingletonHolder.em;
	}

	public static IGraphBuilder graphBuilder() {
		return SingletonHolder.gb;
	}

	public static Random rand() {
		return SingletonHolder.rand;
	}
	
	/**
	 * Callers that already hold the previous RandomUtil keep using it, and only later randomUtil()
	 * calls return the new one. Calling this also triggers initialisation of the whole holder.
	 */
	public static void setRandomUtil(RandomGenerator gen){
		SingletonHolder.ru = new RandomUtil(gen);
	}

	public static InfoUtil infoUtil() {
		return SingletonHolder.infoUtil;
	}

	public static TimerFacade timer() {
		return SingletonHolder.timer;
	}

	public static IDetector detector() {
		return SingletonHolder.detector;
	}

	/**
	 * Unlike detector(), this overload is not cached and returns a new Detector with the given
	 * modes on each call.
	 */
	public static IDetector detector(CircleDetector.CIRCLE_MODE cMode, ParaPathDetector.PATHMODE pMode) {
		return new Detector(cMode, pMode);
	}

	public static PrinterUtil printerUtil() {
		return SingletonHolder.printerUtil;
	}

	public static QualityUtil qualityUtil() {
		return SingletonHolder.qualityUtil;
	}

	public static GUIUtil guiUtil() {
		return SingletonHolder.guiUtil;
	}
	
	public static ConsoleUtil consoleUtil() {
		return SingletonHolder.consoleUtil;
	}

	public static NisbUtil nisbUtil() {
		return SingletonHolder.nisbUtil;
	}

	public static FileUtil fileUtil() {
		return SingletonHolder.fileUtil;
	}

	public static StatisticsUtil statisticsUtil() {
		return SingletonHolder.stasUtil;
	}

	public static HyperTreeUtil hyperTreeUtil() {
		return SingletonHolder.htu;
	}

	public static SortUtil sortUtil() {
		return SingletonHolder.su;
	}

	public static ClusterUtil clusterUtil() {
		return SingletonHolder.cu;
	}

	public static ASPUtil aspUtil() {
		return SingletonHolder.asp;
	}

	/**
	 * The multi-thread flag is set on the shared instance, so it stays in effect for later
	 * aspUtil() callers until it is changed again.
	 */
	public static ASPUtil aspUtil(boolean multiThread) {
		SingletonHolder.asp.setMultiThread(multiThread);
		return SingletonHolder.asp;
	}
	public static GraphComparator graphComparator() {
		return SingletonHolder.gc;
	}

	public static GraphNormalizer graphNormalizer() {
		return SingletonHolder.gn;
	}

	public static MathUtil mathUtil() {
		return SingletonHolder.mu;
	}

	public static RouletteWheelSelector rouletteWheelSelector() {
		return SingletonHolder.rws;
	}

	public static MappingUtil mappingUtil() {
		return SingletonHolder.mapUtil;
	}

	public static RandomUtil randomUtil() {
		return SingletonHolder.ru;
	}

	public static LogUtil logUtil() {
		return SingletonHolder.lu;
	}

	public static UIManagerNisB UIManager() {
		return SingletonHolder.ui;
	}

}
