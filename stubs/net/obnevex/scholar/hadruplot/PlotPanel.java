// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot;

/**
 * Marks a panel that can be shown as a plot.
 */
public interface PlotPanel {
}
