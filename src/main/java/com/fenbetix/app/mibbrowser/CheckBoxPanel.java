/*
 * Shows a dialog where the user chooses whether the given OIDs open in a new graph pane or in one
 * of the graph panes that GraphPaneManager listed when the dialog was built. The constructor
 * stores the agent properties and OID list, then builds the widgets and lays them out. The radio,
 * OK and Cancel behaviour lives in separate listener classes. Each is built with this dialog and
 * reads its widgets and data through the static getters at the bottom.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CheckBoxPanel extends JDialog{
	
	/**
	 * Starts disabled and holds pane names in GraphPaneManager order, so item index i is the pane
	 * at position i of that list as it stood at construction.
	 */
	private JComboBox _graphPaneCombo;
	
	private JRadioButton _newPaneRadio;
	
	private JRadioButton _selectPaneRadio;
	
	private JButton _okBtn;
	
	private JButton _cancelBtn;
	
	private List _oids;
	
	private AgentProperties _agentProp;

	public CheckBoxPanel(Frame parent, boolean modal,final AgentProperties agentProp, List oids) {
		super(parent, modal);
		
		_agentProp = agentProp;
		_oids = oids;
		
		setTitle(MibBrowserUtil.getString("Choose one type"));
		setSize(500,200);
		// layoutComps places the components that initComponents creates, so the two calls must
		// stay in this order.
		initComponents();
		layoutComps();
		
		
	}
	
	private void initComponents(){
		
		_graphPaneCombo = new JComboBox();
		_graphPaneCombo.setEnabled(false);
		
		_newPaneRadio = new JRadioButton(MibBrowserUtil.getString("Open a new graph pane"));
		
		
		_selectPaneRadio = new JRadioButton(MibBrowserUtil.getString("Open in"));
		
		// The group makes the radios exclusive; the new-pane choice starts selected, which matches
		// the disabled combo.
		ButtonGroup selectGroup = new ButtonGroup();
		selectGroup.add(_newPaneRadio);
		selectGroup.add(_selectPaneRadio);
		selectGroup.setSelected(_newPaneRadio.getModel(),true);
		
		_okBtn = new JButton(MibBrowserUtil.getString("OK"));
		_cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
		
		List graphPanes = GraphPaneManager.getGraphPanes();
		
		int len = graphPanes.size();
		// The combo is filled once, at construction, so panes opened later are not listed. With
		// ObfuscationFlags.debugMode set, it stays empty.
		for(int i = 0; !ObfuscationFlags.debugMode && i < len; i++){
			GraphPane graphPane = (GraphPane)graphPanes.get(i);
			_graphPaneCombo.addItem(graphPane.getPaneName());
		
			if(ObfuscationFlags.debugMode)
			  break;
		}
		
		_selectPaneRadio.addActionListener(new CheckEnableListener(this));
		_newPaneRadio.addActionListener(new CheckEnableSyncListener(this));
		
		_okBtn.addActionListener(new StartQueryListener(this));
		_cancelBtn.addActionListener(new CloseActionListener(this));
		
	}
	
	private void layoutComps(){
		
		Container contentPane = getContentPane();
		// Columns are a 16px indent, a default-width column and a 100px column. The radios span
		// all three in rows 1 and 3, row 2 is a 5px gap, and the combo sits indented in column 2
		// of row 5, with row 4 left empty.
		FormLayout layout = new FormLayout(
				"FILL:16PX:NONE,FILL:DEFAULT:NONE,FILL:100PX:NONE",					// columns 
				"CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");	// rows
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		
		CellConstraints cc = new CellConstraints();
		builder.add(_newPaneRadio,cc.xywh(1,1,3,1));
		builder.add(_selectPaneRadio,cc.xywh(1,3,3,1));
		builder.add(_graphPaneCombo,cc.xy(2,5));
		
		JPanel btnpn = new JPanel();
		btnpn.add(_okBtn);
		btnpn.add(_cancelBtn);
		// Pressing Enter in the dialog triggers OK.
		this.getRootPane().setDefaultButton(_okBtn);
		
		contentPane.add(builder.getPanel(),BorderLayout.CENTER);
		contentPane.add(btnpn,BorderLayout.SOUTH);
		
	}

	/**
	 * These static getters let the listener classes reach the private state of a given dialog.
	 */
	static JRadioButton getSelectPaneRadio(CheckBoxPanel box){
		
		return box._selectPaneRadio;
	}
	
	static JComboBox getGraphPaneCombo(CheckBoxPanel box){
		
		return box._graphPaneCombo;	
	}

	static JRadioButton getNewPaneRadio(CheckBoxPanel box){
		
		return box._newPaneRadio;	
	}
	
	static AgentProperties getAgentProperties(CheckBoxPanel box){
		
		return box._agentProp;
	}
	
	static List getOids(CheckBoxPanel box){
		
		return box._oids;
	}

}
