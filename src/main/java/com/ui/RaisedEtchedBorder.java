package com.ui;

import javax.swing.border.EtchedBorder;

/**
 * Raised one pixel etched border of flat buttons under the mouse.
 */
class RaisedEtchedBorder extends EtchedBorder {
    /**
     * etchType is EtchedBorder.RAISED or EtchedBorder.LOWERED, passed on unchanged.
     */
    RaisedEtchedBorder(int etchType) {
        super(etchType);
    }
}
