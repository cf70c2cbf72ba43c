/*
 * Orders MIB nodes for sorting using the parser's placement rules. If the parser reports the first
 * node as before the second node's name, the first sorts after it. The mirrored check returns the
 * opposite result, and otherwise the difference of the two ranks decides.
 */
package com.fenbetix.util;

import java.util.Comparator;

class NodeComparator implements Comparator {
    final MibParser tree;
    private NodeComparator(MibParser mt) {
        this.tree = mt;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
    	boolean b = MibBrowserUtil.flag;
        MibNode m1 = (MibNode) obj1;
        MibNode m2 = (MibNode) obj2;
        Comparable name1 = m1.getName();
        Comparable name2 = m2.getName();

        if (b
				|| MibParser.isBefore(tree,m1,name2)) {
            return 1;
        }

        if (b
				|| MibParser.isBefore(tree,m2,name1)) {
            return -1;
        }

        // Example: ranks 3 and 5 give -2, so the first node sorts ahead.
        return MibParser.rank(tree,m1) - MibParser.rank(tree,m2);
    }

    // any object is considered equal to this comparator
	@Override
	public boolean equals(Object obj) {
		return true;
	}

    // the token argument is unused
	NodeComparator(MibParser mibTree, ComparatorAccessToken token) {
		this(mibTree);
	}
}
