package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.app.mibbrowser.TrapEvent;
import com.fenbetix.app.mibbrowser.TrapHandler;
import com.fenbetix.app.mibbrowser.TrapReceiver;
import com.fenbetix.app.mibbrowser.TypeItems;
import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.Logger2;

import java.io.Serializable;

/**
 * A trap rule: conditions a received trap must meet, the actions taken on it, and the severity
 * and description given to it.
 */
public class Rule implements Serializable {
	/**
	 * Rules are stored in serialized form, so changing this id makes saved rules unreadable, and
	 * getRules then skips them.
	 */
	private static final long serialVersionUID = 1L;

	/** Severities shown in the trap table. */
	public static final int SEVERITY_NONE = -1, SEVERITY_LOW = 5, SEVERITY_MEDIUM = 10, SEVERITY_HIGH = 20;

	/**
	 * -1 marks an unsaved rule. saveRule inserts when the id is negative and updates otherwise.
	 */
	private int _id = -1;
	private String _name;
	private RuleConditions _conditions;
	private RuleActions _actions;
	private int _severity = SEVERITY_NONE;
	private String _description;

	/** The row id in the rule table, -1 until the rule is saved. */
	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public RuleConditions getConditions() {
		return _conditions;
	}

	public void setConditions(RuleConditions conditions) {
		_conditions = conditions;
	}

	public RuleActions getActions() {
		return _actions;
	}

	public void setActions(RuleActions actions) {
		_actions = actions;
	}

	public int getSeverity() {
		return _severity;
	}

	public void setSeverity(int severity) {
		_severity = severity;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * @return true if the trap meets the conditions; a rule without conditions takes every trap
	 */
	public boolean isConditionMet(TrapEvent event) {
		if (_conditions == null) return true;
		String trapOID = null;
		String wanted = _conditions.getTrapOID();
		// The trap OID is worked out only when the rule tests it. Otherwise null is passed, which
		// isMet ignores.
		if (wanted != null && wanted.trim().length() > 0) {
			trapOID = getTrapOID(event.getTrap());
		}
		return _conditions.isMet(trapOID, event.getIpAddress());
	}

	/**
	 * v1 traps are matched by their snmpTrapOID in v2 form, as a rule made from a trap stores it.
	 */
	private static String getTrapOID(PduBase trap) {
		// v2 traps carry the snmpTrapOID themselves. Any other PDU kind gives null, which fails
		// every OID condition.
		if (trap instanceof IncomingPdu) return ((IncomingPdu) trap).getSnmpTrapOID().toString();
		if (trap instanceof V1Trap) return ((V1Trap) trap).toV2Trap().getSnmpTrapOID().toString();
		return null;
	}

	/**
	 * Takes the rule's actions on a trap.
	 *
	 * @return true if the trap is to be discarded, so no further processing takes place
	 */
	public boolean performAction(TrapEvent event) {
		// A rule without actions does nothing and never discards.
		if (_actions == null) return false;
		if (_actions.isPlaySound()) {
			SoundPlayer.playSound(_actions.getSoundFile());
		}
		String forwardIP = _actions.getForwardIP();
		// A blank host means no forwarding. The host is trimmed before it is sent.
		if (forwardIP != null && forwardIP.trim().length() > 0) {
			TrapReceiver.sendForwards(event.getTrap(), forwardIP.trim(), _actions.getForwardPort(),
					_actions.getForwardCommunity());
		}
		String command = _actions.getCommand();
		if (command != null && command.trim().length() > 0) {
			TrapHandler.runCommand(command, event);
		}
		String emailTo = _actions.getEmailTo();
		if (emailTo != null && emailTo.trim().length() > 0) {
			String subject = _actions.getEmailSubject();
			// An empty subject falls back to the rule name, e.g. "Trap rule Link down".
			if (subject == null || subject.length() == 0) subject = "Trap rule " + _name;
			TrapHandler.forwardTrapAsEmail(emailTo, subject, event);
		}
		if (_actions.getOpOnTrap() != null) {
			issueSnmpRequest(_actions.getOpOnTrap());
		}
		// The discard flag is returned only after every other action has run, so a discarded trap
		// is still forwarded, mailed and so on.
		return _actions.isDiscard();
	}

	/**
	 * Sends the rule's SET or GET to its agent; the outcome is only logged.
	 */
	private void issueSnmpRequest(SnmpOperation op) {
		// Starts as null so the finally block closes a session only if one was created.
		SnmpSession2 session = null;
		try {
			session = MibUtils.createSnmpSession(MainFrame.getConfig(), op.getAgentProperties());
			SnmpPdu response;
			// Any operation code other than GET is sent as a SET.
			if (op.getOperation() == SnmpOperation.GET) {
				response = session.snmpGetRequest(op.getOid());
			} else {
				VarBind vb = new VarBind(op.getOid(), TypeItems.translate(op.getDataType(), op.getValue()));
				// -93 is the SetRequest PDU tag (0xA3) as a signed byte
				response = session.snmpSetRequest(new SnmpPdu(-93, new VarBind[] {vb}));
			}
			if (response == null) {
				Logger2.error("Rule " + _name + ": no response from " + op.getAgentProperties().getIpAddress());
			} else if (response.getErrorStatus() != 0) {
				Logger2.error("Rule " + _name + ": " + response.getErrorStatusString());
			} else {
				// Only the first varbind of the response is logged.
				Logger2.info("Rule " + _name + ": " + response.getVarBind(0));
			}
		} catch (Exception e) {
			// Exceptions are logged, not thrown, so performAction goes on to return the discard
			// flag.
			Logger2.error("Rule " + _name + ": SNMP request failed", e);
		} finally {
			if (session != null) session.close();
		}
	}

	public String toString() {
		return _name;
	}
}
