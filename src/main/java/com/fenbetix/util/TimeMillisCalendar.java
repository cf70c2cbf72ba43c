/*
 * GregorianCalendar whose millisecond getter and setter simply delegate to the superclass.
 */
package com.fenbetix.util;

import java.util.GregorianCalendar;

class TimeMillisCalendar extends GregorianCalendar
{
    public long getTimeInMillis()
    {
        return super.getTimeInMillis();
    }

    public void setTimeInMillis(long l)
    {
        super.setTimeInMillis(l);
    }



}
