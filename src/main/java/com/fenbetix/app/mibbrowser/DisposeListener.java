/*
 * Action listener bound to one BookmarksDialog that disposes that dialog, releasing its window,
 * whenever its action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener
    implements ActionListener {
    final BookmarksDialog dialog;

    DisposeListener(BookmarksDialog bookmarksdialog) {
        dialog = bookmarksdialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.dispose();
    }
}
