package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Marker interface for serializable classes of the SNMP package.
 */
interface SerialValue extends Serializable {
}
