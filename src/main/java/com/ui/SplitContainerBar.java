package com.ui;

import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Split bar of a SplitContainer, as thick as the container's divider size.
 */
class SplitContainerBar extends com.a.a.SplitBar {
    final SplitContainer owner;

    SplitContainerBar(SplitContainer owner) {
        super(owner._orientation);
        this.owner = owner;
    }

    public Dimension getPreferredSize() {
        // The divider size is read at each call and used across the split, with 0 along it. E.g. a
        // vertical split with divider 4 gives 0 by 4.
        return owner._orientation == JSplitPane.VERTICAL_SPLIT
                ? new Dimension(0, owner._dividerSize) : new Dimension(owner._dividerSize, 0);
    }
}
