package ch.epfl.lsir.nisb.tools.observer;

/**
 * Receives the notifications of a MyObservable.
 */
public interface MyObserver {

	/**
	 * @param source the notifying object
	 * @param args the notification values, possibly none
	 */
	public void onChange(MyObservable source, Object... args);
}
