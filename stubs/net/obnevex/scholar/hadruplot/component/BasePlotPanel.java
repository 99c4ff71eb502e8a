// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot.component;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.obnevex.scholar.hadruplot.model.BasePlotModel;

/**
 * A panel (with a BorderLayout) that shows a plot model and is told when the model is set.
 */
public class BasePlotPanel extends JPanel {

    private BasePlotModel model;

    public BasePlotPanel() {
        super(new BorderLayout());
    }

    public BasePlotModel getModel() {
        return model;
    }

    public void setModel(BasePlotModel model) {
        this.model = model;
        modelChanged();
    }

    /**
     * Called each time a model is set. Subclasses redraw from {@link #getModel()}.
     */
    protected void modelChanged() {
    }
}
