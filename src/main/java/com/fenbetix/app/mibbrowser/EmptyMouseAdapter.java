package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter that ignores mouse presses.
 *
 */
final class EmptyMouseAdapter extends MouseAdapter {
   /**
    * An empty press handler, so presses on the attached component are consumed with no effect.
    */
   public void mousePressed(MouseEvent e) {
   }
}
