package com.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * Button made of a main segment and an arrow segment that opens a popup menu. As a separate
 * button, a click on the main segment fires the action and the arrow opens the popup; otherwise
 * a press anywhere on it opens the popup.
 */
public class SplitPopupButton extends JButton {
    private final IconButton _mainButton;
    private final IconButton _arrowButton;
    private JPopupMenu _popupMenu;
    private boolean _isSeparate = true;
    private boolean _isRollover;
    /**
     * Not final: setSubButtonBorder replaces it, and the mouse handler reads the current one.
     */
    private Border _border = FrameUtil.createInactiveBorder();
    private final Border _pressedBorder = FrameUtil.createLoweredBorder();
    private final Border _rolloverBorder = FrameUtil.createRaisedBorder();
    private Icon _mainIcon;
    private Icon _mainRolloverIcon;
    private final Icon _arrowIcon = new ArrowIcon();

    public SplitPopupButton(String text) {
        setLayout(new BorderLayout());
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorder(_border);
        // Both segments report their clicks to this button.
        _mainButton = new ClickAdapter(this);
        _mainButton.setText(text);
        _arrowButton = new ClickAdapter(this);
        _arrowButton.setIcon(_arrowIcon);
        // One handler serves both segments and tells them apart by the event source.
        SplitPopupMouseHandler handler = new SplitPopupMouseHandler(this);
        IconButton[] segments = { _mainButton, _arrowButton };
        for (int i = 0; i < segments.length; i++) {
            segments[i].setFocusable(false);
            segments[i].setBorder(_border);
            segments[i].addMouseListener(handler);
        }
        add(_mainButton, BorderLayout.CENTER);
        add(_arrowButton, BorderLayout.EAST);
    }

    /**
     * true makes the main segment a button of its own and only the arrow open the popup.
     */
    public void setSeparateButton(boolean isSeparate) {
        _isSeparate = isSeparate;
    }

    /**
     * Border of both segments when the mouse is not over them; null for none.
     */
    public void setSubButtonBorder(Border border) {
        _border = border;
        _mainButton.setBorder(border);
        _arrowButton.setBorder(border);
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        _popupMenu = popupMenu;
    }

    public void setIcon(Icon icon) {
        _mainIcon = icon;
        // Only an ImageIcon gets a rollover icon. For other icons the main icon stays the same
        // under the mouse.
        _mainRolloverIcon = (icon instanceof ImageIcon) ? FrameUtil.getRolloverImage(((ImageIcon) icon).getImage()) : null;
        // Guards calls made before the constructor has created the segments.
        if (_mainButton != null) {
            _mainButton.setIcon(icon);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (_mainButton != null) {
            _mainButton.setEnabled(enabled);
            _arrowButton.setEnabled(enabled);
        }
    }

    /**
     * Tells the action listeners of a click on the main segment; open to SplitPopupMouseHandler.
     */
    protected void fireActionPerformed(ActionEvent event) {
        super.fireActionPerformed(event);
    }

    /**
     * Opens the popup menu under the button.
     */
    private void showPopup() {
        if (_popupMenu != null && isEnabled()) {
            // Shown below the button, at its left edge. Nothing happens without a menu or while
            // the button is disabled.
            _popupMenu.show(this, 0, getHeight());
        }
    }

    // accessors for SplitPopupMouseHandler and the segments

    static boolean a(SplitPopupButton b) {
        return b._isSeparate;
    }

    static void setRollover(SplitPopupButton b, boolean isRollover) {
        b._isRollover = isRollover;
    }

    static IconButton b(SplitPopupButton b) {
        return b._arrowButton;
    }

    static boolean isRollover(SplitPopupButton b) {
        return b._isRollover;
    }

    static Border d(SplitPopupButton b) {
        return b._border;
    }

    static Border e(SplitPopupButton b) {
        return b._pressedBorder;
    }

    static Border f(SplitPopupButton b) {
        return b._rolloverBorder;
    }

    static IconButton g(SplitPopupButton b) {
        return b._mainButton;
    }

    static Icon h(SplitPopupButton b) {
        return b._mainRolloverIcon;
    }

    static Icon i(SplitPopupButton b) {
        // Always null, so the arrow segment has no rollover icon.
        return null;
    }

    static Icon j(SplitPopupButton b) {
        return b._mainIcon;
    }

    static Icon k(SplitPopupButton b) {
        return b._arrowIcon;
    }

    static boolean l(SplitPopupButton b) {
        // True only while a menu is set and showing.
        return b._popupMenu != null && b._popupMenu.isVisible();
    }

    static void showPopup(SplitPopupButton b) {
        b.showPopup();
    }

    static JPopupMenu getPopupMenu(SplitPopupButton b) {
        return b._popupMenu;
    }

    /**
     * Small triangle pointing down.
     */
    private static class ArrowIcon implements Icon {
        public int getIconWidth() {
            return 7;
        }

        public int getIconHeight() {
            return 4;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // A disabled arrow is drawn a shade darker than the background.
            g.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
            for (int row = 0; row < 4; row++) {
                // Each row is one pixel shorter at both ends: row 0 spans 7 pixels, row 3 only x +
                // 3.
                g.drawLine(x + row, y + row, x + 6 - row, y + row);
            }
        }
    }
}
