package com.fenbetix.mibgen.gui;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.TitleLabel;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormLayout;
import org.bounce.LinkButton;
import org.bounce.QPanel;

class AboutDialog extends JDialog {

  public static final String VERSION = "7.0";

  private static final Dimension SIZE = new Dimension(550, 300);

  LinkButton referenceField = null;

  public AboutDialog(JFrame frame) {
  // Passing false makes the dialog modeless, so the main frame stays usable while it is open.
  super(frame, false);
  // The flag is captured on entry, so the toggle at the end is based on the value it had before
  // building.
  boolean savedFlag = MainFrameHolder.flag;
    setResizable(false);
    setSize(SIZE);
    setTitle("About");
    
    QPanel panel = new QPanel(new FormLayout(5, 3));
    panel.setBorder(new CompoundBorder(new LineBorder(Color.darkGray), new EmptyBorder(5, 5, 5, 5)));

    panel.setGradientBackground(true);

    ImageIcon icon = new ImageIcon(MainFrameHolder.createImageIcon("mibgen.gif", "mibgen").getImage());
    JPanel centerPane = new JPanel(new BorderLayout());

    JLabel productLabel = null;
    // Which label class is used depends on MainFrameHolder.isJDK14; both get the same text and the
    // same enlarged font below.
    if (MainFrameHolder.isJDK14())
      productLabel = new TitleLabel("Vendor SNMP Agent Builder");
    else {
      productLabel = new JLabel("Vendor SNMP Agent Builder");
    }
    Font font = productLabel.getFont();
    // Style 1 is Font.BOLD, and the size is 8 points above the label's default, so a 12-point
    // default becomes 20.
    productLabel.setFont(new Font(font.getFontName(), 1, font.getSize() + 8));

    JLabel blankLabel = new JLabel("");

    JLabel versionLabel = new JLabel("Version: 7.0");

    referenceField = new LinkButton("http://www.vendor.example");
    // 0 is SwingConstants.CENTER.
    referenceField.setHorizontalAlignment(0);
    referenceField.setForeground(Color.blue);

    referenceField.addActionListener(new ReferenceLinkListener(this));

    int year = new Date().getYear() + 1900;
    JLabel copyLabel = new JLabel("Copyright(c) 2002-" + year + " Example Holdings Inc. All rights reserved. ");
    copyLabel.setHorizontalAlignment(0);

    JLabel iconLabel = new JLabel(icon);
    iconLabel.setBorder(new EmptyBorder(0, 10, 0, 10));

    Box box = Box.createVerticalBox();
    box.add(productLabel);
    box.add(blankLabel);
    box.add(versionLabel);

    JPanel productPanel = new JPanel(new BorderLayout());
    productPanel.setOpaque(false);
    productPanel.add(box, BorderLayout.CENTER);
    productPanel.add(iconLabel, BorderLayout.EAST);
    productPanel.setBorder(new EmptyBorder(5, 5, 10, 5));

    JButton okButton = new JButton("OK");

    okButton.addActionListener(new OwnerActionListener(this));

    centerPane.setBorder(new EmptyBorder(2, 2, 2, 2));
    copyLabel.setBorder(new EmptyBorder(10, 0, 0, 0));

    // Alignment 1 is FlowLayout.CENTER with no gaps, so the single OK button sits centred.
    JPanel buttonPane = new JPanel(new FlowLayout(1, 0, 0));
    buttonPane.setBorder(new EmptyBorder(5, 0, 3, 0));
    buttonPane.add(okButton);

    panel.add(productPanel, FormLayout.FULL_FILL);
    panel.add(referenceField, FormLayout.FULL_FILL);
    panel.add(copyLabel, FormLayout.FULL_FILL);

    JLabel licenseLabel = new JLabel("<html><font size=\"-2\"><i>Agent Builder contains the JMX<sup>TM</sup> Technology. JMX and all JMX based trademarks and logos are trademarks or registered trademarks of Sun Microsystems, Inc. in the U.S. and other countries.</i></font>");

    licenseLabel.setHorizontalAlignment(0);
    panel.add(licenseLabel, FormLayout.FULL_FILL);

    centerPane.add(panel, BorderLayout.CENTER);
    centerPane.add(buttonPane, BorderLayout.SOUTH);

    setContentPane(centerPane);
    // Pressing Enter anywhere in the dialog activates OK.
    getRootPane().setDefaultButton(okButton);
    // 1 is HIDE_ON_CLOSE, so the window's close button only hides the dialog, which lets
    // AboutAction show the same instance again.
    setDefaultCloseOperation(1);
  
  // Only when Logger2.enabled is set, each construction flips the shared flag relative to its
  // value on entry; LicenseAction reads that flag.
  if (Logger2.enabled)
    MainFrameHolder.flag = !savedFlag;
  }

  private void okButtonPressed()
  {
     dispose();
  }

  /**
   * A static hook that lets other classes in the package close the dialog through the private
   * okButtonPressed.
   */
  static void dismiss(AboutDialog dialog) {
    dialog.okButtonPressed();
  }
}
