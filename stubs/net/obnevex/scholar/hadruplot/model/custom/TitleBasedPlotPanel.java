// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot.model.custom;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.obnevex.scholar.hadruplot.PlotPanel;
import net.obnevex.scholar.hadruplot.component.BasePlotPanel;

/**
 * A plot panel with a title line on top. The title is the component's name, so the plot
 * builder titles it through {@code setName}; subclasses put their content in the center.
 */
public class TitleBasedPlotPanel extends BasePlotPanel implements PlotPanel {

    private final JLabel titleLabel = new JLabel("", SwingConstants.CENTER);

    public TitleBasedPlotPanel() {
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        titleLabel.setVisible(false);
        add(titleLabel, BorderLayout.NORTH);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        // The label is null while a superclass constructor runs.
        if (titleLabel != null) {
            titleLabel.setText(name == null ? "" : name);
            titleLabel.setVisible(name != null && !name.isBlank());
        }
    }
}
