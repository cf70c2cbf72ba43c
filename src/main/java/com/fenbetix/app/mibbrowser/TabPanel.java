/*
 * Panel with a 500x490 preferred size and a one-cell GridLayout, so a single child fills the whole
 * panel.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class TabPanel extends JPanel
{
	public TabPanel()
	{
		setPreferredSize(new java.awt.Dimension(500, 490));
		setLayout(new GridLayout(1, 1));
	}
}
