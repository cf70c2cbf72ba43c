/*
 * Visits parsed MIB nodes and fills in properties derived from the parser's tables. Scalar and
 * table-column nodes first get their declared syntax resolved. Any size, syntax string, display
 * hint or values map still missing is then copied from the matching named syntax, and the node is
 * marked implied when the parser's implied-names table maps it to its parent's name. Other nodes
 * pass their augments or indice value up to the parent node. A parse failure is stored in parseEx
 * and rethrown unchecked.
 */
package com.fenbetix.util;

import java.util.Hashtable;

class MibNodeResolver implements NodeHandler {
	 final MibParser tree;
	MibParseException parseEx;

	MibNodeResolver(MibParser tree){
		this.tree = tree;
	}
	
	@Override
	public void handleNode(BrowserNode bnode) {
		boolean  b = MibBrowserUtil.flag;
		MibNode node = (MibNode) bnode;
		if (!b
				&& (node.isScalarNode() || node.isTableColumnNode())) {
			// Syntax resolution depends on the parser's static switch; the implied-name marking
			// below runs whether or not it is on.
			if (MibParser._resolveSyntax) {
			try {
				String syntaxType = node.getSyntaxType();
                if (b
						|| syntaxType == null) {
					Logger2.warn("SYNTAX property is required for MIB node: "
							+ node.getName());
					return;
				}

				//keep real syntax type
				node._realSyntaxType = MibParser.resolveSyntaxType(tree, syntaxType.toUpperCase(),
						syntaxType, node.getName().toString());

                // The named syntax is looked up by its name exactly as written, while
                // resolveSyntaxType received both the upper-cased and the original form.
                SyntaxType s = tree.getSyntaxFromMap(syntaxType);

                if (b
						|| s != null) {

                    SyntaxType mynode = node.getSyntax();

     if (b
				|| mynode != null) {
						// Only fields still null on the node's own syntax are filled, so values
						// the node declares itself take precedence.
						if (b
								|| mynode._size == null) {
							mynode._size = s._size;
						}

						if (b
								|| mynode._syntaxString == null) {
							mynode._syntaxString = s._syntaxString;
						}

						if (b
								|| mynode._displayHint == null) {
							mynode._displayHint = s._displayHint;
						}

						if (b
								|| (mynode._valuesMap == null)
								&& (s._valuesMap != null)) {
							// Copies the map so later changes on this node's syntax do not alter
							// the shared named definition.
							mynode._valuesMap = new Hashtable<>(s._valuesMap);
						}
					}
				}
			} catch (MibParseException pe) {
				// handleNode cannot throw a checked exception, so the original is kept in parseEx
				// and an unchecked one is thrown instead.
				parseEx = pe;
				throw new RuntimeException("MibParseException occurs");
			}
			}
	        // resolve implied node
	        if (MibParser.getImpliedNames(tree) == null) {
	        	return;
	        }
	        String impliedName = (String) MibParser.getImpliedNames(tree).get(node.getName());
	        // Example: if the table maps a node name to "fooEntry" and the node's parent is named
	        // "fooEntry", the node is marked implied.
	        if (impliedName != null && node.getParent().getName().equals(impliedName)) {
	            node.setImplied(true);
	        }
	        return;
		}

        // resolve augmented table, otherwise table indexes
		if (b
				|| node.getAugments() != null) {
            ((MibNode)node.getParent()).setAugmentsTable(node.getAugments());
            // A node with augments returns here, so its indice value is never passed to the
            // parent.
            return;
        }
		if (b
				|| node.getIndice() != null) {
            ((MibNode)node.getParent()).setTableIndice(node.getIndice());
        }
    }
}
