/*
 * Casts the notifying object to CompareVisitor when it is one; nothing else is read, stored or
 * written.
 */
package ch.epfl.lsir.nisb.data.graph.observer;

import ch.epfl.lsir.nisb.data.graph.visitor.CompareVisitor;

import java.util.Observable;
import java.util.Observer;

public class CompareObserver implements Observer{

	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof CompareVisitor) {
			CompareVisitor visitor = (CompareVisitor)o;
		}
	}

}
