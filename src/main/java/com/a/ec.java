package com.a;

import com.fenbetix.util.PanelLayout;

/**
 * Base of the vertical layouts: the visible children stacked top to bottom, vgap pixels apart
 * (5 by default), sized as PanelLayout sizes them.
 */
abstract class ec extends PanelLayout
{
	public ec()
	{
		this(5);
	}

	public ec(int vgap)
	{
		super(vgap);
	}
}
