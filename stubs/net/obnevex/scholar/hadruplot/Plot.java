// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot;

/**
 * Entry points: each starts a new {@link PlotBuilder}.
 */
public final class Plot {

    private static PlotWindowManager defaultManager;

    private Plot() {
    }

    public static PlotBuilder builder() {
        return new PlotBuilder();
    }

    public static PlotBuilder title(String title) {
        return builder().title(title);
    }

    public static PlotBuilder xname(String xname) {
        return builder().xname(xname);
    }

    public static PlotBuilder xsamples(double[] xsamples) {
        return builder().xsamples(xsamples);
    }

    /**
     * The window that receives plots built without a window manager.
     */
    static synchronized PlotWindowManager defaultManager() {
        if (defaultManager == null) {
            defaultManager = new PlotWindowManager();
            defaultManager.getRootContainer().setPlotTitle("Plot");
        }
        return defaultManager;
    }
}
