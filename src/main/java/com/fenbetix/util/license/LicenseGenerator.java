/*
 * Builds signed license files from the command line. main chooses a mode from the "browser" and
 * "sim" system properties and from the argument count. With two arguments it signs an existing
 * file; with more it builds license fields from the arguments. Both paths pass the private create
 * two byte arrays: the text to sign and the text to write. That method signs with the key in
 * priv.key using SHA1withDSA and writes the text, the Base64 public key from pub.key and the
 * Base64 signature, with delimiters between them.
 */
package com.fenbetix.util.license;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Date;

public class LicenseGenerator
{
	/**
	 * Set by main before any create call; create(String[], String) reads them to choose the third
	 * license field.
	 */
	static boolean _isAgentBuilder = true;
	static boolean _isBrowser = false;

	public static void main(String[] args)
	{
		String s = System.getProperty("browser");
		if (s != null)
		{
			_isBrowser = true;
		}
		// No properties gives the agent builder. "browser" alone gives browser mode. Setting "sim"
		// turns off the agent builder whatever "browser" says, so -Dsim=1 alone writes agentCount.
		s = System.getProperty("sim");
		if (s == null)
		{
			if (_isBrowser)
			{
				_isAgentBuilder = false;
			}
		}
		else
		{
			_isAgentBuilder = false;
		}

		if (_isAgentBuilder)
		{
			if (args.length < 2)
			{
				System.out.println("Usage:\nGenSig outputFile nameOfFileToSign");
				System.out.println("GenSig outputFile hostname username [company]");
				return;
			}
		}
		else if(args.length < 2)
		{
			System.out.println("Usage:\nGenSig outputFile hostname agentCount");

			return;
		}
		// Exactly two arguments means args[1] is a file to sign; otherwise the arguments are
		// license fields.
		if(args.length == 2)
		{
			// sign the file
			create(args[1], args[0]);
			return;
		}

		// create license file
		create(args, args[0]);
	}

	/**
	 * args[0] is the output file, args[1] the hostname and args[2] the user or agent count; main
	 * only calls this with at least three arguments. In browser mode args[2] is not written.
	 */
	public static void create(String[] args, String outputFile)
	{
		String header, data;
		header = "# fenbeTix License file. DON'T EDIT!\n";
		data = "hostname=" + args[1] + "\n";
		if(_isAgentBuilder){
			data += "user=" + args[2].trim()  + "\n";
		}
		else if(!_isBrowser){
			data += "agentCount=" + args[2].trim()  + "\n";
		}
		// The current time in milliseconds makes each license differ even when all other fields
		// match.
		data += "id=" + System.currentTimeMillis() + "\n";
		if(args.length > 3){
			data += "company=" + args[3].trim()  + "\n";
		}
		if(args.length > 4){
			// remaining arguments, one per line
			for(int  i = 4;  i < args.length;  i++){
				data += args[i].trim() + "\n";
			}
		}
		try{
			// Only data is signed; the header is written but stays outside the signature.
			create(data.getBytes(KeyUtils.ISO), (header + data).getBytes(KeyUtils.ISO), outputFile);
		}
		catch (Exception e)
		{
			System.err.println("Caught exception " + e.toString());
			e.printStackTrace();
		}
	}

	public static void create(String fileToSign, String outputFile)
	{
		try{
			// read the file to sign: non-comment lines are signed, all non-empty lines go to the license file

			BufferedReader reader = new BufferedReader(new FileReader(fileToSign));
			String line = null;
			StringBuffer buffer = new StringBuffer();
			StringBuffer data = new StringBuffer();
			while(true){
				line = reader.readLine();
				if(line == null)
					break;
				line = line.trim();
				int  len = line.length();
				if (len != 0)
				{
					boolean comment = line.startsWith("#");

					if (!comment)
					{
						int i = line.indexOf("=");
						// The key is matched case-insensitively and the value is always replaced,
						// so "Expiration=x" becomes "expiration=" plus today's midnight in
						// milliseconds.
						if (i > 0 && line.substring(0, i).equalsIgnoreCase("expiration"))
						{
							line = "expiration=" + getTime();
						}
					}
					// Non-empty trimmed lines, including # comments, are written; only non-comment
					// lines go into buffer, which is the signed text.
					data.append(line).append("\n");
					if(!comment)
					{
						buffer.append(line).append("\n");
					}
				}
			}
			reader.close();

			create(buffer.toString().getBytes(KeyUtils.ISO), data.toString().getBytes(KeyUtils.ISO), outputFile);
		}
		catch (Exception e)
		{
			System.err.println("Caught exception " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Sets hours, minutes and seconds to zero in the default time zone; the milliseconds of the
	 * current second are kept.
	 */
	private static long getTime()
	{
		Date expiration = new Date();
		expiration.setHours(0);
		expiration.setMinutes(0);
		expiration.setSeconds(0);
		return expiration.getTime();
	}

	/**
	 * Write the license data, the public key and the signature to the output file
	 */
	private static void create(byte[] data, byte[] forWrite, String outputFile)
	{
		try
		{
			// Both keys come from fixed file names in the working directory; on any read failure
			// loadKey gives null.
			PrivateKey privateKey = (PrivateKey) KeyUtils.loadKey("priv.key", false);

			Signature signer = Signature.getInstance("SHA1withDSA");

			signer.initSign(privateKey);
			signer.update(data, 0, data.length);
			byte[] signature = signer.sign();

			PublicKey publicKey = (PublicKey) KeyUtils.loadKey("pub.key", true);

			FileOutputStream fos = new FileOutputStream(outputFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// Layout is the text, a newline, the delimiter line, the Base64 public key, a blank
			// line, the delimiter line and then the Base64 signature.
			bos.write(forWrite);

			byte[] toWrite = "\n".getBytes(KeyUtils.ISO);
			byte[] toWrite2 = "\n\n".getBytes(KeyUtils.ISO);

			bos.write(toWrite);

			bos.write(KeyUtils.DELIMITER);	  

			bos.write(KeyUtils.base64Encode(publicKey.getEncoded()));

			// Two newlines end the key text and leave a blank line before the second delimiter.
			bos.write(toWrite2);

			bos.write(KeyUtils.DELIMITER);

			bos.write(KeyUtils.base64Encode(signature));

			bos.close();

		}
		catch (Exception e)
		{
			System.err.println("Caught exception " + e.toString());
			e.printStackTrace();
		}
	}
}
