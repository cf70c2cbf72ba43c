package com.a;

import com.ui.FrameUtil;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;

class jb implements FocusListener {
    final be owner;

    jb(be a) {
        this.owner = a;
    }

    public void focusGained(FocusEvent e) {
        if (FrameUtil.flag || (owner._text != null)) {
            // On focus the text is shown white on blue and the icon is swapped for its filtered
            // rollover image. The cast needs _defaultIcon to be an ImageIcon.
            owner._text.setBackground(Color.blue);
            owner._text.setForeground(Color.white);
        }

        if ((FrameUtil.flag || (owner._icon != null)) && (FrameUtil.flag || (owner._defaultIcon != null))) {
            owner._icon.setIcon(FrameUtil.getRolloverImage(((ImageIcon) owner._defaultIcon).getImage()));
        }
    }

    public void focusLost(FocusEvent e) {
        if (FrameUtil.flag || (owner._text != null)) {
            // Only the foreground is restored on focus loss; the background stays blue.
            owner._text.setForeground(owner._foreground);
        }

        if (FrameUtil.flag || (owner._icon != null)) {
            owner._icon.setIcon(owner._defaultIcon);
        }
    }
}
