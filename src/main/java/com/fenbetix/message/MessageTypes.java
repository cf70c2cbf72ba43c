/*
 * Two-character codes for autonomous messages, one per severity level plus one for automatic
 * messages.
 */
package com.fenbetix.message;

public interface MessageTypes
{  // autonomous message codes
  public static final String CRITICAL="*C";
  public static final String WARNING="*W";
  public static final String MAJOR="**";
  public static final String MINOR="* ";
  public static final String AUTO_MSG="A ";

}
