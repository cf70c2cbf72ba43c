package com.fenbetix.app.mibbrowser.license;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text of the valid-days field of the long-term license dialog: an insertion is accepted only when
 * it parses as an int; anything else beeps and leaves the field unchanged.
 */
class ValidDaysDocument extends PlainDocument {
	final LongTermServerSettingDialog dialog;

	/**
	 * @param unused not read
	 */
	ValidDaysDocument(LongTermServerSettingDialog dialog, Object unused) {
		this.dialog = dialog;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		try {
			// Each inserted piece must parse on its own. A typed digit or a pasted "-5" passes,
			// but a lone "-" or an empty insert beeps. Typing digits one at a time can build a
			// number past the int range.
			Integer.parseInt(str);
			super.insertString(offset, str, a);
		} catch (NumberFormatException ex) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
