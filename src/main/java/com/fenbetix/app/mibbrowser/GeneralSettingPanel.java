/*
 * Builds the General settings form for the trap receiver and fills it from the shared
 * configuration before laying it out. The constructor calls load first, so every field already
 * holds its configured value when it is placed. The layout then puts label and field pairs under
 * three separators. No listeners are attached and nothing is written back here: the getters hand
 * out the live components, and other code reads their state when needed.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The "General" tab of the trap receiver settings: port, transport, bind address, allowed
 * communities, forwarding, saving to the database, tips window, sound and command. The fields
 * start with the values of the configuration; SaveTrapSettingsListener reads them on OK.
 */
public class GeneralSettingPanel extends JPanel {

	/** Transport modes in TrapdConfig order: 0 UDP, 1 TCP, 2 both. */
	private static final String[] TRANSPORTS = {"UDP", "TCP", "UDP and TCP"};

	private JTextField _port = new JTextField();
	/**
	 * Built from the array, so its first entry stays selected until load picks the configured
	 * mode.
	 */
	private JComboBox _transport = new JComboBox(TRANSPORTS);
	/**
	 * Filled by load with an All entry followed by the host's interface addresses, and made
	 * editable there.
	 */
	private JComboBox _bindAddress = new JComboBox();
	private JTextField _allowedCommunities = new JTextField();
	private JTextField _forwardIP = new JTextField();
	private JTextField _forwardPort = new JTextField();
	/**
	 * A password field, so the forwarding community is masked on screen.
	 */
	private JPasswordField _community = new JPasswordField();
	private JCheckBox _isSave = new JCheckBox("Save traps to the database");
	private JCheckBox _isShowTrapTipsWindow = new JCheckBox("Show a tips window on each trap");
	private JCheckBox _isPlayingSound = new JCheckBox("Play a sound on each trap");
	private JCheckBox _toExecuteCmd = new JCheckBox("Run a command on each trap");
	private JTextField _command = new JTextField();

	public GeneralSettingPanel() {
		// Runs before the layout so each component is already populated when added; it also builds
		// the bind address list.
		load(SettingPanels.getConfig());
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 9dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 9dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout, this);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addSeparator("Receiving", cc.xyw(1, 1, 3));
		builder.addLabel("Port", cc.xy(1, 3));
		builder.add(_port, cc.xy(3, 3));
		builder.addLabel("Transport", cc.xy(1, 5));
		builder.add(_transport, cc.xy(3, 5));
		builder.addLabel("Bind address", cc.xy(1, 7));
		builder.add(_bindAddress, cc.xy(3, 7));
		builder.addLabel("Allowed communities (comma separated, empty = all)", cc.xy(1, 9));
		builder.add(_allowedCommunities, cc.xy(3, 9));
		builder.addSeparator("Forwarding", cc.xyw(1, 11, 3));
		builder.addLabel("Forward to host", cc.xy(1, 13));
		builder.add(_forwardIP, cc.xy(3, 13));
		builder.addLabel("Forward port", cc.xy(1, 15));
		builder.add(_forwardPort, cc.xy(3, 15));
		builder.addLabel("Community", cc.xy(1, 17));
		builder.add(_community, cc.xy(3, 17));
		builder.addSeparator("On each trap", cc.xyw(1, 19, 3));
		builder.add(_isSave, cc.xy(3, 21));
		builder.add(_isShowTrapTipsWindow, cc.xy(3, 23));
		builder.add(_isPlayingSound, cc.xy(3, 25));
		// The command check box takes the label column, so the command field sits beside it in
		// place of a text label.
		builder.add(_toExecuteCmd, cc.xy(1, 27));
		builder.add(_command, cc.xy(3, 27));
	}

	private void load(MibBrowserConfig config) {
		_port.setText(String.valueOf(config.getDefaultTrapPort()));
		int mode = config.getTransportMode();
		// A mode outside 0..2 is ignored, which leaves the first entry, UDP, selected.
		if (mode >= 0 && mode < TRANSPORTS.length) _transport.setSelectedIndex(mode);
		// Added first, so with no configured bind address the selected entry is All.
		_bindAddress.addItem("All");
		try {
			// Every address of every interface is listed as text from getHostAddress, so IPv6
			// addresses appear alongside IPv4 ones.
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
				Enumeration addresses = ((NetworkInterface) e.nextElement()).getInetAddresses();
				while (addresses.hasMoreElements()) {
					_bindAddress.addItem(((InetAddress) addresses.nextElement()).getHostAddress());
				}
			}
		} catch (Exception ex) {
			// A failure while listing interfaces is only logged; entries added so far stay and the
			// form still opens.
			Logger2.error(ex);
		}
		String bind = config.getBindAddrress();
		// editable first, so an address that is not in the list is still selected
		_bindAddress.setEditable(true);
		// A null or empty setting leaves All selected.
		if (bind != null && bind.length() > 0) _bindAddress.setSelectedItem(bind);
		_allowedCommunities.setText(config.getAllowdTrapCommunities());
		_forwardIP.setText(config.getForwardIP());
		int forwardPort = config.getForwardPort();
		// A port of zero or less shows as an empty field rather than 0.
		_forwardPort.setText(forwardPort > 0 ? String.valueOf(forwardPort) : "");
		_community.setText(config.getRemoteTrapdCommunity());
		// Only the exact string true ticks these boxes; null, other letter case or any other text
		// leaves them clear.
		_isSave.setSelected("true".equals(config.getIsSaveTrapToDB()));
		_isShowTrapTipsWindow.setSelected("true".equals(config.getIsShowTrapTipsWindow()));
		_isPlayingSound.setSelected("true".equals(config.getIsPlayingSoundOnTrap()));
		String command = config.getExecuteCmd();
		// The run-command box has no setting of its own: it is ticked when a command is stored and
		// clear when the command is null or empty.
		_toExecuteCmd.setSelected(command != null && command.length() > 0);
		_command.setText(command);
	}

	/**
	 * Returns the live component, so callers read and change the same field the user sees.
	 */
	public JTextField getPortCompoment() {
		return _port;
	}

	public JTextField getForwardIPComponent() {
		return _forwardIP;
	}

	public JTextField getForwardPortComponent() {
		return _forwardPort;
	}

	public JPasswordField getCommunityComponent() {
		return _community;
	}

	public JCheckBox getIsSaveComponent() {
		return _isSave;
	}

	public JCheckBox getIsShowTrapTipsWindowComponent() {
		return _isShowTrapTipsWindow;
	}

	public JCheckBox getIsPlayingSoundComponent() {
		return _isPlayingSound;
	}

	public JCheckBox getToExecuteCmd() {
		return _toExecuteCmd;
	}

	public JTextField getCommand() {
		return _command;
	}

	public JComboBox getTransport() {
		return _transport;
	}

	public JComboBox getBindAddress() {
		return _bindAddress;
	}

	public JTextField getAllowedCommunities() {
		return _allowedCommunities;
	}
}
