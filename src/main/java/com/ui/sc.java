package com.ui;

import javax.swing.border.EtchedBorder;

/**
 * Lowered one pixel etched border of pressed flat buttons.
 */
class sc extends EtchedBorder {
    sc(int etchType) {
        super(etchType);
    }
}
