/*
 * Text field whose preferred width can be raised to an explicitly set minimum width, and whose
 * maximum height is pinned to its preferred height.
 */
package com.fenbetix.mibgen.gui;

import java.awt.Dimension;

import javax.swing.JTextField;

class MibTextField extends JTextField
{

    public MibTextField()
    {
        super();             
    }

    @Override
    public java.awt.Dimension getPreferredSize()
    {
        boolean isMinSizeSet = isMinimumSizeSet();                  

        Dimension size = super.getPreferredSize();
        // With no minimum set and demo mode off, the normal preferred size is returned unchanged.
        if (!MainFrameHolder.demoMode && !isMinSizeSet)
            return size;
                
        Dimension sizeMin = getMinimumSize();
        // In demo mode the minimum size is returned as it is.
        if (MainFrameHolder.demoMode)
            return sizeMin;
                
        // E.g. preferred 120x20 and minimum 200x18 give 200x20.
        if (sizeMin.width > size.width)
        {
            size.width = sizeMin.width;
        }        
        return size;
    }

    @Override
    public Dimension getMaximumSize()
    {
        Dimension max = super.getMaximumSize();
                
        // keep the height at the preferred height
        max.height = getPreferredSize().height;

        return max;
    }
}
