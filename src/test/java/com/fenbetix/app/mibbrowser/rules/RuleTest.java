/*
 * Checks when a trap rule's conditions are met and what its actions return. Source addresses match
 * either exactly or as a regular expression. A trap OID condition matches with or without a
 * leading dot. performAction reports whether processing should stop, which happens only when the
 * discard action is set.
 */
package com.fenbetix.app.mibbrowser.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbetix.app.mibbrowser.TrapEvent;

import java.util.Vector;

import org.junit.Test;

public class RuleTest {

	private static TrapEvent trapFrom(String ip) {
		TrapEvent event = new TrapEvent(null);
		event.setIpAddress(ip);
		return event;
	}

	@Test
	public void sourceIPsMatchExactlyOrAsRegularExpression() {
		Vector ips = new Vector();
		// The first entry is a regular expression for 10.0.0.*, and the second is a plain address.
		ips.add("10\\.0\\.0\\..*");
		ips.add("192.168.1.5");
		RuleConditions conditions = new RuleConditions();
		conditions.setSourceIPs(ips);
		Rule rule = new Rule();
		rule.setConditions(conditions);

		assertTrue(rule.isConditionMet(trapFrom("10.0.0.7")));
		assertTrue(rule.isConditionMet(trapFrom("192.168.1.5")));
		assertFalse(rule.isConditionMet(trapFrom("192.168.1.6")));
	}

	@Test
	public void trapOIDMustMatchWithOrWithoutLeadingDot() {
		RuleConditions conditions = new RuleConditions();
		conditions.setTrapOID("1.3.6.1.6.3.1.1.5.3");
		// The condition was set without a leading dot but matches the dotted OID.
		assertTrue(conditions.isMet(".1.3.6.1.6.3.1.1.5.3", "10.0.0.1"));
		assertFalse(conditions.isMet(".1.3.6.1.6.3.1.1.5.4", "10.0.0.1"));

		Rule rule = new Rule();
		rule.setConditions(conditions);
		// a trap without a readable snmpTrapOID does not meet an OID condition
		assertFalse(rule.isConditionMet(trapFrom("10.0.0.1")));
	}

	@Test
	public void onlyTheDiscardActionStopsProcessing() {
		Rule rule = new Rule();
		RuleActions actions = new RuleActions();
		rule.setActions(actions);
		// With no actions set, processing goes on, so the result is false.
		assertFalse(rule.performAction(trapFrom("10.0.0.1")));
		actions.setDiscard(true);
		assertTrue(rule.performAction(trapFrom("10.0.0.1")));
	}
}
