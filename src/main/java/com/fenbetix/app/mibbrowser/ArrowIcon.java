/*
 * Paints a small triangular arrow; UP puts the apex at the top (5,1) and DOWN at the bottom (5,9),
 * while both share the same x points.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

class ArrowIcon implements Icon {
    final int[] xPoints = { 1, 5, 9 };

    final int[] yPoints;

    static ArrowIcon UP = new ArrowIcon(new int[] { 9, 1, 9 });

    static ArrowIcon DOWN = new ArrowIcon(new int[] { 1, 9, 1 });

    ArrowIcon(int[] yPoints) {
        this.yPoints = yPoints;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Dimension size = c.getSize();
        // The 10x10 drawing area is centred on the component and the x and y arguments are
        // ignored, so a 100x40 component paints at 45,15.
        Graphics tg = g.create(size.width / 2 - 5, size.height / 2 - 5, 10, 10);

        tg.setColor(Color.GRAY);
        tg.drawPolygon(xPoints, yPoints, 3);

        // The grey outline is always drawn, but the black fill appears only while the component is
        // enabled.
        if (c.isEnabled()) {
            tg.setColor(Color.BLACK);
            tg.fillPolygon(xPoints, yPoints, 3);
        }

        tg.dispose();
    }

    public int getIconWidth() {
        return 0;
    }

    public int getIconHeight() {
        return 10;
    }
}
