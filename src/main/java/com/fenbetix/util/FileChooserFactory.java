/*
 * Builds Swing and AWT file choosers that open in a remembered directory, which is held as static
 * state shared by every caller. Code in this package records that directory through
 * setLastDirectory, and until it does, choosers open with no start directory. Open dialogs get
 * multiple selection switched on by reflection, and getSelectedFiles reads the chosen files back
 * the same way.
 */
package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JFileChooser;

public class FileChooserFactory {
	public static final BlankIcon EMPTY_MENU_ICON = new BlankIcon(23, 22);

	private static boolean _useMetal = false;
	private static String _lastDirectory;

	public static JFileChooser createJFileChooser(){
		if (_lastDirectory == null){
			return new DefaultFileChooser();
		}
		else{
			return new DefaultFileChooser(_lastDirectory);
		}
	}

	public static JFileChooser createJFileChooser(String dir){
		return new PathFileChooser(dir);
	}

	public static FileDialog createFileChooser(Frame parent, boolean isSave){
		return createFileChooser(parent, isSave, true);
	}

	public static FileDialog createFileChooser(Frame parent, boolean isSave, boolean multiSelect){
		FileDialog result = null;
		if (_lastDirectory == null){
			result = new NativeFileDialog(parent, null);
		}
		else{
			result = new NativeFileDialog(parent, _lastDirectory);
		}

		if (isSave){
			result.setMode(FileDialog.SAVE);
		}
		else{
			if (multiSelect) {
				// setMultipleMode is looked up by reflection
				Method m = null;
				try {
					// getDeclaredMethod only finds the method if FileDialog itself declares it;
					// otherwise the exception is logged and the dialog stays single-select.
					m = FileDialog.class.getDeclaredMethod("setMultipleMode", new Class[]{boolean.class});
					m.invoke(result, new Object[]{Boolean.TRUE});
				}
				catch (Exception e) {
					Logger2.error(e);
				}
			}
		}
		return result;
	}

	public static File[] getSelectedFiles(FileDialog fd) {
		File[] retval = null;
		Method m = null;
		try {
			m = FileDialog.class.getMethod("getFiles", null);
			retval = (File[])m.invoke(fd, null);
		}
		catch (Exception e) {
			Logger2.error(e);
		}
		// This is null when getFiles cannot be found or invoked.
		return retval;
	}

	static String setLastDirectory(String dir){
		_lastDirectory = dir;
		return dir;
	}

	static boolean getUseMetal(){
		return _useMetal;
	}

	static boolean setUseMetal(boolean value){
		return _useMetal = value;
	}
}
