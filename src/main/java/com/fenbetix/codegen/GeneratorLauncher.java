/*
 * Command-line entry point that loads a project properties file named by the first argument and
 * copies its entries into static fields. It pushes the resulting settings into SourceWriter and
 * SnmpAgentGenerator, then runs a generator over the listed MIB files. main must set _prjFile
 * before start reads it. Boolean options count as true only when their value is exactly "yes", and
 * absent keys leave the field defaults. Any exception from loading, parsing or generation is
 * caught in main and handed to Logger2.error.
 */
package com.fenbetix.codegen;

import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.Logger2;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Properties;

public class GeneratorLauncher {
    static String _prjFile;
    static Properties _prop = new Properties();
    static String _pkgNameField = null;
    static String _directoryField = null;
    static String _compilerDirectoryField = null;
    static String _objectNameDomainField = null;
    static String _mibsField = null;
    static String _jarsField = null;

    /**
     * These are the defaults used when the matching property is absent: the member prefix is on,
     * and merge, preset, addPdu and snmpType are off.
     */
    static boolean _prefix = true;
    static boolean _merge = false;
    static boolean _preset = false;
    static boolean _addPdu = false;
    static boolean _snmpDataType = false;

    /**
     * A non-numeric agentType value makes Integer.parseInt throw NumberFormatException, which main
     * catches and logs.
     */
    static int _agentType = 0;

    /**
     * Filled from the comma-delimited excludedClasses property and passed to the generator's
     * constructor.
     */
    static HashSet _excludedClasses = new HashSet();


    private static void start() throws Exception {
        boolean aborted = SnmpAgentGenerator.aborted;
        FileInputStream inS = new FileInputStream(_prjFile);
        _prop.load(inS);
        inS.close();

        // version is consulted only when there is no addPdu entry.
        String version = _prop.getProperty("version");

        _pkgNameField = _prop.getProperty("packageName");
        _directoryField = _prop.getProperty("directory");
        _compilerDirectoryField = _prop.getProperty("compilerOutputdirectory");
        String value = _prop.getProperty("objectNameDomain");
        if (!aborted) {
            // A missing or blank objectNameDomain falls back to "fenbeTix".
            if (value == null || value.trim().length() == 0) {
                value = "fenbeTix";
            }
        }

        _objectNameDomainField = value;

        _mibsField = _prop.getProperty("mibFiles");
        _jarsField = _prop.getProperty("jarFiles");

        // Each block below applies the value fetched before it, then loads the next key into the
        // shared variable value, so the order of these blocks decides which key each test sees.
        value = _prop.getProperty("prefix");
        if (!aborted) {
            if (value != null) {
                _prefix = value.equals("yes");
            }

            value = _prop.getProperty("merge");
        }

        if (!aborted) {
            if (value != null) {
                _merge = value.equals("yes");
            }

            value = _prop.getProperty("preset");
        }

        if (!aborted) {
            if (value != null) {
                _preset = value.equals("yes");
            }

            value = _prop.getProperty("snmpType");
        }

        if (!aborted) {
            if (value != null) {
                _snmpDataType = value.equals("yes");
            }

            value = _prop.getProperty("addPdu");
        }

        // For example, with no addPdu key and version=2, _addPdu becomes false; with neither key
        // present, it becomes true.
        if (!aborted && value != null) {
            _addPdu = value.equals("yes");
        } else {
            // without an addPdu entry, only project files lacking a version get PDUs added
            if (!aborted) {
                value = version;
            }
            _addPdu = value == null && !aborted;
        }

        value = _prop.getProperty("agentType");
        if (!aborted) {
            if (value != null) {
                _agentType = Integer.parseInt(value);
            }

            value = _prop.getProperty("excludedClasses");
        }

        if (!aborted) {
            if (value != null) {
                // Each name DelimitedTextParser returns from the comma-delimited value is added to
                // the exclusion set, and duplicates collapse in the HashSet.
                String[] classNames = DelimitedTextParser.parse(value, ',', true);

                for (int index = 0;
                     index < classNames.length; ++index) {
                    _excludedClasses.add(classNames[index]);
                }
            }

            // Merge, preset and addPdu are set as static settings before the generator instance is
            // built and started.
            SourceWriter.setMerge(_merge);
            SnmpAgentGenerator.setPresetNeeded(_preset);
            SnmpAgentGenerator.setAddPdu(_addPdu);
            value = _objectNameDomainField;
        }

        SnmpAgentGenerator.setObjectNameDomain(value);
        SnmpAgentGenerator.setSnmpDataType(_snmpDataType);

        SnmpAgentGenerator generator = new SnmpAgentGenerator(null, _excludedClasses);
        generator.setAgentType(_agentType);
        if (!aborted) {
            // With prefix=no, the member variable prefix becomes an empty string; otherwise the
            // generator keeps its own setting.
            if (!_prefix) {
                generator.setMemberVarPrefix("");
            }

            generator.start(_mibsField, _directoryField, _pkgNameField);
        }
    }


    public static void main(String[] args) {
        boolean aborted = SnmpAgentGenerator.aborted;
        if (!aborted) {
            // With no arguments, main returns without loading anything.
            if (args.length == 0) {
                return;
            }
        }

        try {
            // args[0] is the path of the properties file that start loads.
            _prjFile = args[0];
            start();
        } catch (Exception e) {
            Logger2.error(e);
        }

    }
}
