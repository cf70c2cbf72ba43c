package com.fenbetix.util;

import javax.swing.JComboBox;

/**
 * Editable combo box for typed input such as agent addresses and OIDs; the address and OID boxes
 * of the browser tool bar extend it.
 */
public class InputComboBox extends JComboBox
{
    public InputComboBox()
    {
        // The box must be editable for getCurrentURL to read typed text from the editor.
        setEditable(true);
    }

    /**
     * Returns the text the box shows: the typed text, or the selected item's text when the box is
     * not editable; "" when there is none.
     */
    public String getCurrentURL()
    {
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        return item == null ? "" : item.toString().trim();
    }
}
