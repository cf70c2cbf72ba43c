/*
 * Gives each thread its own DES SecretKeyFactory, created on that thread's first get.
 */
package com.fenbetix.snmp;

import javax.crypto.SecretKeyFactory;

import com.fenbetix.util.Logger2;

final class DesSecretKeyFactory extends ThreadLocal {

  protected synchronized Object initialValue() {
    try {
      return SecretKeyFactory.getInstance("DES");
    }
    catch (Exception e) {
      Logger2.error(e);
    }
    // Reached only when getInstance throws; get then returns null on this thread.
    return null;
  }
}
