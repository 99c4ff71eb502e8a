/*
 * Adapts an NText value to a plot model that supplies its own Swing panel: create binds a new
 * title-based panel to this model, and each model change makes the panel clear its light-mode
 * NTermPane and render the text again through appendNTF. The text is fixed at construction.
 */
package net.obnevex.research.tasks.antenna.array.util;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JScrollPane;

import net.obnevex.nuts.text.NText;
import net.obnevex.scholar.hadruplot.PlotPanel;
import net.obnevex.scholar.hadruplot.component.BasePlotPanel;
import net.obnevex.scholar.hadruplot.extension.PlotPanelFactory;
import net.obnevex.scholar.hadruplot.model.BasePlotModel;
import net.obnevex.scholar.hadruplot.model.custom.TitleBasedPlotPanel;

public class NTextPlotModel extends BasePlotModel implements PlotPanelFactory {

    private NText text;

    public NTextPlotModel(NText text) {
        this.text = text;
    }

    public NText getStringValue() {
        return text;
    }

    @Override
    public PlotPanel create() {
        BasePlotPanel p = new TextContentPlotPanel();
        p.setModel(this);
        return (PlotPanel) p;
    }

    private static class TextContentPlotPanel extends TitleBasedPlotPanel {

        NTermPane textPane = new NTermPane(false);

        @Override
        protected void modelChanged() {
            super.modelChanged();
            NTextPlotModel m = (NTextPlotModel) getModel();
            modelChanged(m.text);
        }

        protected void modelChanged(NText value) {
            // Clearing before appending makes each model change replace the shown text instead of
            // adding to it.
            textPane.clearScreen();
            textPane.appendNTF(value);
        }

        public TextContentPlotPanel() {
            super();
            textPane.setEditable(true);
            // Replaces the Courier New 14 font that NTermPane's setDarkMode installs during
            // construction with 10-point monospaced.
            textPane.setFont(new Font("monospaced", Font.PLAIN, 10));
            add(new JScrollPane(textPane), BorderLayout.CENTER);
        }

    }
}
