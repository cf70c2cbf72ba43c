/*
 * Shows a list of CustomData rows as a three-column Swing table of name or OID, operation and
 * display name. It uses the caller's list directly, so rows added or deleted through the model
 * show up in that same list, which getCustomDatas hands back.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class CustomDataTableModel extends AbstractTableModel{
    /**
     * The headers are looked up through MibBrowserUtil.getString once for each model instance, at
     * construction.
     */
    private final String[] COLUMN_NAMES = {MibBrowserUtil.getString("Name/OID"), MibBrowserUtil.getString("Operation"), 
                                           MibBrowserUtil.getString("DisplayName")};
    private List _customDatas;
    public CustomDataTableModel(List customDatas){
        _customDatas = customDatas;
    }
    
    public int getColumnCount(){
        return COLUMN_NAMES.length;
    }
    
    public int getRowCount(){
        return _customDatas.size();
    }
    
    public Object getValueAt(int row, int column){
        CustomData cd = (CustomData)_customDatas.get(row);
        switch(column){
            case 0: return cd.getName();
            case 1: return cd.getOperation();
            case 2: return cd.getDisplayName();
        }
        return null;
    }
    
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }
    
    /**
     * Each change fires a whole-table refresh rather than a row event, so listeners redraw every
     * row.
     */
    public void addRow(CustomData cd){
        _customDatas.add(cd);
        fireTableDataChanged();
    }
    
    public CustomData getCustomData(int row){
        return (CustomData)_customDatas.get(row);
    }
    
    public void delete(int row){
        _customDatas.remove(row);
        fireTableDataChanged();
    }
    
    public List getCustomDatas(){
        return _customDatas;
    }
}
