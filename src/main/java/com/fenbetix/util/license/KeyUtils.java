/*
 * Creates, saves and loads DSA keys kept as Base64 text files, and defines the text marker that
 * splits a license file into sections. A key is saved by Base64-encoding its encoded form through
 * saveBinFile, and loadKey reverses this through loadBinFile before building the key. Failures in
 * loading, generating and encoding give null rather than an exception.
 */
package com.fenbetix.util.license;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyUtils 
{
    public static final String ISO = "ISO-8859-1";
    public static final String DELIMITER_STR = "<!--NEXT-->";	
    /**
     * The marker plus a newline as ISO-8859-1 bytes, set once by the static block; it stays null
     * if that conversion fails.
     */
    public static byte[] DELIMITER = null;
    
    static{
    	try{
    		DELIMITER = (DELIMITER_STR+"\n").getBytes(ISO);
   	    }
   	    catch(Exception e){
   		    DELIMITER = null;
   	    }
    }

    /**
     * Any read or decode error is swallowed, so a missing or unreadable file gives null.
     */
    public static Key loadKey(String fileName, boolean isPublic)
    {
    	try{
			return loadKey(loadBinFile(fileName), isPublic);
		}
		catch(Exception e){
			return null;
		}
    }

	public static Key loadKey(byte[] data, boolean isPublic)
	{
		try{
		Key key = null;
        EncodedKeySpec keySpec;
        // Public keys are read as X.509 SubjectPublicKeyInfo and private keys as PKCS#8, the forms
        // Key.getEncoded produces for DSA keys, so bytes written by saveKey load back here.
        if (isPublic)
        {
            keySpec = new X509EncodedKeySpec(data);
        }
        else
        {
            keySpec = new PKCS8EncodedKeySpec(data);
        }

        KeyFactory keyFactory = KeyFactory.getInstance("DSA");
        key = (isPublic)? keyFactory.generatePublic(keySpec) :
                        keyFactory.generatePrivate(keySpec);
        return key;
		
    	}
        catch (Exception e)
        {
			e.printStackTrace();
        }
		return null;
	}

	public static KeyPair generateKeys()
    {
		try{
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");
			// Builds a 1024-bit DSA pair seeded from SHA1PRNG; null if either algorithm is
			// unavailable.
			keyGen.initialize(1024, SecureRandom.getInstance("SHA1PRNG"));
			return keyGen.generateKeyPair();
		}
    	catch (Exception e)
        {
			e.printStackTrace();
        }
		return null;
    }
	
	public static byte[] base64Encode(byte[] buf){
		try{
			// ISO-8859-1 maps each char in the range 0–255 to exactly one byte, so the encoded
			// text becomes bytes one for one.
			return (new Base64Encoder(buf)).processString().getBytes(ISO);
		}
		catch(Exception e){
			return null;
		}
	}

	public static byte[] base64Decode(byte[] buf){
		try{
			// Turns each decoded char back into one byte, so the result holds the raw key bytes.
			return (new Base64Decoder(buf)).processString().getBytes(ISO);
		}
		catch(Exception e){
			return null;
		}
	}

    /**
     * The file holds the Base64 text of data, not the raw bytes; loadBinFile decodes it again.
     */
    public static void saveBinFile(String fileName, byte[] data) throws IOException
    {
		FileOutputStream fos = new FileOutputStream(fileName);
		byte[] buf = base64Encode(data);
		fos.write(buf,0,buf.length);
		fos.close();
	}
   
    public static byte[] loadBinFile(String fileName) throws IOException
    {
		FileInputStream fis = new FileInputStream(fileName);
		// The whole file is read in one call into a buffer sized from available() before decoding.
		byte[] buf = new byte[fis.available()];
		fis.read(buf);
		fis.close();      
		return base64Decode(buf);
    }
	
	 public static void saveKey(Key key, String fileName) throws IOException
    {
        // Stores the getEncoded() form; it loads back with loadKey(fileName, isPublic) given the
        // matching flag.
        saveBinFile(fileName, key.getEncoded());
    }
}
