/*
 * Runs the system ping or traceroute command for a typed host and streams its output into a
 * read-only text area. The static ping and trace methods start the process, hand its output to a
 * ProcessOutputReader thread feeding a StringHandler, and for a positive timeout wait and then
 * stop the reader; the String overloads collect the lines into a buffer. The panel calls them with
 * timeout -1, so output keeps arriving after the button handler returns.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PingTracePanel extends JPanel implements ActionListener
{
	public static final String PING = "Ping";
	public static final String TRACE = "Trace Route";

	private String _type;
	private JTextField _addressField;
	private JButton _actionButton;
	private JTextArea _resultArea;
	private JButton _clearButton;
	private JButton _exitButton;
	/**
	 * Evaluated once when the class loads; ping and trace choose the Windows or Unix command from
	 * it.
	 */
	private static boolean _isWindows = isWindows();
	private JDialog _dialog;

	public static boolean isWindows()
	{
		// os.name is upper-cased first, so the match ignores case.
		return System.getProperty( "os.name" ).toUpperCase().indexOf( "WINDOWS" ) >= 0;
	}

	public static boolean isLinux()
	{
		return System.getProperty( "os.name" ).toUpperCase().indexOf( "LINUX" ) >= 0;
	}

	public static boolean isOsX()
	{
		return System.getProperty( "os.name" ).toUpperCase().indexOf( "MAC OS X" ) >= 0;
	}

	public PingTracePanel( JDialog dialog, String type )
	{
		_dialog = dialog;
		_type = type;
		_addressField = new JTextField( 10 );
		// type is compared by equals with PING and TRACE; it sets the button label here and
		// chooses the command in actionPerformed.
		if( _type.equals( PING ) )
			_actionButton = new JButton( PING );
		else if( _type.equals( TRACE ) )
			_actionButton = new JButton( TRACE );

		_resultArea = new JTextArea();
		_resultArea.setEditable( false );

		_clearButton = new JButton( MibBrowserUtil.getString( "Clear" ) );
		_exitButton = new JButton( MibBrowserUtil.getString( "Exit" ) );


		JPanel northPanel = new JPanel();
		JPanel centerPanel = new JPanel();
		JPanel southPanel = new JPanel();
		
		northPanel.setLayout( new BorderLayout() );
		northPanel.add( new JLabel( MibBrowserUtil.getString( "  Host: " ) ),
						BorderLayout.WEST );
		northPanel.add( _addressField, BorderLayout.CENTER );
		northPanel.add( _actionButton, BorderLayout.EAST );

		centerPanel.setLayout( new BorderLayout() );
		centerPanel.add( new JScrollPane( _resultArea ) );

		southPanel.add( _clearButton );
		southPanel.add( _exitButton );
		
		setLayout( new BorderLayout() );
		add( northPanel, BorderLayout.NORTH );
		add( centerPanel, BorderLayout.CENTER );
		add( southPanel, BorderLayout.SOUTH );

		// One listener serves all four sources; pressing Enter in the address field runs the
		// command just like the button.
		_actionButton.addActionListener( this );
		_addressField.addActionListener( this );
		_clearButton.addActionListener( this );
		_exitButton.addActionListener( this );
	}

	public static void ping( String ipAddress, StringHandler handler, int timeout )
		throws IOException
	{
		// On non-Windows systems -c 3 stops ping after three echo requests; the Windows command
		// runs with its own default count.
		Process proc = null;
		// the address is passed as a single argument so it cannot add options
		if( _isWindows )
			proc = Runtime.getRuntime().exec( new String[]{ "ping", ipAddress } );
		else
			proc = Runtime.getRuntime().exec( new String[]{ "ping", "-c", "3", ipAddress } );

		ProcessOutputReader reader = new ProcessOutputReader( proc, handler );
		reader.start();

        // a non-positive timeout leaves the process running in the background
        if( timeout <= 0 )
            return;
        // wait2 bounds the wait by timeout, then the reader is stopped with exit().
        reader.wait2( timeout );
		reader.exit();
	}

    /**
     * With a non-positive timeout this returns before the process output arrives, so the string
     * can be empty or partial.
     */
    public static String ping( String ipAddress, int timeout )
        throws IOException
    {
        StringBuffer buf = new StringBuffer();
        ping( ipAddress, new BufferLineHandler( buf ), timeout );
        return buf.toString();
    }

	public static void trace( String ipAddress, StringHandler sHandler, int timeout  )
                throws IOException
	{
		Process process = null;
		// Windows uses tracert, other systems traceroute, each given the address as its only
		// argument.
		if( _isWindows )
			process = Runtime.getRuntime().exec( new String[]{ "tracert", ipAddress } );
		else
			process = Runtime.getRuntime().exec( new String[]{ "traceroute", ipAddress } );

		ProcessOutputReader reader = new ProcessOutputReader( process, sHandler );
		reader.start();
		
		if( timeout <= 0 )
			return;
		reader.wait2( timeout );
		reader.exit();
	}
	public static String trace( String ipAddress, int timeout )
		throws IOException
	{
		StringBuffer buf = new StringBuffer();
		trace( ipAddress, new BufferLineHandler( buf ), timeout ); 
		return buf.toString();
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
        // A null event is accepted and runs the command as the button would.
        if( e == null || e.getSource() == _actionButton || e.getSource() == _addressField )
        {
            String ipAddress = _addressField.getText().trim();
            // The text is trimmed, so blank input is rejected before any process starts.
            if( ipAddress.length() == 0 )
            {
                JOptionPane.showMessageDialog( this, MibBrowserUtil.getString( "Please enter an IP address" ),
                                               MibBrowserUtil.getString( "Error" ),
                                               JOptionPane.ERROR_MESSAGE );
                return;
            }
            
            try
            {
                StringHandler sHandler = new TextAreaSink( _resultArea );
                if( _type.equals( PING ) )
                {
                    // Passing -1 makes the call return once the reader thread has started, keeping
                    // the event thread free while output is appended.
                    ping( ipAddress, sHandler, -1 );
                }
                else if( _type.equals( TRACE ) )
                {
                    trace( ipAddress, sHandler, -1 );
                }
            }
            catch( IOException ex )
            {
                // Failure to start the command is shown over the main frame and logged.
                JOptionPane.showMessageDialog( MainFrame.getFrame(), ex.toString(),
                                               MibBrowserUtil.getString("Error"),
                                               JOptionPane.ERROR_MESSAGE );
                Logger2.error( ex );
            }
        }
        else if( e.getSource() == _clearButton )
        {
            // Only the text is cleared; any running command is not stopped.
            _resultArea.setText( "" );
        }
        else if( e.getSource() == _exitButton )
        {
            _dialog.dispose();
        }
	}

	public void setAddress( String ipAddress )
	{
		// Only fills the field; the command runs when the user presses the button or Enter.
		_addressField.setText( ipAddress );
	}
}
