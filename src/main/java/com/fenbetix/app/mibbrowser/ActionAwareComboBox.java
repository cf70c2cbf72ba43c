package com.fenbetix.app.mibbrowser;

import javax.swing.JComboBox;

/**
 * An action aware combobox. It will ignore the next action if performAction is set to false.
 *
 */
class ActionAwareComboBox extends JComboBox {

	boolean _performAction = true;

	public static final String NO_ACTION = "noAction";

	/**
	 * Set performAction to false if you need to update the selected item, but do
	 * not want to have the action fired. performAction is reset by the next getActionCommand call.
	 * @param item
	 * @param performAction
	 */
	public void setSelectedItem(Object item, boolean performAction){
		// Passing false makes the resulting action report NO_ACTION, which listeners can ignore.
		this._performAction = performAction;
		this.setSelectedItem(item);

	}


	public String getActionCommand(){
		// The suppression lasts for one call only; the flag is reset here so later actions fire
		// normally.
		if(!_performAction) {
			_performAction = true;
			return NO_ACTION;
		}

		return super.getActionCommand();

	}

}
