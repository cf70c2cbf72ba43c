/*
 * Modal dialog that lists the poll groups from MonitorRegistry.getPolls in a single-selection list
 * and shows the chosen group's interval, agents and variables below it. Its buttons let the user
 * pick, add, modify or delete groups. Construction does all the work: init stores the button
 * flags, loads the data, builds the components and shows the dialog, which blocks because it is
 * modal. The buttons built in initComponent share this dialog as listener, and actionPerformed
 * dispatches on the event source. After the dialog closes, callers read isOk and
 * getSelectedExpression, and the static helpers give companion listener classes access to the
 * list, model and selection.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.ui.FrameUtil;
import com.fenbetix.util.Logger2;

class ExpressionSelectDialog extends javax.swing.JDialog implements ActionListener
{
	private javax.swing.JList _favoritesList;
	private SortedListModel _favoritelistModel;
	/**
	 * Created empty in initComponent; actionPerformed merges it ahead of the favorites, and
	 * doDelete removes from it first when it holds the target.
	 */
	private SortedListModel _listModel;
	private javax.swing.JTextField _exprValue;
	private javax.swing.JEditorPane _exprDescr;
	/**
	 * Group last chosen by list selection, Ok, Modify or Delete; doDelete acts on it and callers
	 * read it after the dialog closes.
	 */
	private PollGroup _selectedExpression;
	/**
	 * Set true only by doOk when a row is selected, so it stays false if the dialog is closed any
	 * other way.
	 */
	private boolean _isOk;
	private static final String TITLE = "Select an expression";
	private static final String BUTTON_NEW = "New";
	private static final String BUTTON_OK = "Ok";
	private static final String BUTTON_CANCEL = "Close";
	private static final String MESSAGE_EXPRESSION_NAME = "Choose one expression name";
	private boolean _addNewExprBtn;
	private javax.swing.JButton _ok;
	private javax.swing.JButton _cancel;
	private javax.swing.JButton _newExprBtn;
	private javax.swing.JButton _modifyExprBtn;
	private javax.swing.JButton _deleteExprBtn;
	/**
	 * These flags, together with _addNewExprBtn, decide which buttons initComponent puts into the
	 * bottom row.
	 */
	private boolean _addModifyExprBtn;
	private boolean _addDeleteExprBtn;
	private boolean _showCancelBtn;
	private boolean _showOkBtn;
	private java.util.List _expList;
	private javax.swing.JButton _upBtn;
	private javax.swing.JButton _downBtn;

	/**
	 * Shows Modify, Close and Ok and hides Delete; the flag decides whether New appears.
	 */
	public ExpressionSelectDialog(JDialog jdialog, String s, boolean flag)
	{
		this(jdialog, s, flag, true, false, true, true);
	}

	/**
	 * Full form: flag shows New, flag1 Modify, flag2 Delete, flag3 Close and flag4 Ok; the dialog
	 * is modal over its owner and has already been shown and closed when the constructor returns.
	 */
	public ExpressionSelectDialog(JDialog jdialog, String s, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4)
	{
		super(jdialog, true);
		init(jdialog, s, flag, flag1, flag2, flag3, flag4);
	}

	public ExpressionSelectDialog(Frame frame, String s, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4)
	{
		super(frame, true);
		init(frame, s, flag, flag1, flag2, flag3, flag4);
	}

	/**
	 * Order matters: the flags and _expList must be set before initComponent reads them, and
	 * setVisible comes last so the modal dialog blocks only after the layout is built.
	 */
	private void init(Window window, String s, boolean flag, boolean flag1, boolean flag2, boolean flag3, boolean flag4)
	{
		setTitle(s);
		_addModifyExprBtn = flag1;
		_addDeleteExprBtn = flag2;
		_showCancelBtn = flag3;
		_showOkBtn = flag4;
		initData(flag);
		initComponent();
		setSize(new Dimension(750, 600));
		FrameUtil.centerOnFrame(window, this);
		setVisible(true);
	}

	private void initData(boolean flag)
	{
		try
		{
			// If loading fails an empty list is used so the dialog still opens.
			_expList = MonitorRegistry.getPolls();
		}
		catch (Exception exception)
		{
			Logger2.error("getExpressions", exception);
			_expList = new java.util.ArrayList();
		}
		// Read only by initComponent, which init calls right after this method.
		_addNewExprBtn = flag;
	}

	/**
	 * Same as the three-argument form with the New button hidden.
	 */
	public ExpressionSelectDialog(JDialog jdialog, String s)
	{
		this(jdialog, s, false);
	}

	public ExpressionSelectDialog(JDialog jdialog)
	{
		// Uses the default title and shows the New button.
		this(jdialog, "Select an expression", true);
	}

	/**
	 * Builds the buttons, fills the favorites model from _expList and lays out the list above the
	 * interval field and description pane, with the button row at the bottom.
	 */
	private void initComponent()
	{
		Dimension dimension = new Dimension(70, 23);
		_newExprBtn = new javax.swing.JButton("New");
		_modifyExprBtn = new javax.swing.JButton("Modify");
		_deleteExprBtn = new javax.swing.JButton("Delete");
		_newExprBtn.setPreferredSize(dimension);
		_newExprBtn.addActionListener(this);
		_modifyExprBtn.addActionListener(this);
		_deleteExprBtn.addActionListener(this);
		_ok = new javax.swing.JButton("Ok");
		_ok.setPreferredSize(dimension);
		_ok.addActionListener(this);
		_cancel = new javax.swing.JButton("Close");
		_listModel = new SortedListModel();
		_favoritelistModel = new SortedListModel();
		int i = _expList.size();
		int j;
		// Each element must be a PollGroup, or the cast throws ClassCastException and the dialog
		// is not built.
		for (j = 0; j < i; j++)
		{
			PollGroup polls = (PollGroup) _expList.get(j);
			_favoritelistModel.add(polls);
			if (ObfuscationFlags.debugMode)
				break;
		}

		// only built when every poll was added
		if (j == i)
		{
			_exprValue = new javax.swing.JTextField();
			_exprValue.setBackground(java.awt.Color.white);
			_exprValue.setEditable(false);
			_favoritesList = new javax.swing.JList(_favoritelistModel);
			_favoritesList.setFixedCellHeight(25);
			_favoritesList.setSelectionMode(0);
			_favoritesList.addListSelectionListener(new ListSelectionHandler(this));
		}
		// With debugMode off, this mouse listener is attached only when the Delete button is not
		// shown.
		if (ObfuscationFlags.debugMode || !_addDeleteExprBtn)
			_favoritesList.addMouseListener(new ExpressionSelectDoubleClickListener(this));
		JPanel jpanel = new JPanel(new BorderLayout());
		JPanel jpanel1 = new JPanel(new BorderLayout());
		JScrollPane jscrollpane = new JScrollPane(_favoritesList);
		jscrollpane.setBorder(BorderFactory.createEtchedBorder());
		jpanel1.add(jscrollpane, "Center");
		jpanel1.setPreferredSize(new Dimension(700, 180));
		JPanel jpanel2 = new JPanel();
		_upBtn = new javax.swing.JButton("Move up");
		_downBtn = new javax.swing.JButton("Move down");
		_upBtn.setPreferredSize(dimension);
		_upBtn.addActionListener(this);
		_downBtn.setPreferredSize(dimension);
		_downBtn.addActionListener(this);
		JPanel jpanel3 = new JPanel(new BorderLayout());
		jpanel3.add(new JLabel("Other expressions"), "West");
		JPanel jpanel4 = new JPanel(new BorderLayout());
		jpanel.add(jpanel1, "Center");
		_exprDescr = new javax.swing.JEditorPane();
		_exprDescr.setBackground(java.awt.Color.white);
		_exprDescr.setEditable(false);
		_exprDescr.setPreferredSize(new Dimension(100, 50));
		_exprDescr.setMinimumSize(new Dimension(100, 50));
		JPanel jpanel5 = new JPanel();
		jpanel5.setLayout(new BorderLayout());
		jpanel5.add(_exprValue, "North");
		JScrollPane jscrollpane1 = new JScrollPane(_exprDescr);
		jscrollpane1.setBorder(BorderFactory.createEtchedBorder());
		jpanel5.add(jscrollpane1, "Center");
		jpanel1.add(jpanel5, "South");
		JPanel jpanel6 = new JPanel();
		// With debugMode off, each optional button is added only if its constructor flag is set.
		if (!ObfuscationFlags.debugMode && _addNewExprBtn)
			jpanel6.add(_newExprBtn);
		if (!ObfuscationFlags.debugMode && _addModifyExprBtn)
			jpanel6.add(_modifyExprBtn);
		if (!ObfuscationFlags.debugMode && _addDeleteExprBtn)
			jpanel6.add(_deleteExprBtn);
		if (!ObfuscationFlags.debugMode && _showCancelBtn)
		{
			_cancel.setPreferredSize(dimension);
			_cancel.addActionListener(this);
			jpanel6.add(_cancel);
		}
		if (!ObfuscationFlags.debugMode && _showOkBtn)
		{
			jpanel6.add(new JLabel("      "));
			jpanel6.add(_ok);
		}
		// With debugMode off, a separate Close button wired to ExpressionSelectCloseListener is
		// added when neither Close nor Ok is shown, so the row still has a way out.
		if (ObfuscationFlags.debugMode ? !_addNewExprBtn : !_showCancelBtn && !_showOkBtn)
		{
			jpanel6.add(new JLabel("   "));
			javax.swing.JButton jbutton = new javax.swing.JButton("Close");
			jpanel6.add(jbutton);
			jbutton.addActionListener(new ExpressionSelectCloseListener(this));
		}
		// This 120x26 size overrides the 70x23 preferred size given earlier to New and Ok.
		java.awt.Dimension dimension1 = new Dimension(120, 26);
		_modifyExprBtn.setSize(dimension1);
		_ok.setSize(dimension1);
		_cancel.setSize(dimension1);
		_deleteExprBtn.setSize(dimension1);
		_newExprBtn.setSize(dimension1);
		_modifyExprBtn.setPreferredSize(dimension1);
		_ok.setPreferredSize(dimension1);
		_cancel.setPreferredSize(dimension1);
		_deleteExprBtn.setPreferredSize(dimension1);
		_newExprBtn.setPreferredSize(dimension1);
		jpanel.add(jpanel6, "South");
		setContentPane(jpanel);
	}

	public javax.swing.JButton getOkButton()
	{
		return _ok;
	}

	/**
	 * Merges _listModel and then the favorites into a fresh model on every event, runs the action
	 * for the source button, and then refreshes the detail area from the current favorites
	 * selection.
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		Object obj = actionevent.getSource();
		SortedListModel sortedlistmodel = getAllListModel(new SortedListModel(), _listModel);
		sortedlistmodel = getAllListModel(sortedlistmodel, _favoritelistModel);
		int i;
		if (ObfuscationFlags.debugMode)
			i = obj.equals(_ok) ? 1 : 0;
		else
		{
			if (obj.equals(_ok))
				doOk();
			else if (obj.equals(_newExprBtn))
				doAdd(sortedlistmodel);
			else if (obj.equals(_modifyExprBtn))
				doModify(sortedlistmodel);
			else if (obj.equals(_deleteExprBtn))
				doDelete(sortedlistmodel);
			else if (obj.equals(_cancel))
				dispose();
			// Read after the action, so the details reflect any add or delete just made; the value
			// is -1 when nothing is selected.
			i = _favoritesList.getSelectedIndex();
		}
		if (!ObfuscationFlags.debugMode)
		{
			// An index out of range, such as -1 with no selection, clears both detail fields.
			if (i >= 0 && i < _favoritelistModel.size())
			{
				_selectedExpression = (PollGroup) _favoritelistModel.getElementAt(i);
				showExpressionDetails(_selectedExpression);
				return;
			}
			_exprValue.setText("");
		}
		_exprDescr.setText("");
	}

	void showExpressionDetails(PollGroup pollgroup)
	{
		// For example, an interval of 30 gives "Interval: 30 seconds." and the description pane
		// then lists the agents and variables.
		_exprValue.setText("Interval: " + pollgroup.getInterval() + " seconds.");
		_exprDescr.setText("Agents: " + pollgroup.getAgents().toString() + "\n" + "Variables: " + pollgroup.getVars());
	}

	/**
	 * With a row selected, stores that group, sets _isOk and disposes; otherwise it only prompts
	 * and leaves the dialog open.
	 */
	private void doOk()
	{
		if (!ObfuscationFlags.debugMode && _favoritesList.getSelectedIndex() != -1)
		{
			_selectedExpression = (PollGroup) _favoritelistModel.getElementAt(_favoritesList.getSelectedIndex());
			_isOk = true;
			dispose();
			return;
		}
		javax.swing.JOptionPane.showMessageDialog(this, "Choose one expression name");
	}

	/**
	 * Opens an ExpressionDialog loaded with the merged model; on Ok it adds the new expression to
	 * the favorites and selects its row.
	 */
	private void doAdd(SortedListModel sortedlistmodel)
	{
		ExpressionDialog expressiondialog = new ExpressionDialog(this, false);
		expressiondialog.setListModel(sortedlistmodel);
		FrameUtil.centerOnFrame(this, expressiondialog);
		expressiondialog.setVisible(true);
		// Cancelling the sub-dialog leaves the list unchanged.
		if (!ObfuscationFlags.debugMode && !expressiondialog.isOk())
			return;
		Expression expression = expressiondialog.getNewExpression();
		int i = _favoritelistModel.contains(expression) ? 1 : 0;
		if (!ObfuscationFlags.debugMode)
		{
			// Removing an equal entry first keeps a duplicate out of the favorites when the
			// expression already exists.
			if (i != 0)
				_favoritelistModel.removeElement(expression);
			_favoritelistModel.add(expression);
			_favoritesList.setModel(_favoritelistModel);
			i = 0;
		}
		// Selects each row in turn and stops at the first name match; if no name matches, the
		// selection ends on the last row.
		while (i < _favoritelistModel.size())
		{
			_favoritesList.setSelectedIndex(i);
			Expression expression1 = (Expression) _favoritesList.getSelectedValue();
			if (ObfuscationFlags.debugMode || expression1.getExpressionName().equals(expression.getExpressionName()))
				break;
			i++;
		}
	}

	/**
	 * Maps the favorites selection into the merged model through getAllListIndex and stores that
	 * group as the selection; with nothing selected it prompts instead.
	 */
	private void doModify(SortedListModel sortedlistmodel)
	{
		_favoritesList.getSelectedIndex();
		int i = -1;
		if (!ObfuscationFlags.debugMode)
		{
			if (i == -1)
				i = getAllListIndex(sortedlistmodel, _favoritesList, _favoritelistModel);
			if (i == -1)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Choose one expression name");
				return;
			}
			_selectedExpression = (PollGroup) sortedlistmodel.getElementAt(i);
		}
	}

	/**
	 * Finds the selected group in the merged model, asks for confirmation, deletes it by name
	 * through ExpressionDialog.deletePoll and then removes it from one of the two models.
	 */
	private void doDelete(SortedListModel sortedlistmodel)
	{
		_favoritesList.getSelectedIndex();
		int i = -1;
		int j = i;
		if (!ObfuscationFlags.debugMode)
		{
			// With no selection the index is -1 and the user is prompted instead.
			if (j == -1)
				i = getAllListIndex(sortedlistmodel, _favoritesList, _favoritelistModel);
			if (i == -1)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Choose one expression name");
				return;
			}
			_selectedExpression = (PollGroup) sortedlistmodel.getElementAt(i);
			// Option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION; any other answer,
			// including closing the prompt, returns below.
			j = javax.swing.JOptionPane.showConfirmDialog(this, "Do you really want to delete this poll?", "Delete", 0);
		}
		if (!ObfuscationFlags.debugMode && j != 0)
			return;
		boolean flag = false;
		try
		{
			// If this throws, flag stays false, so the error is reported the same way as a refused
			// delete.
			flag = ExpressionDialog.deletePoll(_selectedExpression.getName());
		}
		catch (Exception exception)
		{
			Logger2.error("deleteExpression", exception);
		}
		if (!ObfuscationFlags.debugMode)
		{
			if (!flag)
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Failed to delete expression.", "Error", 0);
				return;
			}
			// _listModel is checked first, and an entry found there is not also removed from the
			// favorites.
			if (_listModel.contains(_selectedExpression))
			{
				_listModel.removeElement(_selectedExpression);
				return;
			}
			_favoritelistModel.removeElement(_selectedExpression);
		}
	}

	/**
	 * Appends every element of the second model to the first and returns the first, which lets
	 * actionPerformed chain two calls.
	 */
	private SortedListModel getAllListModel(SortedListModel sortedlistmodel, SortedListModel sortedlistmodel1)
	{
		for (int i = 0; i < sortedlistmodel1.size(); i++)
		{
			if (ObfuscationFlags.debugMode)
				break;
			sortedlistmodel.add(sortedlistmodel1.getElementAt(i));
		}

		return sortedlistmodel;
	}

	/**
	 * Translates the JList selection into an index in the merged model by finding the first
	 * element equal to the selected value. It returns -1 when the selection is out of range or
	 * nothing matches; for example, a value selected at row 2 that sits at merged index 5 gives 5.
	 */
	private int getAllListIndex(SortedListModel sortedlistmodel, javax.swing.JList jlist, SortedListModel sortedlistmodel1)
	{
		int i = -1;
		int k = jlist.getSelectedIndex();
		if (ObfuscationFlags.debugMode)
			return k;
		if (k >= 0 && k < sortedlistmodel1.size())
		{
			int j = 0;
			do
			{
				if (j >= sortedlistmodel.size())
					break;
				if (sortedlistmodel.getElementAt(j).equals(jlist.getSelectedValue()))
				{
					i = j;
					break;
				}
				j++;
			} while (true);
		}
		return i;
	}

	public PollGroup getSelectedExpression()
	{
		return _selectedExpression;
	}

	public boolean isOk()
	{
		return _isOk;
	}

	/**
	 * Toggles only the Modify and Delete buttons; other classes reach it through
	 * setButtonEnabledState.
	 */
	private void setButtonEnabled(boolean flag)
	{
		_modifyExprBtn.setEnabled(flag);
		_deleteExprBtn.setEnabled(flag);
	}

	private boolean canModify(String s)
	{
		// Accepts every name; the argument is not read.
		return true;
	}

	/**
	 * These static accessors let the companion listener classes in this package reach the dialog's
	 * private state.
	 */
	static javax.swing.JList getFavoritesList(ExpressionSelectDialog expressionselectdialog)
	{
		return expressionselectdialog._favoritesList;
	}

	static SortedListModel getFavoritesModel(ExpressionSelectDialog expressionselectdialog)
	{
		return expressionselectdialog._favoritelistModel;
	}

	static PollGroup setSelectedExpression(ExpressionSelectDialog expressionselectdialog, PollGroup polls)
	{
		// Assigns the group and returns it.
		return expressionselectdialog._selectedExpression = polls;
	}

	static PollGroup readSelectedExpression(ExpressionSelectDialog expressionselectdialog)
	{
		return expressionselectdialog._selectedExpression;
	}

	static boolean canModifyExpression(ExpressionSelectDialog expressionselectdialog, String s)
	{
		return expressionselectdialog.canModify(s);
	}

	static void setButtonEnabledState(ExpressionSelectDialog expressionselectdialog, boolean flag)
	{
		expressionselectdialog.setButtonEnabled(flag);
	}

	static void triggerOk(ExpressionSelectDialog expressionselectdialog)
	{
		// Runs the same path as the Ok button, including the prompt when nothing is selected.
		expressionselectdialog.doOk();
	}
}
