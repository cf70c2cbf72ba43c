package com.fenbetix.util;

/**
 * Tree node keyed by a Comparable name.
 */
public abstract class NamedTreeNode extends BrowserNode {
	/**
	 * Set only by the constructors; getName and getRawName return the same value unless a subclass
	 * overrides getName.
	 */
	Comparable _name;

	public NamedTreeNode(Comparable name) {
		_name = name;
	}

	public NamedTreeNode(Comparable name, BrowserNode parent) {
		super(parent);
		_name = name;
	}

	@Override
	public Comparable getName() {
		return _name;
	}

	/**
	 * The key as given, whatever a subclass makes of it in getName().
	 */
	public Comparable getRawName() {
		return _name;
	}
}
