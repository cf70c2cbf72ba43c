/*
 * Mouse listener for a table that shows a one-item "Create Rule" popup where the right button is
 * released and hides the popup on any other release. The item's action is a PopupAddTrapRuleAction
 * that receives this listener. Press, click, enter and exit events are ignored.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * This class pops up a JPopupMenu when the JTable is right-clicked
 */
class RuleMenuListener implements MouseListener
{
	JPopupMenu _popupMenu;
	JMenuItem _menuItem;
	JTable _table;

	public RuleMenuListener(JTable table)
	{
		_popupMenu = new JPopupMenu();
		_menuItem = new JMenuItem(MibBrowserUtil.getString("Create Rule"));
		_table = table;
		// In SwingConstants, 2 is LEFT and 4 is RIGHT, so the item's content is left-aligned with
		// the text to the right of any icon.
		_menuItem.setHorizontalAlignment(2);
		_menuItem.setHorizontalTextPosition(4);
		_popupMenu.add(_menuItem);
		_menuItem.addActionListener(new PopupAddTrapRuleAction(this));
	}

	public void mouseClicked(MouseEvent arg0)
	{
	}

	public void mousePressed(MouseEvent arg0)
	{
	}

	public void mouseReleased(MouseEvent mouseEvent)
	{
        // Only a release with the BUTTON3_MASK bit set shows the menu; any other release hides a
        // menu that is still open.
        if ((mouseEvent.getModifiers() & MouseEvent.BUTTON3_MASK) != MouseEvent.BUTTON3_MASK)
		{
			_popupMenu.setVisible(false);
			return;
		}
		// The coordinates are relative to the table, so the menu opens at the cursor.
		_popupMenu.show(_table,mouseEvent.getX(),mouseEvent.getY());
	}

	public void mouseEntered(MouseEvent arg0)
	{
	}

	public void mouseExited(MouseEvent arg0)
	{
	}
}
