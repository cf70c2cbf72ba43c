/*
 * Holds named values for gnu.jel expressions as a DVMap of dynamic variables. JEL asks getTypeName
 * for a name's type and then calls the matching get<Type>Property method, so "Data" resolves
 * through getDataProperty and "String" through getStringProperty.
 */
package com.fenbetix.app.mibbrowser;

import gnu.jel.DVMap;

import java.util.Hashtable;
import java.util.Map;

public class PropertyMap extends DVMap
{
    /**
     * A Hashtable rejects null keys and null values, so adding either one throws
     * NullPointerException.
     */
    private Map _properties = new Hashtable();

    /**
     * A null map is ignored and leaves the existing properties unchanged.
     */
    public void addAll(Map properties) {
        Map map = properties;
        if (!ObfuscationFlags.debugMode) {
            if (map == null) {
                return;
            }
            map = _properties;
        }
        map.putAll(properties);
    }

    public void addProperty(String name, Object value) {
        _properties.put(name, value);
    }

    public void removeProperty(String name) {
        _properties.remove(name);
    }

    public void clear() {
        _properties.clear();
    }

    /**
     * Returns null for an unknown name or for a value that is neither a DoubleValueHolder nor a
     * String, so JEL does not treat that name as a variable.
     */
    public String getTypeName(String name) {
        boolean debugMode = ObfuscationFlags.debugMode;
        Object obj = _properties.get(name);
        Object tmp = obj;
        if (!debugMode) {
            if (tmp == null) {
                return null;
            }
            tmp = obj;
        }
        boolean b = tmp instanceof DoubleValueHolder;
        if (!debugMode) {
            if (b) {
                return "Data";
            }
            b = obj instanceof String;
        }
        if (b) {
            return "String";
        }
        return null;
    }

    public DoubleValueHolder getDataProperty(String name) {
        return (DoubleValueHolder) _properties.get(name);
    }

    public String getStringProperty(String name) {
        return (String) _properties.get(name);
    }
}
