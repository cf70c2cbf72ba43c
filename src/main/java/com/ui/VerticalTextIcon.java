/*
 * Paints its HtmlLabel owner's text turned a quarter turn, using the owner's font, colour and
 * antialias setting. The width is the font's line height and the height is the text's pixel width,
 * so the label lays the icon out as a tall strip. setLabel changes the text and asks the owner to
 * lay out and repaint again.
 */
package com.ui;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Icon that draws the text of a vertical HtmlLabel turned a quarter left, read bottom to top.
 */
class VerticalTextIcon implements Icon {
    final HtmlLabel owner;
    private String _label;
    private int _rotation;

    VerticalTextIcon(HtmlLabel owner, String label, int rotation) {
        this.owner = owner;
        _label = label;
        _rotation = rotation;
    }

    void setLabel(String label) {
        _label = label;
        owner.revalidate();
        owner.repaint();
    }

    public int getIconWidth() {
        FontMetrics fm = owner.getFontMetrics(owner.getFont());
        return fm.getHeight();
    }

    public int getIconHeight() {
        FontMetrics fm = owner.getFontMetrics(owner.getFont());
        // A null label counts as empty, so the height is then zero.
        return fm.stringWidth(_label == null ? "" : _label);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (_label == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        if (owner.isAntiAlias()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        g2.setFont(owner.getFont());
        g2.setColor(owner.getForeground());
        FontMetrics fm = g2.getFontMetrics();
        // Rotation 0 turns the text left (bottom to top); any other value turns it right.
        if (_rotation == 0) {
            // The origin moves down by the text width, and turning minus a quarter makes the
            // baseline run upward from the bottom edge. The ascent offset keeps the glyphs inside
            // the icon's width.
            g2.translate(x + fm.getAscent(), y + getIconHeight());
            g2.rotate(-Math.PI / 2);
        } else {
            g2.translate(x + fm.getDescent(), y);
            g2.rotate(Math.PI / 2);
        }
        g2.drawString(_label, 0, 0);
        g2.dispose();
    }
}
