package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;
import com.fenbetix.util.Logger2;

import java.awt.Component;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * This class is used to manage the trap receiver session.
 * 
 */
public class TrapReceiverManager {

    /**
     * the parent window of TrapReceiverManager.
     */
    static Component _parentWindow;

    /**
     * the TrapReceiver session.
     */
    private TrapReceiver _trapdSession;

    /**
     * the handler of received traps.
     */
    private TrapHandler _listner;

    /**
     * record the start trapReceiver button.
     */
    JButton _startBtn;

    /**
     * record the stop trapReceiver button.
     */
    JButton _stopBtn;

    /**
     * An instance of MibBrowserConfig.
     */
    MibBrowserConfig _config;

    /**
     * Constructs a TrapReceiverManager.
     * 
     * @param parent
     *            the parent Component of TrapReceiverManager
     * @param logTableModel
     *            the trap logs information table model
     * @param startBtn
     *            the start trap receiver button
     * @param stopBtn
     *            the stop trap receiver button
     */
    public TrapReceiverManager(Component parent, TrapTableModel logTableModel, JButton startBtn, JButton stopBtn) {

        // The parent is static, so the newest manager sets the owner used by showErrorMessage for
        // all instances.
        _parentWindow = parent;
        _startBtn = startBtn;
        _stopBtn = stopBtn;
        _config = MainFrame.getConfig();

        // One handler is created per manager and reused by every session this manager opens.
        _listner = new TrapHandler(logTableModel, true);
    }

    /**
     * Starts a trap receiver session for receiving traps, unless one is already open.
     */
    public void start() {

        Logger2.info("To start trap receiver.");
        // A session that is still open is kept, so calling start twice does not bind the port
        // twice.
        if (_trapdSession == null || !_trapdSession.isOpen()) {
            // The server edition takes its traps from the background server (ServerTrapReceiver)
            // instead of binding the trap port itself.
            if (MibBrowserConfig.IS_SERVER) {
                _trapdSession = new ServerTrapReceiver(_parentWindow);
                _trapdSession.start();
                return;
            }
            _trapdSession = new TrapReceiver(_config, _listner, _parentWindow);
            // If binding fails the new, unbound session stays in the field and the receiver is not
            // started.
            if (!_trapdSession.bind()) {
                return;
            }

            _trapdSession.start();
        }
    }

    public void send(Message msg) {
        // Works only when the session is a ServerTrapReceiver; otherwise a ClassCastException is
        // thrown.
        ServerTrapReceiver trapdSession = (ServerTrapReceiver) _trapdSession;
        trapdSession.send(msg);
    }

    /**
     * Closes the trap receiver session, then sets it to null.
     */
    public void close() {
        // Throws NullPointerException if start has not created a session or close was already
        // called.
        _trapdSession.close();
        _trapdSession = null;
    }

    /**
     * Adds V3 parameters to the trap receiver session.
     * 
     * @param user
     *            the user name
     * @param authAlg
     *            the auth algorithm
     * @param authPass
     *            the auth password
     * @param privAlg
     *            the private algorithm
     * @param privPass
     *            the private password
     * @param localEngineID
     *            the local engine ID
     */
    public void addV3Params(String user, String authAlg,

    String authPass, int privAlg, String privPass, byte[] localEngineID) {

        // V3 parameters are ignored until a session exists, so they must be added after start.
        if (_trapdSession == null) {
            return;
        }

        _trapdSession.addV3Params(user, authAlg, authPass, privAlg, privPass, localEngineID);
    }

    /**
     * Popups trap tips window.
     * 
     * @param msg
     *            the tips message to be shown
     */
    public static void showTrapTips(String msg) {
        TrapTipsWindow trapTipsWindow = new TrapTipsWindow(msg);
        trapTipsWindow.setVisible(true);
        // A new timer is made for each tip window, and the task gets the timer so it can end it.
        Timer timer = new Timer();
        TrapTipsTask task = new TrapTipsTask(timer, trapTipsWindow);
        timer.schedule(task, 100, 10);
    }

    /**
     * Popups error message dialog.
     * 
     * @param msg
     *            the error message
     */
    public static void showErrorMessage(String msg) {
        JOptionPane.showMessageDialog(_parentWindow, msg, "Error Information", JOptionPane.ERROR_MESSAGE);
    }
}
