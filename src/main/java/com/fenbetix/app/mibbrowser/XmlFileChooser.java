/*
 * Lets the user pick one or more XML files and loads each into the InstanceTableModel given to the
 * constructor through MibInstanceLoader. Everything happens inside the constructor: on a Mac an
 * AWT file dialog is used, elsewhere a multi-select JFileChooser filtered by XmlFileFilter and
 * opened in the application's data directory.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class XmlFileChooser implements Serializable
{
	private InstanceTableModel _model;

	public XmlFileChooser( InstanceTableModel model )
	{
		_model = model;
		initComponent();
	}

	private void initComponent()
	{
        File[] fcss = null;
        if( MainFrame.IS_MAC )
        {
            FileDialog fd = FileChooserFactory.createFileChooser( MainFrame.getFrame(), false );
            fd.setVisible( true );
            fcss = FileChooserFactory.getSelectedFiles( fd );
        }
        else
        {
            String open = MibBrowserUtil.getAppHomeDirectory()+File.separator+"data";
            File openPath = new File(open);
            JFileChooser fcs = FileChooserFactory.createJFileChooser();
            fcs.setCurrentDirectory( openPath );
            fcs.setMultiSelectionEnabled( true );
            fcs.setFileFilter( new XmlFileFilter( this ) );
            int openVal = fcs.showOpenDialog( MainFrame.getFrame() );
            if( openVal == JFileChooser.APPROVE_OPTION )
                fcss = fcs.getSelectedFiles();
        }

        // A cancelled chooser leaves fcss null, and nothing is loaded.
        if( fcss == null )
            return;
        
		int len = fcss.length;
        int i = 0;
        if( i < len )
        {
            do
            {
                openXmlFile( fcss[i].getAbsolutePath() );
                i++;
            } while( i < len );
        }
	}

	private void openXmlFile( String fileName )
	{
		String trimmed = fileName.trim();
		// The test uses the trimmed name but appends to the original: "a" becomes "a.xml", while
		// "a.xml " is kept as is, trailing space included.
		if( !trimmed.endsWith( ".xml" ) )
			fileName = fileName + ".xml";

		MibInstanceLoader ml = new MibInstanceLoader();
		// A failure is reported per file, and the loop in initComponent goes on to the next file.
		try
		{
			ml.open( fileName, _model );
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog( MainFrame.getFrame(), MibBrowserUtil.getString( "Failed to open data." ) );
		}
	}
}
