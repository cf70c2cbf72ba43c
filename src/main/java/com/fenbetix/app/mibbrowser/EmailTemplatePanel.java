/*
 * Builds the email-template tab for trap notifications: an enable checkbox, a "use default
 * subject" checkbox, a subject field, a body editor and an Apply button. setValues loads saved
 * settings into the controls and leaves Apply disabled. Edits to the body re-enable Apply through
 * the caret listener. doApply writes the four settings into the shared monitor properties and
 * saves them to monitor.properties. The three listener classes receive this panel at construction,
 * and the static helpers at the end give same-package code access to the private status methods.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

public class EmailTemplatePanel extends JPanel implements Serializable,
		CaretListener
{
	protected JButton _applyBtn = new JButton("Apply");
	protected JCheckBox _enabled = new JCheckBox(
			"Enable Email Template (If enabled, all trap email notification messages will use this template.)");
	protected JCheckBox _defaultSubject = new JCheckBox(
			"Use default email subject");
	protected JEditorPane _template = new JEditorPane();
	protected JPanel _subjectPanel = new JPanel();
	protected JTextField _subjectTemplate = new JTextField();

	public EmailTemplatePanel()
	{
		// Every caret move in the body (typing, pasting, clicking) re-evaluates whether Apply
		// should be enabled.
		_template.addCaretListener(this);

		// register event listeners
		_defaultSubject.addActionListener(new SubjectToggleListener(this));

		_enabled.addActionListener(new ResetActionListener(this));

		_applyBtn.addActionListener(new ApplyActionListener(this));

		setLayout(new BorderLayout());
		JPanel head = new JPanel();
		JPanel subjectSection = new JPanel();
		head.setLayout(new BorderLayout());
		subjectSection.setLayout(new BorderLayout());
		head.add(new JLabel("<html>&nbsp;"), BorderLayout.NORTH);
		head.add(_enabled, BorderLayout.CENTER);
		// The token hint comes from the overridable getAllowedTokens, so a subclass that changes
		// the token list also changes this label.
		head.add(new JLabel("<html>&nbsp; (Allowed tokens are: "
						+ getAllowedTokens() + ")<br>"), BorderLayout.SOUTH);
		add(head, BorderLayout.NORTH);

		JPanel body = new JPanel();

		body.setLayout(new BorderLayout());
		subjectSection.add(new JLabel("<html><br><b>Subject:</b>"),
				BorderLayout.NORTH);
		subjectSection.add(_defaultSubject, BorderLayout.CENTER);
		_subjectPanel.setLayout(new BorderLayout());
		// The subject field sits in its own panel so that setValues can hide it as a unit when the
		// default subject is chosen.
		_subjectPanel.add(_subjectTemplate, BorderLayout.NORTH);
		subjectSection.add(_subjectPanel, BorderLayout.SOUTH);
		body.add(subjectSection, BorderLayout.NORTH);
		JPanel left = new JPanel();
		left.setLayout(new BorderLayout());
		left.add(new JLabel("<html><br><b>Body:</b></html>"), BorderLayout.NORTH);
		left.add(new JScrollPane(_template), BorderLayout.CENTER);
		body.add(left, BorderLayout.CENTER);
		add(body, BorderLayout.CENTER);
		JPanel tail = new JPanel();
		tail.setLayout(new BorderLayout());
		JPanel foot = new JPanel();
		foot.add(_applyBtn);
		foot.add(new JLabel(" "));
		tail.add(foot, BorderLayout.EAST);
		add(tail, BorderLayout.SOUTH);
		// Empty labels on the west and east sides act as margins.
		add(new JLabel("<html>&nbsp;&nbsp;"), BorderLayout.WEST);
		add(new JLabel("<html>&nbsp;&nbsp;"), BorderLayout.EAST);
	}

	protected String getAllowedTokens()
	{
		return "$ip, $val, $oid, $ts, $sp, $ge, $trap, $#, $vb.all, $vb.1, $vb.2, $vb.3 ...";
	}

	public void setValues(boolean enabled, boolean defaultSubject,
			String subject, String template)
	{
		try
		{
			_enabled.setSelected(enabled);
			_defaultSubject.setSelected(defaultSubject);

			// if the template is empty, we show a sample
			String temp = template.trim();
			// A blank or whitespace-only template is replaced by the sample, so the editor never
			// opens empty and the sample is what Apply would save.
			if (temp.length() == 0)
			{
				template = getSample();
			}

			_template.setText(template);

			_subjectTemplate.setText(subject);
			// Only the hiding case is handled here; when the default subject is selected the
			// custom subject field is not shown.
			if(_defaultSubject.isSelected())
			{
				_subjectPanel.setVisible(false);
			}

			// With templates disabled, the subject checkbox and body are greyed out, and the
			// subject field is disabled only when it is still visible (default subject unchecked).
			if (!_enabled.isSelected())
			{
				_defaultSubject.setEnabled(false);
				if(!_defaultSubject.isSelected()){
					_subjectTemplate.setEnabled(false);
				}
				_template.setEnabled(false);
			}
			// This runs last, after the text fields are filled, so Apply starts disabled for the
			// values just loaded.
			_applyBtn.setEnabled(false);
		}
		catch (Exception e)
		{
			Logger2.error("", e);
		}
	}

	protected String getSample()
	{
		return "A sample:\n\n" + "Source: $ip\n" + "Severity: $severity\n"
				+ "Time: $ts\n" + "OID: $oid\n" + "Varbinds: $vb.all";
	}

	/**
	 * Stores the template settings in the monitor properties, where TrapHandler reads them when it
	 * mails a trap. A custom subject is in use when the default subject is not.
	 */
	protected void doApply()
	{
		Properties properties = MonitorLocks.getProperties();
		properties.setProperty(TrapHandler.TRAP_RECEIVER_TEMPLATE_ENABLED, String.valueOf(_enabled.isSelected()));
		// The value is stored inverted, for example a checked "use default subject" box stores
		// "false".
		properties.setProperty(TrapHandler.TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED,
				String.valueOf(!_defaultSubject.isSelected()));
		properties.setProperty(TrapHandler.TRAP_RECEIVER_SUBJECT_TEMPLATE, _subjectTemplate.getText());
		properties.setProperty(TrapHandler.TRAP_RECEIVER_TEMPLATE, _template.getText());
		OutputStream out = null;
		try
		{
			// The whole shared properties object is written, so other monitor settings held in it
			// are saved too, overwriting the previous file.
			out = new FileOutputStream(MibBrowserUtil.getConfigDirectory() + File.separator + "monitor.properties");
			properties.store(out, null);
			// Apply is disabled only after a successful store; on an IOException it stays enabled
			// so the user can retry.
			_applyBtn.setEnabled(false);
		}
		catch (IOException e)
		{
			Logger2.error("", e);
		}
		finally
		{
			// out is still null when opening the file failed, so there is nothing to close.
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					Logger2.error("", e);
				}
			}
		}
	}

	public void caretUpdate(CaretEvent e)
	{
		setApplyButtonStatus();
	}

	/**
	 * Only the body editor follows the enable checkbox here; the subject controls are left as they
	 * are.
	 */
	private void setComponentStatus()
	{
		boolean enabled = _enabled.isSelected();
		_template.setEnabled(enabled);
	}

	/**
	 * Apply ends up disabled only when templates are enabled and the body is blank. For example,
	 * enabled with body "  " disables it, while unchecking "enable" keeps it enabled so that
	 * turning templates off can still be saved.
	 */
	private void setApplyButtonStatus()
	{
		_applyBtn.setEnabled(true);
		if(!_enabled.isSelected()){
			return;
		}
		if (_template.getText().trim().length() != 0)
		{
			return;
		}

		_applyBtn.setEnabled(false);
	}

	/**
	 * Same-package listener classes use these static hooks to reach the private status methods.
	 */
	static void updateApplyButton(EmailTemplatePanel emailTemplatePanel)
	{
		emailTemplatePanel.setApplyButtonStatus();
	}

	static void updateComponentStatus(EmailTemplatePanel emailTemplatePanel)
	{
		emailTemplatePanel.setComponentStatus();
	}
}
