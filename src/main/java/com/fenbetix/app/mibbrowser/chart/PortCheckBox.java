/*
 * Check box that carries the interface index it stands for.
 */
package com.fenbetix.app.mibbrowser.chart;

import javax.swing.JCheckBox;

public class PortCheckBox extends JCheckBox
{
  private Integer _ifIndex;

  public PortCheckBox(String text, Integer ifIndex)
  {
    super(text);
    _ifIndex = ifIndex;
  }

  public Integer getIfIndex()
  {
    return _ifIndex;
  }
}
