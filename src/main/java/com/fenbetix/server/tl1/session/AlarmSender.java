/*
 * Background thread that, after each period, writes one stored alarm to every stream in
 * SessionHandler._socketSet and drops streams whose write fails. Alarms are picked at random or in
 * turn from a counter shared by all senders.
 */
package com.fenbetix.server.tl1.session;

import com.fenbetix.message.AlarmMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

class AlarmSender extends Thread {
    public static final int SLEEP_TIME = 1000 * 60;
    ArrayList _alarmList;
    int _period;

    /**
     * Random unless the system property random is exactly "no".
     */
    public static final boolean IS_RANDOM = !"no".equals(System.getProperty("random"));
    private static int currentIndex = -1;
    
    public AlarmSender(ArrayList alarmList, float alarmPeriod) {
        this._period = SLEEP_TIME;
        this._alarmList = alarmList;
        // alarmPeriod is in seconds: a negative value falls back to one minute, and 2.5 becomes
        // 2500 ms; the int cast cuts fractions of a millisecond.
        if (alarmPeriod < 0) {
            alarmPeriod = SLEEP_TIME;
        } else {
            alarmPeriod = alarmPeriod * 1000;
        }

        this._period = (int) alarmPeriod;
    }

    /**
     * Static and synchronized, so all senders share one sequence starting at 0.
     */
    private synchronized static int getNextIndex(){
        return ++currentIndex;
    }

    @Override
    public void run() {
        // Size is read once; with an empty list, nextInt or % throws each period and the outer
        // catch swallows it, so nothing is sent.
        int _size = _alarmList.size();
        Random _r = new Random(System.currentTimeMillis());
        while (true) {
            try {
                Thread.sleep(_period);

                ArrayList _socketToRemove = new ArrayList();
                // Iterating a copy lets sessions add or remove streams meanwhile without breaking
                // this loop.
                for (Iterator i = new ArrayList(SessionHandler._socketSet).iterator(); i.hasNext();) {
                    OutputStream _socket = (OutputStream) i.next();
                    try {
                        int _index;

                        if (IS_RANDOM) {
                            _index = _r.nextInt(_size);
                        }else{
                            _index = getNextIndex() % _size;
                        }

                        AlarmMessage _message = (AlarmMessage) _alarmList.get(_index);
                        synchronized (_socket) {
                            _socket.write(("\r\n\n" + _message.getRawMsg()).getBytes());
                            _socket.flush();
                        }
                    } catch (IOException e) {
                        // socket disconnected
                        _socketToRemove.add(_socket);
                    }
                }

                if (_socketToRemove.size() > 0) {
                    for (Iterator i = _socketToRemove.iterator(); i.hasNext();) {
                        SessionHandler._socketSet.remove(i.next());
                    }

                }
            } catch (Exception e) {
                // keep sending in the next period
            }
        }
    }

}
