package com.fenbetix.util;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import au.com.bytecode.opencsv.CSVReader;

import com.ui.DataTable;

/**
 * Loads a comma-separated file into a DataTable; every line, the first included, is a row.
 */
public class CsvLoader
{
	private boolean _trimValues;

	private boolean _skipEmptyLines;

	/**
	 * @param trimValues strip white space around each value
	 * @param skipEmptyLines leave blank lines out of the table
	 */
	public CsvLoader(boolean trimValues, boolean skipEmptyLines)
	{
		_trimValues = trimValues;
		_skipEmptyLines = skipEmptyLines;
	}

	public DataTable load(String path) throws IOException
	{
		List<String[]> rows = new ArrayList<String[]>();
		// FileReader decodes with the platform default charset.
		CSVReader reader = new CSVReader(new FileReader(path));
		try
		{
			String[] line;
			while ((line = reader.readNext()) != null)
			{
				// A blank line comes back as one empty field; lines of only white space count as
				// blank too, even without trimming.
				if (_skipEmptyLines && line.length == 1 && line[0].trim().length() == 0)
					continue;
				if (_trimValues)
				{
					for (int i = 0; i < line.length; i++)
						line[i] = line[i].trim();
				}
				rows.add(line);
			}
		}
		finally
		{
			reader.close();
		}
		return new DataTable(rows);
	}
}
