/*
 * Shows the caller's bookmark list in a three-column table beside Edit, Delete, Go and Close
 * buttons, and acts on the selected rows. The constructor stores the list, then initComponents
 * builds the table model over it, lays out the panel and attaches a listener object to each button
 * and to the table. The static call methods give other classes in the package access to the
 * private edit, delete and go actions. Deleting updates the table model, a BookmarkStore and the
 * bookmark submenu together. Editing opens a BookmarkEditDialog that receives the same table
 * model.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class BookmarksDialog extends JDialog
{
    JButton _editBtn = new JButton(MibBrowserUtil.getString("Edit"));
    JButton _deleteBtn = new JButton(MibBrowserUtil.getString("Delete"));
    JButton _closeBtn = new JButton(MibBrowserUtil.getString("Close"));
    JButton _goBtn = new JButton(MibBrowserUtil.getString("Go"));

    JTable _bookmarksTable;

    /**
     * Set once by the constructor and read only by initComponents, which builds the table model
     * from it.
     */
    private List _bookmarks = null;

    public BookmarksDialog(Frame parent, String title, List bookmarks, boolean modal)
    {
        super(parent, title, modal);

        // The list has to be stored before initComponents runs, because the table model is created
        // from it there.
        this._bookmarks = bookmarks;
        initComponents();
        setSize(650, 550);
    }

    private void initComponents() {
        BookmarkTableModel tableModel = new BookmarkTableModel(this._bookmarks);

        this._bookmarksTable = new JTable();
        this._bookmarksTable.setModel(tableModel);
        this._bookmarksTable.setSize(new Dimension(400, 220));

        // The model has to expose at least three columns, since getColumn throws for a missing
        // index. These widths are only preferences that the scroll pane may stretch.
        this._bookmarksTable.getColumnModel().getColumn(0).setPreferredWidth(100);
        this._bookmarksTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        this._bookmarksTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        // Uses the same configured row height as the MIB tree built in TreeFactory.
        this._bookmarksTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        Container contentPane = getContentPane();

        // The first column grows and holds the table, followed by a 5dlu gap and a button column.
        // The rows alternate preferred-height rows with 3dlu gaps and end in a growing row, so the
        // table spans rows 1 to 9 while the buttons take rows 1, 3, 5 and 7.
        FormLayout layout = new FormLayout("p:g,5dlu,p", "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p:g");
        PanelBuilder panelBuilder = new PanelBuilder(layout);
        panelBuilder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        panelBuilder.add(new JScrollPane(this._bookmarksTable), cc.xywh(1, 1, 1, 9));
        panelBuilder.add(this._editBtn, cc.xy(3, 1));
        panelBuilder.add(this._deleteBtn, cc.xy(3, 3));
        panelBuilder.add(this._goBtn, cc.xy(3, 5));
        panelBuilder.add(this._closeBtn, cc.xy(3, 7));

        // "Center" is the BorderLayout constraint used by the default content pane.
        contentPane.add(panelBuilder.getPanel(), "Center");

        this._editBtn.addActionListener(new DelegatingActionListener(this));
        this._deleteBtn.addActionListener(new BookmarkDeleteListener(this));
        this._goBtn.addActionListener(new BookmarkGoListener(this));
        this._closeBtn.addActionListener(new DisposeListener(this));

        this._bookmarksTable.addMouseListener(new BookmarkTableMouseListener(this));
    }
    private void deleteItem() {
        boolean debugMode = ObfuscationFlags.debugMode;
        BookmarkTableModel model = (BookmarkTableModel) this._bookmarksTable.getModel();
        BookmarkStore bk = new BookmarkStore();

        int rowCount = this._bookmarksTable.getSelectedRowCount();
        if (!debugMode) {
            if (rowCount > 1) {
                List bks = new ArrayList();
                int[] rows = this._bookmarksTable.getSelectedRows();
                // each deletion shifts the following rows up by one
                int offset = 0;
                for (int i = 0; i < rows.length; i++) {
                    // getSelectedRows lists indexes in ascending order, so subtracting the number
                    // already deleted gives the row's current position: a selection of 2, 5 and 7
                    // deletes at 2, 4 and 5.
                    Bookmark b = model.getBookmarks(rows[i] - offset);
                    bks.add(b);
                    model.delete(rows[i] - offset);
                    offset++;
                }
                // The submenu entries are removed only after all table deletions are done. The
                // store then drops the whole list in one call.
                int len = bks.size();
                for (int i = 0; i < len; i++) {
                    Bookmark mark = (Bookmark)bks.get(i);
                    ActionHelper.removeSubBookmarkMenu(mark);
                }
                bk.removeBookmarks(bks);
                return;
            }
            // With a single selection, rowCount is reused to hold the selected row index, which is
            // -1 when nothing is selected and is skipped by the check below.
            rowCount = this._bookmarksTable.getSelectedRow();
        }
        int row = rowCount;
        if (row >= 0) {
            Bookmark b = model.getBookmarks(row);
            model.delete(row);
            // The single-row path uses the removeBookmarks overload that takes one Bookmark rather
            // than a list.
            bk.removeBookmarks(b);

            ActionHelper.removeSubBookmarkMenu(b);
        }
    }

    /**
     * Returns when nothing is selected. Otherwise it edits the bookmark at getSelectedRow, which
     * is the lowest selected index when several rows are chosen, and centers the edit dialog on
     * the main frame.
     */
    private void editItem() {
        JTable tmp = this._bookmarksTable;
        if (!ObfuscationFlags.debugMode && tmp.getSelectedRowCount() <= 0) {
            return;
        }
        BookmarkTableModel model = (BookmarkTableModel) this._bookmarksTable.getModel();
        Bookmark bk = model.getBookmarks(this._bookmarksTable.getSelectedRow());
        BookmarkEditDialog dialog = new BookmarkEditDialog(MainFrame.getFrame(),
                MibBrowserUtil.getString("Edit Bookmark"), bk, model, MainFrame.isDialog());
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Does nothing without a selection. Otherwise it takes the lowest selected row and passes that
     * bookmark's OID, operation flag and operation to BookmarkAction.performBookmark.
     */
    private void goOperation() {
        BookmarkTableModel model = (BookmarkTableModel) this._bookmarksTable.getModel();
        int row = this._bookmarksTable.getSelectedRowCount();
        if (!ObfuscationFlags.debugMode) {
            if (row <= 0) {
                return;
            }
            row = this._bookmarksTable.getSelectedRow();
        }
        Bookmark b = model.getBookmarks(row);
        BookmarkAction.performBookmark(b.getBookmarkOID(), b.getIsOperation(), b.getOperation());
    }

    /**
     * Package-visible static entry points that let other classes in the package run the private
     * actions of a given dialog.
     */
    static void callEditItem(BookmarksDialog x0)
    {
        x0.editItem();
    }

    static void callDeleteItem(BookmarksDialog x0)
    {
        x0.deleteItem();
    }

    static void callGoOperation(BookmarksDialog x0)
    {
        x0.goOperation();
    }
}
