/*
 * Gathers details for a license request. processFile loads a template from the config directory
 * or, failing that, the bundled resource, then fills placeholders with stored license data, the
 * local MAC address, the OS and Java version, and fixed version and edition values. getMacs and
 * getMac give two forms of the machine's hardware address, and main prints the system properties
 * and the MAC.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.license.LicenseVerifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

public class LicenseHelper {
  public static void doIt() {
    LicenseRequestDialog.showDialog();
  }

  public static void processFile(String template, String lmd,
                                 String company, String email) {
    // The config-directory copy takes precedence, and only a null result from readFile makes the
    // code fall back to the resource.
    String s = FileUtil.readFile(MibBrowserUtil.getConfigDirectory() + File.separator + template);
    if (s == null) {
      // fall back to the bundled resource
      BufferedReader reader = new BufferedReader(ResourceLoader.getResourceAsReader(template));
      if (reader != null) {
        StringBuilder buf = new StringBuilder();
        try {
          while (true) {
            String line = reader.readLine();
            if (line == null) break;
            // Lines are joined without separators, so line breaks in the resource are lost, and a
            // read error keeps whatever text was read before it.
            buf.append(line);
          }
        } catch (IOException e) {
        }
        s = buf.toString();
      }
    }

    if (s == null) {
      Logger2.error("License template is null");
      return;
    }

    // The email and company arguments are replaced here, so empty strings are used unless the
    // stored license data supplies values.
    email = "";
    String order = "";
    company = "";

    // network address
    getHostName();
    String network = getMac();
    // The result has the form os.name, a dot, os.version, a colon, then java.version.
    String os = System.getProperty("os.name") + "." + System.getProperty("os.version") +
      ":" + System.getProperty("java.version");

    String version = "15.5017";
    String enterprise = "false";

    Properties lmdProperties = LicenseFiles.getLicenseData();
    if (lmdProperties != null) {
      email = lmdProperties.getProperty("email", "");
      order = lmdProperties.getProperty("order", "");
      company = lmdProperties.getProperty("company", "");
    }

    s = StringUtil.replaceString(s, "#EMAIL#", email);
    s = StringUtil.replaceString(s, "#ORDER#", order);
    s = StringUtil.replaceString(s, "#COMPANY#", company);
    s = StringUtil.replaceString(s, "#COMPUTER#", network);
    s = StringUtil.replaceString(s, "#OS#", os);
    s = StringUtil.replaceString(s, "#VERSION#", version);
    s = StringUtil.replaceString(s, "#ENTERPRISE#", enterprise);
  }

  public static String getMacs()

  {
    String mac = null;
    try {
      HashSet macAddresses;
      if (LicenseVerifier.isWindows()) {
        macAddresses = LicenseVerifier.getWindowsMacAddresses();
      } else {
        macAddresses = LicenseVerifier.getUnixMacAddresses();
      }
      // A null set, an empty set and any exception all yield "". Otherwise the result is the set's
      // array form, such as "[a, b]", in the set's iteration order.
      if (macAddresses == null) return "";
      if (macAddresses.size() <= 0) return "";
      mac = Arrays.toString(macAddresses.toArray());

    } catch (Exception e) {
      mac = "";
    }

    return mac;
  }

  public static String getMac() {
    InetAddress ip;

    try {

      ip = InetAddress.getLocalHost();
      NetworkInterface network = NetworkInterface.getByInetAddress(ip);

      // If the local address has no matching interface or no hardware address, the resulting
      // exception is caught and null is returned.
      byte[] mac = network.getHardwareAddress();

      StringBuilder sb = new StringBuilder();
      String[] ss = new String[mac.length];
      for (int i = 0; i < mac.length; i++) {
        // Each byte becomes two lowercase hex digits joined by colons, so bytes 0x0A and 0xFF give
        // "0a:ff".
        ss[i] = String.format("%02x", mac[i]);
        if (sb.length() > 0) sb.append(":");
        sb.append(ss[i]);
      }
      String s = sb.toString();
      return s;

    } catch (Exception e) {

      return null;

    }

  }

  private static String getHostName() {
    try {
      InetAddress addr = InetAddress.getLocalHost();      
      String s = addr.getHostName();
      if (s == null) {
        Logger2.error("Can't resolve host name");
        return null;
      }

      // name should not have domain
      int pos = s.indexOf(".");
      String name = s;
      if (pos > 0) {
        name = s.substring(0, pos);
      }

      return name;
    } catch (Exception e) {
      return null;
    }

  }

  public static void main(String[] args) {

    System.getProperties().list(System.out);

    String s = getMac();
    System.out.println("MACs:" + s);
  }

}
