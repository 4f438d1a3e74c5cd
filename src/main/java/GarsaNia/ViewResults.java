/*
 * Shows one set of test results in a modal dialog. The constructor loads ResultsData for the given
 * result, and a fixed-size canvas inside a scroll pane draws it through
 * ResultsReporting.printResults each time it is painted. The data field is filled before the
 * canvas is created, and the canvas reads it back through its dialog reference only when painting.
 * Both the window close box and the Close button hide and dispose the dialog.
 */
package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Dialog that displays testing results.
 */


public class ViewResults extends FilledDialog implements WindowListener, ActionListener {
    public ViewResults(Frame parent, int result) {
        super(parent, "",true);

        String title = "Results";

        try{
            // A database failure here ends the whole process rather than showing an empty dialog.
            data = new ResultsData(result);
        } catch(DatabaseException e) { System.exit(-1); }
        String user = ResultsData.currentUser();
        if (user != null)
            title += " for " + user;
        setTitle(title);
        scrollPane = new ScrollPane();
        scrollPane.add(new ViewCanvas(this));
        scrollPane.setSize(SCROLLPANEWIDTH, 400);
        // Scrolls the 800-pixel-tall page in 8-pixel steps through the 400-pixel-high viewport.
        scrollPane.getVAdjustable().setUnitIncrement(8);
        add(scrollPane);

        // create close button
        Panel buttonPanel = new FilledPanel(new FlowLayout());
        close = new Button(" Close ");
        buttonPanel.add(close);
        add(buttonPanel, BorderLayout.SOUTH);
        close.addActionListener(this);

        Toolkit t = getToolkit();
        setResizable(false);
        pack();
        Dimension screenSize = t.getScreenSize();
        Dimension size = getSize();
        // Clamping keeps the centering offsets from going negative; a 1024x768 screen and a
        // 620x480 dialog give a location of (202, 144).
        if (size.height > screenSize.height) size.height = screenSize.height;
        if (size.width > screenSize.width) size.width = screenSize.width;
        setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
        setBackground(SystemColor.text);

        addWindowListener(this);
    }

    // WindowListener interface methods
    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) { setVisible(false); dispose();}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == close) {
            setVisible(false);
            dispose();
        }
    }

    static class ViewCanvas extends Canvas {

        public ViewCanvas(ViewResults dialog) {
            this.results = dialog;
            // The fixed page size is the canvas's preferred size, so the scroll pane shows 400 of
            // its 800 rows and scrolls to the rest.
            pageSize = new Dimension(578, 800);
            setForeground(SystemColor.windowText);
            setBackground(SystemColor.window);
        }

        public void paint(Graphics g) {
            g.setColor(SystemColor.window);
            // Clears one pixel past the page on each axis before the report is drawn over it.
            g.fillRect(0, 0, pageSize.width + 1, pageSize.height + 1);
            g.setColor(SystemColor.windowText);
            ResultsReporting.printResults(results.data, g, 5, 0, pageSize, false, 72.0);
        }

        public Dimension getPreferredSize() {
            return pageSize;
        }

        Dimension pageSize;

        private final ViewResults results;
    }

    static final int SCROLLPANEWIDTH = 600;
    protected ScrollPane scrollPane;
    protected ResultsData data;
    protected Button close;
}
