// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot.model;

/**
 * Base class of plot models. It holds nothing itself.
 */
public class BasePlotModel {

    public BasePlotModel() {
    }
}
