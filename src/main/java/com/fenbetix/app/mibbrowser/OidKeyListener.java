/*
 * Clears the browser's result table section on every key press it receives.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OidKeyListener extends KeyAdapter
{

	public void keyPressed(KeyEvent e)
	{
		BrowserPanel.clearResultTableSection();
	}
}
