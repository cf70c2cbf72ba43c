/*
 * Highlights the owner's text and icon components while focus is held: gaining focus paints the
 * text white on blue and shows a rollover image made from the default icon, and losing focus
 * restores the stored foreground and default icon.
 */
package com.a;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

class ButtonFocusListener implements FocusListener {
    final be owner;

    ButtonFocusListener(be a) {
        this.owner = a;
    }

    public void focusGained(FocusEvent e) {
        if (jc.flag || (owner._text != null)) {
            owner._text.setBackground(Color.blue);
            owner._text.setForeground(Color.white);
        }

        if ((jc.flag || (owner._icon != null)) && (jc.flag || (owner._defaultIcon != null))) {
            // The default icon must be an ImageIcon, or the cast throws ClassCastException.
            owner._icon.setIcon(jc.getRolloverImage(((ImageIcon) owner._defaultIcon).getImage()));
        }
    }

    public void focusLost(FocusEvent e) {
        if (jc.flag || (owner._text != null)) {
            owner._text.setForeground(owner._foreground);
        }

        if (jc.flag || (owner._icon != null)) {
            owner._icon.setIcon(owner._defaultIcon);
        }
    }
}
