/*
 * Turns antialiasing on in the graphics context before normal Swing painting runs, so the editor
 * pane draws smoothed text.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JEditorPane;

class AntialiasedEditorPane extends JEditorPane {
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}
}
