/*
 * File-chooser filter that shows directories, so the user can browse, and names ending in ".xml";
 * the match is case-sensitive, so "table.XML" is hidden.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SaveResultTableFileFilter extends FileFilter {
  SaveResultTableFileFilter(ResultTableDialog owner) {
    super();
    this.owner = owner;
  }

  public boolean accept(File f) {
    return f.isDirectory() || (f.getName().endsWith(".xml"));
  }

  public String getDescription() {
    return "XML File";
  }

  final ResultTableDialog owner;
}
