/*
 * Collects an order reference, email and company in a modal dialog and posts them, with details of
 * this machine and user, as a form request to a licensing web endpoint. showDialog builds the
 * dialog, and its constructor lays out the fields and buttons. Both buttons route to
 * actionPerformed, which validates with check, calls submit and then disposes. submit reports
 * success or failure in a message box and catches any Exception, so the dialog closes after every
 * submit attempt.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

class LicenseRequestDialog
    extends  JDialog
    implements
    ActionListener {

  private static final Logger LOGGER = Logger.getLogger(PollDialog.class.getName());

  public LicenseRequestDialog(Frame frame) {
    super(frame, true);

    initSnmpExpression();
  }

  /**
   * The dialog is modal, so setVisible blocks the caller until it is disposed; the 550x400 size
   * replaces the packed size set in the constructor.
   */
  public static void showDialog() {
    JDialog dialog = new LicenseRequestDialog(MainFrame.getFrame());
    dialog.setTitle("Submit License Request");
    dialog.setSize(550, 400);
    dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
  }

  private void initSnmpExpression() {
    setTitle("Submit License Request");
    initComponent();
    pack();
  }

  private void initComponent() {
    addWindowListener(new LicenseRequestWindowListener(this));

    _ok = new JButton("Ok");
    // Both buttons share this listener, and actionPerformed tells them apart by event source.
    _ok.addActionListener( (ActionListener)this);
    _cancel = new JButton("Cancel");
    _cancel.addActionListener( (ActionListener)this);

    _orderRefNumber = new JTextField(40);
    _email = new JTextField(40);

    _email.setText("");
    _company = new JTextField(40);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(createPollPanel(), BorderLayout.CENTER);

    JPanel panel2 = new JPanel();

    panel2.add(_ok);
    panel2.add(_cancel);

    panel.add(panel2, BorderLayout.SOUTH);

    setContentPane(panel);
  }

  private JPanel createPollPanel() {
    // Each field spans columns 3 to 5 (field, 5dlu gap, growing column), so it widens with the
    // dialog; only rows 1, 3 and 5 are filled.
    FormLayout layout = new FormLayout("left:pref,5dlu,pref,5dlu,pref:grow,pref,5dlu",
                                       "p,5dlu,p,5dlu,p,35dlu,5dlu,p,5dlu,p,5dlu,p");
    PanelBuilder builder = new PanelBuilder(layout);

    builder.setDefaultDialogBorder();

    CellConstraints cons = new CellConstraints();

    // every other row is a 5dlu gap
    int i = 1;
    builder.addLabel("Order reference number:", cons.xy(1, i));
    builder.add(_orderRefNumber, cons.xywh(3, i, 3, 1));
    i += 2;
    builder.addLabel("Your email:", cons.xy(1, i));
    builder.add(_email, cons.xywh(3, i, 3, 1));
    _email.setToolTipText("License file will be emailed to you.");
    i += 2;
    builder.addLabel("Your company:", cons.xy(1, i));
    builder.add(_company, cons.xywh(3, i, 3, 1));

    return builder.getPanel();
  }

  /**
   * Checks run in field order and stop at the first failure, moving focus there. Order and company
   * need three characters after trimming, so "  ab " fails. The email only needs an '@' somewhere
   * in the untrimmed text.
   */
  private boolean check() {
    boolean ok = true;

    if (_orderRefNumber.getText().trim().length() < 3) {
      _orderRefNumber.requestFocus();
      return false;
    }

    if (!_email.getText().contains("@")) {
      _email.requestFocus();
      return false;
    }

    if (_company.getText().trim().length() < 3) {
      _company.requestFocus();
      return false;
    }
    return ok;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == _ok) {
      // A failed check returns without disposing, leaving the dialog open for correction.
      if (check()) {
        submit();
        _isOk = true;
      } else {
        return;
      }

      dispose();
    }

    if (e.getSource() == _cancel) {
      dispose();
    }
  }

  private void submit() {
    try {
      URL url = new URL("https://vendor.example/send_email.php");

      HttpURLConnection conn = (HttpURLConnection)url.openConnection();

      conn.setRequestMethod("POST");
      conn.setDoOutput(true);

      // The body carries the MAC from LicenseHelper, the OS name and version joined by '.', then
      // ':' and the Java version, plus the login user name.
      String computer = LicenseHelper.getMac();
      String os = System.getProperty("os.name") + "." + System.getProperty("os.version") + ":" + System.getProperty("java.version");

      Map<String, String> pairs = new HashMap<String, String>();
      pairs.put("subject", "License Request");
      pairs.put("version", "15");
      pairs.put("build", "5017");
      pairs.put("os", os);
      pairs.put("user", System.getProperty("user.name"));
      pairs.put("computer", computer);
      pairs.put("enterprise", "false");
      pairs.put("order", _orderRefNumber.getText().trim());
      pairs.put("company", _company.getText().trim());
      pairs.put("from", _email.getText().trim());

      System.out.println("args: "  + pairs);

      StringBuffer data = new StringBuffer();

      // HashMap fixes no field order. Every pair, the last included, is followed by '&', so the
      // body ends with '&'.
      for (Map.Entry<String, String> pair : pairs.entrySet()) {
        data.append(URLEncoder.encode(pair.getKey(), "UTF-8") + "=" + URLEncoder.encode(pair.getValue(), "UTF-8"));
        data.append("&");
      }

      byte[] payload = data.toString().getBytes("UTF-8");


      // Fixed-length streaming needs the exact byte count before connecting, so the length comes
      // from the UTF-8 bytes rather than the character count.
      conn.setFixedLengthStreamingMode(payload.length);
      conn.setRequestProperty("Content-Type",
                              "application/x-www-form-urlencoded" + "; charset=" + "UTF-8");
      conn.connect();

      OutputStream out = conn.getOutputStream();

      out.write(payload);
      out.close();


      // getInputStream throws on HTTP error statuses, which sends a rejected request to the error
      // message; the response is read fully but its text is not used.
      InputStream in = conn.getInputStream();
      char[] buf = new char[1024];
      int read;
      StringBuffer sb = new StringBuffer();
      Reader r = new InputStreamReader(in, "UTF-8");
      while ( (read = r.read(buf, 0, buf.length)) > 0) {
        sb.append(
            buf,
            0, read);
      }

      sb.toString();

      JOptionPane.showMessageDialog(MainFrame.getFrame(), "License request has been sent.");

    } catch (Exception e) {
      JOptionPane.showMessageDialog(MainFrame.getFrame(),
          "Error occurred. Please try again later or contact support@vendor.example");
      LOGGER.error(e);
    }
  }

  private JButton _ok, _cancel;
  private JTextField _orderRefNumber;

  private JTextField _email;
  private JTextField _company;

  private boolean _isOk;
}
