// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot.extension;

import net.obnevex.scholar.hadruplot.PlotWindowManager;

/**
 * Creates plot window managers. Only the "tree" kind exists: one frame with one tab per folder.
 */
public final class PlotWindowManagerFactory {

    private PlotWindowManagerFactory() {
    }

    public static PlotWindowManager create(String kind) {
        if (!"tree".equals(kind)) {
            throw new IllegalArgumentException("unsupported plot window manager kind: " + kind);
        }
        // The manager's constructor is protected: an empty subclass reaches it from here.
        return new PlotWindowManager() {
        };
    }
}
