/*
 * An action that runs MainFrameHolder's static cleanup and then ends the JVM with status 0.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction extends AbstractAction {
  MainFrameHolder swingset;
  final MainFrameHolder holder;

  protected ExitAction(MainFrameHolder holder, MainFrameHolder swingset) {
    super("ExitAction");
    this.holder = holder;
    this.swingset = swingset;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    // cleanup must run first, because System.exit does not return.
    MainFrameHolder.cleanup();
    System.exit(0);
  }
}
