/*
 * Handles the settings dialog's apply action. Once checkSettings accepts the dialog, it copies the
 * interval and the router list into the ChartSettings singleton, saves it and closes the dialog.
 * Each router entry is split into a host and a community string.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.fenbetix.util.Logger2;

class ApplyListener implements ActionListener
{
    final SettingsDialog dialog;

    ApplyListener(SettingsDialog dialog1)
    {
        this.dialog = dialog1;
    }


    public void actionPerformed(ActionEvent e)
    {
    	if (SettingsDialog.checkSettings(dialog))
    	{
    		ChartSettings config = ChartSettings.getInstance();
    		config.setInterval(SettingsDialog.getIntervalField(dialog).getText().trim());
    
    		int count = SettingsDialog.getRouters(dialog).getItemCount();
    		// With an empty router list setHosts is not called, so the hosts already in the
    		// settings are kept.
    		if (count > 0)
    		{
    			String[] hosts = new String[count];
    			String[] comms = new String[count];
    			for (int i = 0; i < count; i++)
    			{
    				String str = SettingsDialog.getRouters(dialog).getItemAt(i).toString();
    				String host = str;
    				String comm = "public";
    				int idx = str.indexOf("(");
    				if(idx > 0)
    				{
    					comm = str.substring(idx + 1, str.indexOf(")", idx)).trim();
    					host = str.substring(0, idx).trim();
    				}
    				hosts[i] = host;
    				comms[i] = comm;
    			}
    			config.setHosts(hosts, comms);
    		}
    		try
    		{
    			config.save();
    		}
    		catch (IOException ex)
    		{
    			// A failed save is only logged, and the dialog still closes.
    			Logger2.error("Can't save switch config");
    		}
    		dialog.dispose();
    	}
    }
}
