/*
 * Table model that shows a list of Bookmark objects as three columns: name, OID and operation.
 * Each mutating method edits the backing list and then fires a full data-changed event, so the
 * view redraws every row.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BookmarkTableModel extends AbstractTableModel {
    /**
     * When debugMode is false, the caller's list is kept by reference, so edits made here and by
     * the caller act on the same list; a null list is replaced by a new empty ArrayList.
     */
    public BookmarkTableModel(List tableData) {
        boolean D = ObfuscationFlags.debugMode;
        this._bookmarks = tableData;
        if (!D && tableData != null) {
            return;
        }
        this._bookmarks = new ArrayList();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    /**
     * Columns follow COLUMN_NAMES order and any index outside 0–2 gives null. An out-of-range row
     * makes List.get throw.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Bookmark bookmark = (Bookmark) _bookmarks.get(rowIndex);
        switch (columnIndex) {
        case 0: {
            return bookmark.getBookmarkName();
        }
        case 1: {
            return bookmark.getBookmarkOID();
        }
        case 2: {
            return bookmark.getOperation();
        }
        }
        return null;
    }

    public int getRowCount() {
        return _bookmarks.size();
    }

    public void add(Bookmark bookmark) {
        _bookmarks.add(bookmark);
        this.fireTableDataChanged();
    }

    /**
     * Removes by row index, so later rows shift up by one.
     */
    public void delete(int index) {
        _bookmarks.remove(index);
        this.fireTableDataChanged();
    }

    /**
     * Removes the first element equal to the bookmark; the change event fires even when nothing
     * matched.
     */
    public void delete(Bookmark bookmark) {
        _bookmarks.remove(bookmark);
        this.fireTableDataChanged();
    }

    public Bookmark getBookmarks(int index) {
        return (Bookmark) _bookmarks.get(index);
    }

    public void setBookmarks(int index, Bookmark bookmark) {
        _bookmarks.set(index, bookmark);
        this.fireTableDataChanged();
    }

    /**
     * Returns the live backing list, so edits made through it fire no table events.
     */
    public List getBookmarks() {
        return _bookmarks;
    }

    /**
     * Headers are looked up through MibBrowserUtil.getString once, when the class is initialised.
     */
    private static final String[] COLUMN_NAMES = { MibBrowserUtil.getString("Name"), MibBrowserUtil.getString("OID"),
            MibBrowserUtil.getString("Operation") };
    private List _bookmarks;
}
