/*
 * A read-only JTable whose tooltips show the hovered cell's text. Over the name column of a
 * BasicInfoTableModel, the tooltip shows that row's OID instead, when the row has one.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.DataTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class InfoTable extends JTable{
    
    /**
     * On QHD screens the row height comes from the main frame's config; the no-argument
     * constructor leaves the default height.
     */
    public InfoTable(DataTableModel dtm){
        super(dtm);
        if (MainFrame.IS_QHD_RESOLUTION) {
			this.setRowHeight(MainFrame.getConfig().getTableRowHeight());
		}
    }
    public InfoTable(int row, int column){
        super(row, column);
        if (MainFrame.IS_QHD_RESOLUTION) {
			this.setRowHeight(MainFrame.getConfig().getTableRowHeight());
		}
    }
    public InfoTable(){
        super();
    }
    
    public String getToolTipText(MouseEvent event){
    	try{
	        Point p = event.getPoint();
	        int row = rowAtPoint(p);
	        int col = columnAtPoint(p);
	        TableModel model = getModel();
	        Object obj = null;
	        if(model instanceof BasicInfoTableModel && col == 0){
	            obj = ((BasicInfoTableModel)model).getRow(row).getOid();
	            if(obj != null){
	                return obj.toString();
	            }
	        }
	        // Any failure here falls into the catch and yields null, which shows no tooltip.
	        // Examples are a pointer below the last row, which gives row -1, or a null cell value.
	        obj = model.getValueAt(row, col);
	        return obj.toString();
    	}catch (Exception e){}
        return null;
    }
    
    public boolean isCellEditable(int row, int col){
        return false;
    }
}
