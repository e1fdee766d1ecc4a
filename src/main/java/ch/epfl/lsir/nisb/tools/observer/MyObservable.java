package ch.epfl.lsir.nisb.tools.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Like java.util.Observable, but notifications carry any number of values and need no
 * setChanged. Observers are notified in registration order.
 */
public class MyObservable {

	private final List<MyObserver> observers = new ArrayList<MyObserver>();

	public void registerObserver(MyObserver observer) {
		observers.add(observer);
	}

	public void registerObservers(MyObserver... observers) {
		for (MyObserver observer : observers) {
			registerObserver(observer);
		}
	}

	/**
	 * Calls onChange(this, args) on every registered observer.
	 */
	protected void notifyObservers(Object... args) {
		// The loop runs in registration order and an observer registered twice is called twice. An
		// exception from one observer ends the loop, so later observers miss that notification.
		for (MyObserver observer : observers) {
			observer.onChange(this, args);
		}
	}
}
