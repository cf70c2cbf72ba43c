/*
 * Adapts a caller-supplied list of BasicInfo objects to a two-column Swing table, with the name in
 * column 0 and the value in column 1. The list reference is kept as given and read by position.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * A table model of name/value rows of basic system information.
 */
public class BasicInfoTableModel extends AbstractTableModel{

    private List _basicInfos;
    
    public BasicInfoTableModel(List basicInfos){
        _basicInfos = basicInfos;
    }
    
    public int getColumnCount(){
        return 2;
    }
    
    public int getRowCount(){
        return _basicInfos.size();
    }
    
    public Object getValueAt(int row, int column){
        BasicInfo bi = (BasicInfo)_basicInfos.get(row);
        switch(column){ 
            case 0: return bi.getName();
            case 1: return bi.getValue();
        }
        // Any column index other than 0 or 1 yields null.
        return null;
    }
    
    public BasicInfo getRow(int row){
        return (BasicInfo)_basicInfos.get(row);
    }
}
