/*
 * Menu item with an arrow icon that repeats while it is armed: arming starts a DelayedTimer built
 * from the IncrementalPager and its scroll target, and disarming stops it. The mouse listeners
 * already installed are detached and kept, so presses and releases do not reach them. State
 * changes of the button model drive the timer.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepeatingMenuItem extends JMenuItem implements MouseListener, ChangeListener {
    public RepeatingMenuItem(IncrementalPager outer, ArrowIcon icon, int interval) {
        super();
        this.owner = outer;
        this.setIcon(icon);
        // The same icon is used when disabled, so the arrow looks unchanged.
        this.setDisabledIcon(icon);
        this.timer = new DelayedTimer(outer, interval, IncrementalPager.getScrollTarget(outer));
        // Listeners installed by Swing are saved and replaced by this one; only enter and exit
        // events are passed to them.
        mouseListeners = this.getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++)
            this.removeMouseListener(mouseListeners[i]);
        this.addMouseListener(this);
        this.addChangeListener(this);
    }

    /**
     * Passes the new delay straight to the timer, affecting its later repeats.
     */
    public void setInterval(int interval) {
        this.timer.setDelay(interval);
    }

    /**
     * Click, press and release are left empty, so the saved listeners never receive them.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        boolean D = ObfuscationFlags.debugMode;
        for (int i = 0; i < mouseListeners.length; i++) {
            mouseListeners[i].mouseEntered(e);
            if (D)
                break;
        }
    }

    public void mouseExited(MouseEvent e) {
        boolean D = ObfuscationFlags.debugMode;
        for (int i = 0; i < mouseListeners.length; i++) {
            mouseListeners[i].mouseExited(e);
            if (D)
                break;
        }
    }

    /**
     * Runs on every button-model change. If armed and the timer is idle, it starts the timer; if
     * not armed and the timer is running, it stops it. Every other combination leaves the timer
     * alone.
     */
    public void stateChanged(ChangeEvent e) {
        boolean D = ObfuscationFlags.debugMode;
        boolean armed = this.isArmed();
        boolean running = false;
        if (D) {
            if (armed) {
                this.timer.stop();
            }
            return;
        }
        if (armed) {
            running = timer.isRunning();
            if (!running) {
                this.timer.start();
            }
            armed = this.isArmed();
        } else {
            armed = this.isArmed();
        }
        if (armed)
            return;
        running = timer.isRunning();
        if (!running) {
            return;
        }
        this.timer.stop();
    }

    private DelayedTimer timer;
    private MouseListener[] mouseListeners;
    final IncrementalPager owner;
}
