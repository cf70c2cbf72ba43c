/*
 * Parses program arguments into static fields that the rest of the program reads through the
 * static getters, so getOptions must run before any getter gives parsed values. A lone help or
 * watch-tab argument is handled directly; otherwise GNU Getopt walks the options and each value is
 * checked before it is stored. On the first bad value an error and the usage text are printed and
 * false is returned. Community, OID, port and version keep their defaults unless set, and values
 * from an earlier call persist except host and action, which every call resets.
 */
package com.fenbetix.util;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;

/**
*	This class is used to process the command line options.
*
*/ 
public class CommandLineOptions {
	/**
	 * Set to true only when getOptions succeeds; nothing here sets it back to false.
	 */
	private static boolean  _hasOptions = false;
	private static String  _hostNameOption;
	private static String _communityOption="public";
	private static String _oidOption=".1.3";
	private static String _actionOption;
	private static int _portOption = 161;
	private static int _versionOption = 2;	
	/**
	 * Holds the -f value returned by getFileName; stays null when -f is not given.
	 */
	private static String _cvsFileName = null;
	/**
	 * Set only when the -s path exists; a non-null value lets the -h option be omitted.
	 */
	private static String _sessionFileName = null;
	private static boolean _openWatchTab  = false;
	
	public static String getFileName()
	{
		return _cvsFileName;
	}
		
	public static String getSessionFileName(){
		return _sessionFileName;
	}
	
	public static boolean isOpenWatchTab(){
		return _openWatchTab;
	}
	
	public static String getAction(){
		return _actionOption;
	}
	public static String getOID(){
		return _oidOption;	
	}
	public static String getCommunity(){
		return _communityOption;
	}
	public static String getHost(){
		return _hostNameOption;
	}

	public static int getVersion(){
		return _versionOption;
	}
	
	public static int getPort(){
		return _portOption;
	}
	
	public static boolean isOptions(){
		return _hasOptions;	
	}
	
	/**
	 * Returns false after printing help or an error, stopping at the first bad option, so fields
	 * set by earlier options in the same call keep their new values.
	 */
	public static boolean getOptions(String[] args){
		// Reset so that a host left from a previous call cannot satisfy the required-host check at
		// the end.
		_hostNameOption = "";
		_actionOption = "";
		
		// A single argument is handled before Getopt; -w is not in the Getopt option string, so -w
		// given together with other arguments ends up reported as an invalid option.
		if ( args.length == 1 ){
			if ( args[0].trim().equals( "-h" ) || 
				 args[0].trim().equals( "-help" ) || 
				 args[0].trim().equals( "--help" ) || 
				 args[0].trim().equals( "/?" ) || 
				 args[0].trim().equals( "-?" ) ) {				
				usage( );
				return false;
			}
			else if( args[0].trim().equals( "-w" ) ){				
				_openWatchTab = true;
				_hasOptions = true;
				return true;				
			}
			else{
				// Any other single argument is rejected, e.g. a bare "-h" with no value or a plain
				// word.
				String str = "The option " + args[0] + " is not valid";
				showOptionErrorInfo( str );
				usage( );
				return false;
			}			
		}		

		
		// The long option --help makes getopt return 'e', which prints usage.
		LongOpt[] longopts = new LongOpt[1];
		longopts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'e');
		// The leading '-' makes Getopt return non-option arguments in order as code 1, which falls
		// to the default case; each letter followed by ':' needs a value.
		Getopt g = new Getopt( "mibbrowser", args, "-:h:p:v:c:o:a:f:s:", longopts);
		// Stops Getopt from printing its own messages, so only this class's messages appear.
		g.setOpterr( false );		
		int c;
		String arg;
		while ((c = g.getopt()) != -1){
			switch(c)
			{
				case 'h':
					arg = g.getOptarg( );
					// Getopt takes the next argument as the value even if it starts with '-', so
					// "-h -p 161" gives "-p" as the host, which is rejected here.
					if( !isValidArg( arg )){
						showOptionErrorInfo( "please input a valid argument for option 'h'" );
						usage( );
						return false;
					}
					else
						_hostNameOption = arg;
					break;
				case 'p':
					arg = g.getOptarg( );
					boolean isValid = isValidArg( arg );
					if( !isValid ){
						showOptionErrorInfo( "please input a valid argument for option 'p'" );
						usage( );
						return false;
					}
					try{
						// E.g. "-p abc" fails parsing below, while "-p 70000" parses and then
						// fails the range check.
						_portOption = Integer.parseInt( arg);
					}						
					catch( NumberFormatException e ){
						showOptionErrorInfo( "The argumen of option 'p' must be an integer" );
						usage( );
						return false;
					}
					if( _portOption <1 ||_portOption > 65535 ) {
						showOptionErrorInfo( "The value of option 'p' must be an integer between 1 and 65535." );
						usage( );
						return false;
					}
					break;	
				case 'v':
					arg = g.getOptarg( );
					isValid = isValidArg( arg );
					if( !isValid ){
						showOptionErrorInfo( "please input a valid argument for option 'v'" );
						usage( );
						return false;
					}
					try{
						_versionOption = Integer.parseInt( arg);
					}						
					catch( NumberFormatException e ){
						showOptionErrorInfo( "The argumen of option 'v' must be an integer" );
						usage( );
						return false;
					}
					// Only SNMP versions 1, 2 and 3 are accepted; e.g. "-v 4" is rejected.
					if( _versionOption <1 ||_versionOption > 3 ) {
						showOptionErrorInfo( "The value of option 'v' must be an integer between 1 and 3." );
						usage( );
						return false;
					}					
					break;
					case 'c':
						arg = g.getOptarg( );
						isValid = isValidArg( arg );
						if( isValid )
							_communityOption = arg;
						else{
							showOptionErrorInfo( "please input a valid argument for option 'c'" );
							usage( );
							return false;
						}
						break;
					case 'o':
						arg = g.getOptarg( );
						isValid = isValidArg( arg );
						if( isValid )
							_oidOption = arg; 
						else{
							showOptionErrorInfo( "please input a valid argument for option 'o'" );
							usage( );
							return false;
						}
						break;
					case 'a':					
						arg = g.getOptarg( );
						if( !isValidArg( arg )){
							showOptionErrorInfo( "Please input a valid argument for option 'a'" );
							usage( );
							return false;
						}											
						// The action is matched case-insensitively and stored in lower case.
						String tmp = arg.toLowerCase();
						// E.g. "-a WALK" is stored as "walk"; any other word is rejected.
						if( tmp.equals("get") || 
							tmp.equals("getnext")||
							tmp.equals("getsubtree") || 
							tmp.equals("walk") ||
							tmp.equals("gettable") ) 
							_actionOption = tmp;
						else {
							showOptionErrorInfo( "The allowed values for option 'a' are:\n1. get 2. getnext 3. getsubtree 4. walk 5. gettable" );
							usage( );
							return false;
						}						
						break;
					case  'f': 
						arg = g.getOptarg( );
						if( !isValidArg( arg )){
							showOptionErrorInfo( "Please input a valid argument for option 'f'" );
							usage( );
							return false;
						}											
						_cvsFileName = arg;
						break;
					case 's':
						arg = g.getOptarg( );
						if( !isValidArg( arg )){
							showOptionErrorInfo( "Please input a valid argument for option 's'" );
							usage( );
							return false;
						}
						// Only existence is checked here, and unlike the other errors this one
						// does not print the usage text.
						File f = new File( arg );
						if( !f.exists() ){
							showOptionErrorInfo( "Session file does not exist: "+ arg );
							return false;
						}						
						_sessionFileName = arg;
						break;
					case 'e':
						usage( );
						return false;
					// getOptopt gives the option character that lacked a value or was not
					// recognised.
					case ':':
						showOptionErrorInfo( "Value is required for option '" 
			    		    + (char)g.getOptopt( ) + "'." );
						usage( );
						return false;
					case '?':
						showOptionErrorInfo( "The option '" + (char)g.getOptopt( ) 
							+ "' is invalid." );
						 usage( );
						 return false;
					// Reached by stray non-option arguments, returned as code 1.
					default:
						showOptionErrorInfo( "Option is invalid, please check your input." );
						usage( );
						return false;						
			}
		}				
		// The host is required unless a session file was given, e.g. "-s session1.xml" alone
		// succeeds.
		if( _hostNameOption.trim().length() <1  ){
			if( _sessionFileName == null ){
				String str = "Please add the option '-h' <hostname>";
				showOptionErrorInfo( str );
				usage( );
				return false;				
			}
		}		
		_hasOptions = true;	
		return true;		
	}

	/**
	 * Only a leading '-' is rejected, so an empty string passes, and "-p -5" gets the
	 * invalid-argument message, not the range message.
	 */
	private static boolean isValidArg( String arg ){
		if( arg.startsWith( "-" ) )
			return false;
		else
			return true;
	}
	
	private static void showOptionErrorInfo( String errorInfo ){
		System.out.println( errorInfo + "\n" );
	}
	
	/**
	 * Builds the help text and prints it to standard output.
	 */
	private static void usage( )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "\nUsage: browser [option]\n\n")
			.append( "where options include:\n" )
			.append( "--help\t\tprint this Usage\n" )
			.append( "-h, -?\t\tprint this Usage\n")
			.append( "-h <h>\t\thostname (required)\n")
			.append( "-p <p>\t\tport number, default is 161\n")
			.append( "-v <1|2|3>\tSNMP version, default is 2\n")
			.append( "-c <c>\t\tcommunity name, default is public\n")
			.append( "-o <o>\t\tOID or table name (when action is gettable), default value is .1.3\n")
			.append( "-a <a>\t\tSNMP action.(get|getnext|getsubtree|walk|gettable)\n")
			.append( "-f <f>\t\tOutput CSV file name. Used with gettable action. \n")
			.append( "-s <s>\t\tOpen a session on startup.\n")
			.append( "-w \t\tOpen watch tab on startup.\n")
			.append( "\n\nExamples:\n")
			.append( "browser.bat -h 192.168.1.1  -a getnext -o .1.3\n")
			.append( "browser.bat -h 192.168.1.1 -a gettable  -o iftable -f iftable.csv\n" )
			.append( "browser.bat -s c:\\files\\session1.xml\n" )
			.append( "browser.bat -s c:\\files\\session1.xml -h 192.168.1.1 -p 161\n" )
			.append( "browser.bat -w\n" );

		System.out.println( buf );
	}
}
