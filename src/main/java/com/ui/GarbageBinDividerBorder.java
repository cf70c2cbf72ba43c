package com.ui;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/**
 * Border of the garbage bin in a raised StatusBar: one line on its left, between it and the meter.
 */
class GarbageBinDividerBorder extends MatteBorder {
    final StatusBar owner;

    GarbageBinDividerBorder(StatusBar owner, Color color) {
        super(0, 1, 0, 0, color);
        this.owner = owner;
    }
}
