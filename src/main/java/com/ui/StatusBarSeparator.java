package com.ui;

import java.awt.Dimension;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Vertical gap between two panes of a StatusBar; the flat form is an empty gap.
 */
class StatusBarSeparator extends JSeparator {
    StatusBarSeparator(boolean isFlat) {
        super(SwingConstants.VERTICAL);
        // The flat form draws nothing, so only the 4-pixel width shows as a gap.
        if (isFlat) {
            setOpaque(false);
            setForeground(null);
        }
        setPreferredSize(new Dimension(4, 1));
    }
}
