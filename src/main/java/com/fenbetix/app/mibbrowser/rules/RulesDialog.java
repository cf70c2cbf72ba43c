/*
 * Modal dialog that lists the names of the given rules with Edit, Delete and Close buttons. The
 * list allows several selections and starts with the first rule selected when there is one. The
 * listeners receive this dialog and the JList, and getRules returns the very vector the
 * constructor received.
 */
package com.fenbetix.app.mibbrowser.rules;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class RulesDialog extends JDialog {
	private Vector<Rule> _rules;

	/**
	 * A null vector throws NullPointerException when initializePanel iterates it.
	 */
	public RulesDialog(Frame frame, Vector<Rule> rule) {
		super(frame, true);
		setTitle("Manage Rules");
		_rules = rule;
		initializePanel();
	}

	private void initializePanel() {
		JList list;
		DefaultListModel model;
		list = new JList();
		model = new DefaultListModel();

		// Names are added in vector order, so list index i matches _rules.get(i) as long as
		// neither changes.
		for (Iterator<Rule> iterator = _rules.iterator(); iterator.hasNext();) {
			String name = iterator.next().getName();
			model.addElement(name);

		}

		list.setModel(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(list);
		add(sp, BorderLayout.CENTER);
		// An empty rule vector leaves nothing selected.
		if(_rules.size() > 0)
		{
			list.setSelectedIndex(0);
		}

		JPanel panel = new JPanel();

		JButton editButton = new JButton("Edit");
		JButton deleteButton = new JButton("Delete");
		JButton closeButton = new JButton("Close");

		closeButton.addActionListener(new CloseListener(this));

		editButton.addActionListener(new EditListener(this, list));
		deleteButton.addActionListener(new DeleteListener(this, list));

		panel.add(editButton);
		panel.add(deleteButton);
		panel.add(closeButton);
		add(panel, BorderLayout.SOUTH);
		
	}

	static Vector getRules(RulesDialog dialog) {
		return dialog._rules;
	}

}
