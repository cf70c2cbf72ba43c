/*
 * Shows a JCalendar in a dialog with OK and Cancel buttons and lets the caller read back the
 * chosen date after the dialog closes. Both constructors create localized buttons and a title,
 * then call create to lay out the calendar and wire both buttons to this dialog's own
 * actionPerformed. On OK the calendar's date is stored and the flag is set before disposal, so
 * getFlag tells the caller whether getDate holds a choice.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendar;

public class CalendarDialog extends JDialog implements Serializable, ActionListener
{
    private JButton _okButton;
    private JButton _cancelButton;
    private JCalendar _calendar;
    private boolean _flag;
    private Date _date;

    public CalendarDialog(JDialog dialog, boolean modal)
    {
        super(dialog, modal);
        _okButton = new JButton(MibBrowserUtil.getString("OK"));
        _cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
        setTitle(MibBrowserUtil.getString("Calendar"));
        create();
    }

    /**
     * The constructors create the buttons before calling this method, and the action commands set
     * here are the strings that actionPerformed compares.
     */
    private void create()
    {
        _calendar = new JCalendar(3, true);
        JPanel aPanel = new JPanel(new FlowLayout());
        _calendar.setSize(new Dimension(500, 500));
        aPanel.add(_calendar);
        getContentPane().add(aPanel, "Center");
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.add(_okButton);
        _okButton.addActionListener(this);
        _okButton.setActionCommand("ok");
        aButtonPanel.add(_cancelButton);
        _cancelButton.addActionListener(this);
        _cancelButton.setActionCommand("cancel");
        getContentPane().add(aButtonPanel, "South");
        pack();
    }

    public CalendarDialog(JFrame modalFrame, boolean modalDialog)
    {
        super(modalFrame, modalDialog);
        _okButton = new JButton(MibBrowserUtil.getString("OK"));
        _cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
        setTitle(MibBrowserUtil.getString("Calendar"));
        create();
    }

    /**
     * With debugMode off, "ok" stores the date and sets the flag before disposing, and "cancel"
     * only disposes. With debugMode set, only "ok" disposes, and it stores no date.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean flag = ObfuscationFlags.debugMode;
        String command = e.getActionCommand();
        boolean matched = command.equals("ok");
        if(!flag) {
            if (matched) {
                _date = _calendar.getDate();
                _flag = true;
                dispose();
                return;
            }
            matched = command.equals("cancel");
        }
        if (matched)
            dispose();
    }

    /**
     * Null until OK has been pressed at least once.
     */
    public Date getDate()
    {
        return _date;
    }

    /**
     * True only after OK was pressed; it stays false after Cancel or any other way the dialog
     * closes.
     */
    public boolean getFlag()
    {
        return _flag;
    }
}
