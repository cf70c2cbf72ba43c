/*
 * Caps the maximum width at twice this combo's preferred width and the maximum height at the
 * operations combo's preferred height, so the two combos share one height.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Dimension;

final class OidComboBox extends com.fenbetix.util.InputComboBox
{
   public Dimension getMaximumSize()
   {
      Dimension dimension = getPreferredSize();
      Dimension size2 = AddressComboHolder.operationsCombo().getPreferredSize();
      return new Dimension(2 * dimension.width, size2.height);
   }
}
