/*
 * Asks for a file and writes the given result model to it as XML through SnmpSimulatorExporter; it
 * all runs from the constructor, so creating the dialog is the whole action. On Mac a native
 * FileDialog is used; elsewhere a JFileChooser opens in the data folder under the app home
 * directory.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ResultTableDialog extends JDialog implements Serializable {

	public static final String SAVE_FILE_NAME = "data";

	private InstanceTableModel _model;

	public ResultTableDialog(InstanceTableModel model) {
		_model = model;
		initComponent();
	}

	private void initComponent() {
		String fileName = null;
		if (MainFrame.IS_MAC) {
			FileDialog saveDialog = FileChooserFactory.createFileChooser(
					MainFrame.getFrame(), true);
			saveDialog.setVisible(true);
			// getFile returns null on cancel, and it holds only the name, so the directory is put
			// in front below.
			fileName = saveDialog.getFile();
			if ((ObfuscationFlags.debugMode))
				;
			else {
				if (fileName == null) {
					return;
				}
				String path = saveDialog.getDirectory();
				fileName = path + fileName;
			}
		} else {
			String storeFileName = MibBrowserUtil.getAppHomeDirectory()
					+ File.separator + SAVE_FILE_NAME;
			File storeFile = new File(storeFileName);
			JFileChooser chooser = FileChooserFactory.createJFileChooser();
			chooser.setCurrentDirectory(storeFile);
			chooser.setFileFilter(new SaveResultTableFileFilter(this));
			// Cancel leaves fileName null, so nothing is written.
			if (chooser.showSaveDialog(MainFrame.getFrame()) == JFileChooser.APPROVE_OPTION) {
				fileName = chooser.getSelectedFile().getAbsolutePath();
			}
		}
		if (fileName != null)
			createXmlFile(fileName);
	}

	private void createXmlFile(String fileName) {
		String xmlFileName = fileName.trim();
		if ((ObfuscationFlags.debugMode))
			fileName = xmlFileName;
		else if (!xmlFileName.endsWith(".xml")) {
			xmlFileName = fileName + ".xml";
			fileName = xmlFileName;
		}
		File xmlFile = new File(fileName);
		int returnVal = 0;
		if ((ObfuscationFlags.debugMode)) {
			if (xmlFile.exists())
				return;
		} else if (xmlFile.exists()) {
			returnVal = JOptionPane.showConfirmDialog(this, MibBrowserUtil
					.getString("The file already exists. Do you want to overwrite it?"), MibBrowserUtil
					.getString("Save"), JOptionPane.YES_NO_OPTION);
			// Only an explicit No stops here; closing the confirm box gives CLOSED_OPTION, and the
			// file is then overwritten.
			if (returnVal == JOptionPane.NO_OPTION)
				return;
		}
		// Export failures are logged and reported to the user rather than thrown.
		try {
			new SnmpSimulatorExporter().save(_model, xmlFile);
		} catch (Exception e) {
			Logger2.error("Failed to save result table data", e);
			JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil
					.getString("Failed to save data."));
		}
	}

}
