package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete action to the owning bookmarks dialog; the listener keeps no state of its
 * own beyond that dialog reference.
 */
class BookmarkDeleteListener implements ActionListener {
  /**
   * The parent <code>BookmarksDialog</code>.
   */
  final BookmarksDialog dialog;

  /**
   * Creates BookmarkDeleteListener object.
   *
   * @param dialog  the <code>BookmarksDialog</code> object
   */
  BookmarkDeleteListener(BookmarksDialog dialog) {
    // Kept so that every press acts on the same dialog.
    this.dialog = dialog;
  }

  /**
   * Invokes BookmarksDialog.deleteItem()
   *
   * @param e The ActionEvent triggered.
   *
   * @see BookmarksDialog#deleteItem
   */  

  public void actionPerformed(ActionEvent e) {

    // The dialog decides what to delete; nothing from the event is passed on.
    BookmarksDialog.callDeleteItem(dialog);
  }

}
