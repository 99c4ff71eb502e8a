// Stand-in for the unavailable plotting library, written from the project's calls;
// the drawing is done through JFreeChart.
package net.obnevex.scholar.hadruplot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * One frame holding one tab per folder (the path given to {@code cd}); the plots of a folder are
 * laid out in a grid. A plot with a name replaces the earlier plot of that name in place.
 * The frame opens with the first plot; nothing opens when the JVM is headless. All window
 * changes run on the Swing event thread, so plots may come from any thread.
 */
public class PlotWindowManager {

    private final RootContainer root = new RootContainer();
    /** Plots waiting for the event thread, by slot name; a newer plot of a name replaces it. */
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private int unnamedCount;

    // Touched on the event thread only.
    private JFrame frame;
    private JTabbedPane tabs;
    private final Map<String, Folder> folders = new HashMap<>();
    private final Map<String, JPanel> slots = new HashMap<>();

    protected PlotWindowManager() {
    }

    public RootContainer getRootContainer() {
        return root;
    }

    /**
     * The top of the window tree: its title is the frame's title.
     */
    public final class RootContainer {

        private volatile String title = "Plot";

        private RootContainer() {
        }

        public void setPlotTitle(String title) {
            this.title = title;
            if (!GraphicsEnvironment.isHeadless()) {
                SwingUtilities.invokeLater(() -> {
                    if (frame != null) {
                        frame.setTitle(title);
                    }
                });
            }
        }
    }

    /**
     * Shows a plot in the folder {@code path}; {@code name} is null for a plot that is always added.
     */
    void show(String path, String name, PlotComponent plot) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        boolean schedule;
        synchronized (pending) {
            String slot = name != null ? "name:" + name : "unnamed:" + (unnamedCount++);
            schedule = pending.isEmpty();
            pending.put(slot, new Pending(folderOf(path), plot));
        }
        if (schedule) {
            SwingUtilities.invokeLater(this::flush);
        }
    }

    private void flush() {
        Map<String, Pending> todo;
        synchronized (pending) {
            todo = new LinkedHashMap<>(pending);
            pending.clear();
        }
        for (Map.Entry<String, Pending> e : todo.entrySet()) {
            install(e.getKey(), e.getValue());
        }
    }

    private void install(String slotName, Pending p) {
        if (frame == null) {
            frame = new JFrame(root.title);
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            tabs = new JTabbedPane();
            frame.getContentPane().add(tabs, BorderLayout.CENTER);
            frame.setSize(new Dimension(1100, 800));
            frame.setLocationByPlatform(true);
            frame.setVisible(true);
        }
        Component view = p.plot.view();
        JPanel slot = slots.get(slotName);
        if (slot == null) {
            slot = new JPanel(new BorderLayout());
            slots.put(slotName, slot);
            Folder folder = folders.get(p.folder);
            if (folder == null) {
                folder = new Folder();
                folders.put(p.folder, folder);
                tabs.addTab(p.folder, folder.grid);
            }
            folder.add(slot);
        }
        slot.removeAll();
        slot.add(view, BorderLayout.CENTER);
        slot.revalidate();
        slot.repaint();
    }

    /**
     * The tab title for a path: the path without its layout suffix ("::Grid").
     */
    private static String folderOf(String path) {
        if (path == null || path.isBlank()) {
            return "/";
        }
        int i = path.indexOf("::");
        String folder = i >= 0 ? path.substring(0, i) : path;
        return folder.isBlank() ? "/" : folder;
    }

    private record Pending(String folder, PlotComponent plot) {
    }

    /** The plots of one tab, in a grid as square as their count allows. */
    private static final class Folder {

        final JPanel grid = new JPanel(new GridLayout(1, 1, 4, 4));
        int count;

        void add(Component c) {
            count++;
            int cols = (int) Math.ceil(Math.sqrt(count));
            int rows = (int) Math.ceil(count / (double) cols);
            grid.setLayout(new GridLayout(rows, cols, 4, 4));
            grid.add(c);
            grid.revalidate();
        }
    }
}
