/*
 * Holds a sort column and direction fixed at construction, read through static accessors that take
 * the key.
 */
package com.fenbetix.util;

class SortKey
{
  private int column;

  private int direction;

  public SortKey(int column, int direction)
  {
    this.column = column;
    this.direction = direction;
  }

  static int getColumn(SortKey key)
  {
    return key.column;
  }

  static int getDirection(SortKey key)
  {
    return key.direction;
  }
}
