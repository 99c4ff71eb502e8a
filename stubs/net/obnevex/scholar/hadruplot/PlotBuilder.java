// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Paint;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadruplot.extension.PlotPanelFactory;
import net.obnevex.scholar.hadruplot.model.BasePlotModel;
import net.obnevex.scholar.hadruplot.model.custom.TitleBasedPlotPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.title.PaintScaleLegend;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Collects what to draw and how, then {@link #plot(Object)} draws it.
 * <ul>
 * <li>double[], List of numbers, Complex[] and Object[] of numbers or Complex: a curve against
 * the x samples (or the index); complex values are drawn as their modulus unless
 * {@link #asReal()} or {@link #asImag()} picks a part.</li>
 * <li>double[][]: a heat map, rows along y and columns along x (a curve per row after
 * {@link #asCurve()}).</li>
 * <li>a {@link BasePlotModel} that is a {@link PlotPanelFactory}: the panel it creates.</li>
 * <li>anything else (a String): its text.</li>
 * </ul>
 * {@link #asDB()} draws 20·log10 of the magnitude of the values.
 */
public final class PlotBuilder {

    private enum Kind { AUTO, CURVE, MATRIX }

    private enum Part { DEFAULT, REAL, IMAG }

    private String title;
    private String xname;
    private String yname;
    private double[] xsamples;
    private double[] ysamples;
    private Kind kind = Kind.AUTO;
    private Part part = Part.DEFAULT;
    private boolean db;
    private PlotWindowManager windowManager;
    private String updateName;
    private String path;

    PlotBuilder() {
    }

    public PlotBuilder windowManager(PlotWindowManager windowManager) {
        this.windowManager = windowManager;
        return this;
    }

    public PlotBuilder update(String name) {
        this.updateName = name;
        return this;
    }

    public PlotBuilder cd(String path) {
        this.path = path;
        return this;
    }

    public PlotBuilder title(String title) {
        this.title = title;
        return this;
    }

    public PlotBuilder xname(String xname) {
        this.xname = xname;
        return this;
    }

    public PlotBuilder yname(String yname) {
        this.yname = yname;
        return this;
    }

    public PlotBuilder xsamples(double[] xsamples) {
        this.xsamples = xsamples;
        return this;
    }

    public PlotBuilder ysamples(double[] ysamples) {
        this.ysamples = ysamples;
        return this;
    }

    public PlotBuilder asMatrix() {
        this.kind = Kind.MATRIX;
        return this;
    }

    public PlotBuilder asCurve() {
        this.kind = Kind.CURVE;
        return this;
    }

    public PlotBuilder asDB() {
        this.db = true;
        return this;
    }

    public PlotBuilder asReal() {
        this.part = Part.REAL;
        return this;
    }

    public PlotBuilder asImag() {
        this.part = Part.IMAG;
        return this;
    }

    /**
     * Draws the data and shows it in the window manager's window (or the default window).
     */
    public PlotComponent plot(Object data) {
        PlotComponent pc = build(data);
        PlotWindowManager m = windowManager != null ? windowManager : Plot.defaultManager();
        m.show(path, updateName, pc);
        return pc;
    }

    private PlotComponent build(Object data) {
        if (data instanceof double[][] matrix) {
            if (kind == Kind.CURVE) {
                double[][] rows = new double[matrix.length][];
                for (int r = 0; r < matrix.length; r++) {
                    rows[r] = values(matrix[r]);
                }
                return new PlotComponent(curveChart(rows));
            }
            return new PlotComponent(matrixChart(matrix));
        }
        if (data instanceof double[] || data instanceof Object[] || data instanceof List) {
            return new PlotComponent(curveChart(new double[][]{values(data)}));
        }
        if (data instanceof BasePlotModel && data instanceof PlotPanelFactory factory) {
            Object panel = factory.create();
            if (panel instanceof Component c) {
                c.setName(title);
                return new PlotComponent(c);
            }
            return new PlotComponent(textPanel(String.valueOf(panel)));
        }
        return new PlotComponent(textPanel(String.valueOf(data)));
    }

    private Component textPanel(String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        TitleBasedPlotPanel panel = new TitleBasedPlotPanel();
        panel.add(new JScrollPane(area), BorderLayout.CENTER);
        panel.setName(title);
        return panel;
    }

    private double[] values(Object data) {
        if (data instanceof double[] d) {
            double[] r = new double[d.length];
            for (int i = 0; i < d.length; i++) {
                r[i] = value(d[i]);
            }
            return r;
        }
        Object[] items = data instanceof List<?> list ? list.toArray() : (Object[]) data;
        double[] r = new double[items.length];
        for (int i = 0; i < items.length; i++) {
            r[i] = value(items[i]);
        }
        return r;
    }

    /**
     * The drawn value of one item: the chosen part of a complex value (its modulus by default),
     * a number as it is, in decibels after asDB(); NaN for anything else or for infinities.
     */
    private double value(Object item) {
        double v;
        if (item instanceof Complex c) {
            double abs = c.absdbl();
            v = switch (part) {
                case REAL -> abs * Math.cos(c.argdbl());
                case IMAG -> abs * Math.sin(c.argdbl());
                default -> abs;
            };
        } else if (item instanceof Number n) {
            v = part == Part.IMAG ? 0 : n.doubleValue();
        } else {
            v = Double.NaN;
        }
        if (db) {
            v = 20 * Math.log10(Math.abs(v));
        }
        return Double.isInfinite(v) ? Double.NaN : v;
    }

    private double value(double d) {
        return value((Object) d);
    }

    /** One curve per row of drawn values. */
    private JFreeChart curveChart(double[][] rows) {
        XYSeriesCollection dataset = new XYSeriesCollection();
        for (int r = 0; r < rows.length; r++) {
            XYSeries series = new XYSeries(rows.length == 1 ? (title == null ? "" : title) : "#" + r,
                    false, true);
            double[] row = rows[r];
            for (int i = 0; i < row.length; i++) {
                series.add(sample(xsamples, i), row[i]);
            }
            dataset.addSeries(series);
        }
        JFreeChart chart = ChartFactory.createXYLineChart(title, xname, db ? label(yname) + " (dB)" : yname,
                dataset, PlotOrientation.VERTICAL, rows.length > 1, true, false);
        ((NumberAxis) chart.getXYPlot().getRangeAxis()).setAutoRangeIncludesZero(false);
        return chart;
    }

    private JFreeChart matrixChart(double[][] matrix) {
        int cols = 0;
        for (double[] row : matrix) {
            cols = Math.max(cols, row.length);
        }
        int n = 0;
        for (double[] row : matrix) {
            n += row.length;
        }
        double[][] xyz = new double[3][n];
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int k = 0;
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                double z = value(matrix[i][j]);
                xyz[0][k] = sample(xsamples, j);
                xyz[1][k] = sample(ysamples, i);
                xyz[2][k] = z;
                if (!Double.isNaN(z)) {
                    min = Math.min(min, z);
                    max = Math.max(max, z);
                }
                k++;
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        } else if (min == max) {
            min -= 0.5;
            max += 0.5;
        }
        DefaultXYZDataset dataset = new DefaultXYZDataset();
        dataset.addSeries(title == null ? "" : title, xyz);

        ColorScale scale = new ColorScale(min, max);
        XYBlockRenderer renderer = new XYBlockRenderer();
        renderer.setBlockWidth(step(xsamples, cols));
        renderer.setBlockHeight(step(ysamples, matrix.length));
        renderer.setPaintScale(scale);

        NumberAxis xAxis = new NumberAxis(xname);
        NumberAxis yAxis = new NumberAxis(yname);
        for (NumberAxis axis : new NumberAxis[]{xAxis, yAxis}) {
            axis.setAutoRangeIncludesZero(false);
            axis.setLowerMargin(0);
            axis.setUpperMargin(0);
        }
        XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinesVisible(false);

        JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        ChartUtils.applyCurrentTheme(chart);
        PaintScaleLegend legend = new PaintScaleLegend(scale, new NumberAxis(db ? "dB" : null));
        legend.setPosition(RectangleEdge.RIGHT);
        legend.setStripWidth(12);
        legend.setAxisOffset(4);
        legend.setMargin(4, 4, 4, 4);
        chart.addSubtitle(legend);
        return chart;
    }

    /** The i-th sample, or i itself when there is no such sample. */
    private static double sample(double[] samples, int i) {
        return samples != null && i < samples.length ? samples[i] : i;
    }

    /** The mean spacing of the first n samples (1 for the index). */
    private static double step(double[] samples, int n) {
        if (samples == null || samples.length < n || n < 2) {
            return 1;
        }
        double s = Math.abs(samples[n - 1] - samples[0]) / (n - 1);
        return s > 0 ? s : 1;
    }

    private static String label(String s) {
        return s == null ? "" : s;
    }

    /** Dark blue, through cyan, yellow and red, for values from lower to upper; NaN is white. */
    private record ColorScale(double lower, double upper) implements PaintScale {

        private static final Color[] STOPS = {
            new Color(0, 0, 130), new Color(0, 90, 255), new Color(0, 220, 230),
            new Color(250, 240, 0), new Color(255, 100, 0), new Color(150, 0, 0)
        };

        @Override
        public double getLowerBound() {
            return lower;
        }

        @Override
        public double getUpperBound() {
            return upper;
        }

        @Override
        public Paint getPaint(double value) {
            if (Double.isNaN(value)) {
                return Color.WHITE;
            }
            double t = (value - lower) / (upper - lower);
            t = Math.max(0, Math.min(1, t)) * (STOPS.length - 1);
            int i = Math.min((int) t, STOPS.length - 2);
            double f = t - i;
            Color a = STOPS[i];
            Color b = STOPS[i + 1];
            return new Color(
                    (int) Math.round(a.getRed() + f * (b.getRed() - a.getRed())),
                    (int) Math.round(a.getGreen() + f * (b.getGreen() - a.getGreen())),
                    (int) Math.round(a.getBlue() + f * (b.getBlue() - a.getBlue())));
        }
    }
}
