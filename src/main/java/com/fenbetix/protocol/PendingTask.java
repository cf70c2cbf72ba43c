package com.fenbetix.protocol;

/**
 * An asynchronous request waiting in ListenThread._pendingRequests for its
 * response, with the number of resends left.
 */
public class PendingTask
{
    protected ListenThread _owner;

    protected Object _request;

    /**
     * Resends left before the request times out.
     */
    protected int _retriesLeft;

    /**
     * Set by the timer on its first pass over this entry; the entry expires
     * on the next pass, so it waits at least one full timer period.
     */
    protected boolean _seen = false;

    public PendingTask( ListenThread owner, Object request )
    {
        _owner = owner;
        _request = request;
        // The retry count is read once here; a later setRetries call does not change this task.
        _retriesLeft = owner._session.getRetries();
    }
}
