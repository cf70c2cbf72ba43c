/*
 * Serializable contract for an object that exposes a close listener and ends all its sessions.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.CloseListener;

import java.io.Serializable;

public interface SessionContainer extends Serializable {
    CloseListener getCloseListener();

    void endAllSessions();
}
