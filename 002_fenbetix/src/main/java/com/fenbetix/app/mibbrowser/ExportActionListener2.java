package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener2
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ExportDialogs.showExportDialog(loader.owner._table);
    }

    final TableLoaderThread loader;

    ExportActionListener2(TableLoaderThread tablecsv)
    {
        loader = tablecsv;
    }
}
