package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * <p>
 * Values for RowStatus textual convention
 *
 */
public interface RowStatus extends Serializable
{
  /**
   * Textual convention values are fixed integers; renumbering changes their meaning.
   */
  int VALID = 1;
  int CREATE_REQUEST = 2;
  int UNDER_CREATION = 3;
  int INVALID = 4;
}
