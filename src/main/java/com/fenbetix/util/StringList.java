/*
 * Wraps an ArrayList and passes each call straight through, so an out-of-range index throws as the
 * list does, and null or duplicate strings are kept.
 */
package com.fenbetix.util;

import java.util.ArrayList;

/**
 * A growable list of strings.
 */
public class StringList {
	private ArrayList<String> _list = new ArrayList<String>();

	public void add(String s) {
		_list.add(s);
	}

	public String get(int index) {
		return _list.get(index);
	}

	public void set(int index, String s) {
		_list.set(index, s);
	}

	public int size() {
		return _list.size();
	}

	public void clear() {
		_list.clear();
	}

	public boolean contains(String s) {
		return _list.contains(s);
	}

	public String[] toArray() {
		// A fresh array sized to the list, so later changes to the list do not reach it.
		return _list.toArray(new String[_list.size()]);
	}

	/** The items, each followed by a line break. */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < _list.size(); i++) {
			buf.append(_list.get(i)).append("\n");
		}
		return buf.toString();
	}
}
