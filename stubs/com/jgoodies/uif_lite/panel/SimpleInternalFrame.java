/*
 * Stand-in for com.jgoodies.uif_lite.panel.SimpleInternalFrame of the JGoodies UIF Lite examples,
 * which no package registry serves: a panel with a title bar over its content. Only the members
 * BrowserPanel calls; add(Component) puts the content below the title.
 */
package com.jgoodies.uif_lite.panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SimpleInternalFrame extends JPanel {

	private final JPanel content = new JPanel(new BorderLayout());

	public SimpleInternalFrame(String title) {
		super(new BorderLayout());
		JLabel titleLabel = new JLabel(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
		JPanel header = new JPanel(new BorderLayout());
		header.setBackground(UIManager.getColor("InternalFrame.activeTitleBackground"));
		header.add(titleLabel, BorderLayout.CENTER);
		super.addImpl(header, BorderLayout.NORTH, -1);
		super.addImpl(content, BorderLayout.CENTER, -1);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/** Adds the component as the frame's content. */
	protected void addImpl(Component comp, Object constraints, int index) {
		content.removeAll();
		content.add(comp, BorderLayout.CENTER);
	}
}
