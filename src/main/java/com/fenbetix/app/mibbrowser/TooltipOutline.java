/*
 * NetBeans Outline tied to a SwitchPortPane. Each cell whose renderer is a JComponent gets the
 * text of its own value as a tooltip, set as the cell is prepared for painting.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import org.netbeans.swing.outline.Outline;

class TooltipOutline extends Outline {
	final SwitchPortPane switchPortPane;
	TooltipOutline(SwitchPortPane switchportpane) {
		super();
		switchPortPane = switchportpane;
	}

	/**
	 * Prepares the cell renderer and sets the cell's value as its tooltip.
	 */
	public Component prepareRenderer(TableCellRenderer tablecellrenderer, int i, int j)
	{
		Component component = super.prepareRenderer(tablecellrenderer, i, j);
		if (component != null && component instanceof JComponent)
		{
			JComponent jcomponent = (JComponent)component;
			// getValueAt takes view row and column, matching the indices prepareRenderer receives.
			// A null value leaves the renderer's tooltip as it was.
			Object obj = getValueAt(i, j);
			if (jcomponent != null && obj != null)
			jcomponent.setToolTipText(obj.toString());
		}

		return component;
	}
}
