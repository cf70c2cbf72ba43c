/*
 * Modal date-range picker with two read-only text fields for a From time and a To time, each
 * filled by a button that opens a modal CalendarDialog. actionPerformed routes the four buttons.
 * doFrom and doTo keep From no later than To and store epoch milliseconds in _fromTime and
 * _toTime, where 0 marks an end not yet picked. Callers run showOut, which blocks because the
 * dialog is modal, and then read isOK, getFromTime and getToTime.
 */
package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.CalendarDialog;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DateRangeDialog extends JDialog
    implements ActionListener {
  private JButton _okButton;
  private JButton _cancelButton;
  private JTextField _fromField;
  private JTextField _toField;
  private JButton _fromButton;
  private JButton _toButton;
  /**
   * Epoch milliseconds of the chosen start; 0 means no start has been picked yet, and the range
   * check in doTo relies on that.
   */
  private long _fromTime;
  private long _toTime;
  /**
   * Set true only by doOK once both fields are filled; it stays false on Cancel or any other way
   * of closing.
   */
  private boolean _isOk;
  /**
   * Shared by every instance and created lazily in getDateFormat; getTimeText uses it to build the
   * text shown in both fields.
   */
  public static SimpleDateFormat _dateFormat;

  public DateRangeDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    init();
  }

  private void init() {
    // The panes must be built before the listeners are added, because building them creates the
    // four buttons used below.
    getContentPane().add(createContentPane(), BorderLayout.CENTER);
    getContentPane().add(createOKPane(), BorderLayout.SOUTH);
    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);
    _fromButton.addActionListener(this);
    _toButton.addActionListener(this);
  }

  private JPanel createContentPane() {
    JPanel panel = new JPanel();
    // Eight columns by six rows; column 5 fixes the text fields at 150 pixels, and rows 3 and 5
    // hold the From and To lines.
    FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                                       "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
    CellConstraints cc = new CellConstraints();
    panel.setLayout(layout);
    // first line
    JLabel fromLabel = new JLabel();
    fromLabel.setText("From");
    panel.add(fromLabel, cc.xy(3, 3));

    _fromField = new JTextField();
    // Read-only, so a value can only come from the calendar button, which keeps the field in step
    // with _fromTime.
    _fromField.setEditable(false);
    panel.add(_fromField, cc.xy(5, 3));

    JLabel toLabel = new JLabel();
    toLabel.setText("To");
    panel.add(toLabel, cc.xy(3, 5));

    _toField = new JTextField();
    _toField.setEditable(false);
    panel.add(_toField, cc.xy(5, 5));

    _fromButton = new JButton(MibBrowserUtil.getImage(
        "jdaychoosercolor16.gif"));
    panel.add(_fromButton, cc.xy(6, 3));

    _toButton = new JButton(MibBrowserUtil.getImage(
        "jdaychoosercolor16.gif"));
    panel.add(_toButton, cc.xy(6, 5));

    ComponentUtil.addFillComponents(panel, new int[] {1, 2, 3, 4, 5, 6, 7, 8}, new int[] {1, 2, 3, 4, 5, 6});
    return panel;
  }

  private JPanel createOKPane() {
    _okButton = new JButton("Ok");
    _cancelButton = new JButton("Cancel");
    _okButton.setPreferredSize(new Dimension(70, 25));
    _cancelButton.setPreferredSize(new Dimension(70, 25));
    JPanel okPanel = new JPanel();
    okPanel.add(_okButton);
    okPanel.add(_cancelButton);
    return okPanel;
  }

  public void showOut() {
    // pack sizes the dialog before centering, so centerOnFrame works with the final size; for a
    // modal dialog setVisible then blocks until dispose.
    pack();
    FrameUtil.centerOnFrame(MainFrame.getFrame(), this);
    setVisible(true);
  }

  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();
    if (source == _okButton) {
      doOK();
    } else if (source == _cancelButton) {
      _isOk = false;
      dispose();
    } else if (source == _fromButton) {
      doFrom();
    } else if (source == _toButton) {
      doTo();
    }
  }

  private void doFrom() {
    Date date = getTime();
    if (date == null) {
      return;
    }
    long time = date.getTime();
    // Example: with To already at 1000 ms, picking a From of 2000 ms shows the error and leaves
    // both the field and _fromTime unchanged; while To is still 0, any date is accepted.
    if (_toTime != 0 && time > _toTime) {
      JOptionPane.showMessageDialog(this, "Invalid value");
      return;
    }
    _fromTime = time;
    _fromField.setText(getTimeText(date));
  }

  private void doTo() {
    Date date = getTime();
    if (date == null) {
      return;
    }
    long time = date.getTime();
    // Mirrors doFrom: a To earlier than a set From is rejected, and a To equal to From is allowed.
    if (_fromTime != 0 && time < _fromTime) {
      JOptionPane.showMessageDialog(this, "Invalid value");
      return;
    }
    _toTime = time;
    _toField.setText(getTimeText(date));
  }

  private void doOK() {
    // Checks the field text rather than the times; each field is set only together with its time,
    // so this requires both ends to have been picked.
    if (_fromField.getText().length() == 0 ||
        _toField.getText().length() == 0) {
      JOptionPane.showMessageDialog(this, "From or To cannot be empty");
      return;
    }
    _isOk = true;
    dispose();
  }

  private Date getTime() {
    // Modal, so setVisible below returns only after the calendar closes; getFlag false means it
    // was dismissed without a choice, and the null result makes the callers keep the old value.
    CalendarDialog dialog = new CalendarDialog(this, true);
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
    if (!dialog.getFlag()) {
      return null;
    } else {
      return dialog.getDate();
    }
  }

  public static String getTimeText(Date date) {
    return getDateFormat().format(date);
  }

  public static SimpleDateFormat getDateFormat() {
    // Created on first use and reused afterwards; the pattern gives a four-digit year, month and
    // day, then 24-hour hours, minutes and seconds.
    if (_dateFormat == null) {
      _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    return _dateFormat;
  }

  public boolean isOK() {
    return _isOk;
  }

  public long getFromTime() {
    return _fromTime;
  }

  public long getToTime() {
    return _toTime;
  }

}
