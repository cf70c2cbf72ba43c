/*
 * Cancels bookmark editing by disposing the dialog it was built with; no bookmark data is read or
 * saved here.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkEditCancelListener implements ActionListener
{
    final BookmarkEditDialog dialog;
    
    BookmarkEditCancelListener(final BookmarkEditDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.dialog.dispose();
    }
}
