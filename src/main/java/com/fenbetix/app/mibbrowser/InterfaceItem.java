/*
 * Pairs an interface entry with an index and supplies its display text.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

class InterfaceItem {
    IfEntry _link;
    int _index;

    public InterfaceItem(IfEntry link, int index) {
        this._link = link;
        this._index = index;
    }

    public IfEntry getLink() {
        return this._link;
    }

    public String toString() {
        // An index of -1 shows the entry's ifDescr. Any other index shows the localized
        // "Interface." text followed by the number.
        return ObfuscationFlags.debugMode || this._index == -1 ? this._link.getIfDescr() : MibBrowserUtil.getString("Interface.") + this._index;
    }
}
