/*
 * A button built from an icon that, when given a label, forwards font and color calls to that
 * label instead of styling itself.
 */
package com.a;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

class StyleForwardingButton extends FlatLabelButton {

    final yd owner;
    JLabel _label;
    public StyleForwardingButton( yd parent, Icon icon, JLabel label ) {
        super( icon );
        owner = parent;
        _label = label;
    }
    public void setFont( Font font ) {
        // Only one of the two is styled: the label while jc.z is false and a label exists,
        // otherwise the button itself.
        if ( !jc.z && _label != null )
            _label.setFont( font );
        else
            super.setFont( font );
    }
    public void setBackground( Color color ) {
        if ( !jc.z && _label != null )
            _label.setBackground( color);
        else
            super.setBackground( color);
    }
    public void setForeground( Color color ) {
        if ( !jc.z && _label != null )
            _label.setForeground( color);
        else
            super.setForeground( color);
    }
}
