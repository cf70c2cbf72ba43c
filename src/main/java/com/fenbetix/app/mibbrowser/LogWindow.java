/*
 * Serves two roles around the log file. run() builds and shows a dialog with the contents of
 * log.txt from the log directory, scrolled to its end. The static setupLogger overloads configure
 * log4j with a rolling file appender in that directory and switch Logger2 over to log4j.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.PropertyConfigurator;

public class LogWindow implements Runnable {
  private Frame _owner;
  public static final String LOG_FILE = "log.txt";

  public LogWindow(Frame owner) {
    _owner = owner;
  }

  @Override
  public void run() {
    try {
      String logDir = MibBrowserUtil.getLogDirectory();
      // The directory and name are joined with no separator, so getLogDirectory is expected to end
      // with one.
      String fname = logDir + LOG_FILE;

      JDialog d;

      d=new JDialog(_owner, MainFrame.isDialog());
      d.setTitle(MibBrowserUtil.getString("Log Window"));
      String text = "";

      // A missing log file gives an empty text area instead of a read error.
      if (new File(fname).exists()) {
        text = FileUtil.readFile(fname);
      }

      Container cnt = d.getContentPane();

      cnt.setLayout(new BorderLayout());
      JTextArea oPop = new JTextArea(text);

      JScrollPane  scrollPane = new JScrollPane(oPop);

      // Moving the caret to the document's length scrolls the view to the newest entries.
      oPop.setCaretPosition(oPop.getDocument().getLength());

      cnt.add(scrollPane, BorderLayout.CENTER);

      JButton btnCancel = new JButton("Close");
      btnCancel.addActionListener(new ModuleDialogCloseListener(d));
      btnCancel.setSize(100, 100);

      JPanel btnPanel = new JPanel();
      btnPanel.setLayout(new FlowLayout());
      btnPanel.add(btnCancel);
      cnt.add(btnPanel, BorderLayout.SOUTH);

      d.setSize(700, 500);

      FrameUtil.centerOnFrame(MainFrame.getFrame(), d);
      d.setVisible(true);
    } catch (Exception ex) {
      // Any failure while reading the file or building the dialog is logged, not thrown.
      Logger2.error(ex);
    }


  }

	/**
	 * Uses log.txt and append mode.
	 */
	public static void setupLogger()
	{
		setupLogger(LOG_FILE);
	}


	public static void setupLogger(String fileNamePart)
	{
		setupLogger(fileNamePart, true);
	}

	public static void setupLogger(String fileNamePart, boolean append)
	{
		// Each line holds the date, the level padded to 5 characters, the thread name in brackets,
		// then the message.
		String logFormat = "%d %-5p [%t] - %m%n";
		String logDir = MibBrowserUtil.getLogDirectory();
		String logFile = logDir + fileNamePart;

		System.out.println("Version: 15-5017");
		System.out.println("Log file: " + logFile);

		String logLevel = "INFO";

		Properties prop = new Properties();
		prop.put("log4j.rootLogger", logLevel + ", A1");
		prop.put("log4j.appender.A1", "org.apache.log4j.RollingFileAppender");
		prop.put("log4j.appender.A1.layout", "org.apache.log4j.PatternLayout");
		prop.put("log4j.appender.A1.layout.ConversionPattern", logFormat);
		prop.put("log4j.appender.A1.File", logFile);
		// The appender rolls the file over once it reaches 10240KB.
		prop.put("log4j.appender.A1.MaxFileSize", "10240KB");
		prop.put("log4j.rootLogger", logLevel + ", A1");

		PropertyConfigurator.configure(prop);

		// Logger2 is switched to log4j only after configure, so the message below goes through the
		// new appender.
		Logger2.setUseLog4j(true);
		Logger2.setLevel(1);
		Logger2.info("Log file is " + logFile);
	}



}
