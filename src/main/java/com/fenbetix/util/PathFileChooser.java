package com.fenbetix.util;

/**
 * File chooser opened at a directory the caller names; unlike DefaultFileChooser it does not
 * change the directory later choosers start in.
 */
public class PathFileChooser extends DefaultFileChooser
{
    public PathFileChooser(String dir)
    {
        super(dir);
    }

    /**
     * Does nothing, so closing this chooser leaves the start directory of later choosers
     * unchanged.
     */
    protected void rememberDirectory()
    {
    }
}
