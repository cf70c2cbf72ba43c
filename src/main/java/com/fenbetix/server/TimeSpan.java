/*
 * Message carrying a time range as two millisecond longs. They are written straight to the data
 * stream after the base Message content, rather than through object serialisation. The type code
 * is 6 unless the three-argument constructor sets another.
 */
package com.fenbetix.server;

import com.fenbetix.util.Logger2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

public class TimeSpan extends Message {

    public TimeSpan() {
    }

    public TimeSpan(long from, long to, byte _type) {
        _from = from;
        _to = to;
        this._type = _type;
    }

    public TimeSpan(long from, long to) {
        _from = from;
        _to = to;
    }

    @Override
    public byte getType() {
        return _type;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        out.writeLong(_from);
        out.writeLong(_to);
        out.flush();
    }

    /**
     * Builds the result with the two-argument constructor, so it always has type 6 whatever type
     * the sender used. An IOException is logged and gives null.
     */
    public static TimeSpan unmarshall(DataInputStream in) {
        try {
            long from = in.readLong();
            long to = in.readLong();
            return new TimeSpan(from, to);
        } catch (IOException ex) {
            Logger2.error(ex);
            return null;
        }
    }

    private long _from;
    private long _to;
    private byte _type = 6;

    public long getFrom() {
        return _from;
    }

    public long getTom() {
        return _to;
    }

    @Override
    public String toString() {
        return "timespan from " + new Date(_from) + " to " + new Date(_to);
    }

}
