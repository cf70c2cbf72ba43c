package com.fenbetix.snmp;

import javax.swing.JOptionPane;

// Buffer used for BER encoding.

class EncodeBuffer {
    
    byte[] _data;
    int    _offset;
    /**
     * Every buffer allocates this many bytes up front, and the value is shared by all instances.
     */
    static int _size = 32768;
    

    
    EncodeBuffer() {
            _offset = 0;
            _data   = new byte[ _size ];

            // only usable within 45 days after a fixed start time
            long elapsed = System.currentTimeMillis() - 1749082496444L;
            if (elapsed > 3888000000L || elapsed < 0L) {
                JOptionPane.showMessageDialog(null,
                        "License expired. Please contact sales@vendor.example for more information.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                // The check runs on each new buffer and ends the whole process when it fails.
                System.exit(1);
            }
    }

    byte[] getData() {
        return _data;
    }

    int getOffset() {
        return _offset;
    }

    /**
     * Same as getOffset: the current read or write position.
     */
    int getPosition() {
        return _offset;
    }

    /**
     * Only the write position is reset; old bytes stay in _data.
     */
    void reset() {
        _offset = 0;
    }
}
