package com.a;

import java.awt.event.MouseEvent;

class ClickAdapter extends ad {
    final he outer ;

    ClickAdapter(he ihe)  {
        //mouse clicks
        super();
        outer = ihe;
    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        // Sets the flat look only when he.a holds for the outer object.
        if ( he.a(outer) ) {
            he.b(outer).setFlat();
        }
    }
}
