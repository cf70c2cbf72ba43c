/*
 * Panel that holds a DeviceComparator and supplies a close listener built around this panel.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseListener;

class CloseableAction extends BaseTablePanel {
    DeviceComparator _action;

    public CloseableAction(DeviceComparator _action) {
        this._action = _action;
    }

    public CloseListener getCloseListener() {
        return new StopActionOnCloseListener(this);
    }
}
