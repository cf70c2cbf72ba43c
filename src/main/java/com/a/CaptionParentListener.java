package com.a;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Keeps the caption panel's parent up to date when the panel is moved to another container.
 */
class CaptionParentListener implements HierarchyListener
{
	final CaptionPanel owner;

	CaptionParentListener(CaptionPanel panel)
	{
		owner = panel;
	}

	public void hierarchyChanged(HierarchyEvent e)
	{
		// Only a parent change of the panel itself counts, not one of its ancestors. On removal
		// the new parent is null and the previous _parent is kept.
		if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == owner
				&& owner.getParent() != null)
			owner._parent = owner.getParent();
	}
}
