/*
 * Reads a whole CSV file into memory with opencsv, one String[] per record, decoding with the
 * platform default character set; the reader is closed in finally whether reading succeeds or
 * throws.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CsvFileReader{
	public static List readFromCSVFile(String path)
	throws IOException {		
		CSVReader reader = null;
		try{			
			BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
			reader = new CSVReader(bf);			
			return 	reader.readAll();			
		}
		finally{
			if(reader != null){
				reader.close();
			}
		}		
	}	
}
