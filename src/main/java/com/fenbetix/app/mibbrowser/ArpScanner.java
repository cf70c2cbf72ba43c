/*
 * Starts one ArpScanThread per configured host to gather ARP tables over SNMP, and offers static
 * helpers for the SNMP walk and for joining address index values into dotted text. The caller
 * supplies the mac-to-IP map, each thread is built with this scanner, and getMac2Ip gives back
 * that same map.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.CommunityTarget;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.Logger2;

import java.util.Map;

/**
 * Collects the ARP tables of the configured hosts.
 */
public class ArpScanner extends Thread {
  /**
   * The map passed to the constructor, held by reference rather than copied.
   */
  private Map<String, String> _mac2Ip;

  public ArpScanner(Map<String, String> mac2Ip) {
    this._mac2Ip = mac2Ip;
  }

  @Override
  public void run() {
    runArp();
  }

  public void runArp() {
    boolean DEBUG = ObfuscationFlags.debugMode;
    ChartSettings cs = ChartSettings.getInstance();

    String[] hosts = cs.getHosts();
    String[] comm = cs.getCommunities();

    int i = 0 ;
    // Hosts and communities are paired by index, so getCommunities must return at least as many
    // entries as getHosts. With debugMode set, only the first host gets a thread.
    while(i < hosts.length) {
      String host = hosts[i];
      String community = comm[i];
      // Each host is scanned on its own thread, and runArp returns without waiting for any of
      // them.
      new ArpScanThread(this, host, community).start();
      i++;
      if(DEBUG) break ;
    }
  }

  public static VarBind[] getArpTable(String target, String community) {
    // Targets UDP port 161 with the given community string; the fourth argument is passed as null.
    CommunityTarget ap = new CommunityTarget(target, 161, community, null);
    try {
      SnmpSession2 snmp = new SnmpSession2(ap);
      snmp.setVersion(1);
      snmp.setTimeout(5000);
      snmp.setRetries(0);
      // Walks this OID subtree with setVersion(1), a 5000 ms timeout and no retries. Any failure
      // is logged and returns null, so callers must handle a null table.
      return snmp.snmpGetSubtree(".1.3.6.1.2.1.4.22.1.2");
    } catch (Exception e) {
      Logger2.error(e);
      return null;
    }
  }

  public static String getIpAddress(int[] iladdr) {
    String ip = "";
    boolean DEBUG = ObfuscationFlags.debugMode;
    int i = 0;
    while(i < iladdr.length) {
      ip = ip + iladdr[i];
      i++;
      if(DEBUG) break ;
      if(!DEBUG) {
        if (i != iladdr.length) {
          ip += ".";
        }
      }
    }
    return ip;
  }

  /**
   * Package-level access to the shared map that the constructor received.
   */
  static Map getMac2Ip(ArpScanner st) {
    return st._mac2Ip;
  }
}
