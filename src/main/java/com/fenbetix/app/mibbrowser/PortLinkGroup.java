/*
 * Groups the interface entries that share a base port with one given entry, exposing them as
 * numbered interface items and naming the group after that entry's description.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;

class PortLinkGroup {
	List _links;

	IfEntry _link;

	public PortLinkGroup(final IfEntry base, final List links) {
		this._links = links;
		this._link = base;
	}

	/**
	 * Items are numbered from 1 in list order and only matches are counted; for example, matches
	 * at positions 0 and 3 become items 1 and 2.
	 */
	public List getChildren() {
		final List retList = new ArrayList();
		final String basePort = this._link.getBasePort();
		int j = 1;
		int i = 0;
		for (int I = this._links.size(); i < I; i++) {
			final IfEntry linkAgg = (IfEntry) this._links
					.get(i);
			if ((ObfuscationFlags.debugMode))
				;
			else {
				if (basePort.equals(linkAgg.getBasePort())) {
					final InterfaceItem item = new InterfaceItem(linkAgg,
							j++);
					retList.add(item);
				}
			}
			if ((ObfuscationFlags.debugMode))
				break;
		}
		return retList;
	}

	public String toString() {
		return this._link.getIfDescr();
	}

	public IfEntry getSwitchPortNode() {
		return this._link;
	}
}
