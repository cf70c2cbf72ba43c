/*
 * HtmlLabel that also holds a reference to the CaptionPanel it labels, set once at construction.
 */
package com.a;

import com.ui.HtmlLabel;

import javax.swing.Icon;

/**
 * The caption label of a CaptionPanel.
 */
class CaptionLabel extends HtmlLabel
{
	final CaptionPanel owner;

	CaptionLabel(CaptionPanel panel, String text, Icon icon, int orientation, boolean isVertical)
	{
		super(text, icon, orientation, isVertical);
		owner = panel;
	}
}
