/*
 * Orders labels by text, with empty or null text first; among labels without text, those carrying
 * an icon sort after those without one.
 */
package com.a;

import javax.swing.Icon;
import javax.swing.JLabel;

class ComparableLabel extends JLabel implements Comparable {
    public static final ComparableLabel EMPTY_ITEM = new ComparableLabel("", null, JLabel.LEFT);

    public ComparableLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        // Null text gets centered alignment, replacing the alignment that was passed in.
        if (text == null) {
            this.setHorizontalAlignment(JLabel.CENTER);
        }
    }

    public int compareTo(Object o) {
        // Throws ClassCastException if the argument is not a ComparableLabel.
        ComparableLabel mli = (ComparableLabel) o;

        String str1 = getText();
        String str2 = mli.getText();
        boolean empty1 = str1 == null || str1.length() == 0;
        boolean empty2 = str2 == null || str2.length() == 0;
        // Example: "" against "b" is not the both-empty case, so it reaches String.compareTo and
        // returns a negative value.
        if (empty1 && empty2) {
            // Neither item has text: items with an icon sort last
            if (getIcon() != null) {
                return mli.getIcon() != null ? 0 : 1;
            }
            return mli.getIcon() != null ? -1 : 0;
        }
        if (str1 == null) {
            return str2 == null ? 0 : -1;
        }
        if (str2 == null) {
            return 1;
        }
        // Compare Strings
        return str1.compareTo(str2);
    }
}
