/*
 * Rebuilds a poll table view's model from its poll group. Each action event starts a new thread
 * that runs refreshNow, so the fetch does not block the caller. The view shows a wait cursor while
 * PollTableView.getTableModel works, then gets the new model, a data-change event and a width
 * update.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableRefresher implements ActionListener, Runnable
{
    PollTableView _view;
    boolean _isOk = true;
    boolean _isEnd = false; 
    private Frame _frame;
    PollGroup _pollData;
    
    
    public TableRefresher(Frame frame, PollTableView v, PollGroup pollData)
    {
        _frame = frame;
        _view = v;
        _pollData = pollData;
    }
    
    public void setEnd(boolean isEnd)
    {
        _isEnd = isEnd;
    }

    public void run()
    {
         refreshNow();
    }
    
    public boolean isOk()
    {
        return _isOk;
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Every event starts its own thread, so overlapping events can refresh at the same time.
        new Thread(this).start();
    }

    public void refreshNow()
    {
        //set cursor
        _view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
        RowTableModel tableModel = null;
        try  
        {
            tableModel = PollTableView.getTableModel(_pollData);
        }
        finally
        {
            _view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        _view._table.setModel(tableModel);
        _view.setModel(tableModel);
        tableModel.fireTableDataChanged();
        _view.setWidth();
    }
}
