/*
 * An interface with no members, so implementing it requires no methods.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

public interface IGraphController {
}
