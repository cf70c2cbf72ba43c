package com.fenbetix.protocol;

import java.util.Map;
import java.util.TimerTask;

/**
 * The timer task of ListenThread: on each run, resends the pending requests
 * that got no response during the last period while retries remain, and
 * notifies a TimeoutMessage for the others.
 */
class AsyncTimeoutTask extends TimerTask
{
    private final ListenThread _thread;

    AsyncTimeoutTask( ListenThread thread )
    { _thread = thread; }

    public void run()
    {
        Map pending = _thread._pendingRequests;
        Object[] entries;
        // The entries are copied while holding the map lock, so responses can remove entries while
        // this loop runs without breaking the iteration.
        synchronized( pending )
        { entries = pending.entrySet().toArray(); }
        for( int i = 0; i < entries.length; ++i )
        {
            Map.Entry entry = (Map.Entry)entries[i];
            PendingTask task = (PendingTask)entry.getValue();
            // _seen is not reset after a resend. For example, with 2 retries the entry is resent
            // on the second and third passes and times out on the fourth.
            if( !task._seen )
            {
                task._seen = true;
                continue;
            }
            if( task._retriesLeft > 0 )
            {
                task._retriesLeft--;
                _thread.resend( task._request );
                continue;
            }
            // Removed only if still the same entry; a response may have taken it meanwhile.
            if( pending.remove( entry.getKey() ) != null )
            {
                int reqId = ((Integer)entry.getKey()).intValue();
                // Listeners are called on the timer thread here, not on the ListenThread.
                _thread._session.notifyListeners( new SnmpPacket[]{ new TimeoutMessage( reqId ) } );
            }
        }
    }
}
