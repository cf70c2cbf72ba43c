/*
 * Builds a modal dialog with two text panes, one for blocked trap source IPs and one for blocked
 * snmpTrapOIDs, preloaded from the TrapdConfig singleton when the body is built. OK normalizes
 * both comma-separated lists, passes them to TrapdConfig.saveBlocks and hides the dialog; Cancel
 * only hides it. The dialog is created hidden and reused by showing it again, so text left after a
 * Cancel stays in the panes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * This class provides the user interface for you to filter trap information.
 * 
 */
public class TrapFilterDialog extends JDialog implements ActionListener
{
    /** Button for ok */
    private JButton _okBtn;
    /** Button for cancel */
    private JButton _cancelBtn;
    
    private JTextPane _blockedIPs = new JTextPane();
    private JTextPane _blockedOIDs = new JTextPane();
    
	/**
	 * Owned by the main frame and modal, so while it is shown it blocks input to that frame.
	 */
	public TrapFilterDialog()
	{
		super(MainFrame.getFrame(), true);
		setTitle(MibBrowserUtil.getString("Trap Filter"));
		// The body fills the centre of the content pane's border layout and the buttons sit along
		// its south edge.
		this.getContentPane().add(getBodyPanel(),"Center");
		this.getContentPane().add(createSouthPanel(), "South");
		setVisible(false);
		setSize(600, 300);
	}
	
    /**
     * This method is invoked when the OK or Cancel button is pressed.
     */
    public void actionPerformed(ActionEvent e)
    {
    	// Sources are compared by identity with the two stored buttons; events from any other
    	// source are ignored.
    	if(e.getSource().equals(_okBtn))
        {
        	execute();
        	setVisible(false);
        }
    	else if(e.getSource().equals(_cancelBtn))
        {
        	setVisible(false);
        }
    }
    
    private JPanel getBodyPanel()
	{	  
		// Eleven columns, with column 7 the only one that grows and column 8 fixed at 74 pixels,
		// plus 24 rows of default height.
		FormLayout layout = new FormLayout(
			"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:74PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", 
			"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
		PanelBuilder builder =new PanelBuilder(layout);		
		CellConstraints cc = new CellConstraints();
		
		builder.addSeparator(MibBrowserUtil.getString("  Block traps by source IP addresses, separated by comma. Regular expression allowed."), cc.xywh(1,2,11,1));
		
		// Each pane spans columns 2 to 10 and four rows: rows 4 to 7 for IPs and rows 12 to 15 for
		// OIDs. Columns 1 and 11 act as margins, and the separators in rows 2 and 10 span all
		// eleven columns.
		builder.add(_blockedIPs, cc.xywh(2,4,9,4)); 
		
		builder.addSeparator(MibBrowserUtil.getString("  Block traps by snmpTrapOIDs, separated by comma. Regular expression allowed."), cc.xywh(1,10,11,1));
		
		builder.add(_blockedOIDs, cc.xywh(2,12,9,4));
		
		int[] cols = {1,2,3,4,5,6,7,8,9,10,11};
		int[] rows = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24};
		// Rigid areas in row 1 and column 1 give every track at least 10 pixels, so empty
		// default-sized rows and columns still take up space.
		addFillComponents(builder.getPanel(), cols, rows);
		
		String tmp =TrapdConfig.getInstance().getBlockedIPs();
		// A null setting leaves the pane empty.
		if(tmp!=null)
		{
			_blockedIPs.setText(tmp);
		}
		
		tmp=TrapdConfig.getInstance().getBlockedOIDs();
		if(tmp!=null)
		{
			_blockedOIDs.setText(tmp);
		}
		return builder.getPanel();		
	}	

	private JPanel createSouthPanel()
	{
		JPanel sp = new JPanel();
		_okBtn = new JButton(MibBrowserUtil.getString("OK"));
		sp.add(_okBtn);
		_okBtn.addActionListener(this);
		// OK is the root pane's default button, so Enter triggers it when the focused component
		// does not consume the key.
		this.getRootPane().setDefaultButton(_okBtn);
		_cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
		sp.add(_cancelBtn);
		_cancelBtn.addActionListener(this);
		return sp;
	}
	
	/**
	 * Adds fill components to empty cells in the first row and first column of
	 * the grid.
	 * 
	 * @param cols
	 *            an array of column indices in the first row where fill
	 *            components should be added
	 * @param rows
	 *            an array of row indices in the first column where fill
	 *            components should be added
	 */
	private void addFillComponents(Container container, int[] cols, int[] rows)
	{
		Dimension filler = new Dimension(10, 10);

		// Set when cell (1,1) is filled up front, so the loops below skip index 1 instead of
		// adding a second filler there.
		boolean filled_cell_11 = false;
		CellConstraints cc = new CellConstraints();
		if (cols.length > 0 && rows.length > 0)
		{
			if (cols[0] == 1 && rows[0] == 1)
			{
				container.add(Box.createRigidArea(filler), cc
						.xy(1, 1));
				filled_cell_11 = true;
			}
		}

		// For the arrays passed from getBodyPanel this adds fillers at (2,1) through (11,1), and
		// the next loop adds (1,2) through (1,24).
		for (int index = 0; index < cols.length; index++)
		{
			if (cols[index] == 1)
			{
				if (filled_cell_11)
				{
					continue;
				}
			}
			container.add(Box.createRigidArea(filler), cc.xy(
					cols[index], 1));
		}

		for (int index = 0; index < rows.length; index++)
		{
			if (rows[index] == 1)
			{
				if (filled_cell_11)
				{
					continue;
				}
			}
			container.add(Box.createRigidArea(filler), cc.xy(
					1, rows[index]));
		}
	}

	private void execute()
	{
		TrapdConfig cfg = TrapdConfig.getInstance();
		// Both texts are trimmed, and an empty text is still saved, as an empty string.
		String ips = _blockedIPs.getText().trim();
		String oids = _blockedOIDs.getText().trim();
		
		if (ips.length()>0)
		{
			// Tokens from the parser are rejoined with a comma and a space between them and
			// nothing after the last one.
			String[] tokens=DelimitedTextParser.parse(ips, ',', true, true);
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<tokens.length; i++)
			{
				sb.append(tokens[i]);
				if (i!=tokens.length-1) sb.append(", ");
			}
			ips = sb.toString();
		}
		
		if (oids.trim().length()>0)
		{
			String[] tokens=DelimitedTextParser.parse(oids, ',', true, true);
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<tokens.length; i++)
			{
				String tmp = tokens[i];
				// Each OID gets a leading dot if it lacks one, so "1.3.6.1.4" becomes ".1.3.6.1.4"
				// while ".1.3.6" is kept.
				if (!tmp.startsWith(".")) tmp=".".concat(tmp);
				sb.append(tmp);
				if (i!=tokens.length-1) sb.append(", ");
			}
			oids = sb.toString();
		}
		
		// Both lists are saved in one call even when only one of them changed.
		cfg.saveBlocks(ips, oids);
	}

	public void showFilterFrame()
    {
        
    }

}
