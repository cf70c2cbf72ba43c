/*
 * Boxes a double so JEL can read it as a numeric value through gnu.jel.reflect.Double.
 */
package com.fenbetix.app.mibbrowser;

class DoubleValueHolder implements gnu.jel.reflect.Double {
  public double value=0.0;

  public DoubleValueHolder(double p_val) {
    value=p_val;
  }

  public double getValue() {
    return value;
  }
}
