/*
 * Fixed zero-based column positions for rows of an interface table, offered through static
 * getters. Callers use them to pick a cell out of a row. Most positions come from private
 * constants, but description, type and physical address are literals returned directly by their
 * getters.
 */
package com.fenbetix.app.mibbrowser.chart;

public class IfTableColumns {
    /**
     * The positions used run 0, 1, 2, 4, 5, 6, 7, 9, 10, 11, 13, 15, 16, 17 and 19. No getter
     * returns 3, 8, 12, 14 or 18.
     */
    private static final int _ifIndexCol = 0;
    private static final int _ifSpeedCol = 4;
    private static final int _ifAdminStatusCol = 6;
    private static final int _ifOperStatusCol = 7;
    private static final int _ifInOctetsCol = 9;
    private static final int _ifInUcastPktsCol = 10;
    private static final int _ifInNUcastPktsCol = 11;
    private static final int _ifInErrorsCol = 13;
    private static final int _ifOutOctetsCol = 15;
    private static final int _ifOutUcastPktsCol = 16;
    private static final int _ifOutNUcastPktsCol = 17;
    private static final int _ifOutErrorsCol = 19;

    public static int getIfIndexCol() {
        return _ifIndexCol;
    }

    /**
     * Columns 1, 2 and 5 have no matching constant, so moving one of them means editing its getter
     * directly.
     */
    public static int getIfDescrCol() {
        return 1;
    }

    public static int getIfTypeCol() {
        return 2;
    }

    public static int getIfSpeedCol() {
        return _ifSpeedCol;
    }

    public static int getIfPhysAddressCol() {
        return 5;
    }

    public static int getIfAdminStatusCol() {
        return _ifAdminStatusCol;
    }

    public static int getIfOperStatusCol() {
        return _ifOperStatusCol;
    }

    public static int getIfInOctetsCol() {
        return _ifInOctetsCol;
    }

    public static int getIfOutOctetsCol() {
        return _ifOutOctetsCol;
    }

    public static int getIfInErrorsCol() {
        return _ifInErrorsCol;
    }

    public static int getIfOutErrorsCol() {
        return _ifOutErrorsCol;
    }

    public static int getIfInUcastPktsCol() {
        return _ifInUcastPktsCol;
    }

    public static int getIfInNUcastPktsCol() {
        return _ifInNUcastPktsCol;
    }

    public static int getIfOutUcastPktsCol() {
        return _ifOutUcastPktsCol;
    }

    public static int getIfOutNUcastPktsCol() {
        return _ifOutNUcastPktsCol;
    }
}
