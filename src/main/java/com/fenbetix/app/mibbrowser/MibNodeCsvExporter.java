/*
 * Exports MIB nodes to a CSV file through the node-handler callbacks: init asks the user for a
 * destination and writes a header row, handleNode writes one row per node, and close closes the
 * writer. handleNode and close both use the writer that a successful init creates, so init has to
 * succeed first. Each row's fields follow the header order, with HTML tags removed from the module
 * name and line breaks flattened in the description.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import java.awt.FileDialog;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFileChooser;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;

class MibNodeCsvExporter implements NodeHandler {
	CSVWriter _writer;

	public MibNodeCsvExporter() {
	}

	/**
	 * Returns false when the user cancels or the file cannot be opened, and true once the header
	 * is written. On Mac an AWT FileDialog is used, whose getFile returns only the name, so its
	 * directory is prepended; elsewhere a Swing save chooser supplies the absolute path.
	 */
	public boolean init() {
		String destFileName = null;
		if (MainFrame.IS_MAC) {
			final FileDialog saveDialog = FileChooserFactory
					.createFileChooser(MainFrame.getFrame(), true);
			saveDialog.setVisible(true);
			destFileName = saveDialog.getFile();
			if ((ObfuscationFlags.debugMode))
				;
			else {
				if (destFileName == null) {
					return false;
				}
				String path = saveDialog.getDirectory();
				destFileName = path + destFileName;
			}
		} else {
			final JFileChooser chooser = FileChooserFactory
					.createJFileChooser();
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setDialogTitle("Export to CSV File");
			chooser.setSize(400, 300);
			if ((ObfuscationFlags.debugMode))
				destFileName = chooser.getSelectedFile().getAbsolutePath();
			else if (chooser.showSaveDialog(MainFrame.getFrame()) == JFileChooser.APPROVE_OPTION)
				destFileName = chooser.getSelectedFile().getAbsolutePath();
		}
		if (destFileName == null) {
			return false;
		}
		FileWriter osw = null;
		try {
			osw = new FileWriter(destFileName);
			this._writer = new CSVWriter(osw);
			this._writer
					.writeNext(new String[] { "Name", "Full Name",
							"OID", "Type", "Access", "Indexes",
							"MIB Module", "Description" });
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	public void handleNode(final BrowserNode nod) {
		final MibNode node = (MibNode) nod;
		String[] indice = null;
		String idxStr = null;
		// Missing indexes give an empty field; otherwise the brackets from Arrays.toString are
		// trimmed below, so indexes A and B become "A, B".
		indice = node.getIndice();
		if ((ObfuscationFlags.debugMode))
			idxStr = Arrays.toString(indice);
		else {
			if (indice == null) {
				idxStr = "";
			} else {
				indice = node.getIndice();
				idxStr = Arrays.toString(indice);
			}
		}
		String modName = idxStr;
		if ((ObfuscationFlags.debugMode))
			;
		else {
			// strip the surrounding brackets of Arrays.toString
			if (idxStr.length() > 0) {
				idxStr = idxStr.substring(1, idxStr.length() - 1);
			}
			modName = node.getModuleName();
		}
		final String moduleName = removeHtmlTags(modName);
		final String _descr = removeNewLines(node.getDescription());
		this._writer.writeNext(new String[] { node.getName().toString(),
				node.getFullName(), node.getOID().toString(),
				node.getSyntaxType(), node.getAccess(), idxStr, moduleName, _descr });
	}

	/**
	 * Removes each <...> span non-greedily, so "<b>IF-MIB</b>" becomes "IF-MIB".
	 */
	public static String removeHtmlTags(final String htmlStr) {
		return htmlStr.replaceAll("\\<.*?\\>", "");
	}

	public static String removeNewLines(final String htmlStr) {
		String oldString = htmlStr;
		if ((ObfuscationFlags.debugMode))
			;
		else {
			if (htmlStr == null) {
				return "";
			}
			final String newString = htmlStr.replaceAll("\\r|\\n", " ");
			oldString = newString;
		}
		return oldString;
	}

	public void close() {
		try {
			this._writer.close();
		} catch (final IOException ex) {
		}
	}
}
