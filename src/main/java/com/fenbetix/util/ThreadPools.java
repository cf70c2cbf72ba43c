package com.fenbetix.util;

import java.util.Vector;

import com.fenbetix.threadpool.ThreadRegistry;

public class ThreadPools
{
    /**
     * String used while getting pool of agent-side snmp handler.
     */
    public final static String AGENT_SNMP_HANDLER_POOL = "agent_pool";

    /**
     * String used while getting pool of master-side snmp handler.
     */
    public final static String MASTER_AGENT_HANDLER_POOL = "master_pool";

    /**
     * Returns all worker threads from the given thread pool.
     * Valid pool names are
     * <li> {@link #AGENT_SNMP_HANDLER_POOL}
     * <li> {@link #MASTER_AGENT_HANDLER_POOL}
     */
    public static Vector getThreads(String poolName)
    {
        Vector v;
        if (!MibBrowserUtil.altFlow)
        {
            if (poolName.equals(AGENT_SNMP_HANDLER_POOL))
            {
                // The agent pool is looked up under its thread name, and only its builder threads
                // are returned.
                v = ThreadRegistry.getThreads("fenbetix agent builder thread");
                return v;
            }
            // Any name other than the agent pool is treated as the master pool, and its handler
            // threads are combined with the monitor threads.
            poolName = "fenbetix TCP Socket handler thread";
        }
        v = ThreadRegistry.getThreads(poolName);
        v.addAll(ThreadRegistry.getThreads("fenbetix TCP Socket handler monitor thread"));
        return v;
    }

    /**
     * Sets thread priority for the given pool.
     * Valid pool names are
     * <li> {@link #AGENT_SNMP_HANDLER_POOL}
     * <li> {@link #MASTER_AGENT_HANDLER_POOL}
     */
    public static void setThreadPriority(String poolName, int priority)
    {
        if (!MibBrowserUtil.altFlow)
        {
            if (poolName.equals(AGENT_SNMP_HANDLER_POOL))
            {
                ThreadRegistry.setThreadPriority("fenbetix agent builder thread", priority);
                return;
            }
            // Both the handler threads and the monitor threads of the master pool get the new
            // priority.
            ThreadRegistry.setThreadPriority("fenbetix TCP Socket handler monitor thread", priority);
            poolName = "fenbetix TCP Socket handler thread";
        }
        ThreadRegistry.setThreadPriority(poolName, priority);
    }

    /**
     * Gets thread priority for the given pool.
     * Valid pool names are
     * <li> {@link #AGENT_SNMP_HANDLER_POOL}
     * <li> {@link #MASTER_AGENT_HANDLER_POOL}
     */
    public static int getThreadPriority(String poolName)
    {
        boolean isAgentPool;
        if (poolName.equals(AGENT_SNMP_HANDLER_POOL))
        {
            isAgentPool = true;
        }
        else
        {
            isAgentPool = false;
        }
        // This default is returned only when the pool manager is not asked for a priority.
        int priority = isAgentPool ? 1 : 0;
        if (!MibBrowserUtil.altFlow)
        {
            if (isAgentPool)
            {
                priority = ThreadRegistry.getThreadPriority("fenbetix agent builder thread");
                return priority;
            }
            else
            {
                // The master pool reports the handler thread priority only; the monitor threads
                // are not consulted.
                priority = ThreadRegistry.getThreadPriority("fenbetix TCP Socket handler thread");
            }
        }
        return priority;
    }

    /**
     * Sets the maximum number of worker thread in the given thread pool.
     * Valid pool names are
     * <li> {@link #AGENT_SNMP_HANDLER_POOL}
     * <li> {@link #MASTER_AGENT_HANDLER_POOL}
     *
     * @param poolName
     * @param size
     */
    public void setMaximumPoolSize(String poolName, int size)
    {
        if (!MibBrowserUtil.altFlow)
        {
            if (poolName.equals(AGENT_SNMP_HANDLER_POOL))
            {
                ThreadRegistry.setMaximumPoolSize("fenbetix agent builder thread", size);
                return;
            }
            // Every name other than the agent pool sets the size of the handler thread pool.
            poolName = "fenbetix TCP Socket handler thread";
        }
        ThreadRegistry.setMaximumPoolSize(poolName, size);
    }
}
