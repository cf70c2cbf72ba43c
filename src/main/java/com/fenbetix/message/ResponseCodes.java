/*
 * String constants for the status words a response can carry.
 */
package com.fenbetix.message;

public interface ResponseCodes {
   String COMPLD = "COMPLD";
   String DENY = "DENY";
   String PRTL = "PRTL";
   String DELAY = "DELAY";
   String RTRV = "RTRV";
}
