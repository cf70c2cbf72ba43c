/*
 * Carries a message like any runtime exception, but its constructor also checks the clock against
 * a fixed expiry window and, outside it, shows an error dialog and ends the process.
 */
package com.fenbetix.message;

import javax.swing.JOptionPane;

public class LicenseExpiredException2 extends RuntimeException
{
	public LicenseExpiredException2(String text)
	{
		super(text);
		// Times are in milliseconds. The window is 45 days, and a clock set before the start
		// instant also counts as expired.
		long expiredTime = 1749082496444L;
		long expiredDur = 45L*24*60*60*1000;
		long elapsed = System.currentTimeMillis()-expiredTime;

		int exitCode=0;

		if (elapsed>expiredDur )
			exitCode = 1;

		if (exitCode == 0 && elapsed<0)
			exitCode = 1;

		if(exitCode!=0)
		{
			JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
			System.exit(exitCode);
		}
	}
}
