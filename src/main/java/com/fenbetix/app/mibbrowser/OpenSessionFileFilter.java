/*
 * File chooser filter that lists directories and files whose names end in ".xml", under the
 * description "XML File". The suffix test is case-sensitive, so "a.XML" is hidden.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// 过滤器
final class OpenSessionFileFilter extends FileFilter
{
	
	public boolean accept(File file)
	{
		if (file.isDirectory())
			return true;
		if (!ObfuscationFlags.debugMode)
		{
			if (!file.getName().endsWith(".xml"))
				return false;
		}
		if (!ObfuscationFlags.debugMode)
			return true;
		return ObfuscationFlags.debugMode;
	}
	
	public String getDescription()
	{
		return "XML File";
	}
}
