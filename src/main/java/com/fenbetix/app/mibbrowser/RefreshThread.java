/*
 * Waits _interval seconds in a loop, then starts a new thread to run the TableRefresher. The loop
 * stops once end() has been called or the refresher's isOk returns false.
 */
package com.fenbetix.app.mibbrowser;

class RefreshThread extends Thread
{
    TableRefresher _refreshListener;
    int _interval;
    boolean _isEnd = false;

    public RefreshThread(int interval, TableRefresher refreshListener) {
        this._interval = interval;
        this._refreshListener = refreshListener;
    }

    public void run()
    {
        boolean debugMode = ObfuscationFlags.debugMode;
        while (!this._isEnd) {
            try {
                // _interval is in seconds. An interrupted sleep is printed and the loop carries
                // on, so that refresh fires early.
                Thread.sleep(this._interval * 1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

            Thread thread = this;
            if (!debugMode) {
                if (!((RefreshThread) thread)._refreshListener.isOk()) {
                    this._isEnd = true;
                    return;
                }
                // Each refresh runs on its own thread, so a slow refresh does not hold back the
                // next wait.
                thread = new Thread(this._refreshListener);
            }
            thread.start();
            if (debugMode)
                break;
        }
    }

    public void end() {
        this._isEnd = true;
    }
}
