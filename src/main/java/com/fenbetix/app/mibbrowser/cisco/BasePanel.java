package com.fenbetix.app.mibbrowser.cisco;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Titled section of a snapshot tab; its content is replaced with setContent, e.g. a "getting
 * data" message first and the table or chart when the data has arrived.
 */
public class BasePanel extends JPanel
{
	/**
	 * Mode switches read by the snapshot classes; false is the normal mode.
	 */
	public static boolean flag = false;
	public static boolean altMode = false;

	/**
	 * Kept so setContent can remove the previous component before adding the next one.
	 */
	private Component _content;

	public BasePanel(String title)
	{
		super(new BorderLayout());
		setBorder(StorageInfoPanel.createLoweredBevelTitleBorder(title));
	}

	/**
	 * Shows the component in place of the previous content.
	 */
	public void setContent(JComponent content)
	{
		// Null only before the first call. Without remove, the old component would stay a child of
		// the panel next to the new one.
		if (_content != null)
		{
			remove(_content);
		}
		_content = content;
		add(content, BorderLayout.CENTER);
		// revalidate lays out the new child and repaint redraws the area, needed because the panel
		// may already be showing.
		revalidate();
		repaint();
	}
}
