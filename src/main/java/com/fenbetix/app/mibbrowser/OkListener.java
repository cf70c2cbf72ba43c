/*
 * Applies the options dialog when OK is pressed. It reads the dialog's controls and hands the
 * general settings to the shared config. It then saves, in order, the general settings, agent
 * properties, MIB list, agents, SMTP settings and finally the whole config. The dialog closes only
 * when all of this finishes. A non-integer in a numeric field shows an error and leaves the dialog
 * open.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class OkListener implements ActionListener {
	final OptionsDialog optionsDialog;

	OkListener(OptionsDialog dialog)
	{
		super();

		optionsDialog = dialog;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// All the parseInt calls are arguments to setGeneral, so they run before it. A non-integer
		// field therefore aborts before any setting is applied.
		try {
			String loggingLevel = OptionsDialog.getLoggingLevel(optionsDialog).getSelectedItem().toString();
			int enterpriseViewCharset = OptionsDialog.getCharset(optionsDialog).getSelectedIndex();
			int fontIndex = OptionsDialog.getFonts(optionsDialog).getSelectedIndex();
			int fontSizeIndex = OptionsDialog.getFontSizes(optionsDialog).getSelectedIndex();
			// The config takes these two flags as the strings "true" or "false", not as booleans.
			String isMinimized = "false";
			if (OptionsDialog.getIsMinimizeToSystemTrap(optionsDialog).isSelected()) {
				isMinimized = "true";
			}

			String isPlaySound = "false";
			// The play-sound checkbox may not exist; in that case "false" is stored.
			if (OptionsDialog.getIsPlaySound(optionsDialog) != null) {
				if (OptionsDialog.getIsPlaySound(optionsDialog).isSelected()) {
					isPlaySound = "true";
				}
			}

			// setGeneral's result becomes the dialog's changed flag, which the check below uses.
			// Only the two max-repetitions fields are trimmed, so a leading or trailing space in
			// any other numeric field raises NumberFormatException.
			OptionsDialog.setChanged(optionsDialog, OptionsDialog.getConfig().setGeneral(
					Integer.parseInt(OptionsDialog.getSnmpRetries(optionsDialog).getText()),
					Integer.parseInt(OptionsDialog.getSnmpTimeout(optionsDialog).getText()),
					OptionsDialog.getLenientParsing(optionsDialog).isSelected(),
					loggingLevel,
					Integer.parseInt(OptionsDialog.getTrapPort(optionsDialog).getText()),
					Integer.parseInt(OptionsDialog.getTrapOidDisplay(optionsDialog).getText()),
					OptionsDialog.getSingleTreeRoot(optionsDialog).isSelected(),
					-1,
					enterpriseViewCharset,
					Integer.parseInt(OptionsDialog.getMaxSeriesItem(optionsDialog).getText()),
					Integer.parseInt(OptionsDialog.getNonRepeaters(optionsDialog).getText()),
					Integer.parseInt(OptionsDialog.getMaxRepetitions(optionsDialog).getText().trim()),
					Integer.parseInt(OptionsDialog.getMaxRepetitionsWalk(optionsDialog).getText().trim()),
					isMinimized,
					isPlaySound,
					fontIndex,
					fontSizeIndex));

			// The general settings are saved and the new logging level applied to Logger2 only
			// when setGeneral reported a change.
			if (OptionsDialog.isChanged(optionsDialog)) {
				OptionsDialog.getConfig().saveGeneral(false);
				Logger2.setLevel(loggingLevel);
			}
			OptionsDialog.saveAgentProperties(optionsDialog);

			DefaultTableModel mibTableModel = (DefaultTableModel) OptionsDialog.getMibTable(optionsDialog).getModel();
			boolean mibsChanged = OptionsDialog.getConfig().isMibsChanged(mibTableModel);

			// removeOthers runs every time and receives the change flag, but the MIB table is
			// saved only when it differs from the stored list.
			OptionsDialog.getConfig().removeOthers(mibsChanged);
			if (mibsChanged) {
				OptionsDialog.getConfig().saveMibs(mibTableModel);
			}

			DefaultTableModel model1 = (DefaultTableModel) OptionsDialog.getAgentTable(optionsDialog).getModel();
			AgentRegistry.getInstance().saveAgents(model1);

			// The SMTP pane may be absent, so it is saved only when present and only if it
			// changed.
			if (OptionsDialog.getSmtpPane(optionsDialog) != null) {
				OptionsDialog.getSmtpPane(optionsDialog).saveIfChanged();
			}

			OptionsDialog.getConfig().save(true);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(optionsDialog,
					MibBrowserUtil.getString("Input Error!\nOnly accept integer in some text fields."),
					"Error", 0);
			// Returning skips dispose, so the user can correct the field and press OK again.
			return;
		}

		optionsDialog.dispose();
	}

}
