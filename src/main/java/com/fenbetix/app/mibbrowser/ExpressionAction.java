/*
 * Swing action for one Expression. Each action event hands this action to a new ExpressionThread
 * and starts it. Static helpers let package code read the expression and run a blocking SNMP
 * request that returns NamedValue results.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.EmailUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

class ExpressionAction extends AbstractAction implements ActionListener {

	private Expression _expression;
	public final static long MAX_COUNTER64 = com.fenbetix.util.EmailUtil.parseUnsignedLong("18446744073709551615");
	/**
	 * Largest unsigned 32-bit counter value, 4294967295, held in a long so it stays positive.
	 */
	public final static long MAX_COUNTER32 = 0xFFFFFFFFL;

	public ExpressionAction(Expression exp) {
		this._expression = exp;
	}

	public void actionPerformed(ActionEvent actionevent) {
		new ExpressionThread(this).start();
	}

	/**
	 * Calls run() directly, so the poll happens on the caller's thread and this blocks until it
	 * returns. Column 0 of every row in the fresh model is cast to NamedValue and collected in row
	 * order; an empty model yields an empty list.
	 */
	private static List snmpOp(String operation, List baseOids, AgentProperties agentProps)
    {
        List result = new ArrayList();

        VarBindPoller requestThread = new VarBindPoller(MainFrame.getFrame(), operation,
                                                                MainFrame.getConfig(), agentProps, baseOids); 
        InstanceTableModel model = new InstanceTableModel();
        requestThread.setModel(model);
        requestThread.run();
        int rowCount = model.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            NamedValue mv = (NamedValue) model.getValueAt(row, 0); 
            result.add(mv);						
        }

        return result;
    }

	static Expression getExpression(ExpressionAction action) {
		return action._expression;
	}

	/**
	 * Package-visible entry point to the private snmpOp, with the same arguments and result.
	 */
	static List runSnmpOp(String operation, List baseOids, AgentProperties agentProps) {
		return snmpOp(operation, baseOids, agentProps);
	}

}
