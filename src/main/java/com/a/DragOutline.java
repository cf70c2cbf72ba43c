/*
 * Draws a rectangular outline from four separate ue objects, one per side, all built on the same
 * owner Frame and made visible in the constructor. setBounds lays them out as 2-pixel strips
 * around a rectangle, and setFloatable switches all four between two colours. repaint and dispose
 * forward to every side, and dispose also clears the fields.
 */
package com.a;

import java.awt.Color;
import java.awt.Frame;

class DragOutline
{

    public DragOutline(Frame owner)
    {
        boolean flag = jc.z;
        if(!flag)
        {
            if(_upperSide == null)
                _upperSide = new ue(owner);
            if(!flag)
            {
                if(_leftSide == null)
                    _leftSide = new ue(owner);
                if(!flag)
                {
                    if(_rightSide == null)
                        _rightSide = new ue(owner);
                    if(!flag)
                    {
                        if(_lowerSide == null)
                            _lowerSide = new ue(owner);
                        _lowerSide.setVisible(true);
                        _upperSide.setVisible(true);
                        _leftSide.setVisible(true);
                    }
                }
            }
        }
        _rightSide.setVisible(true);
    }

    public void setFloatable(boolean floatable)
    {
        boolean flag = jc.z;
        if(!flag)
            if(floatable)
            {
                // A true argument paints every side FLOATING_COLOR (gray) and returns; false falls
                // through to DOCKABLE_COLOR (blue).
                _leftSide.setBackground(FLOATING_COLOR);
                _upperSide.setBackground(FLOATING_COLOR);
                _rightSide.setBackground(FLOATING_COLOR);
                _lowerSide.setBackground(FLOATING_COLOR);
                if(!flag)
                    return;
            }
        _leftSide.setBackground(DOCKABLE_COLOR);
        _upperSide.setBackground(DOCKABLE_COLOR);
        _rightSide.setBackground(DOCKABLE_COLOR);
        _lowerSide.setBackground(DOCKABLE_COLOR);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        // The left and right strips take the full height and the upper and lower strips sit
        // between them, so no corner is covered twice; for (100, 50, 40, 30) left is
        // (100,50,2,30), upper (102,50,36,2), right (138,50,2,30) and lower (102,78,36,2).
        _leftSide.setBounds(x, y, 2, height);
        _upperSide.setBounds(x + 2, y, width - 4, 2);
        _rightSide.setBounds(x + width - 2, y, 2, height);
        _lowerSide.setBounds(x + 2, y + height - 2, width - 4, 2);
    }

    public void repaint()
    {
        _leftSide.repaint();
        _upperSide.repaint();
        _rightSide.repaint();
        _lowerSide.repaint();
    }

    public void dispose()
    {
        // Each field is set to null after its dispose call, so no other method of this instance
        // may be called after dispose.
        _leftSide.dispose();
        _leftSide = null;
        _upperSide.dispose();
        _upperSide = null;
        _rightSide.dispose();
        _rightSide = null;
        _lowerSide.dispose();
        _lowerSide = null;
    }

    ue _rightSide;
    ue _leftSide;
    ue _upperSide;
    ue _lowerSide;
    public static final Color FLOATING_COLOR;
    public static final Color DOCKABLE_COLOR;

    static 
    {
        FLOATING_COLOR = Color.gray;
        DOCKABLE_COLOR = Color.blue;
    }
}
