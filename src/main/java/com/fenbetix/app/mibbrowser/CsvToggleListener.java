package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;

/**
 * Switches the raw data text between the OID/value/type blocks and CSV, and names the other
 * format on the button.
 */
class CsvToggleListener implements ActionListener
{
    /**
     * Label shown while CSV is displayed. It must differ from BrowserPanel.TO_CSV, because the
     * label decides which way the next click switches.
     */
    public static final String TO_TEXT = "To text format";

    final JButton button;

    final JEditorPane editor;

    CsvToggleListener(JButton button, JEditorPane editor)
    {
        this.button = button;
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The button names the format the next click gives, so it reads TO_CSV while text shows.
        if (BrowserPanel.TO_CSV.equals(button.getText()))
        {
            editor.setText(BrowserPanel.getResultCsv());
            button.setText(TO_TEXT);
        }
        else
        {
            editor.setText(BrowserPanel.getResultText());
            button.setText(BrowserPanel.TO_CSV);
        }
        // Moves the caret back to the start so the new text shows from its top line.
        editor.setCaretPosition(0);
    }
}
