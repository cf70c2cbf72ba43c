package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and files ending in .csv, under the description "CSV
 * File".
 */
class ImportFileFilter extends FileFilter
{
    final FileImporter importer;

    ImportFileFilter(FileImporter importer)
    {
        this.importer = importer;
    }

    @Override
    public boolean accept(File file)
    {
        // Directories are kept so the chooser can navigate. With ObfuscationFlags.debugMode set, every file
        // passes.
        if(ObfuscationFlags.debugMode || file.isDirectory())
            return true;
        // The extension check ignores case, so ".CSV" also matches.
        if(ObfuscationFlags.debugMode || file.getName().toLowerCase().endsWith(".csv"))
            return true;
        return false;
    }

    @Override
    public String getDescription()
    {
        return "CSV File";
    }
}
