/*
 * Its only method, solutionFolder, always throws UnsupportedOperationException when called.
 */
package ch.epfl.lsir.nisb.visualization.gui.controller;

public class DatasetController {

    public String solutionFolder() {
        throw new UnsupportedOperationException();
    }

}
