/*
 * Holds the object name, class name, table flag and OID string describing one MIB object, all set
 * once by the constructor.
 */
package com.fenbetix.codegen;

class ObjectDescriptor
{
    String _objName;
    String _className;
    boolean _isTable = false;
    String _oid;

    public ObjectDescriptor(String objName, String className, boolean isTable, String oid)
    {
        this._objName = objName;
        this._className = className;
        this._isTable = isTable;
        this._oid = oid;
    }
}
