/*
 * Checks that applying the email template panel writes its two enable flags, subject and body into
 * the properties returned by MonitorLocks, under keys defined by TrapHandler.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;

import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmailTemplatePanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Apply stores the template where TrapHandler.forwardTrapAsEmail reads it. */
	@Test
	public void applyStoresTheTemplateForTrapMails() throws Exception {
		// The config location is a fresh temporary folder, so the stored properties stay apart
		// from any real configuration.
		System.setProperty("mibbrowser.config", tmp.newFolder("config").getPath());
		EmailTemplatePanel panel = new EmailTemplatePanel();
		panel.setValues(true, false, "Trap from $ip", "Value: $val");
		panel.doApply();

		Properties p = MonitorLocks.getProperties();
		assertEquals("true", p.getProperty(TrapHandler.TRAP_RECEIVER_TEMPLATE_ENABLED));
		assertEquals("true", p.getProperty(TrapHandler.TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED));
		assertEquals("Trap from $ip", p.getProperty(TrapHandler.TRAP_RECEIVER_SUBJECT_TEMPLATE));
		assertEquals("Value: $val", p.getProperty(TrapHandler.TRAP_RECEIVER_TEMPLATE));
	}
}
