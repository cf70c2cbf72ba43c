/*
 * State codes for managed services; STARTING through STOPPED double as indexes into STATES, while
 * UNINITIALIZED, -1, has no name there.
 */
package com.fenbetix.adaptor;

public interface Stateful
{

    public static final String STATES[] = {
        "Starting", "Started", "Stopping", "Stopped"
    };
    public static final int STARTING = 0;
    public static final int STARTED = 1;
    public static final int STOPPING = 2;
    public static final int STOPPED = 3;
    public static final int UNINITIALIZED = -1;

    public abstract int getState();

    public abstract String getStateString();
}
