package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Scrolls a long popup menu: while it is open only a page of its items is shown, between an up
 * and a down arrow item that move the page by one item while armed. The full item list is put
 * back when the menu closes.
 */
class IncrementalPager
{
    private final JPopupMenu menu;
    private final int scrollCount;
    private final int interval;
    private final RepeatingMenuItem upItem;
    private final RepeatingMenuItem downItem;
    // null while the menu is closed or short enough to show whole
    private Component[] menuItems;
    private int firstIndex;

    /**
     * @param scrollCount items shown at once
     * @param interval pause between scroll steps, in milliseconds
     */
    IncrementalPager(JPopupMenu menu, int scrollCount, int interval)
    {
        this.menu = menu;
        this.scrollCount = scrollCount;
        this.interval = interval;
        upItem = new RepeatingMenuItem(this, ArrowIcon.UP, -1);
        downItem = new RepeatingMenuItem(this, ArrowIcon.DOWN, 1);
        menu.addPopupMenuListener(new MenuSelectionListener(this));
    }

    /**
     * Returns interval, the pause between scroll steps in milliseconds, not an item index.
     */
    static int getScrollTarget(IncrementalPager pager)
    {
        return pager.interval;
    }

    /**
     * The new firstIndex may fall outside the list. It is clamped only when refresh runs.
     */
    static void addIncrement(IncrementalPager pager, int increment)
    {
        pager.firstIndex += increment;
    }

    /**
     * Captures the full item list once per opening. A menu with scrollCount items or fewer is left
     * whole and not paged.
     */
    static void onMenuOpen(IncrementalPager pager)
    {
        if (pager.menuItems != null)
            return;
        Component[] items = pager.menu.getComponents();
        if (items.length <= pager.scrollCount)
            return;
        pager.menuItems = items;
        refresh(pager);
    }

    /**
     * Puts every captured item back in its original order, so the next open captures the full list
     * again. firstIndex is kept and clamped on the next refresh.
     */
    static void onMenuClose(IncrementalPager pager)
    {
        if (pager.menuItems == null)
            return;
        pager.menu.removeAll();
        for (int i = 0; i < pager.menuItems.length; i++)
            pager.menu.add(pager.menuItems[i]);
        pager.menuItems = null;
    }

    /**
     * Keeps the page inside the item list and shows it; the arrows are disabled at either end.
     */
    static void refresh(IncrementalPager pager)
    {
        Component[] items = pager.menuItems;
        if (items == null)
            return;
        // For example, 30 items with scrollCount 10 give last = 20, so firstIndex stays in 0..20
        // and the last page is items 20 to 29.
        int last = items.length - pager.scrollCount;
        pager.firstIndex = Math.max(0, Math.min(pager.firstIndex, last));
        pager.upItem.setEnabled(pager.firstIndex > 0);
        pager.downItem.setEnabled(pager.firstIndex < last);

        pager.menu.removeAll();
        pager.menu.add(pager.upItem);
        for (int i = pager.firstIndex; i < pager.firstIndex + pager.scrollCount; i++)
            pager.menu.add(items[i]);
        pager.menu.add(pager.downItem);
        pager.menu.revalidate();
        pager.menu.repaint();
    }
}
