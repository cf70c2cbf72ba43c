/*
 * Asks the user, through a dialog owned by a stored parent frame, where to find a MIB defining an
 * unresolved object name, and adds that location to the caller's set. setParentFrame must be
 * called first; until then askForMibLocation returns false without prompting.
 */
package com.fenbetix.util;

import java.awt.Frame;
import java.io.File;
import java.util.Set;

import javax.swing.JOptionPane;

public class MibPathPrompt {
   static Frame _parentFrame = null;

   public static void setParentFrame(Frame parentToSet) {
      _parentFrame = parentToSet;
   }

   /**
    * Prompts again until an existing path is entered; Cancel returns false with mibLocs unchanged.
    * A file adds the absolute path of FileUtil.getParentFile's result if that is not null, a
    * directory adds its own absolute path; true is returned either way.
    */
   static boolean askForMibLocation(String oidName, Set mibLocs) {
      if (_parentFrame == null) {
         return false;
      } else {
         File f = null;
         boolean exists = false;
         String s = null;

         do {
            s = JOptionPane.showInputDialog(_parentFrame, "\"" + oidName + "\" object not found in known MIBs.\n Please specifiy a directory or a MIB file which defines it.\n");
            if (s == null) {
               return false;
            }

            f = new File(s);
            exists = f.exists();
            if (!exists) {
               JOptionPane.showMessageDialog(_parentFrame, "File or directory not found");
            }
         } while(!exists);

         f = f.getAbsoluteFile();
         boolean isFile = f.isFile();
         if (isFile) {
            if (FileUtil.getParentFile(f) != null) {
               mibLocs.add(FileUtil.getParentFile(f).getAbsolutePath());
            }
         } else {
            mibLocs.add(f.getAbsolutePath());
         }

         return true;
      }
   }
}
