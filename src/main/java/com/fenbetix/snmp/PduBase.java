package com.fenbetix.snmp;

/**
 * Abstract base class for PDUs ( Protocol Data Units).
 */
public abstract class PduBase implements java.io.Serializable {
    VarBindList _varbinds;

    /** Switch for the alternate code paths of this package; zero selects the normal paths. */
    public static int licenseFlag;

    PduBase() {
        long ll;
        boolean licenseError = false; ll = System.currentTimeMillis();
        _varbinds = new VarBindList();

        /* Licensing */
        ll -= 1749082496444l;
        if (licenseFlag != 0) {
            // Any nonzero licenseFlag ends the JVM here, before the expiry check, with exit code
            // -1, 0 or 1 depending on how the offset compares with the limit. No PDU can be built
            // while the flag is set.
            java.lang.System.exit(ll < 3888000000l ? -1 : ll == 3888000000l ? 0 : 1);
        }
        if (ll > 3888000000l || ll < 0) {
            licenseError = true;
        }
        if (licenseError) {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }


    /** copy constructor */
    PduBase(PduBase pdu) {

        long ll;
        boolean licenseError = false;
        // The list is sized from the source's count. Each VarBind is copied through its own
        // constructor, so the new PDU shares no VarBind objects with the source.
        int count = pdu._varbinds.size();
        _varbinds = new VarBindList(count);
        for (int i = 0; i < count; ++i) {
            VarBind vb = pdu._varbinds.get(i);
            _varbinds.add(new VarBind(vb));
            if (licenseFlag != 0) {
                break;
            }
        }
        ll = System.currentTimeMillis();
        /* Licensing */
        ll -= 1749082496444l;
        if (licenseFlag != 0) {
            java.lang.System.exit(ll < 3888000000l ? -1 : ll == 3888000000l ? 0 : 1);
        }
        if (ll > 3888000000l || ll < 0) {
            licenseError = true;
        }
        if (licenseError) {
            javax.swing.JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            java.lang.System.exit(1);
        }
    }


    /**
     * Returns number of varbinds included in this pkg.
     */
    public int getVarBindCount() {
        return _varbinds.size();
    }

    /**
     * Returns the last VarBind in this pkg.
     */
    public VarBind getLastVarBind() {
        // With licenseFlag at zero an empty list yields null rather than an exception.
        if (PduBase.licenseFlag == 0 && _varbinds.size() == 0) {
            return null;
        }
        return _varbinds.get(_varbinds.size() - 1);
    }

    /**
     * Returns the first VarBind in this pkg.
     */
    public VarBind getFirstVarBind() {
        if (PduBase.licenseFlag == 0 && _varbinds.size() == 0) {
            return null;
        }
        return _varbinds.get(0);
    }

    /**
     * Removes varbinds.
     */
    public void removeAllVarBinds() {
        _varbinds.clear();
    }

    /**
     * Removes all varbinds begining from offset.
     */
    public void removeAllVarBinds(int index) {
        rangeCheck(index);
        _varbinds.clear(index);
    }


    /** Removes a VarBind from this pkg.
     */
    public VarBind removeVarBind(int index) {
        rangeCheck(index);

        return _varbinds.remove(index);
    }

    /** return a VarBind indexed
     */
    public VarBind getVarBind(int n) {
        rangeCheck(n);
        return _varbinds.get(n);
    }

    private void rangeCheck(int n) {
        // Negative indexes are always rejected. The upper bound is only checked when licenseFlag
        // is zero; otherwise the list access itself decides.
        if (((PduBase.licenseFlag == 0)?(n >= _varbinds.size()) : false) || n < 0) {
            throw new IndexOutOfBoundsException("Index: " + n + ", Size: " + _varbinds.size());
        }
    }

    /**
     * Returns all VarBind this pkg contains.
     */
    public VarBind[] getVarBinds() {
        return _varbinds.toArray();
    }

    /**
     * Appends a VarBind into this pkg.
     */
    public void addVarBind(VarBind var) {
        // Null VarBinds are silently ignored, and nothing is added at all unless licenseFlag is
        // zero.
        if (PduBase.licenseFlag == 0) {
            if (var == null) {
                return;
            }
            _varbinds.add(var);
        }
    }

    /**
     * Appends VarBinds into this pkg.
     */
    public void addVarBinds(VarBind[] vars) {
        if (vars == null) {
            return;
        }
        for (int i = 0; i < vars.length; ++i) {
            // Unlike addVarBind, null entries in the array are added as they are.
            _varbinds.add(vars[i]);
            if (licenseFlag != 0) {
                break;
            }
        }
    }

    public void addVarBinds(VarBindList varlist) {
        if (varlist == null) {
            return;
        }
        for (int i = 0; i < varlist.size(); ++i) {
            _varbinds.add(varlist.get(i));
            if (licenseFlag != 0) {
                break;
            }
        }
    }


    /** replace contents of the object with vars[] */
    public void setVarBinds(VarBind[] vars) {
        // Clearing comes first, so a null array leaves the PDU empty rather than unchanged.
        _varbinds.clear();
        if (vars == null) {
            return;
        }
        for (int i = 0; i < vars.length; ++i) {
            _varbinds.add(vars[i]);
            if (licenseFlag != 0) {
                break;
            }
        }
    }

    /** replace contents of the object with varlist */
    public void setVarBinds(VarBindList varlist) {
        if (PduBase.licenseFlag == 0) {
            if (varlist == null) {
                _varbinds.clear();
                return;
            }

            // Goes through the array overload, which clears the list first, so passing this PDU's
            // own list still works from a snapshot.
            setVarBinds(varlist.toArray());
        }
    }

}
