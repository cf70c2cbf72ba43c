/*
 * Creates one DES/CBC/PKCS5Padding Cipher per thread on first get, logging only the first
 * creation, which InitState._first tracks.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Logger2;
import javax.crypto.Cipher;

final class CipherHolder extends ThreadLocal {
    @Override
    protected synchronized Object initialValue() {
        try {
        	Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        	
            if (! InitState._first) {
                return cipher;
            } else {
                InitState._first = false;
            }
            
            Logger2.info("Cipher initialized");
            
            return cipher;
        } catch(Exception e) {
            Logger2.error(e);
        }
        
        // On failure the error is logged and get returns null for this thread.
        return null;
    }
}
