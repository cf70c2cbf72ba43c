package com.a;

import com.fenbetix.util.PanelLayout;

/**
 * Base of the vertical layouts: the visible children stacked top to bottom, vgap pixels apart
 * (5 by default), sized as PanelLayout sizes them.
 */
abstract class AbstractVerticalLayout extends PanelLayout
{
	/**
	 * Uses a vertical gap of 5 pixels between children.
	 */
	public AbstractVerticalLayout()
	{
		this(5);
	}

	public AbstractVerticalLayout(int vgap)
	{
		// PanelLayout keeps the gap, and subclasses read it back as vgap.
		super(vgap);
	}
}
