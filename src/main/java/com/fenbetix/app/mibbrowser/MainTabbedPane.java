/*
 * Tabbed pane that runs a per-tab CloseListener when a tab closes, keeping the listeners in a map
 * keyed by tab position. A tab can be closed by code through removeTabAt or from its close button
 * through fireCloseTabEvent. In both cases the listener's closeOperation runs first, then its
 * entry is dropped and higher keys shift down, and only then is the tab removed, so map keys and
 * tab positions move together. A popup menu offers closing the other tabs, and the static
 * accessors let helper classes reach the popup and the stored coordinates.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseListener;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.TabCloseNotifier;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MainTabbedPane extends TabCloseNotifier
{
	/**
	 * Written and read only through the static setX, setY, getX and getY helpers.
	 */
	private int _x, _y;
	/**
	 * key: Integer
	 * value: CloseListener
	 */
	private Map _closeListener2TabbedIndex = new HashMap();
	private JPopupMenu _popupMenu = new JPopupMenu();
	
	/**
	 * Same styling, with close buttons shown on the tabs.
	 */
	public static void setTabbedPaneProperties(JideTabbedPane tabbedPane)
	{
	    setTabbedPaneProperties(tabbedPane, true);
	}
	
	public static void setTabbedPaneProperties(JideTabbedPane tabbedPane, boolean showCloseButton)
	{
	    tabbedPane.setOpaque(true);
        tabbedPane.setUseDefaultShowCloseButtonOnTab(false);
        tabbedPane.setShowCloseButtonOnTab(showCloseButton);
        tabbedPane.setBoldActiveTab(true);
        tabbedPane.setTabColorProvider(new TabColorProvider(tabbedPane));
        tabbedPane.setTabShape(4);
	}
		
	public MainTabbedPane()
	{
		super(0);
		this.setTabLayoutPolicy(JideTabbedPane.SCROLL_TAB_LAYOUT);
		
		//prepare popup menu
		JMenuItem m2 = new JMenuItem(MibBrowserUtil.getString("Close Other Tabs"));
		m2.addActionListener(new CloseTabsAction(this));
		_popupMenu.add(m2);
		
		this.addMouseListener(new PopupMouseAdapter(this));
	}
	
	public void addTab(String name, JComponent comp, CloseListener l)
	{
		this.addTab(name, comp);
		// Assumes addTab appends the tab at the end: with two tabs already present, the new tab
		// gets key 2.
		Integer index = new Integer(this.getTabCount()-1);
		this.addCloseListener(index, l);
	}
	
	/**
	 * Drops the listener at index and shifts every higher key down by one so keys keep matching
	 * tab positions. Keys {0,1,2,3} minus 1 become {0,1,2}. When ObfuscationFlags.debugMode is set, only
	 * the entry is removed and nothing is shifted.
	 */
	public synchronized void removeCloseListener(Integer index)
	{
	    boolean b = ObfuscationFlags.debugMode;
		_closeListener2TabbedIndex.remove(index);
		
		Map temp = new HashMap();
		Iterator it = _closeListener2TabbedIndex.keySet().iterator();
		while(it.hasNext())
		{
			Integer keyIdx = (Integer)it.next();
			CloseListener listener = (CloseListener)_closeListener2TabbedIndex.get(keyIdx);
			if(b)
			{
			    return;
			}
						
			if((b) || ((!b) && (keyIdx.intValue() < index.intValue())))
			{
				temp.put(keyIdx, listener);
			}
			
			if((b) || (keyIdx.intValue() > index.intValue()))
			{
				int newIdx = keyIdx.intValue() - 1;
				keyIdx = new Integer(String.valueOf(newIdx));
				temp.put(keyIdx, listener);
			}
			
			if(b)
			{
			    break;
			}
		}
		
		_closeListener2TabbedIndex.clear();
		_closeListener2TabbedIndex.putAll(temp);
	}
	
	@Override
	public synchronized void addCloseListener(Integer index, CloseListener l)
	{
		_closeListener2TabbedIndex.put(index, l);
	}
	
    @Override
    public void removeTabAt(int index)
    {
        Integer idx = new Integer(index);
        CloseListener l = (CloseListener)_closeListener2TabbedIndex.get(idx);
        
        if(ObfuscationFlags.debugMode)
        {
        }
        else
        {
	        // Tabs added without a listener have no entry, so l is null and the tab is simply
	        // removed.
	        if(l != null)
	        {
	            // The tab is being closed by code, so there is no mouse event to pass.
	            l.closeOperation(null);
	            this.removeCloseListener(idx);
	        }
	            
	        super.removeTabAt(index);
        }
    }
	
	@Override
	public void fireCloseTabEvent(MouseEvent e, int clickTabIdx)
	{
	    boolean b = ObfuscationFlags.debugMode;
	    
		Integer idx = new Integer(clickTabIdx);
		CloseListener l = (CloseListener)_closeListener2TabbedIndex.get(idx);
		
		if(b)
		{
		}
		else
		{
			
			if(l != null)
			{
				l.closeOperation(e);
				this.removeCloseListener(idx);
			}
			
			// Calls super rather than this.removeTabAt because, after the shift, key idx holds the
			// next tab's listener, which the override would otherwise run.
			super.removeTabAt(clickTabIdx);
		}
	}
	
	/**
	 * Stops at 1, so the first tab is never closed here. Result table operations are stopped
	 * afterwards.
	 */
	public void endAllOperation()
	{
	    boolean b = ObfuscationFlags.debugMode;
		// Counting down keeps the indexes still to be visited valid, since each removal shifts
		// only later tabs; with tabs 0 to 3 it closes 3, then 2, then 1.
		for(int i=this.getTabCount()-1; i>=1; --i)
		{
			fireCloseTabEvent(null, i);
			if(b)
			{
			    return;
			}
			
			if(b)
			{
			    break;
			}
		}
		
		BrowserPanel.stopResultTableOperation();
	}
		
	/**
	 * Gives package-level access to the popup menu built in the constructor.
	 */
	static JPopupMenu getPopupMenu(MainTabbedPane tp)
	{
		return tp._popupMenu;
	}

	static int setX(MainTabbedPane x0, int i1)
	{
	    x0._x = i1;
	    return i1;
	}

	static int setY(MainTabbedPane x0, int i1)
	{
	    x0._y = i1;
	    return i1;
	}

	static int getX(MainTabbedPane x0)
	{
	    return x0._x;
	}

	static int getY(MainTabbedPane x0)
	{
	    return x0._y;
	}
	
}
