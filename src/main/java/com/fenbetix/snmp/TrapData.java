/*
 * Trap data base; its subclasses set type 1 for v1, 2 for v2.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

class TrapData implements Serializable {
  int type;
}
