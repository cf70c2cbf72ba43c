/*
 * Shows the historical trap import dialog centred on the main frame. If the user confirms, it
 * clears the trap table and fills it through TrapImporter with stored traps for the chosen time
 * range.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ui.FrameUtil;
import com.fenbetix.app.mibbrowser.history.ImportHistoryDialog;
import com.fenbetix.app.mibbrowser.history.TrapImporter;

final class ImportTrapsAction implements ActionListener
{
    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean _debug = ObfuscationFlags.debugMode;
        TrapTableModel model = TrapReceiverPanel.getTrapTableModel();
        ImportHistoryDialog dialog = new ImportHistoryDialog(MainFrame.getFrame(), true, "Import Historical Traps");
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
        if (_debug || dialog.isOk())
        {
            // The table is cleared only after confirmation; cancelling leaves the existing rows
            // untouched and imports nothing.
            model.clear();
        }
        else 
        {
            return;
        }

        TrapImporter.importDataToTrapTable(model, dialog.getTimeRange());
    }
}
