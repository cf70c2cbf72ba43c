/*
 * File-chooser filter for an XmlFileChooser that shows directories, so the user can move between
 * folders, and files whose names end in .xml.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class XmlFileFilter extends FileFilter
{
    final XmlFileChooser this$0;

    XmlFileFilter(XmlFileChooser file)
    {
        this.this$0 = file;
    }

    @Override
    public boolean accept(File file)
    {
        // The match is case-sensitive, so "a.XML" is hidden.
        return ObfuscationFlags.debugMode || file.isDirectory()?true:(ObfuscationFlags.debugMode || file.getName().endsWith(".xml")?true:false);
    }

    @Override
    public String getDescription()
    {
        return "XML File";
    }
}
