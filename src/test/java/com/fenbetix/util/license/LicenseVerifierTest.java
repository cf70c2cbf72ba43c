package com.fenbetix.util.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.Signature;
import java.util.Properties;

import org.junit.Test;

public class LicenseVerifierTest {

	/** Writes a licence in LicenseGenerator's layout, signed with the given key pair. */
	private static File writeLicense(KeyPair keys, String signed, String written) throws Exception {
		Signature signer = Signature.getInstance("SHA1withDSA");
		signer.initSign(keys.getPrivate());
		signer.update(signed.getBytes(KeyUtils.ISO));
		File f = File.createTempFile("license", ".dat");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(("# fenbeTix License file. DON'T EDIT!\n" + written + "\n").getBytes(KeyUtils.ISO));
		out.write(KeyUtils.DELIMITER);
		out.write(KeyUtils.base64Encode(keys.getPublic().getEncoded()));
		out.write("\n\n".getBytes(KeyUtils.ISO));
		out.write(KeyUtils.DELIMITER);
		out.write(KeyUtils.base64Encode(signer.sign()));
		out.close();
		return f;
	}

	@Test
	public void acceptsASignedLicenseAndRejectsATamperedOne() throws Exception {
		KeyPair keys = KeyUtils.generateKeys();
		String data = "hostname=pc1\nuser=alice\nid=1\n";

		Properties props = new Properties();
		assertTrue(LicenseVerifier.verify(writeLicense(keys, data, data).getPath(), props, keys.getPublic()));
		assertEquals("alice", props.getProperty("user"));

		String tampered = data.replace("alice", "bob");
		assertFalse(LicenseVerifier.verify(writeLicense(keys, data, tampered).getPath(), new Properties(),
				keys.getPublic()));
		// Signed with another key than the trusted one.
		assertFalse(LicenseVerifier.verify(writeLicense(KeyUtils.generateKeys(), data, data).getPath(),
				new Properties(), keys.getPublic()));
	}

	@Test
	public void reportsExpiryAndHostErrors() {
		Properties props = new Properties();
		props.setProperty("expiration", "1");
		props.setProperty("hostname", "no-such-host.invalid");
		assertEquals(1, LicenseVerifier.verifyProperties(props, false));
		props.remove("expiration");
		assertEquals(2, LicenseVerifier.verifyProperties(props, false));
	}
}
