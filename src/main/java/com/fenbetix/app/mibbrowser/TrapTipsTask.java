package com.fenbetix.app.mibbrowser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Moves the trap tips window up one pixel per run; once it reaches its stop position,
 * waits three seconds, cancels the timer and disposes the window.
 */
public class TrapTipsTask extends TimerTask
{
    /**
     * The timer is kept so the task can cancel it after the window is disposed.
     */
    private Timer               _timer;
    private TrapTipsWindow _trapTipsWindow;
    
    public TrapTipsTask(Timer timer,TrapTipsWindow trapTipsWindow )
    {
        _timer = timer;
        _trapTipsWindow = trapTipsWindow;
        _trapTipsWindow.setTimer(timer);
    }

    public void run()
    {
        // The window is placed at the current start Y before the decrement, so each run draws the
        // previous step's position.
        _trapTipsWindow.setLocation(_trapTipsWindow.getPosX(),_trapTipsWindow.getStartYPosition());
        if (_trapTipsWindow.getStartYPosition() > _trapTipsWindow.getStopYPosition())
        {
            _trapTipsWindow.setStartYPosition(_trapTipsWindow.getStartYPosition() - 1 );
        }
        else
        {
            try
            {
                // Runs on the timer thread, so the window rests at its stop position for three
                // seconds before closing.
                Thread.sleep(3 * 1000L);
            } catch(Exception e)
            {
                e.printStackTrace();
            }
            _timer.cancel();
            _trapTipsWindow.dispose();
        }
    }

    
    
}
