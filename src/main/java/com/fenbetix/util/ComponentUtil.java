/*
 * Puts 10 by 10 rigid areas into a container laid out with JGoodies CellConstraints, so that the
 * given columns and rows keep a minimum size. Each column in cols gets a filler in row 1 and each
 * row in rows gets one in column 1. Indexes are the 1-based grid positions that CellConstraints.xy
 * takes.
 */
package com.fenbetix.util;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;

public class ComponentUtil
{
    public static void addFillComponents(Container panel, int[] cols, int[] rows)
    {

        //solves up-left corner for JGoodies
        //top and left fill component width and height
        Dimension dim = new Dimension(10, 10);
        
        boolean inUpLeftCorner = false;

        CellConstraints cc = new CellConstraints();
        // When both cols[0] and rows[0] are 1, cell (1,1) is filled once here and then skipped in
        // both loops, so it never gets two fillers; with cols {1,3} and rows {1,5} the fillers go
        // to (1,1), (3,1) and (1,5).
        if(cols.length > 0)
        {
            if(rows.length > 0)
            {
                if(cols[0] == 1)
                {
                    if(rows[0] == 1)
                    {
                        panel.add(Box.createRigidArea(dim), cc.xy(1, 1));
                        inUpLeftCorner = true;
                    }                    
                }
            }
        }
        
        int colsCounter = 0;
        int rowsCounter = 0;
        //create fill components for columns
        for(colsCounter = 0;
            colsCounter < cols.length;
            colsCounter ++)
        {
            // Column 1 is skipped only when the corner was filled above; with cols {1,3} and rows
            // {2}, this loop itself adds (1,1).
            if (cols[colsCounter] == 1)
            {
                if (inUpLeftCorner)
                {
                    continue;
                }
            }

            panel.add(Box.createRigidArea(dim),
                             cc.xy(cols[colsCounter], 1));
            
        }
        
        //create fill components for rows
        for(rowsCounter = 0;
            rowsCounter < rows.length;
            rowsCounter ++)
        {
            if (rows[rowsCounter] == 1)
            {
                if (inUpLeftCorner)
                {
                    continue;
                }
            }
            panel.add(Box.createRigidArea(dim), cc.xy(1, rows[rowsCounter]));
        }
        
        
    }
}
