/*
 * An action named after a dialog that, when fired, asks a MainFrameHolder to switch to that dialog
 * through setDemo.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class DemoAction extends AbstractAction {
  MainFrameHolder swingset;
  BaseDialog demo;
  final MainFrameHolder holder;

  public DemoAction(MainFrameHolder holder, MainFrameHolder swingset, BaseDialog demo) {
    // demo must be non-null, because its name is read here.
    super(demo.getName(), (Icon) null);
    this.holder = holder;
    this.swingset = swingset;
    this.demo = demo;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    swingset.setDemo(demo);
  }
}
