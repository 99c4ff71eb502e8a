// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot.extension;

import net.obnevex.scholar.hadruplot.PlotPanel;

/**
 * A plot model that builds its own panel. The panel is shown when it is a Swing component.
 */
public interface PlotPanelFactory {

    PlotPanel create();
}
