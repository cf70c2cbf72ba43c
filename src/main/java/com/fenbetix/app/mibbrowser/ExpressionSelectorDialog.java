/*
 * A modal picker loads the expression list from MonitorRegistry and splits it into two sorted list
 * models by each expression's favorite value. Selecting a row shows that expression's text and
 * description, and optional buttons add, modify or delete expressions or confirm a choice. Each
 * button press first merges both models into one combined model; the add, modify and delete
 * handlers resolve the selection against it, and afterwards the detail fields are refreshed from
 * the current selection. Because the dialog is modal and is shown inside the constructor,
 * construction returns only after the dialog closes, and the caller then reads isOk and
 * getSelectedExpression. Package-level static accessors expose private state to the listener
 * classes.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.ui.FrameUtil;
import com.fenbetix.util.Logger2;

class ExpressionSelectorDialog extends JDialog
  implements ActionListener
{
  private JList _favoritesList;
  private JList _othersList;
  private SortedListModel _listModel;
  private SortedListModel _favoritelistModel;
  private JTextField _exprValue;
  private JEditorPane _exprDescr;
  private Expression _selectedExpression;
  private boolean _isOk;
  private static final String TITLE = "Select an expression";
  private static final String BUTTON_NEW = "New";
  private static final String BUTTON_OK = "Ok";
  private static final String BUTTON_CANCEL = "Close";
  private static final String MESSAGE_EXPRESSION_NAME = "Choose one expression name";
  private boolean _addNewExprBtn;
  private JButton _ok;
  private JButton _cancel;
  private JButton _newExprBtn;
  private JButton _modifyExprBtn;
  private JButton _deleteExprBtn;
  private boolean _addModifyExprBtn;
  private boolean _addDeleteExprBtn;
  private boolean _showCancelBtn;
  private boolean _showOkBtn;
  private List _expList;
  private JButton _upBtn;
  private JButton _downBtn;

  public ExpressionSelectorDialog(JDialog parent, String title, boolean addNewExprBtn)
  {
    // Defaults: the Modify, Close and Ok buttons are shown and the Delete button is hidden.
    this(parent, title, addNewExprBtn, true, false, true, true);
  }

  public ExpressionSelectorDialog(JDialog parent, String title, boolean addNewExprBtn, boolean addModifyExprBtn, boolean addDeleteExprBtn, boolean showCancelBtn, boolean showOkBtn)
  {
    // The second argument makes the dialog modal, so the setVisible call at the end of init blocks
    // until the dialog is disposed.
    super(parent, true);
    init(parent, title, addNewExprBtn, addModifyExprBtn, addDeleteExprBtn, showCancelBtn, showOkBtn);
  }

  public ExpressionSelectorDialog(Frame parent, String title, boolean addNewExprBtn, boolean addModifyExprBtn, boolean addDeleteExprBtn, boolean showCancelBtn, boolean showOkBtn)
  {
    super(parent, true);
    init(parent, title, addNewExprBtn, addModifyExprBtn, addDeleteExprBtn, showCancelBtn, showOkBtn);
  }

  private void init(Window frame, String title, boolean addNewExprBtn, boolean addModifyExprBtn, boolean addDeleteExprBtn, boolean showCancelBtn, boolean showOkBtn)
  {
    setTitle(title);
    this._addModifyExprBtn = addModifyExprBtn;
    this._addDeleteExprBtn = addDeleteExprBtn;
    this._showCancelBtn = showCancelBtn;
    this._showOkBtn = showOkBtn;
    // initData must run before initComponent, because the list models are filled from _expList.
    initData(addNewExprBtn);
    initComponent();
    setSize(new Dimension(750, 600));
    FrameUtil.centerOnFrame(frame, this);

    // On a modal dialog this call returns only after dispose, so the constructor itself waits for
    // the user's choice.
    setVisible(true);
  }

  private void initData(boolean addNewExprBtn)
  {
    try {
      // If loading fails, an empty list is used and the dialog still opens, with both lists empty.
      this._expList = MonitorRegistry.getExpressions();
    } catch (Exception ex) {
      Logger2.error("getExpressions", ex);
      this._expList = new java.util.ArrayList();
    }
    this._addNewExprBtn = addNewExprBtn;
  }

  public ExpressionSelectorDialog(JDialog parent, String title) {
    // The caller supplies the title, and the New button is left out.
    this(parent, title, false);
  }

  public ExpressionSelectorDialog(JDialog parent) {
    // The default title is used and the New button is included.
    this(parent, "Select an expression", true);
  }

  private void initComponent() {
    // This size is replaced by bDim further down for the New, Modify, Delete, Ok and Close
    // buttons.
    Dimension dim = new Dimension(70, 23);
    this._newExprBtn = new JButton("New");
    this._modifyExprBtn = new JButton("Modify");
    this._deleteExprBtn = new JButton("Delete");
    this._newExprBtn.setPreferredSize(dim);
    this._newExprBtn.addActionListener(this);
    this._modifyExprBtn.addActionListener(this);
    this._deleteExprBtn.addActionListener(this);
    this._ok = new JButton("Ok");
    this._ok.setPreferredSize(dim);
    this._ok.addActionListener(this);
    this._cancel = new JButton("Close");
    this._listModel = new SortedListModel();
    this._favoritelistModel = new SortedListModel();

    for (int j = 0; j < this._expList.size(); j++)
    {
      Expression expr = (Expression)this._expList.get(j);

      // a favorite value other than 1 puts the expression in the upper list
      int k = expr.getFavorite();
      if (k != 1)
        this._favoritelistModel.add(expr);
      else
        this._listModel.add(expr);
    }

    this._exprValue = new JTextField();
    this._exprValue.setBackground(Color.white);
    this._exprValue.setEditable(false);

    this._othersList = new JList(this._listModel);
    // Mode 0 is single selection, so each list has at most one selected index.
    this._othersList.setSelectionMode(0);
    this._othersList.addListSelectionListener(new OthersSelectionListener(this));

    this._favoritesList = new JList(this._favoritelistModel);
    this._favoritesList.setFixedCellHeight(25);
    this._favoritesList.setSelectionMode(0);
    this._favoritesList.addListSelectionListener(new FavoritesSelectionListener(this));

    // mouse listeners are only installed when deleting is not offered
    if (!this._addDeleteExprBtn)
    {
      this._othersList.addMouseListener(new DoubleClickAdapter(this));
      this._favoritesList.addMouseListener(new DoubleClickListener(this));
    }

    JPanel cp = new JPanel(new BorderLayout());

    JPanel jplForFavo = new JPanel(new BorderLayout());
    JScrollPane jspForFavo = new JScrollPane(this._favoritesList);
    jspForFavo.setBorder(BorderFactory.createEtchedBorder());
    jplForFavo.add(jspForFavo, "Center");
    jplForFavo.setPreferredSize(new Dimension(700, 180));
    JPanel upAndDown = new JPanel();
    this._upBtn = new JButton("Move up");
    this._downBtn = new JButton("Move down");
    this._upBtn.setPreferredSize(dim);
    this._upBtn.addActionListener(this);
    this._downBtn.setPreferredSize(dim);
    this._downBtn.addActionListener(this);

    JPanel jplHead = new JPanel(new BorderLayout());

    JLabel allExp = new JLabel("Other expressions");
    jplHead.add(allExp, "West");

    JPanel jplAll = new JPanel(new BorderLayout());
    JScrollPane jspForAll = new JScrollPane(this._othersList);
    jspForAll.setBorder(BorderFactory.createEtchedBorder());
    jplAll.add(jspForAll, "Center");
    jplAll.add(jplHead, "North");
    jplAll.setPreferredSize(new Dimension(700, 300));

    cp.add(jplForFavo, "North");
    cp.add(jplAll, "Center");

    this._exprDescr = new JEditorPane();
    this._exprDescr.setBackground(Color.white);
    this._exprDescr.setEditable(false);
    this._exprDescr.setPreferredSize(new Dimension(100, 50));
    this._exprDescr.setMinimumSize(new Dimension(100, 50));

    JPanel jplDesc = new JPanel();
    jplDesc.setLayout(new BorderLayout());
    jplDesc.add(this._exprValue, "North");
    JScrollPane jspForDesc = new JScrollPane(this._exprDescr);
    jspForDesc.setBorder(BorderFactory.createEtchedBorder());
    jplDesc.add(jspForDesc, "Center");

    // The value field and description pane sit under the upper list, inside the north panel.
    jplForFavo.add(jplDesc, "South");

    JPanel buttonPanel = new JPanel();
    boolean flag = this._addNewExprBtn;

    if (flag) {
      buttonPanel.add(this._newExprBtn); }
    flag = this._addModifyExprBtn;

    if (flag) {
      buttonPanel.add(this._modifyExprBtn); }
    flag = this._addDeleteExprBtn;

    if (flag) {
      buttonPanel.add(this._deleteExprBtn); }
    flag = this._showCancelBtn;

    if (flag) {
      this._cancel.setPreferredSize(dim);
      // The Close button gets its listener only here, so it reacts only when it is shown.
      this._cancel.addActionListener(this);
      buttonPanel.add(this._cancel); }
    flag = this._showOkBtn;

    if (flag) {
      buttonPanel.add(new JLabel("      "));
      buttonPanel.add(this._ok); }
    // After this step flag is true if either Ok or Close is shown; if both are hidden
    // (showCancelBtn and showOkBtn both false), the fallback Close button below is added.
    flag = this._showCancelBtn;

    if (!flag) {
      flag = this._showOkBtn;
    }

    // without Ok and Close buttons a separate close button is offered
    if (!flag) {
      buttonPanel.add(new JLabel("   "));
      JButton closeButton = new JButton("Close");
      buttonPanel.add(closeButton);
      closeButton.addActionListener(new CloseDialogAction(this));
    }

    // Overrides the 70x23 size set earlier, so the five action buttons end up 120x26.
    Dimension bDim = new Dimension(120, 26);
    this._modifyExprBtn.setSize(bDim);
    this._ok.setSize(bDim);
    this._cancel.setSize(bDim);
    this._deleteExprBtn.setSize(bDim);
    this._newExprBtn.setSize(bDim);
    this._modifyExprBtn.setPreferredSize(bDim);
    this._ok.setPreferredSize(bDim);
    this._cancel.setPreferredSize(bDim);
    this._deleteExprBtn.setPreferredSize(bDim);
    this._newExprBtn.setPreferredSize(bDim);
    cp.add(buttonPanel, "South");

    setContentPane(cp);
  }

  public JButton getOkButton()
  {
    return this._ok;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    // A fresh combined model is built on every action, Ok and Close included: it starts empty,
    // gets every entry of the lower list and then every entry of the upper list. The handlers look
    // up and edit expressions through it.
    SortedListModel model = getAllListModel(getAllListModel(new SortedListModel(), this._listModel), this._favoritelistModel);
    if (source.equals(this._ok)) {
      doOk();
    } else if (source.equals(this._newExprBtn)) {
      doAdd(model);
    } else if (source.equals(this._modifyExprBtn)) {
      doModify(model);
    } else if (source.equals(this._deleteExprBtn)) {
      doDelete(model);
    } else if (source.equals(this._cancel)) {
      dispose();
    }

    // This refresh runs after every action, even after dispose. A valid selection in the lower
    // list wins over one in the upper list.
    int selectedIndex = this._othersList.getSelectedIndex();
    int selectedIndex1 = this._favoritesList.getSelectedIndex();
    if (selectedIndex >= 0 && selectedIndex < this._listModel.size())
    {
      this._selectedExpression = ((Expression)this._listModel.getElementAt(selectedIndex));
      this._exprValue.setText(this._selectedExpression.getExpression());
      this._exprDescr.setText(this._selectedExpression.getDescription());
      return;
    }
    if (selectedIndex1 < 0)
    {
      this._exprValue.setText("");
      this._exprDescr.setText("");
      return;
    }

    // An upper-list index beyond the model's size clears both fields instead of reading out of
    // range.
    if (selectedIndex1 < this._favoritelistModel.size())
    {
      this._selectedExpression = ((Expression)this._favoritelistModel.getElementAt(selectedIndex1));
      this._exprValue.setText(this._selectedExpression.getExpression());
      this._exprDescr.setText(this._selectedExpression.getDescription());
    }
    else
    {
      this._exprValue.setText("");
      this._exprDescr.setText("");
    }
  }

  /**
   * The lower list is checked first. If neither list has a selection, a message is shown, the
   * dialog stays open and _isOk stays false.
   */
  private void doOk()
  {
    if (this._othersList.getSelectedIndex() != -1) {
      this._selectedExpression = ((Expression)this._listModel.getElementAt(this._othersList.getSelectedIndex()));
      this._isOk = true;
      dispose();
      return;
    }
    if (this._favoritesList.getSelectedIndex() != -1)
    {
      this._selectedExpression = ((Expression)this._favoritelistModel.getElementAt(this._favoritesList.getSelectedIndex()));
      this._isOk = true;
      dispose();
      return;
    }
    JOptionPane.showMessageDialog(this, "Choose one expression name");
  }

  /**
   * ExpressionDialog receives the combined model of all expressions. A confirmed new expression
   * always goes into the upper list, whatever its favorite value.
   */
  private void doAdd(SortedListModel listModel)
  {
    ExpressionDialog dr = new ExpressionDialog(this, false);
    dr.setListModel(listModel);
    FrameUtil.centerOnFrame(this, dr);
    dr.setVisible(true);

    if (!dr.isOk()) {
      return;
    }
    Expression expr = dr.getNewExpression();

    // An equal expression that is already present is removed first, so the upper list never holds
    // two equal entries.
    if (this._favoritelistModel.contains(expr)) {
      this._favoritelistModel.removeElement(expr);
    }
    this._favoritelistModel.add(expr);
    this._favoritesList.setModel(this._favoritelistModel);

    // select the newly added expression
    for (int i = 0; i < this._favoritelistModel.size(); i++)
    {
      // Each step moves the selection. If no name matches, the last row stays selected.
      this._favoritesList.setSelectedIndex(i);
      Expression expr1 = (Expression)this._favoritesList.getSelectedValue();
      if (expr1.getExpressionName().equals(expr.getExpressionName())) break;
    }
  }

  /**
   * Works only with a valid selection in one of the lists; otherwise an error message (type 0,
   * error) is shown. The selection is mapped to its index in the combined model, with the lower
   * list tried first.
   */
  private void doModify(SortedListModel listModel) {
    int selectedIndex = this._othersList.getSelectedIndex();
    int selectedIndex1 = this._favoritesList.getSelectedIndex();
    if (selectedIndex < 0 || selectedIndex >= this._listModel.size()) {
      if (selectedIndex1 < 0) {
        JOptionPane.showMessageDialog(this, "Please select an expression", "Error", 0);
        return;
      }
      if (selectedIndex1 >= this._favoritelistModel.size()) {
        JOptionPane.showMessageDialog(this, "Please select an expression", "Error", 0);
        return;
      }
    }
    int expSelectedIndex = getAllListIndex(listModel, this._othersList, this._listModel);
    if (expSelectedIndex == -1) {
      expSelectedIndex = getAllListIndex(listModel, this._favoritesList, this._favoritelistModel);
    }
    this._selectedExpression = ((Expression)listModel.getElementAt(expSelectedIndex));

    ExpressionDialog dr = new ExpressionDialog(this, this._selectedExpression);
    dr.setListModel(listModel);
    FrameUtil.centerOnFrame(this, dr);
    dr.setVisible(true);

    if (!dr.isOk()) {
      return;
    }
    Expression expr = dr.getNewExpression();
    // When ExpressionDialog reports a duplicate, the existing entry equal to the edited result is
    // removed first, trying the lower list before the upper one, so the replacement below does not
    // leave two equal entries.
    boolean isDuplicate = dr.isDuplicate();
    boolean b1;
    if (isDuplicate) {
      b1 = this._listModel.contains(expr);
      if (b1) {
        this._listModel.removeElement(expr);
      } else {
        b1 = this._favoritelistModel.contains(expr);
        if (b1) {
          this._favoritelistModel.removeElement(expr);
        }
      }
    }
    // The edited expression replaces the original in the list the original came from. For example,
    // an original taken from the upper list is removed from the upper list, and the result is
    // added there too.
    b1 = this._listModel.contains(this._selectedExpression);
    if (b1) {
      this._listModel.removeElement(this._selectedExpression);
      this._listModel.add(expr);
    } else {
      this._favoritelistModel.removeElement(this._selectedExpression);
      this._favoritelistModel.add(expr);
    }
  }

  /**
   * Uses the same selection checks and combined-model lookup as doModify.
   */
  private void doDelete(SortedListModel newListModel)
  {
    int selectedIndex = this._othersList.getSelectedIndex();
    int selectedIndex1 = this._favoritesList.getSelectedIndex();
    if (selectedIndex < 0 || selectedIndex >= this._listModel.size()) {
      if (selectedIndex1 < 0) {
        JOptionPane.showMessageDialog(this, "Please select an expression", "Error", 0);
        return;
      }
      if (selectedIndex1 >= this._favoritelistModel.size()) {
        JOptionPane.showMessageDialog(this, "Please select an expression", "Error", 0);
        return;
      }
    }
    int expSelectedIndex = getAllListIndex(newListModel, this._othersList, this._listModel);
    if (expSelectedIndex == -1) {
      expSelectedIndex = getAllListIndex(newListModel, this._favoritesList, this._favoritelistModel);
    }
    this._selectedExpression = ((Expression)newListModel.getElementAt(expSelectedIndex));

    // Option type 0 gives Yes and No buttons, and only a result of 0, which is Yes, goes on to
    // delete.
    int selected = JOptionPane.showConfirmDialog(this, 
      "Do you really want to delete this expression?\nIt may affect watches that are dependent on this expression.", 
      "Delete Expression", 
      0);

    if (selected != 0) {
      return;
    }
    boolean b1 = false;
    try {
      // Deletion goes through ExpressionDialog by name. An exception is logged and counts as
      // failure, and on failure neither list model changes.
      b1 = ExpressionDialog.deleteExpression(this._selectedExpression.getExpressionName());
    } catch (Exception e) {
      Logger2.error("deleteExpression", e);
    }
    if (!b1) {
      JOptionPane.showMessageDialog(this, "Failed to delete expression.", "Error", 0);
      return;
    }
    // The deleted expression is removed from whichever list holds it, lower list first.
    b1 = this._listModel.contains(this._selectedExpression);
    if (b1) {
      this._listModel.removeElement(this._selectedExpression);
    } else {
      this._favoritelistModel.removeElement(this._selectedExpression);
    }
  }

  /**
   * Appends every element of source to tresult and returns that same object, so the argument is
   * changed in place; sorting is left to SortedListModel.
   */
  private SortedListModel getAllListModel(SortedListModel tresult, SortedListModel source) {
    SortedListModel result = tresult;
    for (int j = 0; j < source.size(); j++)
    {
      result.add(source.getElementAt(j));
    }
    return result;
  }

  // index in the combined model of the list's selected value, or -1
  private int getAllListIndex(SortedListModel allListModel, JList lst, SortedListModel lstModel) {
    // A linear scan with equals returns the first equal element. The selected index must be valid
    // within lstModel, or -1 is returned.
    int result = -1;
    int selectedIndex = lst.getSelectedIndex();
    if (selectedIndex >= 0 && selectedIndex < lstModel.size())
    {
      for (int j = 0; j < allListModel.size(); j++)
      {
        boolean contained = allListModel.getElementAt(j).equals(lst.getSelectedValue());
        if (contained)
        {
          result = j;
          break;
        }
      }
    }
    return result;
  }

  public Expression getSelectedExpression() {
    return this._selectedExpression;
  }

  public boolean isOk() {
    return this._isOk;
  }

  /**
   * Only Modify and Delete are toggled; New, Ok and Close are left as they are.
   */
  private void setButtonEnabled(boolean enabled) {
    this._modifyExprBtn.setEnabled(enabled);
    this._deleteExprBtn.setEnabled(enabled);
  }

  /**
   * Returns true for every name; exprName is not read.
   */
  private boolean canModify(String exprName) {
    return true;
  }

  /**
   * The static accessors give the listener and adapter classes access to private state. invokeDoOk
   * runs the same path as pressing Ok.
   */
  static JList getOthersList(ExpressionSelectorDialog dialog) {
    // Returns the lower list, which holds the entries whose favorite value is 1.
    return dialog._othersList; }

  static SortedListModel getListModel(ExpressionSelectorDialog dialog) { return dialog._listModel; } 
  /**
   * Stores the expression and returns it unchanged.
   */
  static Expression setSelectedExpression(ExpressionSelectorDialog dialog, Expression expression) { dialog._selectedExpression = expression; return expression; } 
  static Expression peekSelectedExpression(ExpressionSelectorDialog dialog) { return dialog._selectedExpression; } 
  static JTextField getExprValueField(ExpressionSelectorDialog dialog) { return dialog._exprValue; } 
  static JEditorPane getExprDescrPane(ExpressionSelectorDialog dialog) { return dialog._exprDescr; } 
  static JList getFavoritesList(ExpressionSelectorDialog dialog) { return dialog._favoritesList; } 
  static boolean checkCanModify(ExpressionSelectorDialog dialog, String exprName) { return dialog.canModify(exprName); } 
  static void setButtonEnabledOf(ExpressionSelectorDialog dialog, boolean enabled) { dialog.setButtonEnabled(enabled); } 
  /**
   * Returns the model behind the upper list.
   */
  static SortedListModel getFavoriteListModel(ExpressionSelectorDialog dialog) {
    return dialog._favoritelistModel; } 
  /**
   * Has the same effect as pressing Ok: with a selection, it sets the result and disposes the
   * dialog.
   */
  static void invokeDoOk(ExpressionSelectorDialog dialog) { dialog.doOk(); }
}
