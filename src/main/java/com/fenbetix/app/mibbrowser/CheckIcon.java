/*
 * A fixed-size Swing icon that paints a rectangle in one colour. It is filled when built as
 * selected and outlined otherwise, and the selected state cannot change after construction.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CheckIcon implements Icon
{
  private int _width;
  private int _height;
  private Color _iconColor;
  private boolean _isSelected;
  
  public CheckIcon(Color color, int width, int height, boolean isSelected)
  {
    _iconColor = color;
    _width=width;
    _height=height;
    _isSelected = isSelected;
  }


  public int getIconHeight()
  {
    return _height;
  }

  public int getIconWidth()
  {
    return _width;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {   
    g.setColor(_iconColor);
    // The origin is moved to (x, y) for drawing and moved back on both return paths, so the
    // caller's Graphics ends with its original origin.
    g.translate(x,y);
    if(_isSelected){
      // origin is already translated to (x, y)
      g.fillRect(0,0,_width,_height);
      g.translate(-x,-y);
      return;
    }
    g.drawRect(0,0,_width,_height);
    g.translate(-x,-y);
  }
}
