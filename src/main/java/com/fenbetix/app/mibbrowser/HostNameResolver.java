/*
 * A thread that looks up the host name for one link's IP address and hands it to the link tree
 * model under the link's physical address; any lookup or update error is swallowed.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.NetUtil;

public class HostNameResolver
    extends Thread {
  private LinkTreeModel _switchPortTreeModel;

  private IfEntry _link;

  public HostNameResolver(LinkTreeModel switchPortTreeModel,
                          IfEntry link) {
    _switchPortTreeModel = switchPortTreeModel;
    _link = link;
  }

  public void run() {
    String term_macAddress = _link.getIP();
    String port_macAddress = _link.getPhysAddress();
    String s = null;
    try {
        s = NetUtil.getHostName(term_macAddress);
      _switchPortTreeModel.updateName(port_macAddress, s);
    }
    catch (Exception ex) {
      // ignore exceptions
    }
  }
}
