/*
 * Wraps a JTabbedPane as the component handed to the superclass constructor, then fetches it back
 * with getComponent and keeps it in _tabbedPane so later calls can reach it. Each plugin added
 * later gets its own tab, and the panel reports a fixed preferred width.
 */
package com.a;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

public class TabbedDockPanel extends de {
    private JTabbedPane _tabbedPane;

    public TabbedDockPanel() {
        this("Title");
    }

    public TabbedDockPanel(String title) {
        this(title, false);
    }

    public TabbedDockPanel(String title, boolean isModal) {
        this(title, null, isModal);
    }

    public TabbedDockPanel(String title, Icon icon, boolean isModal) {
        super(new JTabbedPane(), title, icon, isModal);

        // The cast holds only while getComponent returns the pane passed to super above.
        _tabbedPane = (JTabbedPane) getComponent();

        _tabbedPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    }

    public void updateUI() {
        super.updateUI();
        JTabbedPane tabbedPane = _tabbedPane;
        // may run before the tabbed pane is set
        if (!jc.z) {
            if (tabbedPane == null) {
                return;
            }

            tabbedPane = _tabbedPane;
        }
        // With jc.z false this line is reached only once the pane exists.
        tabbedPane.updateUI();
    }

    public void setTabPlacement(int placed) {
        _tabbedPane.setTabPlacement(placed);
    }

    public void addPlugin(JComponent plugin, String label, Icon icon) {
        // A new panel per call, so adding the same label twice gives two tabs.
        GradientPanel panel = new GradientPanel();
        panel.setLayout(new BorderLayout());
        panel.add(plugin, "Center");
        // Each plugin is placed in its own GradientPanel with BorderLayout, so it fills the tab.
        _tabbedPane.addTab(label, icon, panel);
    }

    public Dimension getPreferredSize() {
        // Height comes from the current size, so before any layout the result is 150 by 0.
        Dimension size = super.getSize();
        return new Dimension(150, size.height);
    }
}
