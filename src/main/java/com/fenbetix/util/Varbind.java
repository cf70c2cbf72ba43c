/*
 * A serializable holder for one varbind's name, value text and integer value type.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class Varbind implements Serializable
{
  private String _name;
  private String _value;
  private int _type;

  public void setVarbindName(String name)
  {
    _name = name;
  }

  public String getVarbindName()
  {
    return _name;
  }

  public void setVarbindValue(String value)
  {
    _value = value;
  }

  public String getVarbindValue()
  {
    return _value;
  }

  public void setVarbindValueType(int type)
  {
    _type = type;
  }

  public int getVarbindValueType()
  {
    return _type;
  }
  
  /**
   * Returns only the value, so lists and tables built from this object show the value without the
   * name.
   */
  public String toString() {
	  return _value;
  }
}
