/*
 * A JPanel that, once setGradientBackground has been called, fills its area inside the border's
 * left and top insets and then draws the border on top. The fill is a tiled image when one is set
 * and a two-colour diagonal gradient otherwise. While FrameUtil.z is false, nothing is filled
 * until gradient mode is switched on, and a later setBackground call switches it off again.
 * Component-resize events go to the overridable onResize hook.
 */
package com.a;

import com.ui.FrameUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class GradientPanel extends JPanel
{

    public GradientPanel()
    {
        _isGradientBackground = false;
        init();
    }

    public GradientPanel(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
        _isGradientBackground = false;
        init();
    }

    public GradientPanel(LayoutManager layout)
    {
        super(layout);
        _isGradientBackground = false;
        init();
    }

    public GradientPanel(LayoutManager layout, boolean isDoubleBuffered)
    {
        super(layout, isDoubleBuffered);
        _isGradientBackground = false;
        init();
    }

    private void init()
    {
        // The gradient colours stay black to white until setGradientBackground replaces them.
        _startingColor = Color.black;
        _endingColor = Color.white;
    }

    public void setBackground(Color background)
    {
        super.setBackground(background);
        // The last call wins: a plain colour set after setGradientBackground stops the gradient or
        // image fill.
        _isGradientBackground = false;
    }

    /**
     * The fill happens here because Swing paints in the order paintComponent, paintBorder,
     * paintChildren, so it covers the plain background but stays under the child components.
     */
    public void paintBorder(Graphics g)
    {
        boolean flag = FrameUtil.z;
        if(!flag)
            if(!_isGradientBackground)
            {
                super.paintBorder(g);
                return;
            }
        Border border = super.getBorder();
        // With no border the insets stay zero, so the fill starts at the panel's top-left corner.
        Insets inset = new Insets(0, 0, 0, 0);
        if(!flag)
        {
            if(border != null)
                inset = border.getBorderInsets(this);
        } else
        {
            inset = border.getBorderInsets(this);
        }
        if(!flag)
            if(_backgroundImage != null)
            {
                // The area runs to the right and bottom edges because only the left and top insets
                // are subtracted: width 200 with left inset 2 gives x 2 and width 198. A set image
                // takes precedence over the gradient.
                setBackgroundImage(_startingColor, _endingColor, inset.left, inset.top, super.getWidth() - inset.left, super.getHeight() - inset.top, g);
                if(!flag)
                {
                    super.paintBorder(g);
                    return;
                }
            }
        setGradient(_startingColor, _endingColor, inset.left, inset.top, super.getWidth() - inset.left, super.getHeight() - inset.top, g);
        super.paintBorder(g);
    }

    private void setGradient(Color startignColor, Color endingClor, int x, int y, int width, int height, Graphics g)
    {
        boolean flag = FrameUtil.z;
        if(!flag)
        {
            // A null colour skips the fill and leaves only the border painted.
            if(startignColor == null)
                return;
            if(endingClor == null)
                return;
        }
        // The gradient runs from the area's top-left corner to its bottom-right corner, so the
        // colours change diagonally.
        GradientPaint gradient = new GradientPaint(x, y, startignColor, x + width, y + height, endingClor);
        Graphics2D g2d = (Graphics2D)g;
        g2d.setPaint(gradient);
        g2d.fill(new Rectangle(x, y, width, height));
    }

    private void setBackgroundImage(Color startingColor, Color endingColor, int x, int y, int width, int height, Graphics g)
    {
        boolean flag = FrameUtil.z;
        int imageHeight = _backgroundImage.getHeight(this);
        int imageWidth = _backgroundImage.getWidth(this);
        // The +1 covers the partial tile at the end: height 100 with 30-pixel tiles gives 4 rows
        // reaching 120. Tiles are placed from the panel origin, not from x and y.
        int rows = height / imageHeight + 1;
        int columns = width / imageWidth + 1;
        for(int i = 0; i < rows; i++)
        {
            for(int j = 0; j < columns; j++)
            {
                g.drawImage(_backgroundImage, j * imageWidth, i * imageHeight, this);
                if(flag)
                    return;
            }

        }

    }

    public Dimension getPrefferedSize()
    {
        return new Dimension(50, 50);
    }

    public void setGradientBackground(Color startingColor, Color endingColor, boolean isHorizontalGradient)
    {
        _isGradientBackground = true;
        _startingColor = startingColor;
        _endingColor = endingColor;
    }

    public void setBackgroundImage(Image backgroundImage)
    {
        _backgroundImage = backgroundImage;
    }

    /**
     * Checks only direct children, by identity, and not nested descendants.
     */
    public boolean contains(Component component)
    {
        boolean flag = FrameUtil.z;
        Component components[] = getComponents();
        for(int i = 0; i < components.length; i++)
        {
            if(components[i] == component)
                return true;
            if(flag)
                break;
        }

        return false;
    }

    protected void processComponentEvent(ComponentEvent e)
    {
        // By AWT rules this runs only when component events are enabled, for example after a
        // ComponentListener has been added. onResize runs before the registered listeners are
        // notified.
        if(e.getID() == ComponentEvent.COMPONENT_RESIZED)
            onResize();
        super.processComponentEvent(e);
    }

    /**
     * Empty hook that subclasses override to react to size changes.
     */
    protected void onResize()
    {
    }

    private boolean _isGradientBackground;
    private Color _startingColor;
    private Color _endingColor;
    private Image _backgroundImage;
}
