package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

	class CsvFileFilter2 extends FileFilter {
		final CsvExportAction exporter;

		CsvFileFilter2(CsvExportAction exporter) {
			this.exporter = exporter;
		}

		/**
		 * Whether the given file is accepted by this filter.
		 */
		@Override
		public boolean accept(File f) {
			boolean ret = false;

			try {

				// The match is case sensitive, so only names ending in upper case ".CSV" are
				// shown.
				ret = f.getName().endsWith(".CSV");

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
			return "CSV File";
		}
	}
