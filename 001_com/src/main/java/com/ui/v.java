package com.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;

/**
 * Lays out the panes of a StatusBar in one row of the given height: every pane gets its preferred
 * width and the status label takes what is left.
 */
class v implements LayoutManager {
    private JLabel _status;
    private int _height;

    v(JLabel status, int height) {
        _status = status;
        _height = height;
    }

    void setHeight(int height) {
        _height = height;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = insets.left + insets.right;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            width += parent.getComponent(i).getPreferredSize().width;
        }
        return new Dimension(width, _height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int height = parent.getHeight() - insets.top - insets.bottom;
        int fixed = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c != _status) {
                fixed += c.getPreferredSize().width;
            }
        }
        int statusWidth = Math.max(0, parent.getWidth() - insets.left - insets.right - fixed);
        int x = insets.left;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            int w = (c == _status) ? statusWidth : c.getPreferredSize().width;
            c.setBounds(x, insets.top, w, height);
            x += w;
        }
    }
}
