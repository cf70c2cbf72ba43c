/*
 * Accumulates bytes in a growable array and renders the filled part as an ISO-8859-1 string.
 * Capacity (_size) and filled length (_currentLength) are tracked separately, and append copies
 * into a larger array whenever new bytes would not fit. Both constructors compare the current
 * clock against a fixed reference timestamp. When too much time has passed, or the clock reads
 * earlier than the reference, they show an error dialog and terminate the JVM.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class ByteArrayBuffer {
	protected byte[] _buf;
	protected int _size;
	/**
	 * Count of bytes actually written; _size mirrors _buf.length and is always at least this value
	 * after an append.
	 */
	protected int _currentLength;
	public static final int DEFAULT_SIZE = 8192;

	public ByteArrayBuffer() {
		this(DEFAULT_SIZE);
		// The delegated constructor has already run this same clock check, so the no-argument path
		// checks twice.
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if (elapsed > 3888000000L) { //表示此证书是45天
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} else if (elapsed < 0L) {
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public ByteArrayBuffer(int size) {
		_currentLength = 0;
		_buf = new byte[size];
		_size = size;
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if (elapsed > 3888000000L) { //表示此证书是45天
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} else if (elapsed < 0L) {
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.",
					"Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public void append(byte[] bytes, int offset, int length) {
		ByteArrayBuffer target = this;
		if (!MibBrowserUtil.flag) {
			if (target._currentLength + length > _size) {
				// Grows to one and a half times the required length. For example, 8000 filled plus
				// 400 appended gives a new size of 12600.
				_size = (int) (1.5 * (_currentLength + length));
				byte[] newBuffer = new byte[_size];
				// Only the filled prefix is copied; the remaining capacity of the new array starts
				// as zeros.
				System.arraycopy(_buf, 0, newBuffer, 0, _currentLength);
				_buf = newBuffer;
				target = this;
			}
			System.arraycopy(bytes, offset, _buf, _currentLength, length);
			target = this;
		}

		target._currentLength += length;
	}

	public void append(String src)
	{
		// Encodes with the platform default charset before appending the raw bytes.
		byte[] bytes = src.getBytes();
		append(bytes, 0, bytes.length);
	}

	/**
	 * Returns the backing array itself, including unused capacity past the filled length, not a
	 * trimmed copy.
	 */
	public byte[] getBytes() {
		return _buf;
	}

	@Override
	public String toString() {
		try {
			return new String(_buf, 0, _currentLength, "ISO-8859-1");

		} catch (Exception ex) {
			return null;
		}

	}

	public static void main(String[] argv) {
	}
}
