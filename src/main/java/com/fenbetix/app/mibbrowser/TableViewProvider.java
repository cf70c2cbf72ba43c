package com.fenbetix.app.mibbrowser;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * TableViewProvider is the interface for creating the view for the table panel.
 */

public interface TableViewProvider
{
	 /**
     * Create the JPanel for the table view.
     * 
     * @param  name
     *              The title for the Table View.
     * @param tableModel 
     *              The model data for the table.
     * @param parentFrame
     *              The parent Frame of this view.
     * @return JPanel the view for the table.
     */
	public JPanel createTableView(String name, Vector tableModel,
			Frame parentFrame);
}
