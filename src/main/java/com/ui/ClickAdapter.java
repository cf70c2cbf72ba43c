package com.ui;

import java.awt.event.MouseEvent;

class ClickAdapter extends IconButton {
    final SplitPopupButton outer ;

    ClickAdapter(SplitPopupButton owner)  {
        //mouse clicks
        super();
        outer = owner;
    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // Sets the flat look only when SplitPopupButton.a holds for the outer object.
        if ( SplitPopupButton.a(outer) ) {
            SplitPopupButton.b(outer).setFlat();
        }
    }
}
