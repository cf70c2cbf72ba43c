package com.fenbetix.message;

import com.fenbetix.util.Logger2;

import java.io.IOException;

/**
 * Keeps a session active by sending a command whenever nothing has been sent
 * on the session for the configured interval.
 */
class KeepAliveThread extends Thread
{
	Session2 _session;
	Tl1Command _cmd ;
	int _interval;

	KeepAliveThread(Session2 _session, Tl1Command _cmd, int _timeout )
	{
		this._session=_session;
		this._cmd = _cmd ;
		// The timeout is given in seconds and kept in milliseconds, so 30 becomes 30000.
		this._interval= _timeout*1000;
	}

	/**
	* Sends the command to reset the inactive timer. Errors are only logged.
	* The thread ends when the session reaches state 3.
	*/
	@Override
	public void run()
	{
		while (true)
		{
			long sleepTime = _interval;
			// wait until nothing has been sent for a whole interval
			while (true)
			{
				try
				{
					sleep(sleepTime);
				} catch (InterruptedException e)
				{
				}
				// Any write since the last wake-up shortens the next sleep; for example, with a
				// 30000 ms interval and 10000 ms idle, the next sleep is 20000 ms.
				long idle = System.currentTimeMillis()-_session._lastSendTime;
				if (idle >= _interval)
					break;
				// A negative idle time, from a send stamped after this reading, is clamped so the
				// sleep never exceeds one interval.
				if (idle < 0)
					idle = 0;
				sleepTime = _interval-idle;
			}
			if (_session.getState()==1)
			{
				try
				{
					Logger2.debug("KeepAliveThread send out command:"+_cmd);
					_session.write(_cmd);
				} catch (IOException e2)
				{
					Logger2.error("KeepAliveThread send failed.",e2);
				}
				// After a send, the idle wait starts again with a full interval.
				continue;
			}
			if (_session.getState()==3)
			{
				// Clears the session's reference before exiting; in any other state than 1 or 3
				// the loop just waits again.
				_session._keepAliveThread=null;
				return;
			}
		}
	}
}
