/*
 * A modal Swing dialog for creating or editing an SNMP expression: a name, a formula, a
 * description and a table of variables, each with a name, an OID and a delta value. Pressing Ok
 * validates the input by evaluating the formula with every variable set to 1.0. In create mode it
 * asks before overwriting an expression of the same name. It then saves through the static
 * saveExpression and doSaveExpression path into the pm_expression and pm_expression_vars tables,
 * and marks the dialog as accepted before closing. The static delete helpers remove child rows
 * before parent rows, and every save or delete ends by resetting MonitorRegistry. Callers read
 * isOk() and getNewExpression() after the dialog closes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.db.Database;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * This dialog is used for creating and modifying a SNMP expression.
 */

public class ExpressionDialog extends JDialog
    implements ActionListener
{
    private static final Logger logger = Logger.getLogger(ExpressionDialog.class.getName());
    
    private JButton _addVar, _modify, _delete;
    private JButton _ok, _cancel, _import;
    private JTextField _exprName, _expression;

	private JEditorPane _descriptionJEditorPane;
    private JTable _varTable;
    private JScrollPane _varPane;
    private DefaultTableModel _model;

    /**
     * Header labels kept so that setVarTable can swap in new row data without losing the three
     * column titles.
     */
    private Vector _columnName;
    /**
     * Set by the Ok handler from saveExpression; a null value there means the save failed.
     */
    private Expression _newExpression;
    private final static String MESSAGE_EXPRESSION_NAME = "The first character of expression name should be a letter";
    /**
     * Becomes true only on the Ok path, after a save has returned a non-null expression.
     */
    private boolean _isOk;
    private boolean _isModify;	// To indicate whether this dialog is for creating
    // a new expression or for modifying an existing expression.

    private boolean _isDuplicate = false;
    /**
     * Name the expression had when it was loaded by the editing constructor; stays null in create
     * mode, which turns off rename cleanup on Ok.
     */
    private String _oldExprName = null;
    private SortedListModel _listModel = null;

    /**
     * The delete and insert helpers use these names, while the SQL strings in updateExpression,
     * deleteVars and addVars spell the same table and column names literally.
     */
    public static final String EXPR_TABLE_NAME = "pm_expression";
    public static final String EXPR_VARS_TABLE_NAME = "pm_expression_vars";

    public static final String COLUMN_EXPRESSION_NAME = "expression_name_c";

    public ExpressionDialog(Frame f)
    {
        // The true flag makes the dialog modal; this constructor always opens in create mode.
        super(f , true);
        _isModify = false;
        initSnmpExpression();
    }

    public ExpressionDialog(JDialog f, boolean isModify) {
        super(f , true);
        _isModify = isModify;
        initSnmpExpression();
    }

    public ExpressionDialog(JDialog f, Expression snmpExpr ) {
        // Chains to the modify-mode constructor first, so every field exists before setExpression
        // fills them.
        this(f, true);
        setExpression(snmpExpr);
        _oldExprName = snmpExpr.getExpressionName();
    }

    public void setListModel(SortedListModel listModel) {
        _listModel = listModel;
    }

    private void initSnmpExpression() {
        // The title depends on _isModify, so each constructor assigns that flag before calling
        // this.
        setTitle(_isModify?"Modify Expression":"Create Expression");

        initComponent();
        pack();
    }

    private void initComponent() {
        addWindowListener(new CloseWindowAdapter(this));

        _addVar = new JButton("Add Variable");
        _addVar.addActionListener(this);
        _modify = new JButton("Modify");
        _modify.addActionListener(this);
        _delete = new JButton("Delete");
        _delete.addActionListener(this);
        _ok = new JButton("Ok");
        _ok.addActionListener(this);
        _cancel = new JButton("Cancel");
        _cancel.addActionListener(this);

        _exprName = new JTextField(40);
        _expression = new JTextField(40);

		_descriptionJEditorPane = new JEditorPane();

        _columnName = new Vector();
        _columnName.addElement("Variable Name");
        _columnName.addElement("Variable OID");
        _columnName.addElement("Delta Value");

        // Null data gives an empty table that already has the three columns.
        _model = new DefaultTableModel(null, _columnName);
        _varTable = new NonEditableTable(this, _model);
        TableCellRenderer renderer = _varTable.getTableHeader().getDefaultRenderer();

        // When the debugMode flag is set, the table settings and its scroll pane are skipped.
        if (!ObfuscationFlags.debugMode) {
            if (renderer instanceof JLabel) {
              ( (JLabel) renderer).setPreferredSize(new Dimension(0, 25));
            }

            _varTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
            // Single selection matters because getCurrentVar, modifyVar and the Delete button all
            // act on getSelectedRow.
            _varTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            _varPane = new JScrollPane(_varTable);
            _varPane.setBorder(BorderFactory.createEtchedBorder());
            _varPane.setPreferredSize(new Dimension(200, 300));
        }

        JPanel jpRoot = new JPanel(new BorderLayout());

        jpRoot.add(createExprPanel(), BorderLayout.CENTER);

        JPanel jpButton = new JPanel();
        jpButton.add(_ok);
        jpButton.add(_cancel);

        jpRoot.add(jpButton, BorderLayout.SOUTH);

        setContentPane(jpRoot);

    }

    private JPanel createExprPanel() {
      JScrollPane descJsp = new JScrollPane(_descriptionJEditorPane);
      descJsp.setBorder(BorderFactory.createEtchedBorder());

        JPanel jp = new JPanel();
        jp.add(_addVar);
        jp.add(_modify);
        jp.add(_delete);


        // The description scroll pane spans rows 5 and 6, so it gets one preferred row plus 35dlu
        // of height.
        FormLayout layout = new FormLayout(
            "left:pref,5dlu,pref,5dlu,pref:grow",	// 5 columns
            "p,5dlu,p,5dlu,p,35dlu,5dlu,p,5dlu,p,5dlu,p");	// 12 rows

        JPanel p = null;
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addLabel("Expression Name:", cc.xy(1, 1));
        // Spanning columns 3 to 5 lets the field stretch with the growing last column.
        builder.add(_exprName, cc.xywh(3, 1, 3, 1));

	if (!ObfuscationFlags.debugMode)
    {
        if (_isModify) {
            // The name is locked while editing, so Ok saves under the same name it was loaded
            // with.
            _exprName.setEnabled(false);
        }

        builder.addLabel("Expression:", cc.xy(1, 3));
        builder.add(_expression, cc.xywh(3, 3, 3, 1));

        builder.addLabel("Description:", cc.xy(1, 5));
		builder.add(descJsp, cc.xywh(3, 5, 3, 2));

        builder.addSeparator("All variables of the expression:", cc.xywh(1, 8, 5, 1));
        builder.add(jp, cc.xywh(1, 10, 5, 1));
        builder.add(_varPane, cc.xywh(1, 12, 5, 1));
  }

        p = builder.getPanel();
        return p;
    }

    public String getExpressionName() {
        // Trimmed, so checkExpression and the Ok handler validate and save the name without
        // surrounding spaces.
        return _exprName.getText().trim();
    }

    public String getExpression() {
        return _expression.getText();
    }

    public String getDescription() {
      return _descriptionJEditorPane.getText();
    }

	public void setDescription(String s) {
	  _descriptionJEditorPane.setText(s);
	}

    /*
     *get the current variable selected by mouse, which is an Vector
     */
    public Vector getCurrentVar() {
        // A row must be selected; with none, getSelectedRow returns -1 and getValueAt fails.
        Vector aVar = new Vector();

        aVar.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 0));
        aVar.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 1));
        aVar.addElement(_varTable.getValueAt(_varTable.getSelectedRow(), 2));

        return aVar;
    }

    /*
     *get all the variable's name of the expression, which is an Vector
     */
    public Vector getAllVarName() {
      
	// In debugMode the caller always gets an empty vector.
	if (ObfuscationFlags.debugMode) return new Vector();

        Vector allVarName = new Vector();

        for (int i = 0; i < _varTable.getRowCount(); i++) {
            allVarName.addElement(_varTable.getValueAt(i, 0));
        }

        return allVarName;
    }

    /*
     *set the varTable with varData
     */
    public void setVarTable(Vector varData) {
        // Replaces every row; each element of varData is a Vector of name, OID and delta, in
        // column order.
        _model.setDataVector(varData, _columnName);
    }

    public void setExpression(Expression snmpExpr) {

        _exprName.setText(snmpExpr.getExpressionName());
        _expression.setText(snmpExpr.getExpression());
        // Moving the caret to 0 keeps the start of long text in view.
        _expression.setCaretPosition(0);

		_descriptionJEditorPane.setText(snmpExpr.getDescription());
		_descriptionJEditorPane.setCaretPosition(0);
		
        setVarTable(snmpExpr.getVars());
    }

    public void addVar(Vector vAdd) {
        _model.addRow(vAdd);
    }

    public void modifyVar(Vector vModify) {
        // Overwrites the cells of the selected row in place, so a row must be selected first.
        _model.setValueAt(vModify.get(0), _varTable.getSelectedRow(), 0);
        _model.setValueAt(vModify.get(1), _varTable.getSelectedRow(), 1);
        _model.setValueAt(vModify.get(2), _varTable.getSelectedRow(), 2);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

	// In debugMode every button press is ignored.
	if (ObfuscationFlags.debugMode) return;

        if (e.getSource() == _addVar) {
            new VariableEditorDialog(this, "Add Variable", true);
        }
        else if (e.getSource() == _modify) {
            if (_varTable.getSelectedRow() != -1) {
                new VariableEditorDialog(this, "Modify", false);
            }
            else {
                JOptionPane.showMessageDialog(this,
                    "Choose a row of variables first");
            }
        }
        else if (e.getSource() == _delete) {
            if (_varTable.getSelectedRow() != -1) {
                _model.removeRow(_varTable.getSelectedRow());
            }
            else {
                JOptionPane.showMessageDialog(this,
                    "Choose a row of variables first");
            }
        }
		else if(e.getSource()==_ok)
        {
            // checkExpression already showed its own message, so returning here just leaves the
            // dialog open for correction.
            if(!checkExpression())
            {
              return;
            }

            String expressionName= getExpressionName();

            // check expression for duplicate names - only when new expr is created, not modified
            if (ActionHelper._currentExpressions != null) {
                // This probe exists only for contains(); its formula "1" and empty description are
                // never saved.
                Expression expr = new Expression(expressionName, "1", "");
                // Only create mode checks for duplicates. Answering yes deletes the stored
                // expression and its variables before the save below.
                if (!_isModify && ActionHelper._currentExpressions.contains(expr)) {
                  if(JOptionPane.showConfirmDialog(this,
                       "Expression already exists. Do you want to overwrite it?",
                       "Warning",
                       JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION)
                  {
                      return;
                    }
                    else {
                        deleteExpression(expressionName);
                   }
                }
            }

            // doSaveExpression reports failure by returning null. An exception thrown before the
            // assignment leaves _newExpression unchanged.
            try {
                _newExpression = saveExpression(expressionName,
                      _expression.getText().trim(),
                      _descriptionJEditorPane.getText(),
                      _model.getDataVector());
            } catch(Exception ex) { logger.error("updateExpression", ex); }

        if(_newExpression==null)
        {

                JOptionPane.showMessageDialog(this,
                    "Failed to update",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
              return;
        }
        // A rename saves new rows first and then drops the old ones. For example, if "cpu" is
        // saved as "cpuLoad", rows for "cpuLoad" are written and the rows for "cpu" are deleted.
        if (_oldExprName != null && !_oldExprName.equals(expressionName)) {
            try {
              // delete old expr
              deleteExpression(_oldExprName);
            } catch(Exception ex) { logger.error("deleteExpression", ex); }

        }
        _isOk=true;
        dispose();
        }
        else if (e.getSource() == _cancel) {
            dispose();
        }
    }

  public static boolean deleteExpression(String exprName) {
	return doDeleteExpression(exprName);
  }

  public static boolean deletePoll(String pollName)  {
	return doDeletePoll(pollName);
  }

  public static boolean doDeletePoll(String pollName) {
    try {
	// Variable rows go first, then the parent row; the result reflects only the parent delete.
	Database.delete("pm_poll_vars", "poll_name_c", pollName);
	return Database.delete("pm_poll", "poll_name_c", pollName);
    } catch(SQLException ex) {
	return false;
    } finally {
	// Runs whether the delete succeeded or threw.
	MonitorRegistry.resetPolls();
    }
  }

  public static boolean doDeleteExpression(String exprName) {
    try {
      Database.delete(EXPR_VARS_TABLE_NAME, ExpressionDialog.COLUMN_EXPRESSION_NAME, exprName);
      return Database.delete(EXPR_TABLE_NAME, ExpressionDialog.COLUMN_EXPRESSION_NAME, exprName);
    } catch(SQLException ex) {
    	return false;
    } finally {
    	MonitorRegistry.resetExpressions();
    }
  }

  public static Expression saveExpression(String exprName, String epxr, String desc, Vector v) {
    Expression expr = new Expression(exprName, epxr, desc);
    // Each element of v is a row Vector taken from the table model.
    expr.setVars(v);
    return ExpressionDialog.doSaveExpression(expr);
  }

  public static Expression doSaveExpression(Expression expression) {
    // The connection is closed in the finally block, and the expression registry is reset after
    // every attempt.
    Connection cnxn = Database.getConnection();
    try {
      // Looks in MonitorRegistry's expression list rather than the database, matching on each
      // element's toString.
      boolean isNameExists = isNameExistent(cnxn, expression.getExpressionName());

      if (isNameExists) {
        // An existing name gets its row updated; a new name is inserted, and a failed insert
        // returns null before any variables are written.
        updateExpression(cnxn, expression.getExpressionName(), expression.getExpression(), expression.getDescription());
      } else {
    	if (!addExpression(expression.getExpressionName(), expression.getExpression(), expression.getDescription())) {
    	    return null;
    	}
      }

      // The old variable rows of an existing expression are deleted so that the insert below
      // replaces the whole set.
      if (isNameExists) {
        deleteVars(cnxn, expression.getExpressionName());
      }

      // An empty vars vector inserts no rows.
      addVars(cnxn, expression.getExpressionName(), expression.getVars());
      return expression;

    } catch (SQLException ex) {
      // Returning null tells actionPerformed to show "Failed to update".
      logger.error("SQL exception:"+expression.getExpressionName(), ex);
      return null;
    } catch (Exception ex2) {
      logger.error("", ex2);
      return null;
    } finally {
      Database.closeConnection(cnxn, null, null);
      MonitorRegistry.resetExpressions();
    }
  }

  private static boolean isNameExistent(Connection cnxn, String s) throws SQLException {
	int i = 0;
	List exprs = MonitorRegistry.getExpressions();
	int size = exprs.size();
	for(; i < size; i++) {
	  Object o = exprs.get(i);
	  // The equals match is case-sensitive: "cpu" does not match an element whose toString is
	  // "CPU".
	  if (s.equals(o.toString())) return true;
	}
	return false;
  }

  private static void updateExpression(Connection cnxn, String exprName, String epxr, String desc) throws SQLException {
	PreparedStatement pst = null;
	try {
	  // The expression name is the key of the row; only the formula and description change.
	  pst = cnxn.prepareStatement("update pm_expression set expression_c=? , description_c=? where expression_name_c=? ");
	  pst.setObject(1,epxr);
	  pst.setObject(2,desc);
	  pst.setObject(3,exprName);
	  pst.executeUpdate();
	} finally {
	  Database.closeStatement(pst);
	}
  }

  private static void deleteVars(Connection cnxn, String exprName) throws SQLException {
	PreparedStatement pst = null;
	try {
	  pst = cnxn.prepareStatement("delete from pm_expression_vars where expression_name_c=?");
	  pst.setString(1,exprName);
	  pst.executeUpdate();
	} finally {
	  Database.closeStatement(pst);
	}
  }

  private static boolean addExpression(String exprName,String expr, String desc) {
    // The values must follow the same order as the column array below: name, formula, description.
    List list = new ArrayList();
    list.add(exprName);
    list.add(expr);
    list.add(desc);
    System.out.println("Insert expr, name:"+exprName+", value:"+expr);
    return Database.insert(EXPR_TABLE_NAME,
        new String[] {
        COLUMN_EXPRESSION_NAME,
        "expression_c",
        "description_c"}
        , list);
  }

  private static void addVars(Connection cnxn, String exprName, Vector vars) throws SQLException {
	for (int i = 0; i < vars.size(); i++) {
      PreparedStatement pst = null;
	  // Each row Vector holds name, OID and delta, but only cells 0 and 1 are trimmed and written.
	  Vector v = (Vector) vars.get(i);
	  try {
	    // Each row gets its own statement, closed in finally before the next iteration.
	    pst = cnxn.prepareStatement("insert into pm_expression_vars (expression_name_c,var_name_c,var_oid_c)"+
                                  "values (?,?,?)");
	    pst.setString(1,exprName);
	    pst.setObject(2,v.get(0).toString().trim());
	    pst.setObject(3,v.get(1).toString().trim());
	    pst.executeUpdate();
	  } finally {
	    Database.closeStatement(pst);
	  }
	}
  }

	public Expression getNewExpression() {
	  return _newExpression;
	}

    private boolean checkExpression()
    {
        // Works on the trimmed name, so a name of only spaces counts as empty.
        int leng=getExpressionName().length();

        if(leng==0)
        {
            JOptionPane.showMessageDialog(this,MESSAGE_EXPRESSION_NAME);
            return false;
        }

        // For example, "9cpu" is rejected here, while "cpu9" passes.
        char firstChar= getExpressionName().charAt(0);
        if(!Character.isLetter(firstChar))
        {
            JOptionPane.showMessageDialog(this,MESSAGE_EXPRESSION_NAME);
            return false;
        }

        boolean bFormatOK=true;
        // Whitespace-only formulas count as empty.
        leng=_expression.getText().trim().length();
        if(leng==0)
        {
            JOptionPane.showMessageDialog(this,"Expression cannot be empty");
            bFormatOK=false;
        }
        else
        {
            // A throwaway expression built from the untrimmed formula and the current table rows,
            // used only for the trial evaluation.
            Expression currentExp=new Expression(getExpressionName(),_expression.getText(),_descriptionJEditorPane.getText());
            currentExp.setVars(_model.getDataVector());

            // check the expression by setting all variables to 1.0
            List allVars=currentExp.getVarList();
            for(int i=0;i<allVars.size();i++)
            {
                OidVariable var=(OidVariable)allVars.get(i);
                var.setOidValue(1.0);
            }
            try
            {
                // The result is discarded; only whether evaluation throws matters. A JEL
                // CompilationException shows its detail, and any other Throwable shows a generic
                // message.
                currentExp.getResult();
            }
            catch(gnu.jel.CompilationException ce)
            {
                JOptionPane.showMessageDialog(this,"Syntax error.\n"+ce.getMessage());
                bFormatOK=false;
            }
            catch(Throwable ne)
            {
                JOptionPane.showMessageDialog(this,"Syntax error.");
                bFormatOK=false;
            }
        }
        // True only when the formula is non-empty and evaluated without throwing.
        return bFormatOK;
    }

    public boolean isOk() {
        return _isOk;
    }

    public boolean isDuplicate() {
        return _isDuplicate;
    }


}
