package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SearchUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The Trap Sender (Tools &gt; Trap Sender, tree popup "Send Trap"): edits an SNMPv1 trap, an
 * SNMPv2c trap or inform, or an SNMPv3 trap with its variable bindings, sends it to a destination
 * through {@link TrapData#sendTrap()}, and keeps a named list of traps in traps.xml
 * ({@link TrapDataStore}), each of which the Traps menu sends again. One sender window is open at
 * a time; its type, generic trap, enterprise, timestamp and destination are kept statically, so
 * the next window starts with them.
 */
public class TrapSender {
	static final String SNMPV1_TRAP = "SNMPv1 Trap";
	static final String SNMPV2_TRAP = "SNMPv2 Trap";
	static final String SNMPV2_INFORM = "SNMPv2 Inform";
	static final String SNMPV3_TRAP = "SNMPv3 Trap";

	/** Generic trap names in the order of their numbers (6 is enterpriseSpecific). */
	static final String[] GENERIC_TRAPS = { "coldStart (0)", "warmStart (1)", "linkDown (2)",
			"linkUp (3)", "authenticationFailure (4)", "egpNeighborLoss (5)", "enterpriseSpecific (6)" };

	/** The open sender window. */
	static JDialog _trapSenderDlg;

	/**
	 * These statics are shared by every sender. Constructors and sends overwrite them, so the next
	 * window starts with the last values.
	 */
	private static String _trapType = SNMPV1_TRAP;
	/** The generic trap number, -1 before one is chosen. */
	private static int _trapIndex = -1;
	private static String _enterpriseOid = "";
	private static long _timestamp = 0;
	/**
	 * When a sender opens on a notification node, that node's OID replaces this value, and later
	 * empty senders keep it.
	 */
	private static String _defaultTrapOid = ".1.3.6.1.6.3.1.1.5.1";
	private static String _targetAddress = "127.0.0.1";
	/**
	 * 162 is the standard SNMP trap port.
	 */
	private static int _targetPort = 162;
	private static String _community = "public";

	/** The Traps menu: save, remove, send, and one item per saved trap. */
	JMenu _menu = new JMenu(MibBrowserUtil.getString("Traps"));

	/** The enterprise shown for the non-v1 types: that of the notification the sender opened on. */
	private String _enterpriseText = "";
	private SnmpV3Credentials _trapProperties;

	private JPanel _panel = new JPanel(new BorderLayout());
	private JMenuBar _menuBar = new JMenuBar();
	private JComboBox _trapTypeCombo = new JComboBox(new String[] { SNMPV1_TRAP, SNMPV2_TRAP,
			SNMPV2_INFORM, SNMPV3_TRAP });
	private JTextField _hostField = new JTextField(_targetAddress, 20);
	private JTextField _portField = new JTextField(String.valueOf(_targetPort), 6);
	private JTextField _communityField = new JTextField(_community, 20);
	/**
	 * Retries start at 1 and range from 0 to 20 in steps of 1.
	 */
	private JSpinner _retrySpinner = new JSpinner(new SpinnerNumberModel(1, 0, 20, 1));
	/**
	 * The timeout is in milliseconds. It starts at 5000 and ranges from 0 to 600000 in steps of
	 * 500.
	 */
	private JSpinner _timeoutSpinner = new JSpinner(new SpinnerNumberModel(5000, 0, 600000, 500));
	private JPanel _trapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JPanel _informPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JPanel _securityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JTextField _enterpriseField = new JTextField(30);
	private JLabel _genericLabel = new JLabel();
	private JTextField _trapOidField = new JTextField(30);
	private JPanel _genericRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JComboBox _genericTrapCombo = new JComboBox(GENERIC_TRAPS);
	private JLabel _specificTrapControl = new JLabel(MibBrowserUtil.getString("Specific") + ": ");
	private JTextField _specificTrapField = new JTextField("0", 8);
	private JTextField _addrField = new JTextField(15);
	private JPanel _timestampRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private JLabel _timestampLabel = new JLabel();
	private JTextField _timestampField = new JTextField(10);
	private VarBindTableModel _model = new VarBindTableModel();
	private JTable _table = new JTable(_model);
	private JButton _deleteButton = new JButton(MibBrowserUtil.getString("Delete"));
	private JLabel _statusLabel = new JLabel(" ");

	/**
	 * An empty sender, with the values of the last one.
	 */
	public TrapSender() {
		this(null);
	}

	/**
	 * A sender for a trap node of the MIB tree: an SNMPv1 TRAP-TYPE opens as an SNMPv1 trap with
	 * its enterprise, generic and specific numbers; a NOTIFICATION-TYPE as an SNMPv2 trap with its
	 * OID. Either gets one variable binding per VARIABLES/OBJECTS name. A null node is an empty
	 * sender.
	 */
	public TrapSender(MibNode node) {
		// A TrapDefinition folder fails this test and falls into the else branch, so it opens as
		// an SNMPv2 trap with the folder's OID.
		if (node instanceof TrapDefinition && !((TrapDefinition) node).isFolder()) {
			TrapDefinition trap = (TrapDefinition) node;
			_trapType = SNMPV1_TRAP;
			_enterpriseOid = trap.getEnterprise() == null ? "" : trap.getEnterprise();
			_trapIndex = trap.getGeneric();
			_specificTrapField.setText(String.valueOf(trap.getSpecific()));
		} else if (node != null) {
			_trapType = SNMPV2_TRAP;
			_defaultTrapOid = node.getOID().toString();
			// With no MibNode parent, the enterprise text stays empty.
			if (node.getParent() instanceof MibNode) {
				_enterpriseText = ((MibNode) node.getParent()).getOID().toString();
			}
		}
		if (node != null && node.getObjects() != null) {
			String[] objects = node.getObjects();
			for (int i = 0; i < objects.length; i++) {
				// Each binding starts with an empty value and a type guessed from the object's
				// syntax. An object not found in the MIB gets OctetString.
				_model.addRow(new Object[] { objects[i], "", typeOf(SearchUtil.get(objects[i])) });
			}
		}
		_timestampField.setText(String.valueOf(_timestamp));
		initContent();
		createMenu(_menu);
		_menuBar.add(_menu);
		// The combo shows the kept generic trap before its listener is added; the type listener
		// then lays the form out for the kept type.
		_genericTrapCombo.setSelectedIndex(_trapIndex);
		_genericTrapCombo.addActionListener(new TrapVersionListener(this));
		_trapTypeCombo.addActionListener(new TrapTypeListener(this));
		_trapTypeCombo.setSelectedItem(_trapType);
	}

	/**
	 * The data type item (as in EditTrapDialog) for an object's syntax; OctetString when the
	 * object or its syntax is unknown.
	 */
	static String typeOf(MibNode node) {
		if (node == null) {
			return "OctetString";
		}
		// The syntax is upper-cased so the text fallbacks below match regardless of case.
		String syntax = node.getSyntaxType() == null ? "" : node.getSyntaxType().toUpperCase();
		switch (node.getRealSyntaxType()) {
		case 0:
			return "OID";
		case 2:
			return "Integer";
		case 3:
			return "UnsignedInteger";
		case 4:
			return "Gauge";
		case 5:
			return "Counter32";
		case 6:
			return "Counter64";
		case 7:
			return "TimeTicks";
		default:
			// INTEGER is tested before IPADDRESS, so for example "Integer32" maps to Integer. Any
			// syntax matching neither test maps to OctetString.
			if (syntax.indexOf("INTEGER") >= 0) {
				return "Integer";
			}
			return syntax.indexOf("IPADDRESS") >= 0 ? "IpAddress" : "OctetString";
		}
	}

	private void initContent() {
		_trapPanel.add(new JLabel(MibBrowserUtil.getString("Community") + ": "));
		_trapPanel.add(_communityField);
		_informPanel.add(new JLabel(MibBrowserUtil.getString("Retries") + ": "));
		_informPanel.add(_retrySpinner);
		_informPanel.add(new JLabel("  " + MibBrowserUtil.getString("Timeout (ms)") + ": "));
		_informPanel.add(_timeoutSpinner);
		JButton v3Button = new JButton(MibBrowserUtil.getString("SNMPv3 Settings..."));
		v3Button.addActionListener(new TrapPropertiesListener(this));
		_securityPanel.add(v3Button);
		_genericRow.add(new JLabel(MibBrowserUtil.getString("Generic Trap") + ": "));
		_genericRow.add(_genericTrapCombo);
		_genericRow.add(new JLabel("  "));
		_genericRow.add(_specificTrapControl);
		_genericRow.add(_specificTrapField);
		_genericRow.add(new JLabel("  " + MibBrowserUtil.getString("Agent Address") + ": "));
		_genericRow.add(_addrField);
		_timestampRow.add(_timestampLabel);
		_timestampRow.add(_timestampField);
		// Pressing Enter in the destination field sends the trap.
		_hostField.addActionListener(new SendTrapListener(this));

		// There are seven columns: two label and field pairs separated by 3dlu gaps. Rows
		// alternate with 3dlu gaps, so components sit only on odd rows 1 to 17.
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref, 3dlu, right:pref, 3dlu, pref:grow",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel(MibBrowserUtil.getString("Trap Type") + ":", cc.xy(1, 1));
		builder.add(_trapTypeCombo, cc.xy(3, 1));
		builder.addLabel(MibBrowserUtil.getString("Destination") + ":", cc.xy(1, 3));
		builder.add(_hostField, cc.xy(3, 3));
		builder.addLabel(MibBrowserUtil.getString("Port") + ":", cc.xy(5, 3));
		builder.add(_portField, cc.xy(7, 3, "left, center"));
		builder.add(_trapPanel, cc.xyw(1, 5, 7));
		builder.add(_informPanel, cc.xyw(1, 7, 7));
		builder.add(_securityPanel, cc.xyw(1, 9, 7));
		builder.addLabel(MibBrowserUtil.getString("Enterprise") + ":", cc.xy(1, 11));
		builder.add(_enterpriseField, cc.xyw(3, 11, 5));
		builder.add(_genericLabel, cc.xy(1, 13));
		builder.add(_trapOidField, cc.xyw(3, 13, 5));
		builder.add(_genericRow, cc.xyw(1, 15, 7));
		builder.add(_timestampRow, cc.xyw(1, 17, 7));

		JButton addButton = new JButton(MibBrowserUtil.getString("Add"));
		addButton.addActionListener(new OpenTrapSenderListener(this));
		JButton editButton = new JButton(MibBrowserUtil.getString("Edit"));
		editButton.addActionListener(new TrapEditListener(this));
		_deleteButton.addActionListener(new RemoveRowsAction(this));
		JButton suffixButton = new JButton(MibBrowserUtil.getString("Suffix"));
		suffixButton.addActionListener(new AddSuffixAction(this));
		_table.addMouseListener(new TrapSenderMouseAdapter(this));
		JPanel tableButtons = new JPanel();
		tableButtons.add(addButton);
		tableButtons.add(editButton);
		tableButtons.add(_deleteButton);
		tableButtons.add(suffixButton);
		JScrollPane scroll = new JScrollPane(_table);
		scroll.setPreferredSize(new Dimension(500, 150));
		JPanel bindings = new JPanel(new BorderLayout());
		bindings.add(new JLabel(" " + EditTrapDialog.TITLE), BorderLayout.NORTH);
		bindings.add(scroll, BorderLayout.CENTER);
		bindings.add(tableButtons, BorderLayout.SOUTH);

		JButton sendButton = new JButton(new SendTrapAction(this, MibBrowserUtil.getString("Send")));
		JButton closeButton = new JButton(MibBrowserUtil.getString("Close"));
		closeButton.addActionListener(new TrapSenderCloseListener(this));
		JPanel buttons = new JPanel();
		buttons.add(sendButton);
		buttons.add(closeButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(_statusLabel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);

		_panel.add(builder.getPanel(), BorderLayout.NORTH);
		_panel.add(bindings, BorderLayout.CENTER);
		_panel.add(south, BorderLayout.SOUTH);
	}

	/**
	 * Fills menu with Send, Save Trap, Remove Traps and one item per saved trap, in name order.
	 */
	void createMenu(JMenu menu) {
		JMenuItem send = new JMenuItem(MibBrowserUtil.getString("Send"));
		send.addActionListener(new TrapSenderListener(this));
		menu.add(send);
		JMenuItem save = new JMenuItem(MibBrowserUtil.getString("Save Trap..."));
		save.addActionListener(new SaveTrapListener(this));
		menu.add(save);
		JMenuItem remove = new JMenuItem(MibBrowserUtil.getString("Remove Traps..."));
		remove.addActionListener(new RemoveTrapListener(this));
		menu.add(remove);
		TrapDataStore store = TrapDataStore.getInstance();
		// Without a store, the menu holds only the three fixed items and no separator.
		TrapData[] traps = store == null ? new TrapData[0] : store.getTraps();
		if (traps.length > 0) {
			menu.addSeparator();
		}
		for (int i = 0; i < traps.length; i++) {
			JMenuItem item = new JMenuItem(traps[i].getName());
			item.addActionListener(new TrapSendListener(this, traps[i]));
			menu.add(item);
		}
	}

	/**
	 * Opens the sender window over the main frame, closing any other one.
	 */
	public void showTrapSender() {
		// Only one sender window stays open. The previous one is disposed before its static
		// reference is replaced.
		if (_trapSenderDlg != null) {
			_trapSenderDlg.dispose();
		}
		// The window is non-modal, so showTrapSender returns as soon as the window is visible.
		_trapSenderDlg = new JDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Trap Sender"), false);
		_trapSenderDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		_trapSenderDlg.setJMenuBar(_menuBar);
		_trapSenderDlg.getContentPane().add(_panel);
		_trapSenderDlg.pack();
		FrameUtil.centerOnFrame(MainFrame.getFrame(), _trapSenderDlg);
		_trapSenderDlg.setVisible(true);
	}

	/**
	 * Asks for a name and stores the trap in the form under it in traps.xml, replacing a saved
	 * trap of the same name.
	 */
	void saveTrap() {
		// The form is checked before asking for a name, so an invalid trap is never named or
		// stored.
		if (!checkInput(this, true)) {
			return;
		}
		String name = JOptionPane.showInputDialog(_trapSenderDlg, MibBrowserUtil.getString("Trap name:"));
		// Cancel gives null. Blank names are rejected, and the stored name is trimmed.
		if (name == null || name.trim().length() == 0) {
			return;
		}
		TrapDataStore store = TrapDataStore.getInstance();
		if (store == null) {
			JOptionPane.showMessageDialog(_trapSenderDlg, MibBrowserUtil.getString("Can't read traps.xml."));
			return;
		}
		TrapData data;
		try {
			data = toTrapData();
		} catch (Exception e) {
			Logger2.error(e);
			JOptionPane.showMessageDialog(_trapSenderDlg, e.getMessage());
			return;
		}
		data.setName(name.trim());
		store.save(addTrap(store.getTraps(), data));
		// The menu is cleared first; rebuilding without clearing would repeat every item.
		_menu.removeAll();
		createMenu(_menu);
	}

	/**
	 * traps plus trap, in name order; a trap of the same name is replaced.
	 */
	static TrapData[] addTrap(TrapData[] traps, TrapData trap) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < traps.length; i++) {
			// Names are matched exactly and case-sensitively. For example, saving "b" over [a, b]
			// gives [a, new b].
			if (!traps[i].getName().equals(trap.getName())) {
				list.add(traps[i]);
			}
		}
		list.add(trap);
		TrapData[] result = (TrapData[]) list.toArray(new TrapData[list.size()]);
		// The result follows TrapData's natural ordering, so TrapData must be Comparable or the
		// sort throws ClassCastException.
		Arrays.sort(result);
		return result;
	}

	/**
	 * Lists the saved traps; those selected are removed on OK.
	 */
	void showRemoveDialog() {
		TrapDataStore store = TrapDataStore.getInstance();
		JDialog dlg = new JDialog(_trapSenderDlg, MibBrowserUtil.getString("Remove Traps"), true);
		// The list shows each saved trap through its toString.
		JList files = new JList(store == null ? new TrapData[0] : store.getTraps());
		JButton ok = new JButton(MibBrowserUtil.getString("Ok"));
		ok.addActionListener(new RemoveTrapAction(this, files, dlg));
		JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
		cancel.addActionListener(new RemoveTrapsCancelListener(this, dlg));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		JScrollPane scroll = new JScrollPane(files);
		scroll.setPreferredSize(new Dimension(250, 200));
		dlg.getContentPane().add(scroll, BorderLayout.CENTER);
		dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
		dlg.pack();
		FrameUtil.centerOnFrame(_trapSenderDlg, dlg);
		dlg.setVisible(true);
	}

	/**
	 * The numeric form of an OID or name (with instance suffix), or null when it names nothing.
	 */
	static String resolveOid(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		// Lookup failures are caught and returned as null, so malformed text and unknown names
		// both read as not found.
		try {
			Oid oid = MibRegistry.lookupOID(text.trim());
			return oid == null ? null : oid.toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The text is trimmed, and both bounds are inclusive. Text that is not a long is out of range.
	 */
	private static boolean isNumber(String text, long min, long max) {
		try {
			long n = Long.parseLong(text.trim());
			return n >= min && n <= max;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The first input fault of the form, or null: destination and port; for SNMPv1 the enterprise,
	 * generic trap (the Generic field), specific trap and timestamp; for the other types the
	 * snmpTrapOID; for SNMPv3 the trap settings; and each binding's OID. The values of the bindings
	 * are checked when they are built.
	 */
	String getInputError() {
		// Checks run in a fixed order, and only the first fault is returned.
		if (_hostField.getText().trim().length() == 0) {
			return "Destination address is empty.";
		}
		if (!isNumber(_portField.getText(), 1, 65535)) {
			return "Invalid port.";
		}
		if (SNMPV1_TRAP.equals(getTrapType())) {
			if (resolveOid(_enterpriseField.getText()) == null) {
				return "Invalid enterprise OID.";
			}
			// For SNMPv1 the trap OID field holds the generic trap number, which must be 0 to 6.
			if (!isNumber(_trapOidField.getText(), 0, 6)) {
				return "Invalid generic trap.";
			}
			if (!isNumber(_specificTrapField.getText(), 0, Integer.MAX_VALUE)) {
				return "Invalid specific trap.";
			}
			// The upper bound is Integer.MAX_VALUE / 100, which is 21474836.
			if (!isNumber(_timestampField.getText(), 0, Integer.MAX_VALUE / 100)) {
				return "Invalid timestamp.";
			}
		} else if (resolveOid(_trapOidField.getText()) == null) {
			return "Invalid snmpTrapOID.";
		}
		// This fails only when neither the form's own settings nor the configured SNMPv3 trap sink
		// exist.
		if (SNMPV3_TRAP.equals(getTrapType()) && getV3Properties() == null) {
			return "SNMPv3 trap settings are not set.";
		}
		for (int i = 0; i < _model.getRowCount(); i++) {
			if (resolveOid(String.valueOf(_model.getValueAt(i, 0))) == null) {
				return "Unknown OID: " + _model.getValueAt(i, 0);
			}
		}
		return null;
	}

	private SnmpV3Credentials getV3Properties() {
		return _trapProperties != null ? _trapProperties : MainFrame.getConfig().getSnmpV3TrapSink();
	}

	/**
	 * The trap in the form, with its variable bindings built from the table.
	 */
	TrapData toTrapData() throws Exception {
		TrapData data = new TrapData();
		data.type = getTrapType();
		data.host = _hostField.getText().trim();
		// This throws NumberFormatException unless checkInput has passed first; the callers catch
		// it.
		data.port = Integer.parseInt(_portField.getText().trim());
		data.community = _communityField.getText();
		data.retries = ((Number) _retrySpinner.getValue()).intValue();
		data.timeout = String.valueOf(_timeoutSpinner.getValue());
		data.timestamp = _timestampField.getText().trim();
		if (SNMPV1_TRAP.equals(data.type)) {
			data.enterprise = resolveOid(_enterpriseField.getText());
			data.generic = Integer.parseInt(_trapOidField.getText().trim());
			data.specific = Integer.parseInt(_specificTrapField.getText().trim());
			data.sourceIP = _addrField.getText().trim();
		} else {
			// For the non-v1 types, the enterprise carries the resolved snmpTrapOID from the trap
			// OID field.
			data.enterprise = resolveOid(_trapOidField.getText());
		}
		if (SNMPV3_TRAP.equals(data.type)) {
			data.v3prams = getV3Properties();
		}
		VarBind[] varbinds = new VarBind[_model.getRowCount()];
		for (int i = 0; i < varbinds.length; i++) {
			String type = String.valueOf(_model.getValueAt(i, 2));
			String value = String.valueOf(_model.getValueAt(i, 1));
			try {
				// getInputError has already rejected rows whose OID does not resolve.
				varbinds[i] = new VarBind(new Oid(resolveOid(String.valueOf(_model.getValueAt(i, 0)))),
						TypeItems.translate(type, value));
			} catch (Exception e) {
				// The row's name, type and value are added to the message, and the original
				// exception is kept as the cause.
				throw new Exception(MibBrowserUtil.getString("Invalid value") + ": " + _model.getValueAt(i, 0)
						+ " (" + type + ") " + value, e);
			}
		}
		data.varbinds = varbinds;
		return data;
	}

	/**
	 * Checks the form; a fault is shown in a message when showMessage is set.
	 */
	static boolean checkInput(TrapSender ts, boolean showMessage) {
		String error = ts.getInputError();
		if (error != null && showMessage) {
			// Error texts are lookup keys for MibBrowserUtil.getString, so a new message needs a
			// matching key.
			JOptionPane.showMessageDialog(_trapSenderDlg, MibBrowserUtil.getString(error));
		}
		return error == null;
	}

	/**
	 * Sends the trap in the form and keeps its destination, enterprise and timestamp for the next
	 * sender. False, after a message, when the trap could not be built or sent.
	 */
	static boolean sendPacket(TrapSender ts) {
		try {
			TrapData data = ts.toTrapData();
			// These are kept before sending, so the destination survives even when the send itself
			// fails.
			_targetAddress = data.host;
			_targetPort = data.port;
			_community = data.community;
			if (SNMPV1_TRAP.equals(data.type)) {
				// The enterprise is kept as typed, not in its resolved numeric form.
				_enterpriseOid = ts._enterpriseField.getText().trim();
				// The timestamp is parsed only for SNMPv1, the only type whose timestamp
				// getInputError checks.
				_timestamp = Long.parseLong(data.timestamp);
			}
			data.sendTrap();
			return true;
		} catch (Exception e) {
			Logger2.error(e);
			JOptionPane.showMessageDialog(_trapSenderDlg, e.getMessage());
			return false;
		}
	}

	/**
	 * Checks and sends the trap in the form, and says so in the status line.
	 */
	static void sendTrap(TrapSender ts) {
		if (checkInput(ts, true) && sendPacket(ts)) {
			// The status reports the static destination that sendPacket has just updated.
			ts._statusLabel.setText("<html><i>Packet has been sent to " + getTargetAddress() + "</i></html>");
		}
	}

	/**
	 * Sends a saved trap to its own destination.
	 */
	static void sendTrap(TrapSender ts, TrapData trap) {
		// A saved trap is checked only by isValid, not by getInputError. Its bindings were built
		// when it was saved.
		if (!trap.isValid()) {
			JOptionPane.showMessageDialog(_trapSenderDlg, MibBrowserUtil.getString("Invalid destination."));
			return;
		}
		try {
			trap.sendTrap();
			ts._statusLabel.setText("<html><i>" + trap.getName() + " has been sent to " + trap.host + "</i></html>");
		} catch (Exception e) {
			Logger2.error(e);
			JOptionPane.showMessageDialog(_trapSenderDlg, e.getMessage());
		}
	}

	/**
	 * Selects the generic trap index and enables the SNMPv1-only fields (agent address,
	 * timestamp).
	 */
	static void applyTrapIndex(TrapSender ts, int index) {
		// The index must lie in -1..6, or JComboBox throws IllegalArgumentException.
		ts._genericTrapCombo.setSelectedIndex(index);
		ts._addrField.setEnabled(true);
		ts._timestampField.setEditable(true);
	}

	static String getTrapType() {
		return _trapType;
	}

	static void setTrapType(String type) {
		_trapType = type;
	}

	/** The trap type, as getTrapType. */
	static String getVersion() {
		return _trapType;
	}

	static int getTrapIndex() {
		return _trapIndex;
	}

	static void setTrapIndex(int index) {
		_trapIndex = index;
	}

	/** The generic trap number, as getTrapIndex. */
	static int getGenericTrap() {
		return _trapIndex;
	}

	static void setGenericTrap(int generic) {
		_trapIndex = generic;
	}

	static String getEnterpriseOid() {
		return _enterpriseOid;
	}

	static void setEnterpriseOid(String oid) {
		_enterpriseOid = oid;
	}

	static long getTimestamp() {
		return _timestamp;
	}

	/** The snmpTrapOID the non-v1 types start with. */
	static String getDefaultTrapOid() {
		return _defaultTrapOid;
	}

	/** The generic trap number the SNMPv1 form shows; 6 before one is chosen. */
	static String getDefaultGenericCode() {
		return String.valueOf(_trapIndex < 0 ? 6 : _trapIndex);
	}

	/** The destination of the last trap sent from the form. */
	static String getTargetAddress() {
		return _targetAddress;
	}

	static String getEnterpriseText(TrapSender ts) {
		return ts._enterpriseText;
	}

	/** The SNMPv3 trap settings the settings dialog opens with. */
	static SnmpV3Credentials getDialogOwner(TrapSender ts) {
		return ts._trapProperties;
	}

	static void setTrapProperties(TrapSender ts, SnmpV3Credentials properties) {
		ts._trapProperties = properties;
	}

	static JLabel getStatusLabel(TrapSender ts) {
		return ts._statusLabel;
	}

	static JComboBox getTrapTypeCombo(TrapSender ts) {
		return ts._trapTypeCombo;
	}

	/** The generic trap combo. */
	static JComboBox getVersionCombo(TrapSender ts) {
		return ts._genericTrapCombo;
	}

	static JComboBox getGenericTrapCombo(TrapSender ts) {
		return ts._genericTrapCombo;
	}

	static JTable getTable(TrapSender ts) {
		return ts._table;
	}

	static JTable getTrapSenderTable(TrapSender ts) {
		return ts._table;
	}

	static VarBindTableModel getTableModel(TrapSender ts) {
		return ts._model;
	}

	static VarBindTableModel getTrapSenderTableModel(TrapSender ts) {
		return ts._model;
	}

	static VarBindTableModel getVarBindModel(TrapSender ts) {
		return ts._model;
	}

	/** The binding table's model, which the add dialog appends to. */
	static VarBindTableModel getTrapData(TrapSender ts) {
		return ts._model;
	}

	static JButton getDeleteButton(TrapSender ts) {
		return ts._deleteButton;
	}

	/** The SNMPv1 agent address field. */
	static JComponent getAddrButton(TrapSender ts) {
		return ts._addrField;
	}

	static JTextField getEnterpriseField(TrapSender ts) {
		return ts._enterpriseField;
	}

	/** The field of the SNMPv1 generic code or of the snmpTrapOID. */
	static JTextField getTrapOidField(TrapSender ts) {
		return ts._trapOidField;
	}

	static JLabel getGenericLabel(TrapSender ts) {
		return ts._genericLabel;
	}

	static JPanel getGenericRow(TrapSender ts) {
		return ts._genericRow;
	}

	static JTextField getSpecificTrapField(TrapSender ts) {
		return ts._specificTrapField;
	}

	static JComponent getSpecificTrapControl(TrapSender ts) {
		return ts._specificTrapControl;
	}

	static JTextField getTimestampField(TrapSender ts) {
		return ts._timestampField;
	}

	static JLabel getTimestampLabel(TrapSender ts) {
		return ts._timestampLabel;
	}

	static JPanel getTimestampRow(TrapSender ts) {
		return ts._timestampRow;
	}

	/** The community row. */
	static JPanel getTrapPanel(TrapSender ts) {
		return ts._trapPanel;
	}

	/** The retries and timeout row of an inform. */
	static JPanel getInformPanel(TrapSender ts) {
		return ts._informPanel;
	}

	/** The SNMPv3 settings row. */
	static JPanel getSecurityPanel(TrapSender ts) {
		return ts._securityPanel;
	}

	static JSpinner getRetryButton(TrapSender ts) {
		return ts._retrySpinner;
	}

	static JSpinner getTimeoutButton(TrapSender ts) {
		return ts._timeoutSpinner;
	}

	/** The text field of the retries spinner. */
	static JTextField getRetryField(TrapSender ts) {
		return ((JSpinner.DefaultEditor) ts._retrySpinner.getEditor()).getTextField();
	}

	/** The text field of the timeout spinner: how long an inform waits for its response. */
	static JTextField getRequestIdField(TrapSender ts) {
		return ((JSpinner.DefaultEditor) ts._timeoutSpinner.getEditor()).getTextField();
	}
}
