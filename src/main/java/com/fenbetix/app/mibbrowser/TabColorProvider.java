/*
 * Supplies JIDE tab colours from the pane's current selection, read fresh on each call. The
 * selected tab gets SELECTED_FOREGROUND_COLOR as its background and black text. Every other tab
 * gets FOREGROUND_COLOR as its background and grey text. All tabs use a gradient ratio of 0.86.
 */
package com.fenbetix.app.mibbrowser;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;

class TabColorProvider
        implements JideTabbedPane.ColorProvider {

    JideTabbedPane _pane;

    public TabColorProvider(JideTabbedPane pane) {
        _pane = pane;
    }

    public static final Color SELECTED_FOREGROUND_COLOR = new Color(138, 168, 228);
    public static final Color FOREGROUND_COLOR = new Color(255, 216, 105);

    public Color getBackgroundAt(int tabIndex) {
        if (_pane.getSelectedIndex() == tabIndex) {
            return SELECTED_FOREGROUND_COLOR;
        } else {
            return FOREGROUND_COLOR;
        }
    }

    public Color getForegroundAt(int tabIndex) {
        if (_pane.getSelectedIndex() == tabIndex) {
            return Color.BLACK;
        } else {
            return Color.GRAY;
        }
    }

    public float getGradientRatio(int i) {
        return (float) 0.86;
    }
}
