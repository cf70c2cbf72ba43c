package com.ui;

import javax.swing.JToolBar;

/**
 * Tool bar of flat buttons that are raised under the mouse.
 */
public class ToolBar extends JToolBar {

    public ToolBar() {
        this(HORIZONTAL);
    }

    /**
     * @param orientation HORIZONTAL (0) or VERTICAL (1)
     */
    public ToolBar(int orientation) {
        // JToolBar rejects any other orientation with IllegalArgumentException.
        super(orientation);
        setRollover(true);
    }
}
