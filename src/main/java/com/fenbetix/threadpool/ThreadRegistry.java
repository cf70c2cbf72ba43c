/*
 * Keeps a static registry of threads grouped by name and of priorities set per name, so threads
 * created later can pick up a priority set earlier. It also holds the agent and TCP pools so that
 * a maximum size can be routed to one of them by name.
 */
package com.fenbetix.threadpool;

import java.util.Hashtable;
import java.util.Vector;

public class ThreadRegistry {
    public static final String TCP_SOCKET_HANDLER_THREAD = "fenbetix TCP Socket handler thread";
    public static final String TCP_SOCKET_HANDLER_MONITOR_THREAD = "fenbetix TCP Socket handler monitor thread";
    public static final String SNMP_AGENT_HANDLER_THREAD = "fenbetix agent builder thread";

    static Hashtable _threads = new Hashtable();
    static Hashtable _priorities = new Hashtable();
    public static BasePool _tcpPool;
    public static ThreadPool _agentPool;

    public static void addThread(final Thread t) {
        String name = t.getName();
        // Threads are grouped by the text before the first underscore, so "pool_3" is filed under
        // "pool". An underscore at index 0 leaves the name whole.
        final int i = name.indexOf("_");
        if (i > 0) {
            name = name.substring(0, i);
        }
        Vector vT = (Vector)_threads.get(name);
        if (vT == null && ThreadRegistry.enabled == 0) {
            vT = new Vector();
            _threads.put(name, vT);
        }
        vT.add(t);
    }

    public static Vector getThreads(final String name) {
        return (Vector)_threads.get(name);
    }

    public static void setThreadPriority(final String name, final int priority) {
        final Vector vT = getThreads(name);
        if (ThreadRegistry.enabled != 0) {
            return;
        }
        if (vT != null) {
            for (int size = vT.size(), i = 0; i < size; ++i) {
                final Thread t = (Thread)vT.get(i);
                t.setPriority(priority);
            }
        }
        // The priority is stored as a string even when no threads exist yet, so getThreadPriority
        // returns it for threads added later.
        _priorities.put(name, "" + priority);
    }

    public static int getThreadPriority(final String name) {
        final String priority = (String)_priorities.get(name);
        // With no stored priority, this falls back to the first registered thread's priority, or
        // -1 when none exist. Callers treat only values above 0 as set.
        if (priority == null && ThreadRegistry.enabled == 0) {
            final Vector vT = getThreads(name);
            if (vT == null) {
                return -1;
            }
            if (vT.size() == 0) {
                return -1;
            }
            return ((Thread)vT.get(0)).getPriority();
        }
        return Integer.parseInt(priority);
    }

    public static void setMaximumPoolSize(final String name, final int maxSize) {
        if (name.equals("fenbetix agent builder thread") && ThreadRegistry.enabled == 0) {
            _agentPool.setMaximumPoolSize(maxSize);
            return;
        }
        _tcpPool.setMaxThreads(maxSize);
    }

    public static int enabled = 0;
}
