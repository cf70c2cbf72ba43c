/*
 * Draws a title label's text anti-aliased by setting a rendering hint on the graphics before the
 * usual label painting runs.
 */
package com.fenbetix.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Label for titles; its text is drawn anti-aliased.
 */
public class TitleLabel extends JLabel
{
    public TitleLabel(String text)
    {
        super(text);
    }

    protected void paintComponent(Graphics g)
    {
        // Only a Graphics2D takes rendering hints; any other graphics paints the text with its
        // default settings.
        if (g instanceof Graphics2D)
        {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
        super.paintComponent(g);
    }
}
