/*
 * After the popup shows, copies the node's OID into the browser's OID combo when the toolbar is
 * visible, adding the .0 instance suffix for scalar nodes, so 1.2.3 becomes 1.2.3.0.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JPopupMenu;

@SuppressWarnings("serial")
class OidPopupMenu extends JPopupMenu {
	final MibTreeNode owner;

	OidPopupMenu(MibTreeNode owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void show(Component invoker, int x, int y) {
		super.show(invoker, x, y);
		String oidStr = MibTreeNode.mibTreeNodeOf(owner).getOID().toString();

		// An empty OID leaves the combo untouched.
		if (oidStr == null || oidStr.length() <= 0)
			return;
		if (MibTreeNode.mibTreeNodeOf(owner).isScalarNode())
			oidStr += ".0";
		if (BrowserPanel.isToolbarVisible()) {
			BrowserPanel.updateOIDCombo(new NamedValue(oidStr, MibTreeNode.mibTreeNodeOf(owner)
					.getSyntax()));
		}
	}
}
