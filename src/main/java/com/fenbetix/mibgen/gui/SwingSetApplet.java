/*
 * Applet entry point that fills its content pane with a MainFrameHolder built for this applet and
 * resolves relative paths against the applet's code base.
 */
package com.fenbetix.mibgen.gui;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class SwingSetApplet extends JApplet {

  @Override
  public void init() {
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new MainFrameHolder(this), BorderLayout.CENTER);
  }

  public URL getURL(String spec) {
    URL codeBase = getCodeBase();
    URL url = null;
    try {
      // When spec cannot form a valid URL against the code base, an error line is printed and null
      // is returned.
      url = new URL(codeBase, spec);
      System.out.println(url);
      return url;
    } catch (MalformedURLException e) {
      System.out.println("Error: badly specified URL");
    }
    return null;
  }
}
