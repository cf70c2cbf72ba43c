/*
 * Builds the MIB browser's options dialog, with five tabs: general settings, default values for
 * new agents, the agent table, the MIB file table and SMTP settings. During construction, init
 * fills every widget from the shared MibBrowserConfig, the stored default agent properties,
 * AgentRegistry and ModuleManager. init0 then places the widgets in tabs and attaches the cell
 * editors and button listeners. Listener classes in the same package read and write the widgets
 * through the static accessors at the end. saveAgentDP writes the default agent values back only
 * when one of them differs, and dispose rebuilds the main window's address combo from the
 * registry's agents.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class OptionsDialog extends JDialog
{
        /**
         * Items of the logging level combo; getProperties selects by item text, so a stored level
         * must match one of these strings exactly to be shown.
         */
        static final String[] LOGGINGLEVEL =
			new String[] {
				"DEBUG", "INFO", "WARN", "ERROR", "FATAL"
			};
	/**
	 * Display labels for the agent character encoding combo, kept parallel to CHARSET_NAME by
	 * position, e.g. index 3 shows "Chinese (GB)" and pairs with "GBK".
	 */
	static final String[] CHARSET =
			new String[] {
				"ISO-8859-1", "UTF-8", "UTF-16", "Chinese (GB)",
				"Chinese (BIG5)", "Japanese", "Korean"
			};
	

	/**
	 * Charset names paired by index with CHARSET; both arrays need the same length and order,
	 * because the combo and the config exchange only an index.
	 */
	static final String[] CHARSET_NAME =
			new String[] {
				"ISO-8859-1", "UTF-8", "UTF-16", "GBK", "BIG5",
				"EUC-JP", "EUC-KR"
			};

	/**
	 * Font choices; the config stores an index into this array, which getProperties passes to
	 * setSelectedIndex, so an index past the last entry makes Swing throw
	 * IllegalArgumentException.
	 */
	static final String[] FONTS =
			new String[] {
				"Arial", "Courier", "Courier New", "Futura", "Helvetica", 
				"Impact", "Serif", "Tahoma", "Times New Roman", "Verdana"
			};

	/**
	 * Font size strings, also selected by stored index rather than by value.
	 */
	static final String[] FONTSIZES =
			new String[] {
				"10", "12", "14", "16", "18", "20", "24", "28"
			};

	/**
	 * Authentication protocol names, used both for the default-values combo and for the editor and
	 * renderer of agent table column 6.
	 */
	static final String[] AUTHITEMS =
			new String[] 
        { 
            "MD5", 
            "SHA", 
            "SHA224",
            "SHA256",
            "SHA384",
            "SHA512"
        };

	/**
	 * Privacy protocol names; their order matches the index mapping in createAgentTable, where 0
	 * is DES and 4 is 3DES, and they serve as editor and renderer choices for agent table column
	 * 8.
	 */
	static final String[] PRIVITEMS =
			new String[] 
        { 
            "DES", 
            "AES", 
            "AES192",
            "AES256",
            "3DES" 
        };


	/**
	 * SNMP version strings for agent table column 2; the default-values version combo is filled
	 * with the same three strings separately in init.
	 */
	static final String[] VERSION =
            new String[] { "1", "2", "3" };

			/**
			 * Agent table headers, filled in the constructor; their order fixes the column indexes
			 * that init0 and createAgentTable address by number, from 0 for the IP address to 10
			 * for the context name.
			 */
			final Vector AGENTCOLUMNNAMES = new Vector();
			/**
			 * Assigned in the constructor before init runs, because createMibTable uses it as the
			 * header vector.
			 */
			final Vector MIBCOLUMNNAMES;
			final Vector TRAPCOLUMNNAMES;

			//Tab A
			private JTextField _snmpRetries;
			private JTextField _snmpTimeout;
			private JCheckBox _lenientParsing;
			private JCheckBox _singleTreeRoot;
			private JComboBox _loggingLevel;
			private JComboBox _charset;
			private JComboBox _fonts;
			private JComboBox _fontSizes;
			private JTextField _trapPort;
			private JTextField _trapOidDisplay;
			private JTextField _maxSeriesItem;

			//Tab A.1
			private JTextField _agentPort;
			/**
			 * Both community fields are MaskedPasswordField instances, so saveAgentDP reads them
			 * through getPassword.
			 */
			private JPasswordField _readCommunity;
			private JPasswordField _writeCommunity;
			private JTextField _nonRepeaters;
			private JTextField _maxRepetitions;
			private JTextField _maxRepetitionsWalk;
			private JComboBox _snmpVersion;
			private JTextField _v3User;
			private JComboBox _authAlgorithm;
			private JPasswordField _authPwd;
			private JComboBox _privacyAlgorithm;
			private JPasswordField _privacyPwd;

			//Tab B
			private ConfigTable _agentTable;
			private JButton _agentAdd;
			private JButton _agentDelete;
			//Tab C
			private ConfigTable _mibTable;
			private JButton _mibAdd;
			private JButton _mibDelete;

			private JTabbedPane _tabbedPane;
			private JButton _ok;
			private JButton _cancel;

			/**
			 * Created only in createComboPane, so it stays null until the General tab has been
			 * built.
			 */
			private JCheckBox _isMinimizeToSystemTrap;
	
			private JCheckBox _isPlaySound;

			/**
			 * Static, so the configuration loaded by the latest dialog's init is also what the
			 * static getConfig returns to listeners.
			 */
			private static MibBrowserConfig _config;
			/**
			 * Starts false in the constructor; the dialog itself never reads it, and it is reached
			 * only through isChanged and setChanged.
			 */
			private boolean _isChanged;
			/**
			 * Static, so a directory stored through setCurrentDir carries over to dialogs opened
			 * later.
			 */
			private static File _currentDir;
	
			/**
			 * Kept so that listeners can reach the SMTP tab through getSmtpPane after
			 * createSMTPConfigurePane has built it.
			 */
			private EmailSettingsPanel _smtpPane;	
	
			/**
			 * The header vectors must be filled before init0, since init builds both tables from
			 * them.
			 */
			public OptionsDialog(Frame owner, boolean modal)
			{
				super(owner, modal);

				AGENTCOLUMNNAMES.add("IP Address");
				AGENTCOLUMNNAMES.add("Port");
				AGENTCOLUMNNAMES.add("Version");
				AGENTCOLUMNNAMES.add("Read Community");
				AGENTCOLUMNNAMES.add("Write Community");
				AGENTCOLUMNNAMES.add("User");
				AGENTCOLUMNNAMES.add("Auth Protocol");
				AGENTCOLUMNNAMES.add("Auth Passwd");
				AGENTCOLUMNNAMES.add("Priv Protocol");
				AGENTCOLUMNNAMES.add("Priv Password");
				AGENTCOLUMNNAMES.add("Context Name");

				MIBCOLUMNNAMES = new Vector();
				MIBCOLUMNNAMES.add("MIB File Name");
	
				TRAPCOLUMNNAMES = new Vector();
				TRAPCOLUMNNAMES.add("Username");
				TRAPCOLUMNNAMES.add("Engine ID");
				TRAPCOLUMNNAMES.add("Auth Protocol");
				TRAPCOLUMNNAMES.add("Auth Password");
				TRAPCOLUMNNAMES.add("Priv Protocol");
				TRAPCOLUMNNAMES.add("Priv Password");
				TRAPCOLUMNNAMES.add("SecLevel");

				_isChanged = false;
				init0();
			}

			/**
			 * Runs init first, because everything after it uses the tabbed pane, buttons and
			 * tables that init creates.
			 */
			private void init0()
			{
				setTitle(MibBrowserUtil.getString("Options"));

				init();


				Container container = getContentPane();

				// The content pane of a JDialog uses BorderLayout, so adding without a constraint
				// puts the tabs in the centre, and the button row goes to SOUTH further down.
				container.add(_tabbedPane);

				_tabbedPane.setForeground(Color.black);
				// Tab order is General, Default Values, Agents, MIB Files, SMTP; each pane builder
				// reads fields that init has already created.
				_tabbedPane.addTab(
					MibBrowserUtil.getString("General"),
					createComboPane());
				_tabbedPane.addTab(
					MibBrowserUtil.getString("Default Values"),
					createDefaulValuesPane());
				_tabbedPane.addTab(
					MibBrowserUtil.getString("Agents"),
					createTablePane(_agentTable, _agentAdd, _agentDelete));
				_tabbedPane.addTab(
					MibBrowserUtil.getString("MIB Files"),
					createTablePane(_mibTable, _mibAdd, _mibDelete));
				_tabbedPane.addTab(
					MibBrowserUtil.getString("SMTP"),
					createSMTPConfigurePane());	

				// The same removal listener class serves both tables; its boolean argument is true
				// for the agent table and false for the MIB table.
				_agentAdd.addActionListener(
					new AgentAddListener(this, _agentTable));
				_agentDelete.addActionListener(
					new RemoveAgentActionListener(this, _agentTable, true));

				_mibAdd.addActionListener(new MibAddListener(this, _mibTable));
				_mibDelete.addActionListener(
					new RemoveAgentActionListener(this, _mibTable, false));

				// Editors are attached by column index, so these indexes must follow the
				// AGENTCOLUMNNAMES order: 0 is the IP address and 1 the port.
				_agentTable.getColumnModel().getColumn(0).setCellEditor(
					new IpAddressCellEditor(this, new JTextField()));
				_agentTable.getColumnModel().getColumn(1).setCellEditor(
					new IntegerCellEditor(this, new JTextField()));

				TableColumn col = null;
				col = _agentTable.getColumnModel().getColumn(2);
				col.setCellEditor(new ComboCellEditor(VERSION));
				col.setCellRenderer(new ComboCellRenderer(VERSION));
				col = _agentTable.getColumnModel().getColumn(3);
				// Community and password columns (3, 4, 7, 9) edit in a JPasswordField and render
				// through MaskedCellRenderer, so their values are not shown as plain text.
				col.setCellEditor(new DefaultCellEditor(new JPasswordField()));
				col.setCellRenderer(new MaskedCellRenderer());
				col = _agentTable.getColumnModel().getColumn(4);
				col.setCellEditor(new DefaultCellEditor(new JPasswordField()));
				col.setCellRenderer(new MaskedCellRenderer());
				_agentTable.getColumnModel().getColumn(5).setCellEditor(
					new DefaultCellEditor(new JTextField()));

				// Protocol columns 6 and 8 pick from AUTHITEMS and PRIVITEMS; setting them before
				// columns 7 and 9 has no effect on the result, since each column is independent.
				col = _agentTable.getColumnModel().getColumn(6);
				col.setCellEditor(new ComboCellEditor(AUTHITEMS));
				col.setCellRenderer(new ComboCellRenderer(AUTHITEMS));
				col = _agentTable.getColumnModel().getColumn(8);
				col.setCellEditor(new ComboCellEditor(PRIVITEMS));
				col.setCellRenderer(new ComboCellRenderer(PRIVITEMS));
				col = _agentTable.getColumnModel().getColumn(7);
				col.setCellEditor(new DefaultCellEditor(new JPasswordField()));
				col.setCellRenderer(new MaskedCellRenderer());
				col = _agentTable.getColumnModel().getColumn(9);
				col.setCellEditor(new DefaultCellEditor(new JPasswordField()));
				col.setCellRenderer(new MaskedCellRenderer());

				JPanel buttonPane = new JPanel();

				buttonPane.add(_ok);
				buttonPane.add(_cancel);

				container.add(buttonPane, BorderLayout.SOUTH);

				setSize(800, 400);
				// Closing from the window frame also goes through the overridden dispose, so the
				// address combo refresh happens there too.
				setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			}

			/**
			 * Creates every widget, fills it from stored settings, then builds both tables;
			 * createComboPane and createDefaulValuesPane only place these widgets.
			 */
			private void init()
			{
                // The flag is read once here; every branch below that tests debug uses this copy.
                boolean debug = ObfuscationFlags.debugMode;
				_config = MainFrame.getConfig();

				_tabbedPane = new JTabbedPane();

				_snmpRetries = new JTextField(10);
				// Each numeric field gets its own IntegerDocument bound to this dialog, created
				// before getProperties writes the stored numbers into it.
				_snmpRetries.setDocument(new IntegerDocument(this));
				_snmpTimeout = new JTextField(10);
				_snmpTimeout.setDocument(new IntegerDocument(this));
				_lenientParsing = new JCheckBox();
				_singleTreeRoot = new JCheckBox();
				_loggingLevel = new JComboBox(LOGGINGLEVEL);
				_charset = new JComboBox(CHARSET);
				// The combo listeners are attached before getProperties selects the stored
				// indexes, and JComboBox fires an action event on selection, so those listeners
				// already run during construction.
				_charset.addActionListener(new CharsetComboListener(this));
				_fonts = new JComboBox(FONTS);
				_fonts.addActionListener(new FontChangeListener(this));
				_fontSizes = new JComboBox(FONTSIZES);
				_fontSizes.addActionListener(new ComboSelectionListener(this));
				_trapPort = new JTextField(10);
				_trapPort.setDocument(new IntegerDocument(this));
				_trapOidDisplay = new JTextField(10);
				_trapOidDisplay.setDocument(new IntegerDocument(this));
				_maxSeriesItem = new JTextField(10);
				_maxSeriesItem.setDocument(new IntegerDocument(this));

				_nonRepeaters = new JTextField();
				_nonRepeaters.setDocument(new IntegerDocument(this));
				_maxRepetitions = new JTextField();
				_maxRepetitions.setDocument(new IntegerDocument(this));
				_maxRepetitionsWalk = new JTextField();
				_maxRepetitionsWalk.setDocument(new IntegerDocument(this));
				_agentPort = new JTextField(10);
				_agentPort.setDocument(new IntegerDocument(this));
				_readCommunity = new MaskedPasswordField();
				_writeCommunity = new MaskedPasswordField();

				// The version listener is attached before getDefaultAgentProperties selects the
				// stored version, so it sees that first selection.
				_snmpVersion = new JComboBox();
				_snmpVersion.addItem("1");
				_snmpVersion.addItem("2");
				_snmpVersion.addItem("3");
				_snmpVersion.addActionListener(
					new SnmpVersionChangeListener(this));
				_v3User = new JTextField();
				// The USM user, auth and privacy widgets start disabled; only the version
				// listener's reaction to a selection can enable them.
				_v3User.setEnabled(false);

				_authAlgorithm = new JComboBox();
				int k = 0;
				// With the flag clear, each pass adds one AUTHITEMS entry and continues; when k
				// reaches 6 the test fails and control falls through to disable the combo, create
				// the auth password field and create the privacy combo before the single break.
				while (true)
				{
					if (k < AUTHITEMS.length)
					{
						_authAlgorithm.addItem(AUTHITEMS[k]);
						k++;
						if (debug) break;
						if (!debug) continue;
					}
					_authAlgorithm.setEnabled(false);
					_authPwd = new JPasswordField();
					_authPwd.setEnabled(false);

					_privacyAlgorithm = new JComboBox();
					break;
				}

				int n = 0;
				// With the flag clear, this adds all five PRIVITEMS entries in order, so combo
				// position matches the array index.
				while (n < PRIVITEMS.length)
				{
					_privacyAlgorithm.addItem(PRIVITEMS[n]);
					n++;
					if (debug) return;
					if (debug) break;
				}
				_privacyAlgorithm.setEnabled(false);
				_privacyPwd = new JPasswordField();
				_privacyPwd.setEnabled(false);

				_agentAdd = new JButton(MibBrowserUtil.getString("Add"));
				_agentDelete = new JButton(MibBrowserUtil.getString("Delete"));
				_mibAdd = new JButton(MibBrowserUtil.getString("Add"));
				_mibDelete = new JButton(MibBrowserUtil.getString("Delete"));
				_ok = new JButton(MibBrowserUtil.getString("Ok"));
				_ok.addActionListener(new OkListener(this));
				_cancel = new JButton(MibBrowserUtil.getString("Cancel"));
				_cancel.addActionListener(new DisposeDialogListener(this));

				// Stored values are loaded only after every widget exists, and the tables are
				// built last because they also need the header vectors.
				getProperties();
				getDefaultAgentProperties();
				_agentTable =
					createAgentTable(
						AgentRegistry.getInstance().getAgents(),
						AGENTCOLUMNNAMES);
				_mibTable =
					createMibTable(ModuleManager.getMibs(), MIBCOLUMNNAMES);
				// MIB rows can be added and removed through the buttons but not edited in place.
				_mibTable.setEditable(false);
			}

			@Override
			public void dispose()
			{
				AddressComboHolder.getAddressCombo().removeAllItems();
				
				MibBrowserUtil.addToAddressCombo(
					AddressComboHolder.getAddressCombo(),
					AgentRegistry.getInstance().getAgents());

				super.dispose();
			}

			/**
			 * Layout of three columns (label, 3dlu gap, field) and 21 rows that alternate content
			 * and gap; content sits on odd rows 3 to 21 and row 1 stays empty.
			 */
			private JPanel createDefaulValuesPane()
			{
				FormLayout fm =
					new FormLayout(
						"left:pref, 3dlu, pref:grow",
						"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
				PanelBuilder builder = new PanelBuilder(fm);

				builder.setDefaultDialogBorder();

				CellConstraints cc = new CellConstraints();

				// The heading spans all three columns of row 3, above the fields that follow on
				// rows 5 to 21.
				builder.addSeparator(
					MibBrowserUtil.getString(
						"Default values for new agent:"),
					cc.xywh(1, 3, 3, 1));

				builder.addLabel(
					MibBrowserUtil.getString("Agent Port"),
					cc.xy(1, 5));
				builder.add(_agentPort, cc.xy(3, 5));
				builder.addLabel(
					MibBrowserUtil.getString("Agent Read Community"),
					cc.xy(1, 7));
				builder.add(_readCommunity, cc.xy(3, 7));
				builder.addLabel(
					MibBrowserUtil.getString("Agent Write Community"),
					cc.xy(1, 9));
				builder.add(_writeCommunity, cc.xy(3, 9));

				builder.addLabel(
					MibBrowserUtil.getString("Agent SNMP Version"),
					cc.xy(1, 11));
				builder.add(_snmpVersion, cc.xy(3, 11));

				builder.addLabel(
					MibBrowserUtil.getString("USM User"),
					cc.xy(1, 13));
				builder.add(_v3User, cc.xy(3, 13));
				builder.addLabel(
					MibBrowserUtil.getString("Auth Algorithm"),
					cc.xy(1, 15));
				builder.add(_authAlgorithm, cc.xy(3, 15));
				builder.addLabel(
					MibBrowserUtil.getString("Auth Password"),
					cc.xy(1, 17));
				builder.add(_authPwd, cc.xy(3, 17));
				builder.addLabel(
					MibBrowserUtil.getString("Privacy Algorithm"),
					cc.xy(1, 19));
				builder.add(_privacyAlgorithm, cc.xy(3, 19));
				builder.addLabel(
					MibBrowserUtil.getString("Privacy Password"),
					cc.xy(1, 21));
				builder.add(_privacyPwd, cc.xy(3, 21));

				return builder.getPanel();
			}

			/**
			 * Places the general settings in a four-column form, with labels in column 1 and
			 * fields in column 3; the row spec declares 35 rows, and content uses odd rows 3 to
			 * 31.
			 */
			public JPanel createComboPane()
			{
                boolean debug = ObfuscationFlags.debugMode;
				FormLayout fm =
					new FormLayout(
						"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:177PX:GROW(1.0)," +
						"FILL:DEFAULT:NONE",
						"pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref," +
						" 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, " +
						"pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref");

				PanelBuilder builder = new PanelBuilder(fm);

               CellConstraints cc = new CellConstraints();
				builder.setDefaultDialogBorder();
				builder.addLabel(
					MibBrowserUtil.getString("SNMP Retries"),
					cc.xy(1, 3));
				builder.add(_snmpRetries, cc.xy(3, 3));
				builder.addLabel(
					MibBrowserUtil.getString("SNMP Timeout ( Second )"),
					cc.xy(1, 5));
				builder.add(_snmpTimeout, cc.xy(3, 5));
				builder.addLabel(
					MibBrowserUtil.getString("Lenient Parsing"),
					cc.xy(1, 7));
				builder.add(_lenientParsing, cc.xy(3, 7));
				builder.addLabel(
					MibBrowserUtil.getString("Logging Level"),
					cc.xy(1, 9));
				builder.add(_loggingLevel, cc.xy(3, 9));
				builder.addLabel(
					MibBrowserUtil.getString("Max Token Number"),
					cc.xy(1, 11));
				builder.add(_trapOidDisplay, cc.xy(3, 11));
				_trapOidDisplay.setToolTipText(
					MibBrowserUtil.getString(
						"Maximum number of tokens allowed in trap description field."));

                     
                // One tooltip text is shared by the label, the restart note and the checkbox, so
                // hovering any part of the row shows the same hint.
                String restartTip = 
					MibBrowserUtil.getString(
						"restartRequiredTip",
						"<html>If selected, all nodes will be merged to a single tree." +
						"<br>Take effect only after restarting the MIB browser.");
                JLabel tmpl = new JLabel(MibBrowserUtil.getString("Single Tree Root (.iso)") );
	            tmpl.setToolTipText(restartTip);
	            builder.add(tmpl, cc.xy(1, 13));

                
                // The checkbox and the restart note share column 3 of row 13 by nesting them in a
                // BorderLayout panel.
                JPanel panel = new JPanel();
                panel.setLayout(new BorderLayout());
            	panel.add(_singleTreeRoot, BorderLayout.WEST);
                tmpl = new JLabel(
                    MibBrowserUtil.getString(
                        "restartRequired",
                        " (Restart of MIB browser required)"));

                tmpl.setToolTipText(restartTip);
                
				panel.add(tmpl, BorderLayout.CENTER);
                builder.add(panel, cc.xy(3, 13) );
				
				_singleTreeRoot.setToolTipText(restartTip);

				// Rows advance by 2 to skip each gap row: charset 15, font 17, font size 19, graph
				// count 21, non-repeaters 23, max repetitions 25, walk 27, tray 29, sound 31.
				int curRow = 15;
				builder.addLabel(
					MibBrowserUtil.getString("Agent's Character Encoding  "),
					cc.xy(1, curRow));
				builder.add(_charset, cc.xy(3, curRow));
                
                _charset.setToolTipText(MibBrowserUtil.getString("Character encoding of SNMP agents."));

				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Font (restart Required)"),
					cc.xy(1, curRow));
				builder.add(_fonts, cc.xy(3, curRow));
				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Font Size (restart required)"),
					cc.xy(1, curRow));
				builder.add(_fontSizes, cc.xy(3, curRow));
				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Max Graph Data Count"),
					cc.xy(1, curRow));
				builder.add(_maxSeriesItem, cc.xy(3, curRow));
				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Non Repeaters (GetBulk)"),
					cc.xy(1, curRow));
				builder.add(_nonRepeaters, cc.xy(3, curRow));
				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Max Repetitions (GetBulk)"),
					cc.xy(1, curRow));
				builder.add(_maxRepetitions, cc.xy(3, curRow));
				
				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Max Repetitions (Walk)"),
					cc.xy(1, curRow));
				builder.add(_maxRepetitionsWalk, cc.xy(3, curRow));
                
				// With the flag clear, the box is selected unless the stored text, trimmed, is
				// exactly "false"; for example "false " leaves it clear, while "FALSE" selects it,
				// because equals is case-sensitive.
				if (!debug)
				{
					_isMinimizeToSystemTrap = new JCheckBox();
					
					if ("false".equals(_config.getIsMinimizeToSystemTrap().trim()))
					{
							_isMinimizeToSystemTrap.setSelected(false);
					}else
					{
						_isMinimizeToSystemTrap.setSelected(true);
					}
				}else
				{
					_isMinimizeToSystemTrap.setSelected(true);
				}

				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Minimize to system tray"),
						cc.xy(1, curRow));

				panel = new JPanel();
				panel.setLayout(new BorderLayout());
				panel.add(_isMinimizeToSystemTrap, BorderLayout.WEST);
				panel.add(
					new JLabel(
						MibBrowserUtil.getString(
							"restartRequired",
							" (Restart of MIB browser required)")),
					BorderLayout.CENTER);
				builder.add(panel, cc.xy(3, curRow));

				curRow += 2;
				builder.addLabel(
					MibBrowserUtil.getString("Play sound when watch leaves normal state  "),
					cc.xy(1, curRow));
					
				_isPlaySound = new JCheckBox();
				// Unlike the tray option, this box is selected only when the trimmed text is
				// exactly "true"; any other value, including "TRUE", leaves it clear.
				if (_config.isPlaySound().trim().equals("true"))
				{
					_isPlaySound.setSelected(true);
				}else
				{
					_isPlaySound.setSelected(false);
				}
				
				builder.add(_isPlaySound, cc.xy(3, curRow));
		        
				JPanel panel2 = builder.getPanel();
				// When Logger2.debugMode is set, ObfuscationFlags.debugMode is flipped relative to its
				// value at the start of this method. This changes how later calls that read the
				// flag behave.
				if (Logger2.debugMode) {
					ObfuscationFlags.debugMode = !debug;
				}
				return panel2;
			}

			/**
			 * Shared by the Agents and MIB Files tabs: the table scrolls in the centre and its two
			 * buttons sit below it.
			 */
			private JPanel createTablePane(
				ConfigTable table,
				JButton add,
				JButton delete)
			{
				JPanel pane = new JPanel(new BorderLayout());


				pane.add(new JScrollPane(table), BorderLayout.CENTER);
				JPanel buttonPane = new JPanel();
				buttonPane.add(add);
				buttonPane.add(delete);

				pane.add(buttonPane, BorderLayout.SOUTH);
				return pane;
			}

			/**
			 * Stores the panel in _smtpPane as well as returning it, so that getSmtpPane can reach
			 * it later.
			 */
			private JPanel createSMTPConfigurePane()
			{
				_smtpPane = new EmailSettingsPanel(false);
				return _smtpPane ;
			}

			/**
			 * Copies the general settings from the shared config into the widgets; numbers become
			 * text by appending "", and charset, font and font size are selected by stored index.
			 */
			private void getProperties()
			{
				_snmpRetries.setText(_config.getSnmpRetries() + "");
				_snmpTimeout.setText(_config.getSnmpTimeout() + "");
				_lenientParsing.setSelected(_config.isLenientParsing());
				_singleTreeRoot.setSelected(_config.isSingleTreeRoot());
				_loggingLevel.setSelectedItem(_config.getLoggingLevel());

				_charset.setSelectedIndex(_config.getCharsetIndex());
				_fonts.setSelectedIndex(_config.getFontIndex());
				_fontSizes.setSelectedIndex(_config.getFontSizeIndex());
				_trapPort.setText(_config.getDefaultTrapPort() + "");
				_trapOidDisplay.setText(_config.getDefaultCharacterNum() + "");
				_maxSeriesItem.setText(_config.getMaxSeriesItem() + "");

				_nonRepeaters.setText(_config.getNonRepeaters() + "");
				_maxRepetitions.setText(_config.getMaxRepetitions() + "");
				_maxRepetitionsWalk.setText(_config.getMaxRepetitionsWalk() + "");

			}

			/**
			 * Reads the Default Values tab, compares each value with the stored defaults, updates
			 * only the differing ones, and asks the config to save only if at least one changed.
			 */
			private void saveAgentDP()
			{
                boolean debug = ObfuscationFlags.debugMode;
				int n = 0;
				DefaultAgentProperties dp =
					DefaultAgentProperties.getInstance();
				// Both parses run before any comparison, so an empty or non-numeric port text
				// throws NumberFormatException and nothing is updated or saved.
				int agentPort = Integer.parseInt(_agentPort.getText());
				int agentVersion =
					Integer.parseInt(
						(String) (_snmpVersion.getSelectedItem()));

				// Password fields hand back char arrays, so each becomes a String for the equals
				// comparisons below.
				String readCom = new String(_readCommunity.getPassword());
				String writeCom = new String(_writeCommunity.getPassword());
				String v3User = _v3User.getText().trim();

				String authAlg = (String) _authAlgorithm.getSelectedItem();
				String authPwd = new String(_authPwd.getPassword());

				String privAlg = (String) _privacyAlgorithm.getSelectedItem();
				String privPwd = new String(_privacyPwd.getPassword());

				// k is reused for each comparison (1 means equal, 0 means different) while n
				// records whether anything changed; for example, if only the write community
				// differs, n becomes 1 and one save follows.
				int k = dp.getPort();
				if (!debug)
				{
					if (k != agentPort)
					{
						n = 1;
						dp.setPort(agentPort);
					}
					k = dp.getReadCommunity().equals(readCom) ? 1 : 0;
					if (!debug)
					{
						if (k == 0)
						{
							n = 1;
							dp.setReadCommunity(readCom);
						}
						k = dp.getWriteCommunity().equals(writeCom) ? 1 : 0;
						if (!debug)
						{
							if (k == 0)
							{
								n = 1;
								dp.setWriteCommunity(writeCom);
							}
							k = dp.getVersion();
							if (!debug)
							{
								if (k != agentVersion)
								{
									n = 1;
									dp.setVersion(agentVersion);
								}
								k = dp.getUser().equals(v3User) ? 1 : 0;
								if (!debug)
								{
									if (k == 0)
									{
										n = 1;
										dp.setUser(v3User);
									}
									k = dp.getAuth().equals(authAlg) ? 1 : 0;
									if (!debug)
									{
										if (k == 0)
										{
											n = 1;
											dp.setAuth(authAlg);
										}
										k =
											dp.getAuthPwd().equals(authPwd)
												? 1
												: 0;
										if (!debug)
										{
											if (k == 0)
											{
												n = 1;
												dp.setAuthPwd(authPwd);
											}
											k =
												dp.getPrivacy().equals(privAlg)
													? 1
													: 0;
											if (!debug)
											{
												if (k == 0)
												{
													n = 1;
													dp.setPrivacy(privAlg);
												}
												k =
													dp
														.getPrivacyPwd()
														.equals(privPwd)
														? 1
														: 0;
												if (!debug)
												{
													if (k == 0)
													{
														n = 1;
														dp.setPrivacyPwd(
															privPwd);
													}
													// With the flag clear, every nested branch runs, so
													// k ends as n and the save below depends only on
													// whether any value differed.
													k = n;
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// If every field matches the stored defaults, k is 0 here and saveAgentDefault is
				// not called.
				if (k != 0)
				{
					_config.saveAgentDefault(dp);
				}
			}

			/**
			 * Fills the Default Values tab from the config's stored defaults, or from built-in
			 * values when none are stored.
			 */
			private void getDefaultAgentProperties()
			{
				DefaultAgentProperties dp =
					_config.getDefaultAgentProperties();
                if (!ObfuscationFlags.debugMode){
    				if (dp == null)
    				{
    					_agentPort.setText("161");
    					_readCommunity.setText("public");
    					_writeCommunity.setText("private");
    					_nonRepeaters.setText("0");
    					_maxRepetitions.setText("10");
    					_maxRepetitionsWalk.setText("10");
    					_snmpVersion.setSelectedItem("2");
    					return;
    				}

    				_agentPort.setText(dp.getPort() + "");
    				_readCommunity.setText(dp.getReadCommunity());
    				_writeCommunity.setText(dp.getWriteCommunity());
    				// The version is stored as an int but the combo holds strings, so it is turned
    				// into text before selection, e.g. 3 becomes "3".
    				_snmpVersion.setSelectedItem(dp.getVersion() + "");
    				_v3User.setText(dp.getUser());
    				_authAlgorithm.setSelectedItem(dp.getAuth());
    				_authPwd.setText(dp.getAuthPwd());
    				_privacyAlgorithm.setSelectedItem(dp.getPrivacy());
    				_privacyPwd.setText(dp.getPrivacyPwd());
                }
			}

			/**
			 * Builds one row per agent in AGENTCOLUMNNAMES order, turning numbers into text and
			 * the numeric privacy protocol into its name.
			 */
			private ConfigTable createAgentTable(
				AgentProperties[] agents,
				Vector vecX)
			{
                boolean debug = ObfuscationFlags.debugMode;
				Vector vecY = new Vector();
				// The index is advanced inside the body; with the flag clear, the loop visits
				// every agent once.
				for (int i = 0; i < agents.length;)
				{
					Vector rowData = new Vector();
					rowData.add(agents[i].getIpAddress());
					rowData.add(agents[i].getPort() + "");
					rowData.add(agents[i].getVersion() + "");
					rowData.add(agents[i].getReadCommunity());
					rowData.add(agents[i].getWriteCommunity());
					rowData.add(agents[i].getUser());
					rowData.add(agents[i].getAuth());
					rowData.add(agents[i].getAuthPasswd());

					// privacy protocol index mapped to its display name
					int k = agents[i].getPriv();
					// Each value from 0 to 4 adds one name matching its PRIVITEMS position; for
					// example a stored 2 adds "AES192" as column 8.
					if (!debug)
					{
						if (k==0 )
						{
							rowData.add("DES");
							if (!debug) {
								k = agents[i].getPriv();
							}
						}
						k = agents[i].getPriv();
						if (!debug)
						{
							if (k==1)
							{
								rowData.add("AES");
								if (!debug) {
									k = agents[i].getPriv();
								}
							}
							k = agents[i].getPriv();
							if (!debug)
							{
								if (k==2)
								{
									rowData.add("AES192");
									if (!debug) {
										k = agents[i].getPriv();
									}
								}
								k = agents[i].getPriv();
								if (!debug)
								{
									if (k==3)
									{
										rowData.add("AES256");
										if (!debug) {
											k = agents[i].getPriv();
										}
									}
									k = agents[i].getPriv();
                                    if(!debug)
									{
                                        if(k==4)
									    {
                                            rowData.add("3DES");
									    }
                                    }

								}
							}
						}
					}
					// Privacy password and context name fill columns 9 and 10, after the protocol
					// name.
					rowData.add(agents[i].getPrivPasswd());
					rowData.add(agents[i].getContextName());
					vecY.add(rowData);

					i++;
					if (debug) break;
				}

				// DefaultTableModel takes the row vectors and the header vector directly, so the
				// column count comes from the header vector.
				DefaultTableModel model = new DefaultTableModel(vecY, vecX);
				ConfigTable table = new ConfigTable(model);
				table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
				// The preferred widths below add up to 1430 pixels, more than the 800-pixel
				// viewport, and with AUTO_RESIZE_OFF the columns keep those widths and the table
				// scrolls sideways.
				table.setPreferredScrollableViewportSize(
					new Dimension(800, 98));
				table.getColumnModel().getColumn(0).setPreferredWidth(100);
				table.getColumnModel().getColumn(1).setPreferredWidth(100);
				table.getColumnModel().getColumn(2).setPreferredWidth(100);
				table.getColumnModel().getColumn(3).setPreferredWidth(130);
				table.getColumnModel().getColumn(4).setPreferredWidth(130);
				table.getColumnModel().getColumn(5).setPreferredWidth(125);
				table.getColumnModel().getColumn(6).setPreferredWidth(155);
				table.getColumnModel().getColumn(7).setPreferredWidth(125);
				table.getColumnModel().getColumn(8).setPreferredWidth(155);
				table.getColumnModel().getColumn(9).setPreferredWidth(125);
				table.getColumnModel().getColumn(10).setPreferredWidth(185);
				table.setEditable(true);
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				return table;
			}

			/**
			 * Builds a one-column table with one row per MIB file name.
			 */
			private ConfigTable createMibTable(String[] mibs, Vector vecX)
			{
                boolean debug = ObfuscationFlags.debugMode;
				Vector vecY = new Vector();
				// With the flag clear, each MIB name becomes its own single-element row.
				for (int i = 0; i < mibs.length;)
				{
					Vector rowData = new Vector();
					rowData.add(mibs[i]);
					vecY.add(rowData);
					i++;
					if (debug) break;
				}

				DefaultTableModel model = new DefaultTableModel(vecY, vecX);
				ConfigTable table = new ConfigTable(model);
				// Row height comes from the main window's config, the same source the agent table
				// uses.
				table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
				table.setPreferredScrollableViewportSize(
					new Dimension(400, 98));		
                return table;
			}
		
	/**
	 * Static accessors let the listener classes reach the dialog's fields and private methods.
	 */
	static JTextField getSnmpRetries(OptionsDialog dialog)
	{
		return dialog._snmpRetries;
	}

	static JTextField getSnmpTimeout(OptionsDialog dialog)
	{
		return dialog._snmpTimeout;
	}

	static JCheckBox getLenientParsing(OptionsDialog dialog)
	{
		return dialog._lenientParsing;
	}

	static JCheckBox getSingleTreeRoot(OptionsDialog dialog)
	{
		return dialog._singleTreeRoot;
	}

	static JComboBox getLoggingLevel(OptionsDialog dialog)
	{
		return dialog._loggingLevel;
	}

	static JComboBox getCharset(OptionsDialog dialog)
	{
		return dialog._charset;
	}

	static JComboBox getFonts(OptionsDialog dialog)
	{
		return dialog._fonts;
	}

	static JComboBox getFontSizes(OptionsDialog dialog)
	{
		return dialog._fontSizes;
	}

	static JTextField getTrapPort(OptionsDialog dialog)
	{
		return dialog._trapPort;
	}

	static JTextField getTrapOidDisplay(OptionsDialog dialog)
	{
		return dialog._trapOidDisplay;
	}

	static JTextField getMaxSeriesItem(OptionsDialog dialog)
	{
		return dialog._maxSeriesItem;
	}

	static JTextField getNonRepeaters(OptionsDialog dialog)
	{
		return dialog._nonRepeaters;
	}

	static JTextField getMaxRepetitions(OptionsDialog dialog)
	{
		return dialog._maxRepetitions;
	}

	static JTextField getMaxRepetitionsWalk(OptionsDialog dialog)
	{
		return dialog._maxRepetitionsWalk;
	}

	static JComboBox getSnmpVersion(OptionsDialog dialog)
	{
		return dialog._snmpVersion;
	}

	static JTextField getV3User(OptionsDialog dialog)
	{
		return dialog._v3User;
	}

	static JComboBox getAuthAlgorithm(OptionsDialog dialog)
	{
		return dialog._authAlgorithm;
	}

	static JPasswordField getAuthPwd(OptionsDialog dialog)
	{
		return dialog._authPwd;
	}

	static JComboBox getPrivacyAlgorithm(OptionsDialog dialog)
	{
		return dialog._privacyAlgorithm;
	}

	static JPasswordField getPrivacyPwd(OptionsDialog dialog)
	{
		return dialog._privacyPwd;
	}

	static ConfigTable getAgentTable(OptionsDialog dialog)
	{
		return dialog._agentTable;
	}

	static ConfigTable getMibTable(OptionsDialog dialog)
	{
		return dialog._mibTable;
	}

	static JCheckBox getIsMinimizeToSystemTrap(OptionsDialog dialog)
	{
		return dialog._isMinimizeToSystemTrap;
	}

	static JCheckBox getIsPlaySound(OptionsDialog dialog)
	{
		return dialog._isPlaySound;
	}

	static EmailSettingsPanel getSmtpPane(OptionsDialog dialog)
	{
		return dialog._smtpPane;
	}

	/**
	 * Static because _config is static; it returns whatever the latest init stored.
	 */
	static MibBrowserConfig getConfig()
	{
		return _config;
	}

	static boolean isChanged(OptionsDialog dialog)
	{
		return dialog._isChanged;
	}

	static void setChanged(OptionsDialog dialog, boolean changed)
	{
		dialog._isChanged = changed;
	}

	/**
	 * Lets listeners trigger the private saveAgentDP, which saves only when a default value has
	 * changed.
	 */
	static void saveAgentProperties(OptionsDialog dialog)
	{
		dialog.saveAgentDP();
	}

	/**
	 * Holds the last directory that listeners stored, shared by all dialog instances.
	 */
	static File getCurrentDir()
	{
		return _currentDir;
	}

	static void setCurrentDir(File dir)
	{
		_currentDir = dir;
	}

	// values with a 0x/0X prefix are decoded as hex, others taken as raw bytes
	public static byte[] getHexString(String value) {
		boolean debug = ObfuscationFlags.debugMode;
		// For example "0x1A2B" goes through HexCodec.getBytes, while "abc" becomes its bytes in
		// the platform default charset.
		if (debug || (value.startsWith("0x") || value.startsWith("0X")))
			return HexCodec.getBytes(value);
		else
			return value.getBytes();
	}

}
