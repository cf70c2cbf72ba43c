/*
 * Holds a date-time as an 11-byte value in the inherited _value field and renders it back as text.
 * Every constructor fills the bytes, then compares the system clock with a fixed start instant,
 * and outside the allowed window shows an error dialog and exits the JVM. String input goes
 * through a GregorianCalendar to the same byte layout init builds, and toString decodes that
 * layout, also accepting shorter arrays.
 */
package com.fenbetix.snmp;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

/**
 * A time-stamp kept as bytes; every constructor also checks the license period.
 * <br>The time-stamp has the format like 2000-1-24,15:34:55.0,+8:0
 */
public class LicenseStamp extends HexCodec
{
    /**
     * Create LicenseStamp based on a java.util.Calendar object
     * @param cal the Calendar object representing the date and time to be used for timestamp
     */
    public LicenseStamp(Calendar cal)
    {
        init(cal);

        boolean c2=false;

        // expired after 45 days, or when the clock is before the start time
        long cur=System.currentTimeMillis() - 1749082496444L;
        // cur is the milliseconds elapsed since the fixed start instant; 3888000000 is 45 ×
        // 86400000, and a negative value means the clock reads earlier than that start.
        if(cur>3888000000L || cur<0) c2=true;
        

        if(c2)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            // The exit happens inside the constructor, so outside the window no caller ever gets
            // an instance.
            System.exit(1);
        }
    }

    /**
     * Bytes 0–1 hold the year big-endian, then month (1-based), day, hour, minute, second and
     * tenths; byte 8 is a sign character and bytes 9–10 hold the whole hours and leftover minutes
     * of the raw zone offset, which ignores daylight saving. Example: +19800000 ms gives 19800 s,
     * so byte 9 is 19800/3600 = 5 and byte 10 is 330 % 60 = 30.
     */
    private void init(Calendar cal)
    {
        _value=new byte[11];
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH)+1;
        int day=cal.get(Calendar.DATE);
        int hour=cal.get(Calendar.HOUR_OF_DAY);
        int minute=cal.get(Calendar.MINUTE);
        int second=cal.get(Calendar.SECOND);
        // Tenths are taken from the epoch millis, e.g. ...5678 ms gives 678 / 100 = 6.
        int deciSecond=(int)(cal.getTime().getTime() % 1000 / 100);
        int offset=cal.getTimeZone().getRawOffset();
        int offsetSeconds=offset/1000;
        int toSeconds=(offsetSeconds/60)%60;
        int toMinutes=offsetSeconds/3600;
        _value[0]=(byte)(year/256);
        _value[1]=(byte)(year%256);
        _value[2]=(byte)month;
        _value[3]=(byte)day;
        _value[4]=(byte)hour;
        _value[5]=(byte)minute;
        _value[6]=(byte)second;
        _value[7]=(byte)deciSecond;
        _value[8]=(byte)(offset<0?'-':'+');
        _value[9]=(byte)Math.abs(toMinutes);
        _value[10]=(byte)Math.abs(toSeconds);
    }

    /**
     * Parses "y-m-d,h:m[:s[.f]]" and ignores the fraction; a missing '-', ',' or first ':' makes
     * indexOf return -1 and substring throw.
     */
    public LicenseStamp(String s)
    {
        int pos=s.indexOf("-");
        int year=Integer.parseInt(s.substring(0,pos).trim());
        // A year below 38 is read as two-digit, so "11" becomes 2011.
        if(year<38) year=2000+year;
        s=s.substring(pos+1);
        pos=s.indexOf("-");
        // Calendar months are 0-based, so one is subtracted here and init adds it back.
        int month=Integer.parseInt(s.substring(0,pos).trim())-1;
        s=s.substring(pos+1);
        pos=s.indexOf(",");
        int day=Integer.parseInt(s.substring(0,pos).trim());
        s=s.substring(pos+1);
        pos=s.indexOf(":");
        int hour=Integer.parseInt(s.substring(0,pos).trim());
        s=s.substring(pos+1);
        pos=s.indexOf(":");
        // Seconds are optional: with no second colon the rest of the string is the minutes and
        // second stays 0.
        if(pos<0) pos=s.length();
        int minute=Integer.parseInt(s.substring(0,pos).trim());
        int second=0;
        if(pos+1<s.length())
        {
            s=s.substring(pos+1);
            pos=s.indexOf(".");
            if(pos<0) pos=s.length();
            second=Integer.parseInt(s.substring(0,pos).trim());
        }
        Calendar cal=new GregorianCalendar(year,month,day,hour,minute,second);
        init(cal);
        
        boolean c2=false;

        long cur=System.currentTimeMillis() - 1749082496444L;
        if(cur>3888000000L || cur<0) c2=true;
        
        if(c2)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
		
    }

    /**
     * Create LicenseStamp based on a byte array representing the date and time to be used for timestamp
     * @param v the byte array representing the date and time to be used for timestamp
     */
    public LicenseStamp(byte[] v)
    {
        // The array is stored without a length check; toString falls back to hex for arrays
        // shorter than 8.
        _value=v;
        
        boolean c2=false;

        long cur=System.currentTimeMillis() - 1749082496444L;
        if(cur>3888000000L || cur<0) c2=true;

               
        
        if(c2)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public String toString()
    {
        if(_value==null) return "";
        if(_value.length<8) return super.toHexString();
        // Bytes are signed, so a low year byte of 128 or more reads negative and 256 is added
        // back: bytes 7 and 208 give 7*256 - 48 + 256 = 2000.
        int year=_value[0]*256+_value[1];
        if(_value[1]<0) year+=256;
        String s=""+year+"-"+(_value[2])+"-"+_value[3]+","+_value[4]+":"+_value[5]+":"+_value[6]+"."+_value[7];
        if(_value.length>8)
        {
            // Any byte 8 other than '-' is shown as '+'.
            s=s+","+((char) (_value[8]=='-'?'-':'+'));
        }
        if(_value.length>9)
        {
            s=s+_value[9];
        }
        if(_value.length>10)
        {
            s=s+":"+_value[10];
        }
        return s;
    }

    public static void main(String[] argv)
    {
        // Runs the three constructors: an 8-byte copy with no zone bytes, then two strings, the
        // second using the two-digit year form.
        Calendar cal=new GregorianCalendar();
        LicenseStamp s=new LicenseStamp(cal);
        byte[] v=s.getValue();
        byte[] v2=new byte[8];
        System.arraycopy(v,0,v2,0,8);
        LicenseStamp s2=new LicenseStamp(v2);
        s2=new LicenseStamp("1992-05-26,13:30:15.0");
        System.out.println("string is:"+s2);
        s2=new LicenseStamp("11-05-26,13:30:15.0");
        System.out.println("string is:"+s2);
    }
}
