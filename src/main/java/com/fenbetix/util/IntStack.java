package com.fenbetix.util;

/**
 * A stack of int values.
 */
public class IntStack {
	private int[] _items = new int[16];
	private int _size = 0;

	public void push(int value) {
		if (_size == _items.length) {
			// The capacity doubles when the array is full: 16, then 32, then 64.
			int[] a = new int[_size * 2];
			System.arraycopy(_items, 0, a, 0, _size);
			_items = a;
		}
		_items[_size++] = value;
	}

	/** Removes and returns the top value; throws java.util.EmptyStackException when empty. */
	public int pop() {
		if (_size == 0) {
			throw new java.util.EmptyStackException();
		}
		return _items[--_size];
	}

	public void clear() {
		// The array keeps its capacity, and old values stay in it but can no longer be popped.
		_size = 0;
	}
}
