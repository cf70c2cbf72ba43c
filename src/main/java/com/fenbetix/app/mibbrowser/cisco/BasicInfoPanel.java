/*
 * Shows device basic information as a two-column name/value table inside a titled panel.
 * Construction sets a wait cursor and installs a scroll pane that holds a placeholder with the
 * getting-data text. A later buildContent call replaces that scroll pane with one wrapping the
 * filled table and restores the default cursor, so the waiting state lasts until buildContent is
 * called.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is the basic information panel of the device, shown as a two-column table
 */
public class BasicInfoPanel extends BasePanel
{
    public static final String TITLE = MibBrowserUtil.getString("Basic Information");
    
    private JScrollPane _scroll = null;
    
    public BasicInfoPanel()
    {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        initContent();
        this.setContent(_scroll);
    }
    
    public void initContent()
    {
        JPanel panel = new JPanel();
        MibBrowserUtil.showErrorMessage(panel, "<BR>" + MibBrowserUtil.GETTING_DATA+ "<BR><BR>");
        // Kept in the field so buildContent can empty it; the constructor then hands it to
        // setContent.
        _scroll = new JScrollPane(panel);
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        
    }
    
    /**
     * fieldlist gives the row order and names, and fiedMap maps each name to its value. Every
     * element must be a String, or the cast below fails. Example: fieldlist ["Name","Uptime"]
     * makes two rows, and row 1 holds "Uptime" and fiedMap.get("Uptime").
     */
    public void buildContent(List fieldlist,  Map fiedMap)
    {
        _scroll.removeAll();
        int rowCount = fieldlist.size();
        InfoTable table = new InfoTable(rowCount, 2);
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.setShowGrid(true);
        table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        // With no header, the table reads as plain label and value pairs.
        table.setTableHeader(null);
        
        for(int i = 0; i < rowCount; i++)
        {
            String next = (String)fieldlist.get(i);
               
            table.setValueAt(next, i, 0);
            table.setValueAt(fiedMap.get(next), i, 1);
        }
        // A fresh pane replaces the field, so later calls work on the table view rather than the
        // placeholder.
        _scroll = new JScrollPane(table);
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));    
    }
}
