/*
 * Declares an empty class whose no-argument constructor does nothing.
 */
package ch.epfl.lsir.nisb.dataAccess.xml.feedback;

public class FeedbackDom4JWriter {

    public FeedbackDom4JWriter() {

    }
}
