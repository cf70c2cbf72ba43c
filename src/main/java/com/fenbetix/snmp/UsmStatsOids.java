/*
 * Keeps six USM statistics counters, each paired with the scalar Oid it is reported under, and
 * offers get, set and add for each. Each Counter is given this ChangeNotifier, a name equal to its
 * field name and a start value of 0. The accessors only delegate to their Counter and hold no
 * value themselves.
 */
package com.fenbetix.snmp;

public class UsmStatsOids extends ChangeNotifier
{
    Counter usmStatsUnsupportedSecLevels = new Counter(this, "usmStatsUnsupportedSecLevels", 0L);
    /**
     * Each Oid ends in .0 for the scalar instance. The six Oids run .1 to .6 under one prefix, in
     * the same order as the counters.
     */
    public static final Oid USM_STATS_UNSUPPORTED_SEC_LEVELS = new Oid(".1.3.6.1.6.3.15.1.1.1.0");
    Counter usmStatsNotInTimeWindows = new Counter(this, "usmStatsNotInTimeWindows", 0L);
    public static final Oid USM_STATS_NOT_IN_TIMEWINDOWS = new Oid(".1.3.6.1.6.3.15.1.1.2.0");
    Counter usmStatsUnknownUserNames = new Counter(this, "usmStatsUnknownUserNames", 0L);
    public static final Oid USM_STATS_UNKNOWN_USER_NAMES = new Oid(".1.3.6.1.6.3.15.1.1.3.0");
    Counter usmStatsUnknownEngineIDs = new Counter(this, "usmStatsUnknownEngineIDs", 0L);
    public static final Oid USM_STATS_UNKNOWN_ENGINE_IDS = new Oid(".1.3.6.1.6.3.15.1.1.4.0");
    Counter usmStatsWrongDigests = new Counter(this, "usmStatsWrongDigests", 0L);
    public static final Oid USM_STATS_WRONG_DIGESTS = new Oid(".1.3.6.1.6.3.15.1.1.5.0");
    Counter usmStatsDecryptionErrors = new Counter(this, "usmStatsDecryptionErrors", 0L);
    public static final Oid USM_STATS_DECRYPTION_ERRORS = new Oid(".1.3.6.1.6.3.15.1.1.6.0");
    
    /**
     * Reads through the Counter on every call, so it reflects adds and sets made through any path.
     */
    public long getUsmStatsUnsupportedSecLevels()
    {
        return this.usmStatsUnsupportedSecLevels.get();
    }
    
    /**
     * set replaces the count outright, while the add methods raise it by n. Both go through
     * Counter, so any change handling or overflow behaviour is decided there.
     */
    public void setUsmStatsUnsupportedSecLevels(final long n) {
        this.usmStatsUnsupportedSecLevels.set(n);
    }
    
    /**
     * Example: a count of 3 after addUsmStatsUnsupportedSecLevels(2) reads as 5.
     */
    public void addUsmStatsUnsupportedSecLevels(final long n) {
        this.usmStatsUnsupportedSecLevels.add(n);
    }
    
    public long getUsmStatsNotInTimeWindows() {
        return this.usmStatsNotInTimeWindows.get();
    }
    
    public void setUsmStatsNotInTimeWindows(final long n) {
        this.usmStatsNotInTimeWindows.set(n);
    }
    
    public void addUsmStatsNotInTimeWindows(final long n) {
        this.usmStatsNotInTimeWindows.add(n);
    }
    
    public long getUsmStatsUnknownUserNames() {
        return this.usmStatsUnknownUserNames.get();
    }
    
    public void setUsmStatsUnknownUserNames(final long n) {
        this.usmStatsUnknownUserNames.set(n);
    }
    
    public void addUsmStatsUnknownUserNames(final long n) {
        this.usmStatsUnknownUserNames.add(n);
    }
    
    public long getUsmStatsUnknownEngineIDs() {
        return this.usmStatsUnknownEngineIDs.get();
    }
    
    public void setUsmStatsUnknownEngineIDs(final long n) {
        this.usmStatsUnknownEngineIDs.set(n);
    }
    
    public void addUsmStatsUnknownEngineIDs(final long n) {
        this.usmStatsUnknownEngineIDs.add(n);
    }
    
    public long getUsmStatsWrongDigests() {
        return this.usmStatsWrongDigests.get();
    }
    
    public void setUsmStatsWrongDigests(final long n) {
        this.usmStatsWrongDigests.set(n);
    }
    
    public void addUsmStatsWrongDigests(final long n) {
        this.usmStatsWrongDigests.add(n);
    }
    
    public long getUsmStatsDecryptionErrors() {
        return this.usmStatsDecryptionErrors.get();
    }
    
    public void setUsmStatsDecryptionErrors(final long n) {
        this.usmStatsDecryptionErrors.set(n);
    }
    
    /**
     * Same add pattern as the other five counters, applied to decryption errors.
     */
    public void addUsmStatsDecryptionErrors(final long n) {
        this.usmStatsDecryptionErrors.add(n);
    }
}
