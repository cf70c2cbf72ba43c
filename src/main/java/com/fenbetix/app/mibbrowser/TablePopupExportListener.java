/*
 * Export item of the table popup menu. It opens ExportDialogs' export dialog for the _table
 * reached through the menu it belongs to.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TablePopupExportListener
  implements ActionListener
{
  final TablePopupMenu holder;

  TablePopupExportListener(TablePopupMenu menu)
  {
    this.holder = menu;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    ExportDialogs.showExportDialog(this.holder.this$0._table);
  }
}
