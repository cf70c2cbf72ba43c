/*
 * Wraps a full fireTableDataChanged on the InstanceTableModel in a Runnable, so the refresh can be
 * queued and run later instead of called directly.
 */
package com.fenbetix.app.mibbrowser;

class TableRefreshRunnable
		implements Runnable
{
    final InstanceTableModel owner;

    TableRefreshRunnable(InstanceTableModel instancetablemodel)
    {
        owner = instancetablemodel;
    }

    @Override
    public void run()
    {
        owner.fireTableDataChanged();
    }
}
