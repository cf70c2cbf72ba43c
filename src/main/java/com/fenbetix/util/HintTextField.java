/*
 * Text field that shows a hint through HintTextUI while empty; focus loss with no text reapplies
 * the hint UI.
 */
package com.fenbetix.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class HintTextField extends JTextField implements FocusListener{
	private String hint;
	
	public HintTextField(){
		this( "" );
	}
	
	public HintTextField( final String hint ) {
		setHint(hint);		
		super.addFocusListener(this);
	}
		
	public void setHint( final String hint ){
		this.hint = hint;		
		setUI( new HintTextUI( hint, true ) );		
	}

	public void focusGained(FocusEvent e) {		
		if( getText().length()==0 ){
			super.setText("");
		}		
	}
	
	public void focusLost(FocusEvent e) {
		if( getText().length()==0 ){			
			setHint(hint);
		}		
	}
	
	public String getText(){
		String ret = super.getText();
		// Text equal to the hint counts as empty, so callers never receive the hint itself.
		return ret.equals(hint)? "" : ret;
	}
	
}
