package ch.epfl.lsir.nisb.tools.performance;

import org.perf4j.StopWatch;

/**
 * TimerFacade on a perf4j stop watch; the logging stop watches (e.g. Slf4JStopWatch) log each stop.
 */
public class StopWatchAdapter implements TimerFacade {

	private final StopWatch stopWatch;

	public StopWatchAdapter(StopWatch stopWatch) {
		this.stopWatch = stopWatch;
	}

	@Override
	public void startTimer() {
		stopWatch.start();
	}

	@Override
	public void stopTimer(String tag, String message) {
		// A plain perf4j StopWatch only records the tag and message; only its logging subclasses
		// write them out.
		stopWatch.stop(tag, message);
	}

	@Override
	public long getElapsedTime() {
		return stopWatch.getElapsedTime();
	}
}
