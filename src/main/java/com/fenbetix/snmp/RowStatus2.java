/*
 * Defines the six RowStatus codes, 1 to 6, as integer constants.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * RowStatus values.
 */
public interface RowStatus2 extends Serializable
{
	int ACTIVE = 1;
	int NOT_IN_SERVICE = 2;
	int NOT_READY = 3;
	int CREATE_AND_GO = 4;
	int CREATE_AND_WAIT = 5;
	int DESTROY = 6;

}
