/*
 * Gives each thread its own SecureRandom, created on that thread's first get.
 */
package com.fenbetix.snmp;

import java.security.SecureRandom;

final class RandomThreadLocal extends ThreadLocal {

  /**
   * @see java.lang.ThreadLocal#initialValue()
   */
  protected synchronized Object initialValue() {
    return new SecureRandom();
  }
}
