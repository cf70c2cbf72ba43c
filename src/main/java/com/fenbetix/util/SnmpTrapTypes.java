package com.fenbetix.util;

import java.io.Serializable;

/**
*	Defines the SNMP Trap types.
*/
public interface SnmpTrapTypes extends Serializable
{
	/**	Definitions for the standard SNMP trap types */

	/*	Cold start trap type */
	public static final String COLD_START	 = "Cold start";
	/*	Warm start trap type */
	public static final String WARM_START	 = "Warm start";
	/*	Link down trap type */
	public static final String LINK_DOWN 	 = "Link down";
	/*	Link up trap type */
	public static final String LINK_UP  	 = "Link up";
	/*	Authentication failure trap type */
	public static final String AUTH_FAILURE	 = "Auth failure";
	/*	EGP neighbor loss trap type */
	public static final String EGP_DOWN 	 = "EGP down";

	/**
	 * Index order follows the generic trap numbers 0 to 6, with "Specific" last.
	 */
	public static final String[] GENERIC_STRINGS =
	{
		COLD_START, WARM_START, LINK_DOWN, LINK_UP, AUTH_FAILURE, EGP_DOWN, "Specific"
	};
}
