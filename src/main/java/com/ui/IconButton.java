package com.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Flat button with an icon and/or text. Its border is drawn only while the mouse is over it
 * (raised) or presses it (lowered).
 */
public class IconButton extends JButton implements MouseListener {
    private boolean _isFlat;

    public IconButton() {
        this(null, null);
    }

    public IconButton(Icon icon) {
        this(null, icon);
    }

    public IconButton(String text) {
        this(text, null);
    }

    public IconButton(String text, Icon icon) {
        super(text, icon);
        Font font = UIManager.getFont("IconButton.font");
        if (font != null) {
            setFont(font);
        }
        addMouseListener(this);
        setFlat();
    }

    public boolean isFlat() {
        return _isFlat;
    }

    /**
     * Draws no border and no background until the mouse is over the button.
     */
    public void setFlat() {
        _isFlat = true;
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorder(FrameUtil.createInactiveBorder());
    }

    /**
     * Fixes the minimum, preferred and maximum size.
     */
    public void setDimension(Dimension size) {
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    /**
     * @param style 0 puts the text right of the icon, any other value under it
     */
    public void setStyle(int style) {
        if (style == 0) {
            setVerticalTextPosition(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.TRAILING);
        } else {
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }

    /**
     * Sets the style, the look (flat or a plain button) and the fixed size.
     */
    public void setButtonSize(int style, boolean isFlat, Dimension size) {
        setStyle(style);
        if (isFlat) {
            setFlat();
        } else {
            _isFlat = false;
            setContentAreaFilled(true);
            setBorder(UIManager.getBorder("Button.border"));
        }
        setDimension(size);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        if (_isFlat && isEnabled()) {
            setBorder(FrameUtil.createLoweredBorder());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (_isFlat) {
            setBorder(contains(e.getPoint()) && isEnabled() ? FrameUtil.createRaisedBorder() : FrameUtil.createInactiveBorder());
        }
    }

    public void mouseEntered(MouseEvent e) {
        if (_isFlat && isEnabled()) {
            setBorder(FrameUtil.createRaisedBorder());
        }
    }

    public void mouseExited(MouseEvent e) {
        if (_isFlat) {
            setBorder(FrameUtil.createInactiveBorder());
        }
    }
}
