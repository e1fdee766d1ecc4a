/*
 * Declares no members, so implementing it adds no methods.
 */
package ch.epfl.lsir.nisb.evaluation;

public interface Metrics {
}
