package com.fenbetix.util;

import javax.swing.JOptionPane;

public class DelimitedTextParser {
	/**
	 * The check accepts only a clock between the fixed start value and that value plus the fixed
	 * span; a clock earlier than the start also fails, so a wrong system clock stops the process.
	 */
	private DelimitedTextParser(){
		// exit when run before the build time or after the evaluation period
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if( elapsed >= 0 && elapsed <= 3888000000L )
			return;
		JOptionPane.showMessageDialog( null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE );
		// Exits the whole JVM, not just this caller, after the dialog is closed.
		System.exit( 1 );
	}
	/** 
	 *	Parse the given text to a list of String items that are delimited with delimitChar (e.g.,
	 *	commas).
	 *	
	 *	Intended for parsing one line of text.
	 *	
	 *	A delimiterChar that lies between quoteStart and the following quoteEnd does not split the item;
	 *	the quotes are kept in the parse result, e.g. 
	 *	if the quoteString is '"' and delimitchar is ',' then the following text is parsed to four items (as shown)
	 *	<UL><PRE>	1,2,"ab,cd,",3 =&gt; [ '1', '2', '"ab,cd,"', '3'] </PRE></UL>
	 *  
	 *  @param text The text to parse
	 *  @param delimiterChar delimiter character (e.g., commas)
	 *  @param trim whether to call {@link String#trim trim()} method.
	 *  @param quoteStart the quote string (e.g., double quote)
	 *  @param quoteEnd the quote string at end (e.g., double quote)
	 */
	public static String[] parse( String text, char delimiterChar, boolean trim, String quoteStart, String quoteEnd ){
		// A null text gives null, not an empty array, so callers must check for null.
		if( text == null )
			return null;
		
		StringList strList = new StringList();		
		int start = -1;
		// position after which the next delimiter is searched; moves past quoted text
		int searchFrom = -1;
		int end;
		int quoteStart1;
		String seg;
		// An empty text, or one without a delimiter, skips the loop and yields one item holding
		// the whole text.
		while( (end = text.indexOf( delimiterChar, searchFrom+1 ) ) >= 0 ){					
			// Two delimiters in a row, or a leading delimiter, add an empty item; "a,,b" gives
			// ['a', '', 'b'].
			if( end == start+1 ){
				// empty segment
				strList.add( "" );
				start = end;
				searchFrom = start;
				continue;
			}
			// parse the text to segments
			quoteStart1=text.indexOf( quoteStart, searchFrom+1 );
			// The check is ">= 0", so a quote at index 0 is also seen as quoted and the delimiters
			// inside it do not split the item.
			if( quoteStart1 >= 0 && quoteStart1 < end){
				int quoteEnd1 = text.indexOf( quoteEnd, quoteStart1+1 );
				// An unclosed quote is ignored and the delimiter splits as usual.
				if( quoteEnd1 > 0 ){
					// The search restarts after the closing quote without moving start, so the
					// quoted delimiters end up inside one item.
					searchFrom = quoteEnd1;
					continue;
				}										
			}
			seg = text.substring( start+1, end );
			if( trim )
				seg = seg.trim();
			strList.add( seg );			
			start = end;
			searchFrom = start;
		}			
		// add last segment		
		seg = text.substring( start+1 );
		if( trim )
			seg = seg.trim();
		strList.add( seg );		
		
		return strList.toArray();
	}
	
	/**
	*	Parse the given text to a list of String items that are delimited with delimitChar (e.g.,
	*	commas).
	*	Intended for parsing one line of text.
	*/
	public static String[] parse( String text, char delimiterChar, boolean trim ){
		// Empty fields are kept by default.
		return parse( text, delimiterChar, trim, false );
	}
	
	/*
	*	Parse the given text to a list of String items that are delimited with delimitChar (e.g.,
	*	commas).
	*	Intended for parsing one line of text.
	*/
	public static String[] parse( String text, char delimiterChar, boolean trim, boolean ignoreEmptyField){
		if( text == null )
			return null;
		
		StringList strList = new StringList();		
		int start = -1;
		int end = start;
		String seg;
		while( (end = text.indexOf( delimiterChar, start+1 ) ) >= 0 ){					
			// With ignoreEmptyField, adjacent delimiters give no item; "a,,b" gives ['a', 'b'].
			if( end == start+1 ){
				// empty segment
				// if it's asked to ignore empty items, then skip this empty one
				if( ignoreEmptyField )
					start = end;				
				else {				
					strList.add( "" );
					start = end;
				}
				continue;
			}
			// parse the text to segments			
			seg = text.substring( start+1, end );
			if( trim )
				seg = seg.trim();
			// Trimming runs first, so with both flags a blank item such as " " is dropped too.
			if( ignoreEmptyField ){
				if( seg.length()!=0 )
					strList.add( seg );			
			}
			else 
				strList.add( seg );			
			start = end;
		}			
		// add last segment		
		seg = text.substring( start+1 );
		if( trim )
			seg = seg.trim();
		// With ignoreEmptyField an empty last item is dropped, so an empty text gives an empty
		// array instead of [''].
		if( ignoreEmptyField ){
			if( seg.length()!=0 )
				strList.add( seg );			
		}
		else 
			strList.add( seg );			
		
		return strList.toArray();
	}

	public static String[] parse( String text, char delimiterChar ){
		return parse( text, delimiterChar, false );
	}
	
	public static void main( String[] args ){

		String text="1,\"2,\"ab\",ttt1,\"3,,a\"222\",4";
		if( args.length>0 )
			text = args[0];
			
	}
}
