package com.fenbetix.app.mibbrowser.session;

import com.ui.ConfigTable;
import com.ui.FrameUtil;
import com.ui.IconButton;
import com.ui.ToolBar;
import com.fenbetix.app.mibbrowser.CsvExportAction;
import com.fenbetix.app.mibbrowser.VarBindPoller;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Tab of Tools > Manage SNMPv3 USM Users for one agent: the agent's usmUserTable (RFC 3414) with
 * buttons to add a user, clone the selected one, change its password, remove it, reload and
 * export the table, and step through the rows.
 */
public class UsmUserPanel extends JPanel
{
	/**
	 * Static and shared by every panel. The table loader and the password OK handler skip their
	 * checks and UI steps while it is true.
	 */
	public static boolean flag = false;

	/** usmUserEntry; a cell OID is this, the column number, then the row index */
	static final String USM_USER_ENTRY = ".1.3.6.1.6.3.15.1.2.2.1";
	/**
	 * Column numbers of usmUserEntry (RFC 3414). cellOid appends them to USM_USER_ENTRY, and
	 * getColumnValue compares them with sub-identifier 11 of a cell name.
	 */
	static final int SECURITY_NAME = 3;
	static final int CLONE_FROM = 4;
	static final int AUTH_PROTOCOL = 5;
	static final int AUTH_KEY_CHANGE = 6;
	static final int OWN_AUTH_KEY_CHANGE = 7;
	static final int PRIV_PROTOCOL = 8;
	static final int PRIV_KEY_CHANGE = 9;
	static final int OWN_PRIV_KEY_CHANGE = 10;
	static final int STATUS = 13;
	/** RowStatus values */
	static final int CREATE_AND_GO = 4;
	static final int DESTROY = 6;
	/** sub-identifiers of USM_USER_ENTRY plus the column number */
	private static final int INDEX_START = 12;

	/**
	 * May be null. The constructor then only shows the connect error, and _model and _table stay
	 * null.
	 */
	SnmpSession2 _session;
	Frame _frame;
	AgentProperties _agentProp;
	SnmpTable _model;
	ConfigTable _table;
	JScrollPane _scroll1;
	private JPopupMenu _popupMenu = new JPopupMenu();

	public UsmUserPanel(SnmpSession2 session, Frame frame, AgentProperties agentProp)
	{
		_session = session;
		_frame = frame;
		_agentProp = agentProp;
		setLayout(new BorderLayout());

		ToolBar toolBar = new ToolBar();
		toolBar.setFloatable(false);
		addButton(toolBar, "Add User", new UsmUserPanelAddListener(this));
		addButton(toolBar, "Clone User", new UsmUserPanelCopyListener(this));
		addButton(toolBar, "Change Password", new UsmUserPanelEditListener(this));
		addButton(toolBar, "Remove User", new UsmUserPanelRemoveListener(this));
		toolBar.addSeparator();
		addButton(toolBar, "Reload", new UsmUserPanelReloadListener(this));
		addButton(toolBar, "Export", new UsmUserPanelExportListener(this));
		toolBar.addSeparator();
		addButton(toolBar, "First", new UsmUserPanelFirstListener(this));
		addButton(toolBar, "Previous", new UsmUserPanelPreviousListener(this));
		addButton(toolBar, "Next", new UsmUserPanelSecondListener(this));
		add(toolBar, BorderLayout.NORTH);

		addMenuItem("Change Password", new UsmUserPanelUpdateListener(this));
		addMenuItem("Remove User", new UsmUserPanelClearListener(this));
		addMenuItem("Refresh", new UsmUserPanelRefreshListener(this));

		// The static actions check _model or _table for null, so a panel that never loaded does
		// nothing when its buttons are pressed.
		if (_session == null)
			MibBrowserUtil.showErrorMessage(this, MibBrowserUtil.CONNECT_ERROR_MSG);
		else
			reloadTable(this);
	}

	private void addButton(ToolBar toolBar, String text, java.awt.event.ActionListener l)
	{
		IconButton button = new IconButton(MibBrowserUtil.getString(text));
		button.addActionListener(l);
		toolBar.add(button);
	}

	private void addMenuItem(String text, java.awt.event.ActionListener l)
	{
		JMenuItem item = new JMenuItem(MibBrowserUtil.getString(text));
		item.addActionListener(l);
		_popupMenu.add(item);
	}

	public String getTitle()
	{
		// With no session, the title falls back to the agent properties.
		return (_session != null ? _session.getTarget().getHost() : _agentProp.toString()) + " - usmUserTable";
	}

	public CloseListener getCloseListener()
	{
		return new UsmUserPanelCloseListener(this);
	}

	public void endAllSessions()
	{
		if (_session != null)
			_session.close();
	}

	/**
	 * Builds the read-only table of the users, numbered in the row header.
	 */
	static ConfigTable createTable(UsmUserPanel p, SnmpTable model)
	{
		ConfigTable table = new ConfigTable(model);
		table.setEditable(false);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The row header labels count from 1; three rows give "1", "2" and "3". They are built
		// once, so each reload builds a new table.
		List numbers = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++)
			numbers.add(String.valueOf(i + 1));
		table.setRowHeaderValues(numbers);
		table.setRowHeaderEnabled(true);
		// The same popup menu is shared by every table this panel builds.
		table.setComponentPopupMenu(p._popupMenu);
		return table;
	}

	/**
	 * Reads usmUserTable again in the background.
	 */
	static void reloadTable(UsmUserPanel p)
	{
		Cursor cursor = p.getCursor();
		// The loader thread gets the previous cursor and puts it back in its finally block.
		p.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A separate thread keeps the table walk off the event thread.
		new UsmUserTableLoader(p, cursor).start();
	}

	/**
	 * Repaints the table from the rows already read.
	 */
	static void refreshView(UsmUserPanel p)
	{
		// Nothing has been read yet.
		if (p._model == null)
			return;
		p._model.fireTableDataChanged();
		p._table.repaint();
	}

	/**
	 * Selects the first row (0), or the row before (-1) or after (1) the selected one.
	 */
	static void showUserAt(UsmUserPanel p, int step)
	{
		if (p._table == null || p._table.getRowCount() == 0)
			return;
		// Previous with nothing selected gives -1 + -1 = -2, which is clamped to 0. Next on the
		// last row stays on the last row.
		int row = step == 0 ? 0 : p._table.getSelectedRow() + step;
		row = Math.max(0, Math.min(row, p._table.getRowCount() - 1));
		p._table.setRowSelectionInterval(row, row);
		p._table.scrollRectToVisible(p._table.getCellRect(row, 0, true));
	}

	/**
	 * Creates a user with no authentication and no privacy (createAndGo, RFC 3414).
	 */
	static void addUser(UsmUserPanel p)
	{
		createUser(p, false);
	}

	/**
	 * Creates a user that copies the selected user's protocols and keys (usmUserCloneFrom); its
	 * password is then the selected user's until changed.
	 */
	static void cloneUser(UsmUserPanel p)
	{
		createUser(p, true);
	}

	private static void createUser(UsmUserPanel p, boolean clone)
	{
		// Adding uses row 0 only as a template for the engine ID. With an empty table there is no
		// engine ID to use, so nothing happens.
		int row = clone ? p.getSelectedUser() : 0;
		if (row < 0 || p._model == null || p._model.getRowCount() == 0)
			return;
		NewUserDialog dialog = new NewUserDialog(p._frame);
		FrameUtil.centerOnFrame(p._frame, dialog);
		dialog.setVisible(true);
		// Cancel or closing the window returns without sending anything.
		if (!dialog._isOk)
			return;
		int[] template = p.getRowIndex(row);
		// The new user gets the template row's engine ID and the trimmed name.
		int[] index = newIndex(template, dialog._newUserName.getText().trim());
		List vbs = new ArrayList();
		// createAndGo and cloneFrom go in one SET. As RFC 3414 asks, the cloneFrom value is the
		// OID of the template's usmUserSecurityName cell, not the name itself.
		vbs.add(new VarBind(cellOid(STATUS, index), new IntegerValue(CREATE_AND_GO)));
		if (clone)
			vbs.add(new VarBind(cellOid(CLONE_FROM, index), cellOid(SECURITY_NAME, template)));
		// The table is reloaded only after a successful SET, so it shows the agent's state.
		if (p.setValues(vbs))
			reloadTable(p);
	}

	/**
	 * Opens the password dialog for the selected user.
	 */
	static void editUser(UsmUserPanel p)
	{
		int row = p.getSelectedUser();
		if (row < 0)
			return;
		PasswordDialog dialog = new PasswordDialog(p, row);
		FrameUtil.centerOnFrame(p._frame, dialog);
		dialog.setVisible(true);
	}

	/**
	 * Deletes the selected user (usmUserStatus destroy) after a confirmation.
	 */
	static void removeUser(UsmUserPanel p)
	{
		int row = p.getSelectedUser();
		if (row < 0)
			return;
		int[] index = p.getRowIndex(row);
		// Any answer but Yes cancels, including closing the confirm box.
		if (JOptionPane.showConfirmDialog(p, MibBrowserUtil.getString("Remove user") + " \"" + getUserName(index)
				+ "\"?", MibBrowserUtil.getString("Confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		List vbs = new ArrayList();
		// RowStatus destroy deletes the whole row on the agent.
		vbs.add(new VarBind(cellOid(STATUS, index), new IntegerValue(DESTROY)));
		if (p.setValues(vbs))
			reloadTable(p);
	}

	/**
	 * Writes the users to a CSV file the user picks, the cells as plain strings.
	 */
	static void exportUsers(final UsmUserPanel p)
	{
		if (p._model == null)
			return;
		// The rows are copied from _model into a UsmUserTableModel for the export.
		final UsmUserTableModel users = new UsmUserTableModel(p);
		for (int r = 0; r < p._model.getRowCount(); r++)
			users.addRow(p._model.getRow(r));
		// The anonymous action runs at once with a null event and is not attached to any button.
		new CsvExportAction()
		{
			protected String[] getCommentLine()
			{
				// The header is taken from _model but the cells from users, so both must have the
				// same column count.
				String[] names = new String[p._model.getColumnCount()];
				for (int c = 0; c < names.length; c++)
					names[c] = p._model.getColumnName(c);
				return names;
			}

			protected String[] getRow(int row)
			{
				String[] cells = new String[users.getColumnCount()];
				for (int c = 0; c < cells.length; c++)
					cells[c] = (String) users.getValueAt(row, c);
				return cells;
			}

			protected int getRowCount()
			{
				return users.getRowCount();
			}
		}.actionPerformed(null);
	}

	/**
	 * The selected row, or -1 after telling the user to select one.
	 */
	int getSelectedUser()
	{
		// A panel with no table yet counts as no selection and still shows the message.
		int row = _table == null ? -1 : _table.getSelectedRow();
		if (row < 0)
			JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Please select a user first."),
					MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
		return row;
	}

	/**
	 * The row's index: engine ID length, engine ID octets, user name length, name characters.
	 */
	int[] getRowIndex(int row)
	{
		// The index is read from the OID of the row's first cell, which every cell of the row
		// shares.
		Oid name = _model.get(row, 0).getName();
		// USM_USER_ENTRY has 11 sub-identifiers and the column adds one. A 5-byte engine ID with
		// the name "abc" gives a 22-long cell name and an index of 22 - 12 = 10: 1+5+1+3.
		int[] index = new int[name.getLength() - INDEX_START];
		for (int i = 0; i < index.length; i++)
			index[i] = name.get(INDEX_START + i);
		return index;
	}

	/**
	 * The row's value of the given usmUserEntry column, or null when the table lacks it.
	 */
	SnmpVariable getColumnValue(int row, int column)
	{
		for (int c = 0; c < _model.getColumnCount(); c++)
		{
			VarBind vb = _model.get(row, c);
			// Sub-identifier INDEX_START - 1 holds the column number. Names too short to carry an
			// index are skipped.
			if (vb.getName() != null && vb.getName().getLength() > INDEX_START && vb.getName().get(INDEX_START - 1) == column)
				return vb.getValue();
		}
		return null;
	}

	boolean setValues(List vbs)
	{
		try
		{
			// This SET goes through the panel's own session, unlike PasswordDialog, which opens a
			// session of its own.
			return VarBindPoller.setValues(_session, (VarBind[]) vbs.toArray(new VarBind[vbs.size()]), _frame);
		}
		catch (Exception e)
		{
			Logger2.error(e);
			MibBrowserUtil.showErrorMessage(this, e.toString());
			return false;
		}
	}

	static Oid cellOid(int column, int[] index)
	{
		// Column 13 with index {1,5,1,97} gives .1.3.6.1.6.3.15.1.2.2.1.13.1.5.1.97.
		return new Oid(USM_USER_ENTRY + "." + column).append(index);
	}

	static byte[] getEngineId(int[] index)
	{
		// index[0] is the engine ID length. The byte cast keeps the low 8 bits, so 200 is stored
		// as -56, which is the same octet.
		byte[] engineId = new byte[index[0]];
		for (int i = 0; i < engineId.length; i++)
			engineId[i] = (byte) index[1 + i];
		return engineId;
	}

	static String getUserName(int[] index)
	{
		// The name length sits right after the engine ID, at index[0] + 1. For {1,5,1,97}, start
		// is 3 and the length is 1, giving "a".
		int start = index[0] + 2;
		StringBuffer name = new StringBuffer();
		for (int i = start; i < start + index[start - 1]; i++)
			name.append((char) index[i]);
		return name.toString();
	}

	/**
	 * The index of the user with the given name on the template row's engine.
	 */
	static int[] newIndex(int[] template, String userName)
	{
		// The engine length plus its own length entry. Template {1,5,...} with "ab" gives
		// {1,5,2,97,98}.
		int engineLen = template[0] + 1;
		int[] index = new int[engineLen + 1 + userName.length()];
		System.arraycopy(template, 0, index, 0, engineLen);
		index[engineLen] = userName.length();
		for (int i = 0; i < userName.length(); i++)
			index[engineLen + 1 + i] = userName.charAt(i);
		return index;
	}
}
