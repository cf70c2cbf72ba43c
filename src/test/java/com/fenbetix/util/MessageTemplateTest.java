/*
 * Checks MessageTemplate against a TrapEvent: $ip and $severity are filled in, severity 20 shows
 * as High, $$ gives a literal $, and a variable it cannot fill stays as written.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;

import com.fenbetix.app.mibbrowser.TrapEvent;

import org.junit.Test;

public class MessageTemplateTest {

	@Test
	public void trapVariablesAreFilledAndUnknownOnesLeaveTheTemplate() {
		TrapEvent event = new TrapEvent(null);
		event.setIpAddress("10.0.0.1");
		event.setSeverity(20);
		assertEquals("From 10.0.0.1 (High), cost $5",
				new MessageTemplate("From $ip ($severity), cost $$5").toString(event));
		assertEquals("Host $host", new MessageTemplate("Host $host").toString(event));
	}
}
