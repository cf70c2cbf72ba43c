/*
 * Builds a Swing form for the SMTP mail settings kept in the configuration returned by
 * MainFrame.getConfig(), with a primary server and an optional secondary one, and handles the
 * form's buttons. Construction runs initializePanel, which wraps createPanel's form in a scroll
 * pane; createPanel lays out the controls and ends with initField, which copies the stored
 * properties into them. Apply runs checkFields and then saves getSMTPInfo's snapshot of the
 * fields. Send test mail runs checkFields, asks for recipients and sends through MailSender with
 * each configured server. saveIfChanged saves the snapshot without validation, and only when
 * compareProp finds a key that differs from the stored copy.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.ComponentUtil;
import com.fenbetix.util.EmailUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Acts as the ActionListener for its own Apply, Cancel, Send test mail and Enable controls,
 * dispatching on the action command strings set by actionButton; the TLS check boxes get separate
 * listener objects instead.
 */
public class EmailSettingsPanel extends JPanel implements ActionListener
{
    /**
     * Recipient list, stored under the "receivers" key and offered as the default in the test-mail
     * prompt; it is placed on the form only in trap-config mode, but it is still loaded and saved
     * in the other mode.
     */
    private JTextField _mailAccounts = new JTextField();
    /**
     * Fields prefixed _p edit the primary server and fields prefixed _s edit the secondary one;
     * host text may carry a ":port" suffix, which sendMail splits off.
     */
    private JTextField _pHostField = new JTextField();
    private JTextField _pFromField = new JTextField();
    private JTextField _pUserField = new JTextField();
    private JTextField _sHostField = new JTextField();
    private JTextField _sFromField = new JTextField();
    private JTextField _sUserField = new JTextField();

    private JCheckBox _enableBox = new JCheckBox();
    /**
     * Both password fields are read through getPassword(); getSMTPInfo stores the text as typed,
     * while sendMail trims it before use.
     */
    private JPasswordField _sPasswordField = new MaskedPasswordField();
    private JPasswordField _pPasswordField = new MaskedPasswordField();

    private JButton _cancelBtn = new JButton();
    private JButton _applyBtn = new JButton();
    private JButton _mailBtn = new JButton();


    /**
     * SSL/TLS and STARTTLS choices for each server, stored as "true" or "false" strings and passed
     * straight to MailSender.sendTestEmail.
     */
    private JCheckBox _pIsSSL         = new JCheckBox();
    private JCheckBox _pIsStartTLS   = new JCheckBox();
    private JCheckBox _sIsSSL         = new JCheckBox();
    private JCheckBox _sIsStartTLS   = new JCheckBox();

    /**
     * Chooses whether the enable box and the recipient field appear; it must be set before
     * createPanel runs, because the layout reads it.
     */
    private boolean      _isInTrapConfig = true;


    /**
     * The FlowLayout panel that holds Apply and Send test mail; createPanel sets it, so it is
     * non-null once the constructor returns.
     */
    private JPanel _btnPanel;

    public EmailSettingsPanel()
    {
        // A panel built this way shows the trap-forwarding controls.
        this(true);
    }

    public EmailSettingsPanel(boolean isInTrapConfig)
    {
        super();
        // Assigned before initializePanel because createPanel branches on it; the field
        // initializer has already run at this point, so this value is the one used.
        _isInTrapConfig = isInTrapConfig;
        initializePanel();
    }

    public JPanel getButtonPanel()
    {
        // The panel is already a child of the form at row 30; a Swing component has only one
        // parent, so adding it to another container takes it out of the form.
        return _btnPanel;
    }

    /**
     * Builds a 10-column, 30-row FormLayout grid in which labels start at column 3 and inputs span
     * columns 6 to 10, with each control on an even row and most odd rows sized as small fixed
     * gaps. Each call adds another set of listeners to the shared fields and buttons, so it runs
     * once, from initializePanel.
     */
    public JPanel createPanel()
    {
        JPanel jPanel1 = new JPanel();
        FormLayout formLayout1 = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:85PX:NONE,FILL:85PX:NONE,FILL:78PX:NONE,FILL:89PX:NONE,FILL:119PX:NONE,FILL:122PX:NONE,FILL:DEFAULT:NONE,FILL:49PX:NONE",
            "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:9PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:8PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:23PX:NONE,CENTER:21PX:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        jPanel1.setLayout(formLayout1);
        // Stays true outside trap-config mode, so there every field starts editable.
        boolean editable = true;

    	if(_isInTrapConfig)
    	{
	        JLabel mailEmailLabel = new JLabel();
	        mailEmailLabel.setText(MibBrowserUtil.getString("To Email Accounts"));
	        jPanel1.add(mailEmailLabel, cc.xywh(3, 4, 3, 1));

	        _enableBox.setText(MibBrowserUtil.getString("Enable forwarding traps via email"));
	        _enableBox.setSelected(true);
	        jPanel1.add(_enableBox, cc.xywh(3, 2, 5, 1));

	        // Always true here because the box was just selected. The stored "enable" value that
	        // initField loads later does not change the editability set below, since setSelected
	        // fires no action event; only the "Enable" branch of actionPerformed updates it.
	        editable = _enableBox.isSelected();
	        
	        _mailAccounts.setToolTipText(MibBrowserUtil.getString("Enter one or more email addresses, separated by comma or semicolon."));
	        _mailAccounts.setEditable(true);
	        jPanel1.add(_mailAccounts, cc.xywh(6, 4, 5, 1));
    	}
        // Primary
        JLabel lblPRInfo = new JLabel("<html><b>" + MibBrowserUtil.getString("Primary SMTP Server") + "</b>"); //NOI18N
        jPanel1.add(lblPRInfo, cc.xywh(3, 6, 3, 1));

        jPanel1.add(new JSeparator(), cc.xywh(6, 6, 5, 1));
        
        _pIsSSL.setText("Enable SSL/TLS"); //NOI18N
        jPanel1.add(_pIsSSL, cc.xywh(3, 8, 3, 1));
        _pIsStartTLS.setText("Enable STARTTLS"); //NOI18N
        jPanel1.add(_pIsStartTLS, cc.xywh(6, 8, 2, 1));
        
        // Each primary box gets its own listener type, and each listener is given this panel so it
        // can reach the boxes through the static accessors at the end of the class.
        _pIsSSL.addActionListener(new PrimarySslListener(this));
        _pIsStartTLS.addActionListener(new PrimaryStartTlsListener(this));

        JLabel sMTPServerLabel = new JLabel();
        sMTPServerLabel.setText(MibBrowserUtil.getString("Host or Host:Port "));
        jPanel1.add(sMTPServerLabel, cc.xywh(3, 10, 4, 1));

        _pHostField.setEditable(editable);
        jPanel1.add(_pHostField, cc.xywh(6, 10, 5, 1));

        JLabel fromLabel = new JLabel();
        fromLabel.setText(MibBrowserUtil.getString("From "));
        jPanel1.add(fromLabel, cc.xy(3, 12));

        _pFromField.setEditable(editable);
        jPanel1.add(_pFromField, cc.xywh(6, 12, 5, 1));

        JLabel userLabel = new JLabel();
        userLabel.setText(MibBrowserUtil.getString("User Name ")); //NOI18N
        jPanel1.add(userLabel, cc.xywh(3, 14, 2, 1));

        
        _pUserField.setEditable(editable);
        jPanel1.add(_pUserField, cc.xywh(6, 14, 5, 1));

        JLabel passwordLabel = new JLabel();
        passwordLabel.setText(MibBrowserUtil.getString("Password ")); //NOI18N
        jPanel1.add(passwordLabel, cc.xywh(3, 16, 2, 1));



       // Secondary
        JLabel lblSCTitle = new JLabel("<html><b>" + MibBrowserUtil.getString("Secondary SMTP Server (optional)") + "</b>"); //NOI18N
        lblSCTitle.setOpaque(false);
        jPanel1.add(lblSCTitle, cc.xywh(3, 18, 3, 1));
        
        _sIsSSL.setText("Enable SSL/TLS"); //NOI18N
        jPanel1.add(_sIsSSL, cc.xywh(3, 20, 3, 1));
        
        _sIsStartTLS.setText("Enable STARTTLS"); //NOI18N
        jPanel1.add(_sIsStartTLS, cc.xywh(6, 20, 2, 1));
        
        // The secondary SSL box uses CheckBoxResetListener rather than a class specific to the
        // secondary server.
        _sIsSSL.addActionListener(new CheckBoxResetListener(this));
        _sIsStartTLS.addActionListener(new SecondaryStartTlsListener(this));

        jPanel1.add(new JSeparator(), cc.xywh(6, 18, 5, 1));

        JLabel sMTPServerLabel1 = new JLabel();
        sMTPServerLabel1.setText(MibBrowserUtil.getString("Host or Host:Port ")); //NOI18N
        jPanel1.add(sMTPServerLabel1, cc.xywh(3, 22, 4, 1));

        JLabel fromLabel1 = new JLabel();
        fromLabel1.setText(MibBrowserUtil.getString("From ")); //NOI18N
        jPanel1.add(fromLabel1, cc.xy(3, 24));

        JLabel userLabel1 = new JLabel();
        userLabel1.setText(MibBrowserUtil.getString("User Name ")); //NOI18N
        jPanel1.add(userLabel1, cc.xywh(3, 26, 2, 1));

        JLabel passwordLabel1 = new JLabel();
        passwordLabel1.setText(MibBrowserUtil.getString("Password ")); //NOI18N
        jPanel1.add(passwordLabel1, cc.xywh(3, 28, 2, 1));


        _sHostField.setEditable(editable);
        jPanel1.add(_sHostField, cc.xywh(6, 22, 5, 1));

        _sFromField.setEditable(editable);
        jPanel1.add(_sFromField, cc.xywh(6, 24, 5, 1));

        _sUserField.setEditable(editable);
        jPanel1.add(_sUserField, cc.xywh(6, 26, 5, 1));

        _sPasswordField.setEditable(editable);
        jPanel1.add(_sPasswordField, cc.xywh(6, 28, 5, 1));

        // The primary password field is added after the secondary fields, but its cell at row 16
        // places it in the primary section.
        _pPasswordField.setEditable(editable);
        jPanel1.add(_pPasswordField, cc.xywh(6, 16, 5, 1));

        //button action
        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new FlowLayout());
        _btnPanel = jPanel2;

        _applyBtn.setText(MibBrowserUtil.getString("Apply"));
        // The Apply and test buttons take the enable state at build time; later toggles of the
        // enable box update the test button but never Apply.
        _applyBtn.setEnabled(editable);
        jPanel2.add(_applyBtn);
        jPanel1.add(jPanel2, cc.xywh(6, 30, 5, 1));

        _mailBtn.setText(MibBrowserUtil.getString("Send test mail"));
        _mailBtn.setEnabled(editable);
        jPanel2.add(_mailBtn);

        // Each command string here must match a literal tested in actionPerformed; the visible
        // button text is localised separately, so the commands stay fixed.
        actionButton(_applyBtn, "Apply");
        actionButton(_cancelBtn, "Cancel");
        actionButton(_mailBtn, "Send test mail");
        actionButton(_enableBox, "Enable");

        ComponentUtil.addFillComponents(jPanel1,
                                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10},
                                        new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27});
        // Runs last so the stored settings overwrite the defaults set above, including the enable
        // box that was selected earlier.
        initField();
        return jPanel1;
    }

    /**
     There's smtp server configured at least.
     */
    public static boolean isSmtpServerConfigured()
    {
        // Reads the stored configuration rather than the form, so unsaved edits don't count; a
        // host made only of spaces counts as missing, e.g. primary "" with secondary
        // "backup.example" returns true.
        Properties prop = MainFrame.getConfig().getSMTPInfoByMap();

        String primary = prop.getProperty("primaryHost");

        String secondary = prop.getProperty("secondaryHost");

        if (primary == null || primary.trim().length() == 0)
        {
            if (secondary == null || secondary.trim().length() == 0)
            {
                return false;
            } else
            {
                return true;
            }
        } else
        {
            return true;
        }
    }

    /**
     * Copies the stored properties into the controls; when there are no stored properties, every
     * control keeps its build-time value and the enable box stays selected.
     */
    private void initField()
    {
        Properties prop = MainFrame.getConfig().getSMTPInfoByMap();

        if (prop == null)
        {
            return;
        }

        String strEnable = prop.getProperty("enable", "false");
        // Compared untrimmed and case-sensitively, so only the exact text "true" selects the box,
        // whereas the TLS flags below are trimmed first.
        if (strEnable.equals("true"))
        {
            _enableBox.setSelected(true);
        }
        else
            _enableBox.setSelected(false);

        _mailAccounts.setText(prop.getProperty("receivers"));

        _pHostField.setText(prop.getProperty("primaryHost"));
        _pFromField.setText(prop.getProperty("primaryFrom"));
        _pUserField.setText(prop.getProperty("primaryUser"));
	    String primaryIsSSL = prop.getProperty("primarySSL", "false");
	    if ( primaryIsSSL.trim().equals("true"))
	        _pIsSSL.setSelected(true);
	    else
	        _pIsSSL.setSelected(false);
        
	    String primaryIsStartTLS = prop.getProperty("primaryStartTLS", "false");
        if ( primaryIsStartTLS.trim().equals("true"))
            _pIsStartTLS.setSelected(true);
        else
            _pIsStartTLS.setSelected(false);
        _pPasswordField.setText(prop.getProperty("primaryPassword"));

        _sHostField.setText(prop.getProperty("secondaryHost"));
        _sFromField.setText(prop.getProperty("secondaryFrom"));
        _sUserField.setText(prop.getProperty("secondaryUser"));
        
        String secondaryIsSSL = prop.getProperty("secondarySSL", "false");
        _sIsSSL.setSelected( secondaryIsSSL.trim().equals("true"));
        
        String secondaryIsStartTLS = prop.getProperty("secondaryStartTLS", "false");

        _sIsStartTLS.setSelected( secondaryIsStartTLS.trim().equals("true"));
        
        // Every other control is filled by now. The checks below only decide whether the secondary
        // password is loaded, which happens just when a non-blank secondary host is stored;
        // otherwise the field keeps its current text.
        if (prop.get("secondaryHost") == null)
        {
            return;
        }
        if(prop.getProperty("secondaryHost").trim().length()  != 0)
        {
        	_sPasswordField.setText(prop.getProperty("secondaryPassword"));
        }
    }


    protected void initializePanel()
	{
	    setLayout(new BorderLayout());
        // Calls createPanel during construction, so all fields exist and are loaded before the
        // panel is shown.
        JScrollPane jScrollPane = new JScrollPane(createPanel());
        add(jScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Registers this panel as the handler and tags the button with the command string that
	 * actionPerformed switches on.
	 */
	private void actionButton(AbstractButton btn, String command)
    {
        btn.setActionCommand(command);
        btn.addActionListener(this);
    }

	/**
	 * Checks the host and sender fields in a fixed order, checking the secondary host before the
	 * primary, and shows a dialog and returns false for the first failure only. The secondary host
	 * may be empty, but the primary host and the trimmed From text may not.
	 */
	private boolean checkFields()
	{
	    String pHost = _pHostField.getText().trim();
	    String secHost = _sHostField.getText().trim();
	    _mailAccounts.getText().trim();

	    // A host that starts with ':' has no name before its port; a bare ":" is already rejected
	    // by this test.
	    if (secHost.startsWith(":"))
	    {
	        JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The secondary host can't start with':'"));
	        return false;
	    }

	    if (pHost.startsWith(":"))
        {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The primary host can't start with ':'"));
            return false;
        }

	    if (secHost == ":")
        {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The secondary host can't be ':'"));
            return false;
        }

	    if (secHost.equals(":"))
	    {
	        JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The secondary host can't be ':'"));
	        return false;
	    }

	    if (pHost == ":")
	    {
	        JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The primary host can't be ':'"));
	        return false;
	    }

	    if (pHost.equals(":"))
        {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The primary host can't be ':'"));
            return false;
        }

	    if (pHost == "")
	    {
	        JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The primary host can't be empty"));
	        return false;
	    }

        if (pHost.trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The primary host can't be empty"));
            return false;
        }

        if (_pFromField.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The 'From' address can't be empty"));
            return false;
        }

        // Hosts are compared as whole strings, so "mail.example:25" and "mail.example:587" count
        // as different; an empty secondary never matches, because the primary host was required
        // above.
        boolean hostsAreEqual = pHost.trim().equals(secHost.trim());
        if (hostsAreEqual)
        {
            JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("The Primary host must be different from the secondary host."));
            return false;
        }

        return true;
	}

	/**
	 * Sends nothing unless checkFields passes; the prompt is prefilled with the trimmed recipient
	 * list, and Cancel (null) or an empty answer ends the action without a message.
	 */
	private void sendTestEmail()
    {
        if (!checkFields())
            return;

        String sendTo = JOptionPane.showInputDialog("Send email to: ", _mailAccounts.getText().trim());
        if (sendTo == null)
            return;
        else if (sendTo.length() <= 0)
            return;

        // EmailUtil.mergeEmailAddress turns the typed text into the address array, which sendMail
        // joins again through mergeAddress.
        sendMail(EmailUtil.mergeEmailAddress(sendTo));
    }

    /**
     * Joins the addresses with commas and drops any entry that appears again later, so the last
     * copy survives: {"a","b","a"} gives "b,a". Matching is exact and case-sensitive, and an empty
     * array gives an empty string.
     */
    private static String mergeAddress(String[] add)
    {
        StringBuffer result = new StringBuffer();
        boolean flag = false;
        for (int i = 0; i < add.length; i++)
        {
            flag = false;
            for (int j = i + 1; j < add.length; j++)
            {
                // The inner loop only looks at entries after i, which is why later duplicates are
                // the ones kept.
                flag = add[i].equals(add[j]);
                if (flag)
                    break;
            }
            if (!flag)
            {
                result.append(add[i]);
                result.append(",");
            }
        }
        // Removes the trailing comma left after the last kept address.
        if (result.length() > 0)
            result.deleteCharAt(result.length() - 1);

        return result.toString();
    }

    /**
     * Sends one test message through the primary server and, when a secondary host is filled in,
     * another through the secondary, then shows one dialog covering both results. Each MailSender
     * call returns a ValueHolder whose value is Boolean.TRUE on success; failures are logged with
     * its error message.
     */
    private void sendMail(String[] mailAddr)
    {
        String pHost = _pHostField.getText().trim();
        String sHost = _sHostField.getText().trim();
        String pFrom = _pFromField.getText();
        String sFrom = _sFromField.getText();
        boolean pIsSSL = _pIsSSL.isSelected();
        boolean pIsStartTLS = _pIsStartTLS.isSelected();
        boolean sIsSSL = _sIsSSL.isSelected();
        boolean sIsStartTLS = _sIsStartTLS.isSelected();  

        String emailTo = MibBrowserUtil.getString("Email to: ");

		String primary = MibBrowserUtil.getString("Primary");
		String secondary = MibBrowserUtil.getString("Secondary (Optional)");
		String success = MibBrowserUtil.getString("Email sent successfully");
		String failed = MibBrowserUtil.getString(" Failed to send email");
		String strCheckP = MibBrowserUtil.getString("Please check your primary SMTP server configuration");
		String strCheckS = MibBrowserUtil.getString("Please check your secondary SMTP server configuration");

        // MailSender receives '#' as the port when the host text has none.
        String pPort = "#";
        int x = pHost.length();

        // Drops one trailing ':' so that "mail.example:" is treated as a host without a port; both
        // branches trim the secondary host the same way.
        if (x > 0)
        {
            if (pHost.substring(pHost.length() - 1).equals(":"))
                pHost = pHost.substring(0, pHost.length() - 1);
            if (sHost.length() > 0)
            {
                if (sHost.substring(sHost.length() - 1).equals(":"))
                    sHost = sHost.substring(0, sHost.length() - 1);
            }
        } else if (sHost.length() > 0)
        {
            if (sHost.substring(sHost.length() - 1).equals(":"))
                sHost = sHost.substring(0, sHost.length() - 1);
        }
        
        // indexOf > 0 ignores a ':' in the first position; checkFields already rejects hosts that
        // start with ':'. For example, "mail.example:587" gives pPort "587".
        // MailSender reads the port from pHost itself; only the sender domain drops it.
        String pDomain = pHost;
        if (pHost.indexOf(":") > 0)
        {
            pPort = pHost.substring(pHost.indexOf(":") + 1).trim();
            pDomain = pHost.substring(0, pHost.indexOf(":"));
        }

        String sPort = "#";
        // Unlike the primary host, the secondary host is cut down to its name:
        // "backup.example:465" becomes sHost "backup.example" with sPort "465", and that bare name
        // is what MailSender receives and what the From domain uses.
        if (sHost.indexOf(":") > 0)
        {
            sPort = sHost.substring(sHost.indexOf(":") + 1).trim();
            sHost = sHost.substring(0, sHost.indexOf(":"));
        }

        try
        {
            if (!EmailUtil.isEmail(pFrom))
            {
                pFrom = pFrom + "@" + pDomain;
            }

            String sendTo = mergeAddress(mailAddr);
            // The primary server is always tried first, whatever the secondary settings; passwords
            // are trimmed here, but getSMTPInfo stores them untrimmed.
            ValueHolder result1 = MailSender.sendTestEmail(pHost, sendTo, pFrom, _pUserField.getText().trim(), new String(_pPasswordField.getPassword()).trim(), pIsSSL, pIsStartTLS, pPort);
            ValueHolder result2;

            boolean v;
            if (sHost != null && !sHost.trim().equals(""))
            {
                // A blank secondary From reuses the primary From as completed above; otherwise a
                // bare name gets "@" plus the secondary host.
                if (sFrom == null || sFrom.trim().equals(""))
                    sFrom = pFrom;
                else if (!EmailUtil.isEmail(sFrom))
                {
                    sFrom = sFrom + "@" + sHost;
                }

                result2 = MailSender.sendTestEmail(sHost, sendTo, sFrom, _sUserField.getText().trim(), new String(_sPasswordField.getPassword()).trim(), sIsSSL, sIsStartTLS, sPort);
                // With a secondary host there are four outcomes, each built into one message of
                // per-server lines joined by CRLF; a primary failure is logged even when the
                // secondary succeeded.
                v = result2.getValue().equals(Boolean.TRUE);
                if (v)
                {
                    if (result1.getValue().equals(Boolean.TRUE))
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append(emailTo).append(sendTo).append(". ");
                        sb.append(success).append(".").append("\r\n");

                        sb.append(secondary).append(":").append("\r\n");
                        sb.append(emailTo).append(sendTo).append(". ");
                        sb.append(success).append(".");

                        JOptionPane.showMessageDialog(this, sb.toString());
                    } else
                    {
                        Logger2.error(result1.getErrorMessage());

                        StringBuffer sb = new StringBuffer();
                        sb.append(emailTo).append(sendTo).append(". ");
                        sb.append(failed).append(".").append("\r\n");
                        sb.append(strCheckP).append(".").append("\r\n");

                        sb.append(secondary).append(":").append("\r\n");
                        sb.append(emailTo).append(sendTo).append(". ");
                        sb.append(success).append(".");

                        JOptionPane.showMessageDialog(this, sb.toString());
                    }
                } else
                {
                    Logger2.error(result2.getErrorMessage());
                    v = result1.getValue().equals(Boolean.TRUE);
                    if (v)
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append(primary).append(":").append("\r\n");
                        sb.append(emailTo).append(sendTo).append(".");
                        sb.append(success).append(".").append("\r\n");

                        sb.append(secondary).append(":").append("\r\n");
                        sb.append(emailTo).append(sendTo).append(".");
                        sb.append(failed).append(".").append("\r\n");
                        sb.append(strCheckS).append(".");

                        JOptionPane.showMessageDialog(this, sb.toString());
                    } else
                    {
                        Logger2.error(result1.getErrorMessage());

                        StringBuffer sb = new StringBuffer();
                        sb.append(primary).append(":").append("\r\n");
                        sb.append(emailTo).append(sendTo).append(".");
                        sb.append(failed).append(".").append("\r\n");
                        sb.append(strCheckP).append(".").append("\r\n");

                        sb.append(secondary).append(":").append("\r\n");
                        sb.append(emailTo).append(sendTo).append(".");
                        sb.append(failed).append(".").append("\r\n");
                        sb.append(strCheckS).append(".");

                        JOptionPane.showMessageDialog(this, sb.toString());
                    }
                }
            } else
            {
                // Without a secondary host, only the primary result is reported.
                v = result1.getValue().equals(Boolean.TRUE);
                if (v)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append(primary).append(":").append("\r\n");
                    sb.append(emailTo).append(sendTo).append(". ");
                    sb.append(success).append(".");

                    JOptionPane.showMessageDialog(this, sb.toString());
                } else
                {
                    Logger2.error(result1.getErrorMessage());
                    StringBuffer sb = new StringBuffer();
                    sb.append(primary).append(":").append("\r\n");
                    sb.append(emailTo).append(sendTo).append(". ");
                    sb.append(failed).append(".").append("\r\n");
                    sb.append(strCheckP).append(".");

                    JOptionPane.showMessageDialog(this, sb.toString());
                }
            }
        } catch (Exception ex)
        {
            // Any exception from sending or from building the message is logged and printed, and
            // the user sees no dialog.
            Logger2.error(ex);
            ex.printStackTrace();
        }
    }

    // returns true if the two values for the key differ
    private boolean isDiff(Properties p1,Properties p2,String key)
    {
        String oldP = p1.getProperty(key);
        String curP = p2.getProperty(key);
        // Two missing values count as equal and one missing value counts as a difference;
        // otherwise spaces at either end are ignored, so " smtp.a" equals "smtp.a".
        if ((oldP == null) && (curP == null))
        {
            return false;
        } else if((oldP == null) || (curP == null))
        	return true;
        
        return !oldP.trim().equals(curP.trim());
    }


    /**
     * Returns 1 at the first of the fourteen keys whose values differ and 0 when none do. The keys
     * are the same ones getSMTPInfo writes, so a new setting must be added in both places for
     * saveIfChanged to save it; a key absent from the stored copy differs from the empty string
     * the form produces.
     */
    private int compareProp(Properties p1,Properties p2)
    {
        if (isDiff(p1, p2, "enable"))
            return 1;
        if (isDiff(p1, p2, "receivers"))
            return 1;
        if (isDiff(p1, p2, "primaryHost"))
            return 1;
        if (isDiff(p1, p2, "primaryFrom"))
            return 1;
        if (isDiff(p1, p2, "primaryUser"))
            return 1;
        if (isDiff(p1, p2, "primaryStartTLS"))
            return 1;
        if (isDiff(p1, p2, "primarySSL"))
            return 1;        
        if (isDiff(p1, p2, "primaryPassword"))
            return 1;
        if (isDiff(p1, p2, "secondaryHost"))
            return 1;
        if (isDiff(p1, p2, "secondaryFrom"))
            return 1;
        if (isDiff(p1, p2, "secondaryUser"))
            return 1;
        if (isDiff(p1, p2, "secondarySSL"))
            return 1;        
        if (isDiff(p1, p2, "secondaryStartTLS"))
            return 1;
        if (isDiff(p1, p2, "secondaryPassword"))
            return 1;
        else
            return 0;

    }

    /**
     * Snapshots every control into a fresh Properties object and writes all fourteen keys even
     * when they are empty; text fields are trimmed, passwords are not, and the flags become "true"
     * or "false".
     */
    private Properties getSMTPInfo()
    {
        Properties newProp = new Properties();
        newProp.setProperty("enable", _enableBox.isSelected()?"true":"false");
        newProp.setProperty("receivers", _mailAccounts.getText().trim());
        newProp.setProperty("primaryHost", _pHostField.getText().trim());
        newProp.setProperty("primaryFrom", _pFromField.getText().trim());
        newProp.setProperty("primaryUser", _pUserField.getText().trim());
        newProp.setProperty("primaryStartTLS", String.valueOf(_pIsStartTLS.isSelected()));
        newProp.setProperty("primarySSL", String.valueOf(_pIsSSL.isSelected()));
        newProp.setProperty("primaryPassword", new String(_pPasswordField.getPassword()));
        newProp.setProperty("secondaryHost",_sHostField.getText().trim());
        newProp.setProperty("secondaryFrom",_sFromField.getText().trim());
        newProp.setProperty("secondaryUser",_sUserField.getText().trim());
        newProp.setProperty("secondarySSL", String.valueOf(_sIsSSL.isSelected()));
        newProp.setProperty("secondaryStartTLS", String.valueOf(_sIsStartTLS.isSelected()));
        newProp.setProperty("secondaryPassword",new String(_sPasswordField.getPassword()));

        return newProp;
    }

    /**
     * Unlike Apply, this skips checkFields, calls only saveSMTPInfo and not config.save(true), and
     * writes nothing when the form matches the stored settings.
     */
    public void saveIfChanged()
    {
        MibBrowserConfig config = MainFrame.getConfig();
        Properties oldProp = config.getSMTPInfoByMap();
        Properties newProp = getSMTPInfo();

        if (compareProp(oldProp, newProp) == 0)
            return;

        config.saveSMTPInfo(newProp);
    }


    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        if (actionEvent == null)
            return;

        // Read before dispatch; for the "Enable" command it already holds the box's new state,
        // because the action event follows the selection change.
        boolean enable = _enableBox.isSelected();
        // Apply and Send test mail exclude each other, while the "Enable" test below runs
        // separately; "Cancel" matches none of these branches.
        if (actionEvent.getActionCommand().equals("Apply"))
        {
            // A failed check has already shown its dialog, so only a log line is added here.
            if (!checkFields())
            {
               Logger2.info("Checkfields return false");
               return;
            }
            Logger2.info("To save SMTP data");
            MibBrowserConfig config = MainFrame.getConfig();
            config.saveSMTPInfo(getSMTPInfo());
            config.save(true);
        } else if (actionEvent.getActionCommand().equals("Send test mail"))
        {
            sendTestEmail();
        }

        // Toggles every text field and both pairs of TLS boxes together; the Apply button is not
        // part of this set.
        if (actionEvent.getActionCommand().equals("Enable"))
        {
        	_mailAccounts.setEditable(enable);
            _pFromField.setEditable(enable);
            _pHostField.setEditable(enable);
            _pPasswordField.setEditable(enable);
            _pUserField.setEditable(enable);

            _sFromField.setEditable(enable);
            _sHostField.setEditable(enable);
            _sPasswordField.setEditable(enable);
            _sUserField.setEditable(enable);
            
            _pIsSSL.setEnabled(enable);
            _pIsStartTLS.setEnabled(enable);
            _sIsSSL.setEnabled(enable);
            _sIsStartTLS.setEnabled(enable);

            _cancelBtn.setEnabled(enable);
            _mailBtn.setEnabled(enable);
        }
    }
    
    // accessors used by the check box listeners

    static JCheckBox getPrimaryStartTlsBox(EmailSettingsPanel panel){
    	// Each accessor takes the panel as an argument instead of being an instance method, and
    	// returns the panel's own box object, so any change made through it shows on the form.
    	return panel._pIsStartTLS;
    }

    static JCheckBox getPrimarySslBox(EmailSettingsPanel panel){
    	return panel._pIsSSL;
    }
    
    static JCheckBox getSecondaryStartTlsBox(EmailSettingsPanel panel){
    	return panel._sIsStartTLS;
    }
    
    static JCheckBox getSecondarySslBox(EmailSettingsPanel panel){
    	return panel._sIsSSL;
    }
    
}
