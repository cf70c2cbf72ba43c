/*
 * Maps every Swing menu and popup-menu event onto two static pager calls. Selection and becoming
 * visible call onMenuOpen, while deselection, cancellation and becoming invisible call
 * onMenuClose. One instance can be registered as both a MenuListener and a PopupMenuListener.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listener class that notifies the pager when a menu or popup menu opens or closes.
 */
class MenuSelectionListener implements MenuListener, PopupMenuListener
{
    final IncrementalPager pager;

    MenuSelectionListener(IncrementalPager pager1)
    {
        pager = pager1;
    }


    public void menuSelected(MenuEvent e)
    {
        IncrementalPager.onMenuOpen(pager);
    }


    public void menuDeselected(MenuEvent e)
    {
        IncrementalPager.onMenuClose(pager);
    }


    /**
     * A cancelled menu counts as closed, so the pager gets the same call as on deselection.
     */
    public void menuCanceled(MenuEvent e)
    {
        IncrementalPager.onMenuClose(pager);
    }


    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        IncrementalPager.onMenuOpen(pager);
    }


    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        IncrementalPager.onMenuClose(pager);
    }


    public void popupMenuCanceled(PopupMenuEvent e)
    {
        IncrementalPager.onMenuClose(pager);
    }

}
