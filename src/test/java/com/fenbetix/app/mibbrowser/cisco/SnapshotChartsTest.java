/*
 * Checks two Cisco snapshot views. In the temperature bar chart, each bar's colour comes from its
 * sensor state, and a second axis shows the same range in Fahrenheit. The device panel shows a
 * table when it has rows, or a hint to load a MIB when it has none.
 */
package com.fenbetix.app.mibbrowser.cisco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.junit.Test;

public class SnapshotChartsTest {

	@Test
	public void temperatureBarsAreColouredBySensorState() {
		// A LinkedHashMap keeps insertion order, so bar columns 0, 1 and 2 are Inlet, CPU and
		// Outlet; each value is a temperature and a state code 1, 2 or 3.
		Map sensors = new LinkedHashMap();
		sensors.put("Inlet", new String[] { "25", "1" });   // normal
		sensors.put("CPU", new String[] { "60", "2" });     // warning
		sensors.put("Outlet", new String[] { "80", "3" });  // critical
		JFreeChart chart = MeterChartPanel.createTempeChart(sensors);
		CategoryPlot plot = chart.getCategoryPlot();
		// The renderer is asked for series 0 at each column, and each answer is the colour for
		// that sensor's state.
		assertEquals(MeterChartPanel.NORMAL_COLOR, plot.getRenderer().getItemPaint(0, 0));
		assertEquals(MeterChartPanel.WARNING_COLOR, plot.getRenderer().getItemPaint(0, 1));
		assertEquals(MeterChartPanel.CRITICAL_COLOR, plot.getRenderer().getItemPaint(0, 2));
		// the second axis shows the Celsius range in Fahrenheit
		double lower = plot.getRangeAxis(0).getLowerBound();
		// The Fahrenheit axis's lower bound is exactly the Celsius lower bound converted, with no
		// tolerance.
		assertEquals(CiscoSnapshotSettings.convertToFahrenheit(lower), plot.getRangeAxis(1).getLowerBound(), 0);
	}

	/**
	 * The panel's single child is a scroll pane; this returns the component it scrolls.
	 */
	private static Component content(BasePanel panel) {
		return ((JScrollPane) panel.getComponent(0)).getViewport().getView();
	}

	@Test
	public void devicePanelShowsRowsOrTheLoadMibHint() throws Exception {
		DeviceRecord disk = new DeviceRecord();
		disk.setDescr("SCSI disk");
		disk.setStatus("running");
		disk.setErrors("3");
		List rows = new ArrayList();
		rows.add(disk);
		DevicePanel panel = new DevicePanel();
		panel.buildContent(rows, true);
		// The panel holds one component, and each build replaces it rather than adding another.
		assertEquals(1, panel.getComponentCount());
		JTable table = (JTable) content(panel);
		assertEquals("SCSI disk", table.getValueAt(0, 0));
		// The errors text "3" appears in the table as an Integer, not as a string.
		assertEquals(Integer.valueOf(3), table.getValueAt(0, 2));

		// No rows and false in the second argument show the load-MIB hint label instead of a
		// table.
		panel.buildContent(new ArrayList(), false);
		JLabel message = (JLabel) ((JPanel) content(panel)).getComponent(0);
		assertTrue(message.getText().contains(DeviceSnapshotPanel.LOADMIB_MSG));
	}
}
