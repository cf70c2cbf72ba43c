/*
 * Callback interface that receives one string through handle.
 */
package com.fenbetix.app.mibbrowser;

public interface StringHandler {
  public void handle(String s);
}
