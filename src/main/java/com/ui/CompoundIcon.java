/*
 * Stacks an image icon above a text icon and centres each one horizontally within the wider of the
 * two; either part may be null.
 */
package com.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon of a vertical HtmlLabel: its image above the turned text.
 */
class CompoundIcon implements Icon {
    /**
     * Pixel space between the parts, counted only when both are present.
     */
    private static final int GAP = 4;
    private Icon _image;
    private Icon _text;

    CompoundIcon(Icon image, Icon text) {
        _image = image;
        _text = text;
    }

    void setImageIcon(Icon image) {
        _image = image;
    }

    public int getIconWidth() {
        return Math.max(width(_image), width(_text));
    }

    public int getIconHeight() {
        int h = height(_image) + height(_text);
        // An image 16 high over text 40 high gives 60.
        return (_image != null && _text != null) ? h + GAP : h;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = getIconWidth();
        if (_image != null) {
            // With total width 30, an image 16 wide is painted at x + 7.
            _image.paintIcon(c, g, x + (w - width(_image)) / 2, y);
            y += height(_image) + GAP;
        }
        if (_text != null) {
            _text.paintIcon(c, g, x + (w - width(_text)) / 2, y);
        }
    }

    private static int width(Icon icon) {
        return icon == null ? 0 : icon.getIconWidth();
    }

    private static int height(Icon icon) {
        return icon == null ? 0 : icon.getIconHeight();
    }
}
