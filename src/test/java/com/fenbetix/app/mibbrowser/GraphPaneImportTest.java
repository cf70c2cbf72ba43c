/*
 * Checks that importing a saved graph CSV into a GraphPane with no agent fills both its table
 * model and its chart time series. It also checks that a file with a non-numeric value leaves the
 * data already loaded in place. Each test writes temporary files with a Date-Time column plus one
 * column per variable, then clears the pane with removeData.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import com.fenbetix.util.InputComboBox;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileWriter;

import org.jfree.data.time.TimeSeries;
import org.junit.Test;

public class GraphPaneImportTest {

	@Test
	public void savedGraphCsvFillsTableAndChart() throws Exception {
		File csv = File.createTempFile("graph", ".csv");
		csv.deleteOnExit();
		FileWriter w = new FileWriter(csv);
		// Two rows five seconds apart, each with one value per variable.
		w.write("Date-Time,ifInOctets,ifOutOctets\r\n"
				+ "12/12/26-10:00:00,100,7\r\n"
				+ "12/12/26-10:00:05,160,5\r\n");
		w.close();

		// what File > Open Graph Data builds: a pane without agent, then the file imported
		GraphPane pane = new GraphPane((InputComboBox) null, null, null);
		pane.doImport(csv);

		GraphTableModel model = pane.getTableModel();
		assertEquals(2, model.getRowCount());
		assertEquals("ifInOctets", model.getValueAt(0, 1));
		assertEquals("160", model.getValueAt(0, 3));
		assertEquals("100", model.getValueAt(0, 4));
		assertEquals(new Double(12), model.getValueAt(1, 6));

		// ifOutOctets keeps both samples in row order, so item 1 is the second row's 5.
		TimeSeries out = pane.getChartPane().getTimeSeries("ifOutOctets");
		assertEquals(2, out.getItemCount());
		assertEquals(5.0, out.getValue(1).doubleValue(), 0.0);
		assertEquals(2, pane.getChartPane().getDataset().getSeriesCount());
		pane.removeData();
	}

	@Test
	public void fileWithNonNumericValueKeepsCurrentData() throws Exception {
		File good = File.createTempFile("graph", ".csv");
		good.deleteOnExit();
		FileWriter w = new FileWriter(good);
		w.write("Date-Time,ifInOctets\r\n"
				+ "12/12/26-10:00:00,100\r\n");
		w.close();
		File bad = File.createTempFile("graph", ".csv");
		bad.deleteOnExit();
		w = new FileWriter(bad);
		w.write("Date-Time,ifInErrors\r\n"
				+ "12/12/26-10:00:00,n/a\r\n");
		w.close();

		GraphPane pane = new GraphPane((InputComboBox) null, null, null);
		pane.doImport(good);
		try {
			pane.doImport(bad);
		} catch (HeadlessException e) {
			// the failure message is a dialog, which a headless run cannot show
		}

		// The good file's ifInOctets row and its single series are still there after the failed
		// import.
		assertEquals("ifInOctets", pane.getTableModel().getValueAt(0, 1));
		assertEquals(1, pane.getChartPane().getDataset().getSeriesCount());
		pane.removeData();
	}
}
