package com.ui;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * Border of the garbage bin in a flat StatusBar: a line in the bar's border colour.
 */
class FlatGarbageBinBorder extends LineBorder {
    final StatusBar owner;

    FlatGarbageBinBorder(StatusBar owner, Color color) {
        super(color, 1);
        this.owner = owner;
    }
}
