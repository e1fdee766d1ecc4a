package ch.epfl.lsir.nisb.tools.performance;

/**
 * Times a piece of work and logs the time.
 */
public interface TimerFacade {

	/**
	 * Starts (or restarts) the timer.
	 */
	public void startTimer();

	/**
	 * Stops the timer and logs the elapsed time under the tag, with the message.
	 */
	public void stopTimer(String tag, String message);

	/**
	 * @return the milliseconds between the last start and stop
	 */
	public long getElapsedTime();
}
