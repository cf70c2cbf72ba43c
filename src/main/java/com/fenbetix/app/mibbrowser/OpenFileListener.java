/*
 * Lets the user pick a file and loads it into a graph pane. When MainFrame.IS_MAC is set it uses
 * an AWT FileDialog from FileChooserFactory; otherwise it uses a Swing JFileChooser. A chosen path
 * that does not exist produces a message instead of a load. An existing path is passed to a new
 * GraphPaneLoader, which is started.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

final class OpenFileListener implements ActionListener
{
	public void actionPerformed(ActionEvent actionevent)
	{
		String s = null;
		if (MainFrame.IS_MAC)
		{
			FileDialog filedialog = FileChooserFactory.createFileChooser(MainFrame.getFrame(), false);
			filedialog.setVisible(true);
			String s1 = filedialog.getFile();
			// A null file name means the dialog was cancelled, so nothing happens.
			if (s1 == null)
			{
				return;
			}

			// The directory string is joined to the file name by plain concatenation.
			s = filedialog.getDirectory() + s1;
		}
		else
		{
			JFileChooser jfilechooser = FileChooserFactory.createJFileChooser();
			int i = jfilechooser.showOpenDialog(MainFrame.getFrame());
			// 0 is JFileChooser.APPROVE_OPTION; cancel or error leaves s null, so the block below
			// is skipped.
			if (i == 0)
			{
				s = jfilechooser.getSelectedFile().getAbsolutePath();
			}
		}
		if (s != null)
		{
			File file = new File(s);
			if (!file.exists())
			{
				JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("File does not exist."));
				return;
			}

			GraphPaneLoader graphpaneloader = new GraphPaneLoader(file);
			graphpaneloader.start();
		}
	}

	OpenFileListener()
	{
	}
}
