package com.ui;

import javax.swing.border.EtchedBorder;

/**
 * Raised one pixel etched border of flat buttons under the mouse.
 */
class rc extends EtchedBorder {
    rc(int etchType) {
        super(etchType);
    }
}
