/*
 * Shows a modal help dialog. The dialog has a link to the online guide, a button that copies that
 * link, and a button that opens a local help file under the application home directory. The link
 * and buttons get listener objects built with this action; the link's listener also gets the
 * dialog. openBrowser and openPDF both look up java.awt.Desktop by reflection and catch every
 * exception, so neither one throws to its caller.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import org.bounce.util.BrowserLauncher;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.bounce.LinkButton;

class HelpAction implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    // The dialog is modal, so actionPerformed blocks in setVisible until the user closes it.
    JDialog dlg = new JDialog(MainFrame.getFrame(), true);
    dlg.setTitle("User Guide");
    LinkButton linkPdf = new LinkButton("Open URL: http://vendor.example/browser/help.shtml");
    linkPdf.addActionListener(new OpenBrowserListener(this, dlg));
    JPanel panLink = new JPanel();
    panLink.setLayout(new BorderLayout());
    panLink.add(linkPdf, BorderLayout.CENTER);
    JButton btnCopy = new JButton("Copy URL to clipboard");
    btnCopy.addActionListener(new HelpLinkListener(this));
    JButton btnPdf = new JButton("Open local help file");
    btnPdf.addActionListener(new OpenPdfListener(this));
    JPanel panBtns = new JPanel();
    panBtns.add(btnCopy);
    panBtns.add(btnPdf);
    panLink.add(panBtns, BorderLayout.SOUTH);
    dlg.setContentPane(panLink);
    dlg.setSize(400, 125);
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dlg);
    dlg.setVisible(true);
  }

  public void openBrowser() {
    try {
      // getDesktop is static, so it is invoked with a null target; browse is then invoked on the
      // returned Desktop. Any exception along the way, such as the class or the browse action
      // being unavailable, is only logged.
      Class desktopClazz = Class.forName("java.awt.Desktop");
      Method getDesktop = desktopClazz.getMethod("getDesktop");
      Object desktop = getDesktop.invoke(null);
      URI uri = new URI("http://vendor.example/browser/help.shtml");
      Method open = desktopClazz.getMethod("browse", new Class[]{URI.class});
      open.invoke(desktop, new Object[]{uri});
    } catch (Exception ex) {
      Logger2.error(ex);
    }
  }

  /**
   * Opens docs/help.html under the application home directory with the system handler. A missing
   * file only shows a message. If the Desktop call throws, the same path is opened through
   * BrowserLauncher as a URL built from the home URI. With debugMode set, the method returns
   * before it checks the file.
   */
  public void openPDF() {
    try {
      String installDir = MibBrowserUtil.getAppHomeDirectory();
      String path = installDir + "/docs/help.html";
      File file = new File(path);
      if (ObfuscationFlags.debugMode) {
        return;
      }
      if (!file.exists()) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), "Help doc not found at: " + file.getAbsolutePath());
        return;
      }
      Class desktopClazz = Class.forName("java.awt.Desktop");
      Method getDesktop = desktopClazz.getMethod("getDesktop");
      Object desktop = getDesktop.invoke(null);
      Method open = desktopClazz.getMethod("open", new Class[]{File.class});
      open.invoke(desktop, new Object[]{file});
    } catch (Exception ex) {
      try {
        BrowserLauncher.openURL(MibBrowserUtil.getAppHomeURI().toString() +
            "/docs/help.html");
        Logger2.info("help button pressed");
      } catch (Exception ex1) {
        Logger2.error(ex1);
      }
    }
  }
}
