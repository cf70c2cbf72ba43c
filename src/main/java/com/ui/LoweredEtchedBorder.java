package com.ui;

import javax.swing.border.EtchedBorder;

/**
 * Lowered one pixel etched border of pressed flat buttons.
 */
class LoweredEtchedBorder extends EtchedBorder {
    LoweredEtchedBorder(int etchType) {
        super(etchType);
    }
}
