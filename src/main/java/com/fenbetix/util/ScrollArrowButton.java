/*
 * Paints a scroll arrow button with colors taken from a ScrollButtonPainter. paint fills the
 * background and draws a border whose edges depend on the direction. While the pointer is over the
 * button it adds a bevel, with its colors changed when pressed. Last it draws a centered triangle,
 * which shifts one pixel down and right while pressed.
 */
package com.fenbetix.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ScrollArrowButton extends BaseArrowButton {

    final ScrollButtonPainter painter;

    public ScrollArrowButton(ScrollButtonPainter scrollButtonPainter, int i) {
        super(scrollButtonPainter, i);
        this.painter = scrollButtonPainter;
        // Needed so the model reports rollover, which paint uses to decide whether to draw the
        // bevel.
        this.setRolloverEnabled(true);
    }

    public Dimension getPreferredSize() {
        // The width is fixed at 16 pixels; the height comes from the painter.
        return new Dimension(16, ScrollButtonPainter.getButtonHeight(this.painter, 0));
    }

    public void paint(Graphics graphics) {
        boolean crackSwitch = MibBrowserUtil.controlFlag;
        int width = this.getSize().width;
        int height = this.getSize().height;
        Color backup = graphics.getColor();
        boolean pressed = this.getModel().isPressed();
        boolean inside = this.getModel().isRollover();
        boolean enabled = this.isEnabled();
        graphics.setColor(this.getBackground());
        graphics.fillRect(0, 0, width, height);
        if (!crackSwitch) {
            graphics.setColor(ScrollButtonPainter.getBorderColor(this.painter));
            // Direction 7 draws the left edge and a single pixel at the top right; other
            // directions draw a line two pixels in from the right.
            if ((this.direction) == 7) {
                graphics.drawLine(0, 0, 0, height - 1);
                graphics.drawLine(width - 1, 0, width - 1, 0);
                if (crackSwitch)
                    graphics.drawLine(width - 2, height - 1, width - 2, 0);
            } else {
                graphics.drawLine(width - 2, height - 1, width - 2, 0);
            }
        } else {
            graphics.drawLine(width - 2, height - 1, width - 2, 0);
        }
        // The top edge runs across all but the last column.
        graphics.drawLine(0, 0, width - 2, 0);
        if (!crackSwitch) {
            if (inside) {
                Color secondTone;
                Color shade;
                // Pressed swaps the tones: the highlight becomes the shade drawn on the right, and
                // the pressed shadow color is drawn on the left and top.
                if (pressed) {
                    shade = ScrollButtonPainter.getHighlightColor();
                    secondTone = ScrollButtonPainter.getPressedShadowColor(this.painter);
                    if (crackSwitch) {
                        secondTone = ScrollButtonPainter.getHighlightColor();
                        shade = ScrollButtonPainter.getShadowColor(this.painter);
                    }
                } else {
                    secondTone = ScrollButtonPainter.getHighlightColor();
                    shade = ScrollButtonPainter.getShadowColor(this.painter);
                }
                graphics.setColor(secondTone);
                if (!crackSwitch) {
                    if ((this.direction) == 7) {
                        graphics.drawLine(1, 1, 1, height - 1);
                        if (!crackSwitch)
                            graphics.drawLine(1, 1, width - 2, 1);
                        graphics.setColor(shade);
                        graphics.drawLine(width - 1, height - 1, width - 1, 1);
                    } else {
                        graphics.drawLine(0, 1, 0, height - 1);
                        if (!crackSwitch)
                            graphics.drawLine(0, 1, width - 3, 1);
                        graphics.setColor(shade);
                        graphics.drawLine(width - 3, height - 1, width - 3, 1);
                    }
                } else {
                    graphics.drawLine(width - 3, height - 1, width - 3, 1);
                }
            }
        }
        // Buttons smaller than 5 pixels in either dimension get no triangle.
        if ((!crackSwitch) && (height >= 5)) {
            if (width >= 5) {
                if (!crackSwitch) {
                    if (pressed)
                        graphics.translate(1, 1);
                }
                int i = 1;
                if (!crackSwitch) {
                    // Example: a 16 by 16 button gives min(12/3, 12/3) = 4, so a 4-pixel triangle
                    // is drawn at (6, 6).
                    i = Math.min((height - 4) / 3, (width - 4) / 3);
                }
                // At least 2 pixels, so small buttons still show an arrow.
                i = Math.max(i, 2);
                this.paintTriangle(graphics, (width - i) / 2, (height - i) / 2, i, this.direction,
                        enabled);
                if (!crackSwitch) {
                    // Undoes the shift so the graphics origin is left as it was.
                    if (pressed)
                        graphics.translate(-1, -1);
                    graphics.setColor(backup);
                }
            } else {
                graphics.setColor(backup);
            }
        } else {
            graphics.setColor(backup);
        }
    }
}
