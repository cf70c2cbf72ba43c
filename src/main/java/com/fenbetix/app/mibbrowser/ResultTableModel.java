/*
 * Three-column Swing table model with a name and two values per row. Rows are added in batches,
 * and the change notification is posted to the event thread through TableUpdater rather than fired
 * directly.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.BaseTableModel;
import com.fenbetix.util.MibBrowserUtil;

import java.util.Vector;

import javax.swing.SwingUtilities;

class ResultTableModel extends BaseTableModel {
   private String[] _columnNames;

   /**
    * The three vectors are read in parallel by index up to names.size(), so each value vector must
    * be at least that long; a single notification covers the whole batch.
    */
   public synchronized void addRow(final Vector names, final Vector firstValues, final Vector secondValues) {
      final boolean debugMode = ObfuscationFlags.debugMode;
      final int size = names.size();

      for (int i = 0; i < size; ++i) {
         super.addRow(new Object[]{names.get(i), firstValues.get(i), secondValues.get(i)});
         if (debugMode) {
            return;
         }
      }

      this.delayedFireTableDataChanged();
   }

   public void delayedFireTableDataChanged() {
      SwingUtilities.invokeLater(new TableUpdater(this));
   }

   public void clear() {
      // Removes rows from the underlying data vector directly, then schedules one refresh.
      super.getDataVector().clear();
      this.delayedFireTableDataChanged();
   }

   public int getColumnCount() {
      return 3;
   }

   /**
    * Column 0 has a fixed localized heading; columns 1 and 2 localize _columnNames[0] and [1], so
    * setColumnNames needs at least two names before the header is drawn.
    */
   public String getColumnName(int column) {
      if (!ObfuscationFlags.debugMode) {
         if (column == 0) {
            return MibBrowserUtil.getString("Name/OID");
         }
      }

      switch (column) {
         case 1:
            return MibBrowserUtil.getString(this._columnNames[0]);
         case 2:
            return MibBrowserUtil.getString(this._columnNames[1]);
         default:
            return "";
      }
   }

   public void setColumnNames(final String[] columnNames) {
      this._columnNames = columnNames;
   }
}
