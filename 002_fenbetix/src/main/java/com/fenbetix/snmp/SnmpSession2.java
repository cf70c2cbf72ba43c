package com.fenbetix.snmp;

// Manager session (issue 5) - being written.
public class SnmpSession2 {
}
