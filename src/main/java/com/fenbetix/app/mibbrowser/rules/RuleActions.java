package com.fenbetix.app.mibbrowser.rules;

import java.io.Serializable;

/**
 * What a rule does with a matching trap: discard it, play a sound, forward it, run a command,
 * send it by email or issue an SNMP request. Empty settings do nothing.
 */
public class RuleActions implements Serializable {
	/**
	 * Stored serialized inside each Rule, so changing this id makes every saved rule unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each string action is skipped when it is null or blank; see Rule.performAction.
	 */
	private boolean _discard;
	private boolean _playSound;
	private String _soundFile;
	private String _forwardIP;
	/**
	 * 162 is the standard SNMP trap port. These defaults stay until the editor saves other values.
	 */
	private int _forwardPort = 162;
	private String _forwardCommunity = "public";
	private String _command;
	private String _emailTo;
	private String _emailSubject;
	private SnmpOperation _opOnTrap;

	/** True when the trap is dropped after the actions: not saved, forwarded nor shown. */
	public boolean isDiscard() {
		return _discard;
	}

	public void setDiscard(boolean discard) {
		_discard = discard;
	}

	public boolean isPlaySound() {
		return _playSound;
	}

	public void setPlaySound(boolean playSound) {
		_playSound = playSound;
	}

	/** The sound file to play; null plays the system beep. */
	public String getSoundFile() {
		return _soundFile;
	}

	public void setSoundFile(String soundFile) {
		_soundFile = soundFile;
	}

	public String getForwardIP() {
		return _forwardIP;
	}

	public void setForwardIP(String forwardIP) {
		_forwardIP = forwardIP;
	}

	public int getForwardPort() {
		return _forwardPort;
	}

	public void setForwardPort(int forwardPort) {
		_forwardPort = forwardPort;
	}

	public String getForwardCommunity() {
		return _forwardCommunity;
	}

	public void setForwardCommunity(String forwardCommunity) {
		_forwardCommunity = forwardCommunity;
	}

	public String getCommand() {
		return _command;
	}

	public void setCommand(String command) {
		_command = command;
	}

	/** Comma separated email addresses. */
	public String getEmailTo() {
		return _emailTo;
	}

	public void setEmailTo(String emailTo) {
		_emailTo = emailTo;
	}

	public String getEmailSubject() {
		return _emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		_emailSubject = emailSubject;
	}

	/** The SNMP request issued on a matching trap, null for none. */
	public SnmpOperation getOpOnTrap() {
		return _opOnTrap;
	}

	public void setOpOnTrap(SnmpOperation opOnTrap) {
		_opOnTrap = opOnTrap;
	}
}
