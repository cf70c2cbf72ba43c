package com.fenbetix.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

import com.jidesoft.swing.JideTabbedPane;

/**
 * Tabbed pane with close buttons on its tabs. A close button click is handed to
 * {@link #fireCloseTabEvent(MouseEvent, int)}, which the subclass implements; the first tab has no
 * close button and is never closed from here.
 */
public abstract class TabCloseNotifier extends JideTabbedPane
{
    /**
     * @param tabLayoutPolicy JTabbedPane.WRAP_TAB_LAYOUT (0) or SCROLL_TAB_LAYOUT (1); tabs are on top
     */
    public TabCloseNotifier(int tabLayoutPolicy)
    {
        super(JTabbedPane.TOP, tabLayoutPolicy);
        setShowCloseButtonOnTab(true);
        // All close buttons go through this action and so reach fireCloseTabEvent.
        setCloseAction(new CloseTabAction());
    }

    /**
     * The first tab stays; the others are closable unless set otherwise.
     */
    @Override
    public boolean isTabClosableAt(int tabIndex)
    {
        return tabIndex > 0 && super.isTabClosableAt(tabIndex);
    }

    /**
     * Registers the listener told when the tab at index closes.
     */
    public abstract void addCloseListener(Integer index, CloseListener l);

    /**
     * Closes the tab at clickTabIdx; e is the mouse event that asked for it, or null.
     */
    public abstract void fireCloseTabEvent(MouseEvent e, int clickTabIdx);

    /** The tab's close button sends the tab's component as the event source. */
    private class CloseTabAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // A source that is not a component of this pane gives -1, and the selected tab is
            // closed instead.
            int index = e.getSource() instanceof Component
                    ? indexOfComponent((Component) e.getSource()) : -1;
            if (index < 0)
                index = getSelectedIndex();
            // Index 0 is skipped here too, so the first tab stays even when it is selected.
            if (index > 0)
                fireCloseTabEvent(null, index);
        }
    }
}
