package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Export button of a table view: exports the table the view shows when pressed. Made by the
 * loader of either view (TableLoaderThread for PollTableView, CursorThread for TableView).
 */
class TableViewExportListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Exactly one of loader and tableLoader is non-null, depending on the constructor used.
        // The ternary picks whichever was set.
        ExportDialogs.showExportDialog(loader != null ? loader.view._table : tableLoader.tableView._table);
    }

    final TableLoaderThread loader;
    final CursorThread tableLoader;

    TableViewExportListener(TableLoaderThread tablecsv)
    {
        loader = tablecsv;
        tableLoader = null;
    }

    TableViewExportListener(CursorThread tableloader)
    {
        loader = null;
        tableLoader = tableloader;
    }
}
