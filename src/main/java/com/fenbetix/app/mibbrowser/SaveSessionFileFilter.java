/*
 * File chooser filter for session files: directories always pass so the user can browse, and other
 * files pass only when the name ends in ".xml", matched case-sensitively.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class SaveSessionFileFilter extends FileFilter {
   public boolean accept(File pathname) {
      boolean debugMode = ObfuscationFlags.debugMode;
      boolean accepted = pathname.isDirectory();
      if (!debugMode && !accepted) {
         accepted = pathname.getName().endsWith(".xml");
         if (!debugMode && !accepted) {
            return false;
         }
      }

      return accepted;
   }

   public String getDescription() {
      return "XML File";
   }
}
