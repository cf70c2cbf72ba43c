package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one table row being assembled: its column nodes, the row status column's oid and value,
 * and the index suffix.
 */
class RowInfo implements Serializable {
  ArrayList nodes;
  Oid rowStatusOID;
  int rowStatusValue;
  
  /**
   * The index suffix for this row, as a string of oid.
   */
  String suffix;
  
  /** The agent that owns this instance */
  final SnmpAgentCore owner;
  
  /**
   * The nodes list starts empty, so callers can add to it without a null check.
   */
  RowInfo(SnmpAgentCore owner) {
    this.owner = owner;
    nodes = new ArrayList();
  }
} /* ENDCLASS */
