package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

	/**
	 * Filter for the Swing save chooser in CsvExportAction. The exporter reference is kept, but
	 * accept does not read it.
	 */
	class CsvExportFileFilter extends FileFilter {
		final CsvExportAction exporter;

		CsvExportFileFilter(CsvExportAction exporter) {
			this.exporter = exporter;
		}

		/**
		 * Whether the given file is accepted by this filter.
		 */
		@Override
		public boolean accept(File f) {
			boolean ret = false;

			try {

				// Directories are shown, and the match is case insensitive, so names ending in
				// ".csv" in any case are shown.
				ret = f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");

			} catch (Exception e) {
				// A failure is reported and the file is treated as not accepted.
				JOptionPane.showMessageDialog(null, e);
			}

			return ret;
		}

		/**
		 * The description of this filter.
		 */
		@Override
		public String getDescription() {
			// Label shown in the chooser's file type list.
			return "CSV File";
		}
	}
