/*
 * Stand-in for com.jgoodies.uif_lite.component.Factory of the JGoodies UIF Lite examples, which no
 * package registry serves. Only the member BrowserPanel calls.
 */
package com.jgoodies.uif_lite.component;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

public final class Factory {

	private Factory() {
	}

	/** A split pane without borders and with the given resize weight. */
	public static JSplitPane createStrippedSplitPane(int orientation, Component comp1,
			Component comp2, double resizeWeight) {
		JSplitPane split = new JSplitPane(orientation, comp1, comp2);
		split.setBorder(BorderFactory.createEmptyBorder());
		split.setOneTouchExpandable(false);
		split.setResizeWeight(resizeWeight);
		return split;
	}
}
