package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The <code>CopyPopupMouseListener</code> class used to respond to mouse event. When user right-clicks on the
 * table, the copy menu item will appear.
 * 
 */
class CopyPopupMouseListener implements MouseListener {

    /**
     * The <code>JTable</code> which stores the data.
     */
    JTable _table;

    /**
     * The <code>JPopupMenu</code>.
     */
    JPopupMenu _popupMenu = new JPopupMenu();

    /**
     * The <code>JMenuItem</code> on the popup menu.
     */
    JMenuItem _menuItem = new JMenuItem(MibBrowserUtil.getString("Copy to clipboard"));

    /**
     * Creates a new <code>CopyPopupMouseListener</code>.
     * 
     * @param table
     *            the <code>JTable</code> which stores the data
     */
    public CopyPopupMouseListener(JTable table) {
        // The menu has one item, and copying is done by CopyRowListener, which is given this
        // listener.
        _table = table;
        _menuItem.setHorizontalAlignment(SwingConstants.LEFT);
        _menuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        _popupMenu.add(_menuItem);
        _menuItem.addActionListener(new CopyRowListener(this));
    }

    /**
     * Does nothing.
     * 
     * @param e
     *            The MouseEvent triggered.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Does nothing.
     * 
     * @param e
     *            The MouseEvent triggered.
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Invoked when user right-clicks, the menu will pop up; otherwise it is hidden.
     * 
     * @param e
     *            The MouseEvent triggered.
     */
    public void mouseReleased(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
            _popupMenu.show(_table, e.getX(), e.getY());
        } else
            _popupMenu.setVisible(false);
    }

    /**
     * Does nothing.
     * 
     * @param e
     *            The MouseEvent triggered.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Does nothing.
     * 
     * @param e
     *            The MouseEvent triggered.
     */
    public void mouseExited(MouseEvent e) {
    }
}
