package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * System tray support, which needs the java.awt.SystemTray API of JDK 1.6. MainFrame calls it by
 * reflection so that MainFrame itself still loads on older JVMs.
 */
public class Jdk16Util
{
	private Jdk16Util()
	{
	}

	/**
	 * Puts the application icon in the system tray. Closing the window then only hides it; the
	 * tray menu shows it again or exits. Without a usable tray, or when minimizeToSystemTray is
	 * false, closing the window exits as usual.
	 */
	public static void systemTray(final Window window, boolean minimizeToSystemTray)
	{
		// Both fallbacks keep normal close handling, so the window is never hidden without a tray
		// icon to bring it back.
		if (!minimizeToSystemTray || !SystemTray.isSupported())
		{
			MainFrame.exitWhenCloseWindow(window);
			return;
		}
		final SystemTray tray = SystemTray.getSystemTray();
		PopupMenu menu = new PopupMenu();
		final TrayIcon icon = new TrayIcon(MainFrame.getAppImage(), window instanceof Frame ? ((Frame) window)
				.getTitle() : MibBrowserUtil.getString("MIB Browser"), menu);
		icon.setImageAutoSize(true);

		ActionListener restore = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A minimized frame is set back to normal before it is shown. Other windows are
				// only shown and raised.
				if (window instanceof Frame)
				{
					((Frame) window).setExtendedState(Frame.NORMAL);
				}
				window.setVisible(true);
				window.toFront();
			}
		};
		MenuItem item = new MenuItem(MibBrowserUtil.getString("Open"));
		item.addActionListener(restore);
		menu.add(item);
		menu.addSeparator();
		item = new MenuItem(MibBrowserUtil.getString("Exit"));
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The icon is removed before exiting so it does not stay behind in the tray.
				tray.remove(icon);
				MainFrame.exit();
			}
		});
		menu.add(item);
		// a double click on the icon restores the window as well
		icon.addActionListener(restore);

		try
		{
			tray.add(icon);
		} catch (AWTException e)
		{
			Logger2.error(e);
			MainFrame.exitWhenCloseWindow(window);
			return;
		}

		// Hiding on close is set up only once the icon is in the tray. If adding it failed, the
		// catch above made closing exit instead.
		window.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				window.setVisible(false);
			}
		});
	}
}
