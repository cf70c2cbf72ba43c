package com.ui;

import javax.swing.Icon;

/**
 * Icon-only flat button of a ToolBar.
 */
public class ToolBarButton extends IconButton {

    /**
     * Adds nothing to IconButton beyond its own type.
     */
    public ToolBarButton(Icon icon) {
        super(icon);
    }
}
