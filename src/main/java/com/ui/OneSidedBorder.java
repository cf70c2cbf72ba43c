/*
 * Draws a lowered bevel as single lines in the shadow inner color, only on the listed sides and
 * inset by the given pixels; other sides stay blank.
 */
package com.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

class OneSidedBorder extends BevelBorder
{

    public OneSidedBorder(int sides[], int insets)
    {
        // Type 1 is BevelBorder.LOWERED, so painting goes through paintLoweredBevel.
        super(1);
        this.sides = sides;
        this.insets = insets;
    }

    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height)
    {
        boolean flag = FrameUtil.z;
        Color oldColor = g.getColor();
        // Lines use border-local coordinates; translate and color are undone after the loop.
        g.translate(x, y);
        g.setColor(getShadowInnerColor(c));
        for(int i = 0; i < sides.length; i++)
        {
            int side = sides[i];
            if(flag)
                return;
            // sides use SwingConstants values: 1 top, 2 left, 3 bottom, 4 right
            switch(side)
            {
            case 3:
                // With width 100, height 20 and insets 2: (2,18) to (98,18).
                g.drawLine(insets, height - insets, width - insets, height - insets);
                break;

            case 1:
                g.drawLine(insets, insets, width - insets, insets);
                break;

            case 2:
                g.drawLine(insets, insets, insets, height - insets);
                break;

            case 4:
                g.drawLine(width - insets, insets, width - insets, height - insets);
                break;
            }
        }

        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Unknown side codes fall through the switch undrawn.
     */
    int sides[];
    int insets;
}
