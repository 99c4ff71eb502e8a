// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;

/**
 * One drawn plot: a JFreeChart (curve or matrix) or a Swing component (text, custom panel).
 */
public final class PlotComponent {

    private static final int IMAGE_WIDTH = 800;
    private static final int IMAGE_HEIGHT = 600;

    private final JFreeChart chart;
    private final Component component;

    PlotComponent(JFreeChart chart) {
        this.chart = chart;
        this.component = null;
    }

    PlotComponent(Component component) {
        this.chart = null;
        this.component = component;
    }

    /**
     * The Swing component to put in a window; call on the event thread.
     */
    Component view() {
        return chart != null ? new ChartPanel(chart) : component;
    }

    /**
     * Writes a PNG image of the plot to the given path.
     */
    public void saveImageFile(String path) {
        File file = new File(path);
        try {
            if (chart != null) {
                ChartUtils.saveChartAsPNG(file, chart, IMAGE_WIDTH, IMAGE_HEIGHT);
            } else {
                ImageIO.write(paintComponent(), "png", file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BufferedImage paintComponent() {
        if (GraphicsEnvironment.isHeadless() || SwingUtilities.isEventDispatchThread()) {
            return paintNow();
        }
        BufferedImage[] image = new BufferedImage[1];
        try {
            SwingUtilities.invokeAndWait(() -> image[0] = paintNow());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while painting " + component, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot paint " + component, e.getCause());
        }
        return image[0];
    }

    private BufferedImage paintNow() {
        if (component.getWidth() <= 0 || component.getHeight() <= 0) {
            // Not laid out in a window: give it a fixed size and lay it out here.
            component.setSize(IMAGE_WIDTH, IMAGE_HEIGHT);
            layoutTree(component);
        }
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            component.printAll(g);
        } finally {
            g.dispose();
        }
        return image;
    }

    private static void layoutTree(Component c) {
        if (c instanceof Container container) {
            container.doLayout();
            for (Component child : container.getComponents()) {
                layoutTree(child);
            }
        }
    }
}
