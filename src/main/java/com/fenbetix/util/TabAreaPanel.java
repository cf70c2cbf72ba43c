/*
 * Panel that paints a custom tabbed pane's tab area by handing its Graphics to the UI delegate,
 * along with the pane's tab placement and selected index.
 */
package com.fenbetix.util;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

class TabAreaPanel extends JPanel implements UIResource {
	 final CustomTabbedPaneUI ui;
	public TabAreaPanel(CustomTabbedPaneUI customTabbedPaneUI) {
		super();
		this.ui = customTabbedPaneUI;
		// With no layout manager, child components keep whatever bounds are set on them directly.
		setLayout(null);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		CustomTabbedPaneUI.paintTabArea(ui,g, CustomTabbedPaneUI.getTabbedPane(ui).getTabPlacement(),
				CustomTabbedPaneUI.getTabbedPaneRef(ui).getSelectedIndex());

	}
}
