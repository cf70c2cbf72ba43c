package com.fenbetix.util;

import java.io.Serializable;

/**
 * Tree node linked as first child / next sibling. The key of a node is given by getName().
 */
public abstract class BrowserNode implements Serializable {
	BrowserNode _parent;
	BrowserNode _firstChild;
	BrowserNode _nextSibling;

	protected BrowserNode() {
	}

	/**
	 * Only the parent link is set; the node joins the parent's children through addChild or
	 * appendChild.
	 */
	protected BrowserNode(BrowserNode parent) {
		_parent = parent;
	}

	public abstract Comparable getName();

	/**
	 * Creates a child node for addChild; subclasses return nodes of their own type.
	 */
	protected abstract BrowserNode newInstance(Comparable key, BrowserNode parent);

	public BrowserNode getParent() {
		return _parent;
	}

	public BrowserNode getFirstChild() {
		return _firstChild;
	}

	public BrowserNode getNextSibling() {
		return _nextSibling;
	}

	/**
	 * A node with no parent is its own root; the walk follows parent links only.
	 */
	public BrowserNode getRoot() {
		BrowserNode n = this;
		while (n._parent != null) {
			n = n._parent;
		}
		return n;
	}

	/**
	 * Returns the child with the given key, creating it through newInstance when there is none.
	 */
	public BrowserNode addChild(Comparable key) {
		// Keys are compared with key.equals, so a null key throws here, while search returns null
		// for it. The first equal sibling is returned.
		for (BrowserNode c = _firstChild; c != null; c = c._nextSibling) {
			if (key.equals(c.getName())) {
				return c;
			}
		}
		// When newInstance returns null, nothing is appended and null is returned.
		BrowserNode child = newInstance(key, this);
		if (child != null) {
			appendChild(child);
		}
		return child;
	}

	/**
	 * Adds child as the last child of this node.
	 */
	public void appendChild(BrowserNode child) {
		child._parent = this;
		// Clearing the link cuts off any nodes that followed child in a sibling list it was in
		// before.
		child._nextSibling = null;
		if (_firstChild == null) {
			_firstChild = child;
			return;
		}
		// Each append walks the whole sibling list, so its cost grows with the number of children.
		BrowserNode last = _firstChild;
		while (last._nextSibling != null) {
			last = last._nextSibling;
		}
		last._nextSibling = child;
	}

	/**
	 * Depth-first search of this node and its descendants for a node whose name equals key.
	 */
	public BrowserNode search(Comparable key) {
		if (key == null) {
			return null;
		}
		if (key.equals(getName())) {
			return this;
		}
		for (BrowserNode c = _firstChild; c != null; c = c._nextSibling) {
			BrowserNode found = c.search(key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Visits start, its descendants (depth first) and then the siblings after start with theirs.
	 */
	public static void traverse(BrowserNode start, NodeHandler handler) {
		// Siblings are looped and only children recurse, so recursion depth follows tree depth,
		// not the number of siblings.
		for (BrowserNode n = start; n != null; n = n._nextSibling) {
			handler.handleNode(n);
			if (n._firstChild != null) {
				traverse(n._firstChild, handler);
			}
		}
	}
}
