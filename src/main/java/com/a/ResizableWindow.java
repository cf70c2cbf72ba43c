/*
 * A JWindow whose content is a BorderLayout panel, with one xc listener receiving that panel's
 * mouse and mouse-motion events. add places a component in the centre and, for a JComponent, swaps
 * its border for a lowered bevel, which dispose restores. The static accessor a lets package code
 * build a WindowBorderOutline on the same owner Frame, recoloured when a colour is given.
 */
package com.a;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

class ResizableWindow extends JWindow
{

    public ResizableWindow(Frame owner)
    {
        super(owner);
        _border = BorderFactory.createBevelBorder(BevelBorder.RAISED);
        _borderListener = new xc(this, this);
        // The minimum size stays 10 by 10 until setMinimumSize replaces it.
        _minSize = new Dimension(10, 10);
        _color = Color.lightGray;
        addFocusListener(new e(this));
        _contentPanel = new JPanel();
        _contentPanel.setLayout(new BorderLayout());
        setContentPane(_contentPanel);
        _frame = owner;
        _contentPanel.addMouseListener(_borderListener);
        _contentPanel.addMouseMotionListener(_borderListener);
    }

    private WindowBorderOutline createDragWindow(Color color)
    {
        WindowBorderOutline dragWindow = new WindowBorderOutline(_frame);
        // A null colour keeps the outline's own default colour.
        if(color != null)
            dragWindow.setBorderColor(color);
        return dragWindow;
    }

    public Component add(Component component)
    {
        _contentPanel.add(component, "Center");
        boolean flag = jc.z;
        // Each JComponent added overwrites _mainComp and _oldBorder, so dispose restores only the
        // last one's border; BorderLayout likewise replaces the previous centre component.
        if(component instanceof JComponent)
        {
            _mainComp = (JComponent)component;
            _oldBorder = _mainComp.getBorder();
            _mainComp.setBorder(BorderFactory.createLoweredBevelBorder());
        }
        if(!flag)
            return component;
        else
            return component;
    }

    public void dispose()
    {
        boolean flag = jc.z;
        if(!flag)
            if(_mainComp != null)
                _mainComp.setBorder(_oldBorder);
        super.dispose();
    }

    public void setMinimumSize(Dimension dim)
    {
        _minSize = dim;
    }

    public Dimension getMinimumSize()
    {
        return _minSize;
    }

    public Insets getInsets()
    {
        // The insets come from the raised bevel held in _border, not from any border set on the
        // content panel.
        return _border.getBorderInsets(this);
    }

    // Accessor used by the border listener to create the drag outline window
    static WindowBorderOutline a(ResizableWindow window, Color color)
    {
        return window.createDragWindow(color);
    }

    protected Border _border;
    WindowBorderOutline _dragWindow;
    xc _borderListener;
    Dimension _minSize;
    Dimension _initSize;
    Point _initLocation;
    Frame _frame;
    int _resizeMode;
    Color _color;
    /**
     * The resize modes number the corners and edges clockwise from the top-left, 0 to 7, with two
     * names each for values 4 and 6.
     */
    public static final int TOP_LEFT_CORNER = 0;
    public static final int TOP_LINE = 1;
    public static final int TOP_RIGHT_CORNER = 2;
    public static final int RIGHT_LINE = 3;
    public static final int RIGHT_BOTTOM_CORNER = 4;
    public static final int BOTTOM_RIGHT_CORNER = 4;
    public static final int BOTTOM_LINE = 5;
    public static final int BOTTOM_LEFT_CORNER = 6;
    public static final int LEFT_BOTTOM_CORNER = 6;
    public static final int LEFT_LINE = 7;
    JPanel _contentPanel;
    JComponent _mainComp;
    Border _oldBorder;
}
