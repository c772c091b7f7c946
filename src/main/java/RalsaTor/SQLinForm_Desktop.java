/*
 * Hosts the formatter applet workspace in a standalone Swing window: the constructor builds the
 * frame, runs the workspace's init then start, adds it to the centre panel and switches its menu
 * items for desktop use. main builds and shows the frame on the event dispatch thread.
 */
package RalsaTor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Java /swing/ GUI for standalone /desktop/ execution.
 */
public class SQLinForm_Desktop extends JFrame {
    public SQLinForm_Desktop() {
        initLayout();
        // Follows applet lifecycle order, with init before start.
        workspace.init();
        workspace.start();
        contentPanel.add(workspace);
        // Cookie save and restore are hidden and disabled, while clipboard and file items are
        // enabled.
        workspace.formatClipboardMenuItem.setEnabled(true);
        workspace.saveCookieMenuItem.setVisible(false);
        workspace.saveCookieMenuItem.setEnabled(false);
        workspace.restoreCookieMenuItem.setVisible(false);
        workspace.restoreCookieMenuItem.setEnabled(false);
        workspace.saveFileMenuItem.setEnabled(true);
        workspace.restoreFileMenuItem.setEnabled(true);
        // Runs after the pack in initLayout, so it replaces the packed size.
        setSize(1000, 700);
    }

    private void initLayout() {
        headerPanel = new JPanel();
        contentPanel = new JPanel();
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("SQLinForm 2008 (Build 3.1.16) license");
        headerPanel.setBackground(new Color(255, 255, 255));
        headerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(headerPanel, BorderLayout.NORTH);
        contentPanel.setMinimumSize(new Dimension(500, 500));
        contentPanel.addFocusListener(new FocusAdapter() {
            @Override
            public final void focusGained(FocusEvent evt) {
            }
        });
        // One row with any number of columns, so the workspace fills the centre.
        contentPanel.setLayout(new GridLayout(1, 0));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        pack();
    }

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new SQLinForm_Desktop().setVisible(true);
            }
        });
    }

    /**
     * Initialised before the constructor body runs, so the workspace exists when the constructor
     * uses it.
     */
    SqlFormatterApplet workspace = new SqlFormatterApplet();
    private JPanel headerPanel;
    private JPanel contentPanel;
}
