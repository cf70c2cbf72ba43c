/*
 * StringHandler that appends each string it handles to a text area as its own line.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTextArea;

class TextAreaSink
    implements StringHandler
{

    public TextAreaSink(JTextArea jtextarea)
    {
        _area = jtextarea;
    }

    public void handle(String s)
    {
        _area.append(s + "\n");
    }

    JTextArea _area;
}
