package com.fenbetix.util.license;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class LicenseVerifierTest {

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
