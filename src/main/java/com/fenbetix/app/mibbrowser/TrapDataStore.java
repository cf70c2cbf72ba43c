/*
 * Holds the received traps as an array and stores them as XML through XStream in one file. That
 * file is traps.xml in the config directory, unless the traps.xml system property gives another
 * path. getInstance creates the single store on first use, loads the file and caches the result;
 * reset clears the cache so the next call reloads. save replaces the in-memory array and rewrites
 * the whole file.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.Counter32;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.Gauge322;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.OctetStringBuffer;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;

public class TrapDataStore implements Serializable {
  /**
   * Set up in the constructor. Each alias there fixes an element name in the file, so changing one
   * stops files written earlier from loading.
   */
  XStream _xstream = new XStream(new StaxDriver());
  /**
   * Starts as an empty array, so getTraps returns no traps rather than null when no file was read.
   */
  TrapData[] _traps = new TrapData[0];
  private String _fileName;

  private static TrapDataStore _instance;

  private TrapDataStore() {
    // Default security plus the com.fenbetix wildcard limits which classes the file may
    // instantiate on load.
    XStream.setupDefaultSecurity(_xstream);
    _xstream.allowTypesByWildcard(new String[] {
        "com.fenbetix.**"
    });
    // The aliases give the file short element names; for example, a TrapData array is written as a
    // traps root that holds trap elements.
    _xstream.alias("trap", TrapData.class);
    _xstream.alias("traps", TrapData[].class);
    _xstream.alias("varbind", VarBind.class);
    _xstream.alias("varbinds", VarBind[].class);
    _xstream.alias("octetstring", HexCodec.class);
    _xstream.alias("snmpint", IntegerValue.class);
    _xstream.alias("snmpuint", Gauge32.class);
    _xstream.alias("oid", Oid.class);
    _xstream.alias("snmpbits", OctetStringBuffer.class);
    _xstream.alias("ipaddress", IpAddress.class);
    _xstream.alias("snmpcounter32", Counter32.class);
    _xstream.alias("snmpcounter64", Counter64.class);
    _xstream.alias("snmpgauge", Gauge322.class);
  }

  /**
   * The first call builds the store, sets its file name and loads it. Only a load that does not
   * throw caches the instance; if it throws, null is returned, so callers must handle null. A
   * corrupt file still gives a cached store with no traps, because load then returns false instead
   * of throwing. With debugMode set, the method only returns the cached instance, which may be
   * null.
   */
  public static TrapDataStore getInstance() {
    TrapDataStore tds = _instance;
    if (!ObfuscationFlags.debugMode) {
      if (tds == null) {
        try {
          String fname = createFileName();
          tds = new TrapDataStore();
          tds._fileName = fname;
          tds.load();
          Logger2.info("traps.xml exists: " + fname);
          _instance = tds;
        } catch (Exception e) {
          Logger2.info("traps.xml does not exist.");
          return null;
        }
        return _instance;
      }
      return _instance;
    }
    return tds;
  }

  /**
   * Only the path changes. The traps in memory are kept, and the new file is not read; the next
   * save writes to it.
   */
  public void resetFileName() {
    // dynamically change the file name.
    _fileName = createFileName();
  }

  public static void reset() {
    // The next getInstance builds a new store and reads the file again.
    _instance = null;
  }

  private static String createFileName() {
    String fname = System.getProperty("traps.xml");
    // The traps.xml system property takes priority. Without it, a config directory of /home/u/.cfg
    // gives /home/u/.cfg/traps.xml. With debugMode set, only the property is used, and the result
    // may be null.
    fname = (!ObfuscationFlags.debugMode) ?
        (fname != null) ? fname :
            MibBrowserUtil.getConfigDirectory() + File.separator + "traps.xml" :
        fname;
    return fname;
  }

  public TrapData[] getTraps() {
    return _traps;
  }

  public void save(TrapData[] traps) {
    _traps = traps;

    // save the content
    String xml = _xstream.toXML(traps);
    try {
      FileUtil.writeFile(_fileName, xml);
    } catch (IOException ex) {
    }
    return;
  }

  /**
   * Load the serialized data from file.
   */
  private synchronized boolean load() {
    boolean DEBUG = ObfuscationFlags.debugMode;
    boolean exists = new File(_fileName).exists();
    // With debugMode set, the method only reports whether the file exists and reads nothing.
    if (DEBUG) {
      return exists;
    }
    // A missing file is not an error: the store keeps its empty array and load returns true.
    if (!exists) {
      return true;
    }
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(_fileName)));
      // The cast expects a traps array at the root, so any other root throws and follows the
      // corrupt-file path below.
      _traps = (TrapData[]) _xstream.fromXML(reader);
      return true;
    } catch (Exception e) {
      Logger2.error(e);
      // move the unreadable file aside
      try {
        File file = new File(_fileName);
        // The unreadable file is renamed to traps.corrupt in the config directory, even when the
        // system property named another path; any earlier copy is deleted first. The next load
        // then finds no file and starts empty.
        String newName = MibBrowserUtil.getConfigDirectory() + "/traps.corrupt";
        File corruptFile = new File(newName);
        corruptFile.delete();
        System.out.println("NewName:" + newName);
        file.renameTo(corruptFile);
      } catch (Exception ex) {
        Logger2.error("Can't create file");
      }
      return false;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
        }
      }
    }
  }
}
