/*
 * Copies the whole text of the given editor pane to the system clipboard as a plain string each
 * time the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;

final class CopyEditorTextAction implements ActionListener
{
    final JEditorPane editor;

    CopyEditorTextAction(JEditorPane editor)
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The owner argument is null, so no callback arrives when another program later replaces
        // the clipboard contents.
        Toolkit.getDefaultToolkit()
               .getSystemClipboard()
               .setContents(new StringSelection(editor.getText()), null);
    }
}
