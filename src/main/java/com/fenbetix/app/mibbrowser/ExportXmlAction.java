/*
 * Action listener that tells the MibTreeNode it was built with to export itself as XML.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportXmlAction implements ActionListener {
  final private MibTreeNode node;

  ExportXmlAction(MibTreeNode node) {
    this.node = node;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    node.exportXml();
  }
}
