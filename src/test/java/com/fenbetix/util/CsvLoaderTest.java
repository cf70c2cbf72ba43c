package com.fenbetix.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import com.ui.DataTable;

public class CsvLoaderTest {

	@Test
	public void loadsAGraphFileWithItsHeaderRow() throws Exception {
		File f = File.createTempFile("graph", ".csv");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("Date-Time,ifInOctets,ifOutOctets\r\n\r\n2025-06-05 10:00:00,12, 7\r\n2025-06-05 10:00:05,15\r\n");
		w.close();
		DataTable t = new CsvLoader(false, true).load(f.getPath());
		assertEquals(3, t.getRowCount());
		assertEquals(3, t.getColumnCount());
		assertEquals("ifOutOctets", t.getValueAt(0, 2));
		assertEquals(" 7", t.getValueAt(1, 2));
		assertEquals("", t.getValueAt(2, 2));
	}
}
