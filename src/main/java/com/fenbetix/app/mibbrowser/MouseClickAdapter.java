/*
 * Mouse listener that, on any click, asks the group address dialog to fire its group-selected
 * handling.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {
    final GroupAddressDialog dialog;

    MouseClickAdapter(GroupAddressDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent event) {
        GroupAddressDialog.fireGroupSelected(this.dialog);
    }
}
