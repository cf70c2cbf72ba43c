/*
 * Writes the rows of an instance table model to a file as SNMP simulator XML. The file gets a
 * fixed header, then one Instance element per row with the name, the numeric OID, the value type
 * and the value in CDATA, then a closing tail. Rows of type EndOfMibView are skipped. All output
 * goes through one buffered stream held in a field: save opens it, the private print helpers write
 * lines to it, and close ends it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class SnmpSimulatorExporter implements Serializable
{
  private OutputStream _writer;

  public void save(InstanceTableModel model, File exportingFile) throws Exception
  {
	boolean __debugMode = ObfuscationFlags.debugMode;

    FileOutputStream out = new FileOutputStream(exportingFile.getAbsolutePath());
    _writer = new BufferedOutputStream(out);

    printHeader();

    int rc = model.getRowCount();
    for(int i = 0; i < rc; i++)
    {
      // Column 0 holds the instance name, column 1 the value and column 2 the value type.
      String valuetype = model.getValueAt(i, 2).toString();

      if(__debugMode || (valuetype.equals("EndOfMibView")))
      {
    	  if(__debugMode)
    	  	return;
      }
      else
      {

	      String oidName = model.getValueAt(i, 0).toString();
	      if(__debugMode || (oidName != null))
	      {
	        println("<!-- " + oidName + " -->");
	      }

          // The name is resolved to its dotted OID through the MIB registry.
          String oidValue = MibRegistry.lookupOID(oidName).toString();

          println("<Instance");
          printProp("name", oidName);
          printProp("oid", oidValue);
          printProp("valueType", valuetype);
          println(">");

          Object val = model.getValueAt(i, 1);
          String valueStr ;
          // A null value becomes an empty Value element.
          if(__debugMode || (val == null))
          {
             valueStr = "";
          }
          else
          {
             valueStr = val.toString();
          }
          // Non-printable characters are stripped before the value goes into the CDATA section.
          valueStr = StringUtil.removeNonPrintable(valueStr);
          println("<Value><![CDATA[" + valueStr + "]]></Value>");

          println("</Instance>");
      }
    }

    printTail();

    close();
  }
  
  public void write(byte[] buf, int offset, int len) throws IOException
  {
    this._writer.write(buf, offset, len);
  }

  private void println(String str) throws IOException
  {
    // Each line is converted to bytes by StringUtil and ends with a single '\n'.
    byte buf[] = StringUtil.toBytes(str + "\n");
    write(buf, 0, buf.length);
  }

  private void printHeader() throws IOException
  {
    println("<?xml version=\"1.0\"?>");
    println("<SnmpSimulatorData>");
    println("<Instances");
    println(">");
  }

  private void printTail() throws IOException
  {
    println("</Instances>");
    println("</SnmpSimulatorData>");
  }

  private void printProp(String name, Object val) throws IOException
  {
    // Writes one attribute per line; for example, printProp("valueType", "Integer32") gives
    // valueType="Integer32".
    println(name + "=\"" + val + "\"");
  }

  private void close() throws IOException
  {
	boolean __debugMode = ObfuscationFlags.debugMode;
	if(!__debugMode && _writer == null)
	{
		return;
	}
    // Closing the buffered stream flushes its remaining bytes into the file.
    _writer.close();
  }    
}
