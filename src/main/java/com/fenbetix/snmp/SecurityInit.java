/*
 * Routes SNMP encryption and decryption requests to JceCrypto or DefaultCrypto according to one
 * static flag. The flag starts false, and the static initializer sets it true on a J2ME platform
 * or when UdpRequest.isJDK14 holds. setToUseJCE can override it later. The generic encrypt,
 * decrypt and encryptWithAlgorithm methods read the flag on each call, while the block and
 * protocol methods ignore it. Because the flag is static, a change affects every later call in the
 * JVM.
 */
package com.fenbetix.snmp;

import com.fenbetix.net.server.UdpRequest;

/*
This class dispatches encryption and decryption either to the JCE based
crypto class or to the default crypto implementation.
*/

class SecurityInit
{
  private static boolean _toUseJCE = false;

  static
  {
    String javaAPIName = System.getProperty("java.specification.name");
    // The match is case-insensitive and may fall anywhere in the specification name. A null
    // property skips this test and leaves the JDK14 check to decide.
    if (javaAPIName != null && javaAPIName.toUpperCase().indexOf("J2ME") >= 0)
    {
      _toUseJCE = true;
    } 
    else if (UdpRequest.isJDK14)
    {
      _toUseJCE = true;
    }
  }

  /**
   * Replaces the choice made by the static initializer for every later call to the flag-based
   * methods.
   */
  public static void setToUseJCE(boolean use)
  {
    _toUseJCE = use;
  }

  /**
   * The type and dataCount arguments reach only JceCrypto, because the DefaultCrypto path drops
   * them.
   */
  static byte[] encrypt(String type, int dataCount, byte[] data, int start, 
                        byte[] key, byte[] iv, int cryptBegin, int cryptCount) throws SnmpException
  {
    if (_toUseJCE)
    {
      return JceCrypto.encrypt(type, dataCount, data, start, key, iv, 
                               cryptBegin, cryptCount);
    }
    else
    {
      return DefaultCrypto.encrypt(data, start, key, iv, cryptBegin, 
                                   cryptCount);
    }
  }

  static byte[] decrypt(String type, int dataCount, byte[] data, int start, 
                        byte[] key, byte[] iv, int cryptBegin, int cryptCount) throws SnmpSecurityException
  {
    if (_toUseJCE)
    {
      return JceCrypto.decrypt(type, dataCount, data, start, key, iv, 
                               cryptBegin, cryptCount);
    }
    else
    {
      return DefaultCrypto.decrypt(data, start, key, iv, cryptBegin, 
                                   cryptCount);
    }
  }

  static byte[] encrypt(byte[] data, int count, byte[] key, byte[] privParams) throws SnmpException
  {
    if (_toUseJCE)
    {
      return JceCrypto.encrypt(data, count, key, privParams);
    }
    else
    {
      return DefaultCrypto.encrypt(data, count, key, privParams);
    }
  }

  static byte[] decrypt(byte[] data, int count, byte[] key, byte[] privParams) throws SnmpSecurityException
  {
    if (_toUseJCE)
    {
      return JceCrypto.decrypt(data, count, key, privParams);
    }
    else
    {
      return DefaultCrypto.decrypt(data, count, key, privParams);
    }
  }
  
  /**
   * Skips the flag, so this path goes through JceCrypto even after setToUseJCE(false).
   */
  static byte[] encryptBlock(byte[] data, int count, byte[] key, byte[] privParams, int engineBoots)throws SnmpException
  {
    return JceCrypto.encryptBlock(data,count, key, privParams, engineBoots);
  }
  
  static byte[] decryptBlock(byte[] data, int count, byte[] key, byte[] privParams)throws SnmpSecurityException
  {
    return JceCrypto.decryptBlock(data, count, key, privParams);
  }
  
  /**
   * AES privacy (protocols 1 to 3); like the 3DES block methods it always goes to JceCrypto.
   */
  static byte[] encryptWithProtocol(String authProtocol, int privProtocol, byte[] data, int count, byte[] key,
                                    byte[] privParams, int engineBoots, int engineTime) throws SnmpException
  {
    return JceCrypto.encryptWithProtocol(authProtocol, privProtocol, data, count, key, privParams, engineBoots, engineTime);
  }

  static byte[] decryptWithProtocol(String authProtocol, int privProtocol, byte[] data, int count, byte[] key,
                                    byte[] privParams, int engineBoots, int engineTime) throws SnmpSecurityException
  {
    return JceCrypto.decryptWithProtocol(authProtocol, privProtocol, data, count, key, privParams, engineBoots, engineTime);
  }
  
  /**
   * Unlike the other dispatchers, this one declares plain Exception, so callers must handle any
   * checked exception from either implementation.
   */
  static byte[] encryptWithAlgorithm(String algorithm, byte[] keyInfo, int start, byte[] key) throws Exception {
	  if(_toUseJCE) {
		  return JceCrypto.encryptWithAlgorithm(algorithm, keyInfo, start, key);
	  }
	  return DefaultCrypto.encryptWithAlgorithm(algorithm, keyInfo, start, key);
  }
  
  /**
   * The body is empty, but calling it loads the class, which runs the static initializer that sets
   * the flag.
   */
  static void initialize()
  {
  }
}
