/*
 * Keeps one StatusBar in the south region of its content pane and forwards status text to it.
 * setStatusMessage, removeStatusBar, restoreStatusBar and isStatusBarVisible do nothing, return
 * null or report false when no bar was added. removeStatusBar detaches and hides the bar but keeps
 * the reference, so restoreStatusBar can show it and attach it again. setExitOnClose installs a
 * window listener that disableCloseButton later removes. centerOnScreen places the frame from its
 * current size, so it should run after the frame is sized.
 */
package com.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class StatusBarFrame extends JFrame
{
	StatusBar _statusBar = null;
	WindowAdapter _windowAdapter = null;

	public void addStatusBar (StatusBar statusMessage)
	{
		this.getContentPane().add(statusMessage, BorderLayout.SOUTH);
		_statusBar = statusMessage;
	}

	public StatusBar getStatusBar ()
	{
		return _statusBar;
	}

	public void setStatusMessage (String message)
	{
		if (_statusBar == null) {
			return;
		}
		if (message == null) {
			return;
		}
		// Text starting with "<html" passes unchanged, because a leading space would stop the
		// label rendering it as HTML. Any other text gets one space of padding in front.
		if (message.startsWith("<html")) {
			_statusBar.setStatusMessage(message);
			return;
		}
		_statusBar.setStatusMessage(" " + message);
	}

	public StatusBar removeStatusBar ()
	{
		if (_statusBar == null) {
			return null;
		}
		getContentPane().remove(_statusBar);
		_statusBar.setVisible(false);
		return _statusBar;
	}

	public void restoreStatusBar ()
	{
		if (_statusBar == null) {
			return;
		}
		_statusBar.setVisible(true);
		getContentPane().add(_statusBar, BorderLayout.SOUTH);
	}

	public boolean isStatusBarVisible ()
	{
		if (_statusBar == null) {
			return false;
		}
		return _statusBar.isVisible();
	}

	public void setExitOnClose ()
	{
		_windowAdapter = new ExitOnFrameClose(this);
		addWindowListener(_windowAdapter);
	}

	public void disableCloseButton ()
	{
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		if (_windowAdapter == null) {
			return;
		}
		removeWindowListener(_windowAdapter);
		_windowAdapter = null;
	}

	public void centerOnScreen ()
	{
		// The frame is hidden while it moves, then given back the visibility it had before.
		boolean visible = isVisible();
		setVisible(false);
		// Worked example: a 1920x1080 screen and an 800x600 frame give x = 960 - 400 = 560 and y =
		// 540 - 300 = 240, which puts the frame's centre at the screen's centre.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		screenSize.height = screenSize.height / 2;
		screenSize.width = screenSize.width / 2;
		frameSize.height = frameSize.height / 2;
		frameSize.width = frameSize.width / 2;
		int y = screenSize.height - frameSize.height;
		int x = screenSize.width - frameSize.width;
		setLocation(x, y);
		setVisible(visible);
	}
}
