/*
 * Sizes an input combo box so its maximum height matches the operations combo box held by
 * AddressComboHolder.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;

import com.fenbetix.util.InputComboBox;

final class AddressComboBox extends InputComboBox {

    public Dimension getMaximumSize()
    {
        Dimension dim = getPreferredSize();
        Dimension dimOperaion = AddressComboHolder.operationsCombo().getPreferredSize();
        // Width can grow to double the preferred width, so a 120-pixel preferred width gives a
        // 240-pixel maximum.
        return new Dimension(dim.width*2, dimOperaion.height);
    }

}
