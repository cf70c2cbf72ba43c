/*
 * Lets the user pick a MIB file and appends its full path as a one-column row in the options
 * table, refusing paths already listed. On Mac the native AWT FileDialog is used. Elsewhere a
 * JFileChooser starts in OptionsDialog's remembered directory and updates it after an approved
 * choice. A cancelled dialog leaves mibName null, so nothing is added and no message is shown.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.FileChooserFactory;
import com.ui.ConfigTable;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class MibAddListener
  implements ActionListener
{
  private ConfigTable _table;

  public MibAddListener(OptionsDialog holder, ConfigTable table)
  {
    this.holder = holder;
    this._table = table;
  }

  public void actionPerformed(ActionEvent e)
  {
    boolean a = ObfuscationFlags.debugMode;

    String mibName = null;
    if (MainFrame.IS_MAC)
    {
      FileDialog fileChooser = FileChooserFactory.createFileChooser(MainFrame.getFrame(), false);
      fileChooser.setVisible(true);
      // FileDialog returns the name and directory separately, so the two are joined to form the
      // path; null means the dialog was cancelled.
      mibName = fileChooser.getFile();
      if (!a)
      {
        if (mibName == null)
          return;
        mibName = fileChooser.getDirectory() + mibName;
      }
    }
    else
    {
      JFileChooser fileChooser = FileChooserFactory.createJFileChooser();
      fileChooser.setCurrentDirectory(OptionsDialog.getCurrentDir());

      if (a)
      {
        mibName = fileChooser.getSelectedFile().getAbsolutePath();
      }
      else if (fileChooser.showOpenDialog(this.holder) == 0)
      {
        OptionsDialog.setCurrentDir(fileChooser.getCurrentDirectory());
        mibName = fileChooser.getSelectedFile().getAbsolutePath();
      }
    }
    if (mibName != null)
    {
      // A path already in the table, and any path when debugMode is set, shows an error dialog
      // instead of adding a row.
      if ((!a) && (!isLoaded(mibName)))
      {
        DefaultTableModel model = (DefaultTableModel)this._table.getModel();
        Vector row = new Vector();
        row.add(mibName);
        model.addRow(row);
      }
      else
      {
        JOptionPane.showMessageDialog(this.holder, MibBrowserUtil.getString("Loading MIB Error!\nThe MIB has already been loaded."), "Error", 0);
      }
    }
  }

  /**
   * Each row in the data vector is itself a Vector, so a one-element Vector holding the path
   * equals a row with exactly that single cell. A differently spelled path to the same file counts
   * as new.
   */
  private boolean isLoaded(String mibName)
  {
    DefaultTableModel m = (DefaultTableModel)this._table.getModel();
    Vector table = m.getDataVector();
    Vector tmpvt = new Vector();
    tmpvt.add(mibName);

    return table.contains(tmpvt);
  }
final OptionsDialog holder;
}
