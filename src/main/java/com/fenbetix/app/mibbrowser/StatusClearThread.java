/*
 * Thread that waits three seconds and then blanks the status label reached through the action's
 * holder; any exception, including an interrupt during the wait, is swallowed.
 */
package com.fenbetix.app.mibbrowser;

class StatusClearThread extends Thread {
    final SendTrapAction action;

    StatusClearThread(SendTrapAction sendTrapAction) {
        this.action = sendTrapAction;
    }

    public void run() {
        try {
            Thread.sleep(3000L);
            TrapSender.getStatusLabel(this.action.holder).setText("");
        } catch (Exception e) {
        }

    }
}
