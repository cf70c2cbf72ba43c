/*
 * Non-floatable tool bar that turns each HtmlLabel added through add(Component) vertical before
 * adding it.
 */
package com.ui;

import java.awt.Component;

public class ButtonBar extends ToolBar
{

    public ButtonBar()
    {
        super(1);
        setFloatable(false);
    }

    public Component add(Component component)
    {
        if(component instanceof HtmlLabel)
            ((HtmlLabel)component).setVertical(true);
        return super.add(component);
    }
}
