package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.ui.HtmlLabel;
import com.fenbetix.util.Logger2;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

public class RefreshController extends JDialog {
	/**
	 * Must stay parseable as a float, and BUILD_NUMBER as an int, because LicenseFiles parses
	 * both; the integer part of VERSION is the minimum license version.
	 */
	public static final String VERSION = "15";
	public static final String BUILD_NUMBER = "5017";
	/**
	 * The dialog is not resizable, so its content must fit in 600 by 300 pixels.
	 */
	private static final Dimension SIZE = new Dimension(600, 300);
	LinkButton referenceField = null;

	/**
	 * The contstructor of this class.
	 * @param parent - the parent frame of this dialog.
	 */
	public RefreshController(JFrame parent) {
		// false makes the dialog non-modal, so the owner stays usable while it is open.
		super(parent, false);
		this.init();
	}

	/**
	 * The constructor of this class.
	 * @param parent - the parent dialog of this dialog.
	 */
	public RefreshController(JDialog parent) {
		super(parent, false);
		this.init();
	}

	private void init() {
		this.setResizable(false);
		this.setSize(SIZE);
		this.setTitle("About");

		//layout
		QPanel panel = new QPanel(new FormLayout(5, 3));
		panel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5, 5, 5, 5)));
		panel.setGradientBackground(true);

		// The image must be on the classpath at this path; a null URL makes the ImageIcon
		// constructor throw.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/browser.png"));

		JPanel jPanel = new JPanel(new BorderLayout());

		String text = "<html><body>Acme MIB Browser" + "<br>" + "Professional Edition";
		// The trial note and the powered-by line are added only outside debug mode, and the note
		// only for evaluation builds.
		if (!ObfuscationFlags.debugMode) {
			if (Logger2.IS_EVAL) {
				text += " <font size=\"-2\">(30-day Trial)</font>";
			}
			text += "<br>" + "<font size=\"-1\" color=\"blue\"><i>Powered by Acme SNMP API</i></font>";
		}
		HtmlLabel titleLabel = new HtmlLabel(text);
		titleLabel.setAntiAlias(true);
		Font f = titleLabel.getFont();
		// Keeps the label's font face but makes it bold and 8 points larger.
		titleLabel.setFont(new Font(f.getFontName(), Font.BOLD, f.getSize() + 8));
		// The empty label is a spacer between title and version.
		HtmlLabel blank = new HtmlLabel("");
		HtmlLabel version = new HtmlLabel("Version: " + VERSION + "  (Build " + BUILD_NUMBER + ")");
		blank.setAntiAlias(true);
		version.setAntiAlias(true);

		referenceField = new LinkButton("http://www.vendor.example");

		referenceField.setHorizontalAlignment(SwingConstants.CENTER);

		//Changes the color of the links and add an action listener
		referenceField.setForeground(Color.blue);
		// The listener gets this dialog as its argument.
		referenceField.addActionListener(new UrlOpenListener(this));

		int nYear = new Date().getYear() + 1900;

		HtmlLabel copyright = new HtmlLabel("Copyright(c) 2002-" + nYear + " Example Software Inc. All rights reserved. ");
		copyright.setAntiAlias(true);
		copyright.setHorizontalAlignment(SwingConstants.CENTER);

		HtmlLabel imageLabel = new HtmlLabel(icon);
		imageLabel.setBorder(new EmptyBorder(0, 10, 0, 10));

		Box vertBox = Box.createVerticalBox();
		vertBox.add(titleLabel);
		vertBox.add(blank);
		vertBox.add(version);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setOpaque(false);

		centerPanel.add(vertBox, BorderLayout.CENTER);
		centerPanel.add(imageLabel, BorderLayout.EAST);
		centerPanel.setBorder(new EmptyBorder(5, 5, 10, 5));

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new RefreshActionListener(this));

		jPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
		copyright.setBorder(new EmptyBorder(10, 0, 0, 0));

		JPanel buttonContainer = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonContainer.setBorder(new EmptyBorder(5, 0, 3, 0));
		buttonContainer.add(okButton);

		panel.add(centerPanel, FormLayout.FULL_FILL);
		panel.add(referenceField, FormLayout.FULL_FILL);
		panel.add(copyright, FormLayout.FULL_FILL);

		jPanel.add(panel, BorderLayout.CENTER);
		jPanel.add(buttonContainer, BorderLayout.SOUTH);

		this.setContentPane(jPanel);
		// Making OK the default button lets Enter trigger it.
		this.getRootPane().setDefaultButton(okButton);
		// Hiding instead of disposing keeps the instance reusable.
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	private void okButtonPressed() {
		this.setVisible(false);
	}

	/**
	 * Package-level hook that hides the given dialog through its private OK handler.
	 */
	static void dismissDialog(RefreshController dlg) {
		dlg.okButtonPressed();
	}
}
