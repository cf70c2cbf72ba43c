/*
 * Static front end to the MIB library, with no instance state of its own. The load, unload and
 * lookup methods pass through to SearchUtil and MibParser, so modules loaded there are what
 * lookupOID and the translate methods can resolve. lookupOID turns symbolic, numeric or mixed
 * dotted names into an Oid. translateOID, translateValue and translateSnmpV1Trap map raw OIDs,
 * values and v1 trap fields back to names. The parse methods call MibParser directly and return
 * the parsed root trees with their trap nodes attached.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.MibException;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibRootNode;
import com.fenbetix.util.SearchUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SyntaxType;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

public final class MibRegistry {
    private MibRegistry() {
        long expire = 1749082496444L + 3888000000L;
        long current = java.lang.System.currentTimeMillis();
        if (current > expire || current < 1749082496444L) {
            javax.swing.JOptionPane.showMessageDialog((java.awt.Component)null,
                "License expired. Please contact sales@vendor.example for more information.",
                "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Sets whether syntax types are resolved.
     *
     * @param value the flag to resolve or not.
     */
    public static void setResolveSyntax(boolean value) {
        MibParser.setResolveSyntax(value);
    }

    /**
     * Same as loadMibs(names, true): textual conventions are resolved unless a caller asks
     * otherwise.
     */
    public static void loadMibs(String[] names) throws IOException, MibException {
        loadMibs(names, true);
    }

    public static void loadMibs(String[] names, boolean resolveTC) throws IOException, MibException {
        SearchUtil.loadMibs(names, resolveTC);
    }

    /**
     * Passes the expires string through unchanged, with resolveTC fixed to true.
     */
    public static void loadMibs(String[] names, String expires) throws IOException, MibException {
        loadMibs(names, true, expires);
    }

    public static void loadMibs(String[] names, boolean resolveTC, String expires) throws IOException, MibException {
        SearchUtil.loadMibs(names, resolveTC, expires);
    }

    /**
     * Delegation chain for a name: (name) goes to (name, null), then to (name, true, null), and
     * finally reaches SearchUtil.loadMib.
     */
    public static void loadMib(String name) throws IOException, MibException {
        loadMib(name, null);
    }

    public static void loadMib(String name, String expires) throws IOException, MibException {
        loadMib(name, true, expires);
    }

    /**
     * Supplies a null expires, so only the resolveTC flag differs from the one-argument form.
     */
    public static void loadMib(String name, boolean resolveTC) throws IOException, MibException {
        loadMib(name, resolveTC, null);
    }

    public static void loadMib(String name, boolean resolveTC, String expires) throws IOException, MibException {
        SearchUtil.loadMib(name, resolveTC, expires);
    }

    /**
     * Reader variant: expires is always null here, so callers needing it must use the
     * three-argument overload.
     */
    public static void loadMib(Reader reader, boolean resolveTC) throws IOException, MibException {
        SearchUtil.loadMib(reader, resolveTC, null);
    }

    public static void loadMib(Reader reader, boolean resolveTC, String expires) throws IOException, MibException {
        SearchUtil.loadMib(reader, resolveTC, expires);
    }

    public static void loadMibs(Reader[] readers, boolean resolveTC) throws IOException, MibException {
        SearchUtil.loadMibs(readers, resolveTC, null);
    }

    /**
     * Loads the MIB-II module bundled as the RFC1213.MIB resource. Both the reader and the
     * resource URL must be found before loading. Any failure, missing resource or thrown
     * exception, is only logged, so callers get no signal and must check isMibFileLoaded if they
     * depend on it.
     */
    public static void loadMib2() {
        try {
            Reader reader = com.fenbetix.util.ResourceLoader.getResourceAsReader("RFC1213.MIB");
            if (reader != null) {
                URL url = com.fenbetix.util.ResourceLoader.getResource("RFC1213.MIB");
                if (url != null) {
                    // The URL is fetched only so its string form can be passed alongside the
                    // reader.
                    SearchUtil.loadMib(reader, url.toString());
                } else {
                    com.fenbetix.util.Logger2.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
                }
            } else {
                com.fenbetix.util.Logger2.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
            }
        } catch (Exception e) {
            com.fenbetix.util.Logger2.error(e);
        }
    }

    public static void unloadMib(String fileName) {
        SearchUtil.unloadMib(fileName);
    }

    public static void unloadAllMibs() {
        SearchUtil.unloadAllMibs();
    }

    public static boolean isMibFileLoaded(String name) {
        return MibParser.isMibFileLoaded(name);
    }

    public static boolean isMibFileLoaded() {
        return MibParser.isMibFileLoaded();
    }

    /**
     * Defaults to no module qualifier and appendInstance true, so scalar names resolved by the
     * tree walk get ".0".
     */
    public static Oid lookupOID(String nameRef) {
        return lookupOID(nameRef, null, true);
    }

    public static Oid lookupOID(String nameRef, boolean appendInstance) {
        return lookupOID(nameRef, null, appendInstance);
    }

    public static Oid lookupOID(String name, String moduleName) {
        return lookupOID(name, moduleName, true);
    }

    /**
     * Resolution order: strip one leading dot, special-case "ccitt.0", look up plain names whole,
     * return all-numeric-first inputs as a literal Oid, walk the loaded trees when the second
     * component is a name, and otherwise resolve the first name and append the rest. A module name
     * is added as "name:module" for SearchUtil lookups only; the tree walk ignores it.
     */
    public static Oid lookupOID(String name, String moduleName, boolean appendInstance) {
        if (name.startsWith(".")) {
            name = name.substring(1);
        }

        // Returned directly without touching loaded modules, so it works even when nothing is
        // loaded.
        if (name.equals("ccitt.0")) {
            return new Oid(".0.0");
        }

        int index = name.indexOf(".");

        if (index < 0) {
            if (moduleName == null) {
                return SearchUtil.lookupOID(name);
            }

            // Module-qualified keys use the "name:module" form, for example "sysDescr" with module
            // "RFC1213-MIB" becomes "sysDescr:RFC1213-MIB".
            return SearchUtil.lookupOID(name + ":" + moduleName);
        }

        String root = name.substring(0, index);
        String rest = name.substring(index + 1);

        if (StringUtil.isDigit(root)) {
            return new Oid(name);
        }

        if (!StringUtil.isDigit(rest)) {
            String mod;
            // mod is the second dotted component: for "iso.org.dod" it is "org", and for
            // "ifEntry.5" it is "5".
            int index2 = name.indexOf(".", index + 1);
            if (index2 < 0) {
                mod = name.substring(index + 1, name.length());
            } else {
                mod = name.substring(index + 1, index2);
            }

            // a named second component: walk the MIB tree name by name
            if (!StringUtil.isDigit(mod)) {
                // The dotted input is split into names. Each loaded root is searched, ignoring
                // case, for the first name, and the walk then descends one child level per
                // remaining name, matching names ignoring case.
                String[] names = DelimitedTextParser.parse(name, '.', false, true);
                ArrayList roots = SearchUtil.getRoots();
                int rootLength = roots.size();
                MibNode node = null;
                String rootName = names[0];

                // "break search" ends the whole search and keeps the current node, while "continue
                // search" drops the partial match and tries the next root.
                search:
                for (int i = 0; i < rootLength; i++) {
                    node = ((MibNode) roots.get(i)).searchIgnoreCase(rootName);
                    if (node != null) {
                        for (int j = 1; j < names.length; j++) {
                            if (StringUtil.isDigit(names[j])) {       // in case the input is .iso.org.dod.1.1.0.1
                                break search;                         // essentially it's the same as .1.3.6.1.x.x.x.1
                            }

                            // Children are scanned through first-child and next-sibling links, so
                            // the match is the first child in sibling order.
                            node = (MibNode) node.getFirstChild();
                            while (node != null && !names[j].equalsIgnoreCase(node.getName().toString())) {
                                node = (MibNode) node.getNextSibling();
                            }

                            // no child with that name: try the next root
                            if (node == null) {
                                continue search;
                            }

                            // All names matched, so this node is the answer.
                            if (j == names.length - 1) {
                                break search;
                            }
                        }
                    }
                }

                // node is left null when the last root tried lacked the first name or a later one;
                // an earlier root's partial match does not survive a later failure.
                if (node == null) {
                    return null;
                }

                Oid oid = node.getOID();
                // Trailing numeric names are collected from the end. For names [iso, org, dod, 1,
                // 1], j stops at 2 (dod) and ".1.1" is appended to dod's OID.
                int j = names.length - 1;
                while (j >= 0 && StringUtil.isDigit(names[j])) {
                    j--;
                }

                // trailing numeric parts are appended to the node's OID
                if (j != names.length - 1) {
                    String str = "";
                    for (int k = j + 1; k < names.length; k++) {
                        str += ("." + names[k]);
                    }

                    oid.append(str);
                }

                // Only scalar nodes get the instance suffix, and only when the OID does not
                // already end in ".0", so a ".0" given by the caller is not doubled.
                if (appendInstance && node.isScalarNode()) {
                    if (!oid.endsWith(".0")) {
                        oid.append(".0");
                    }
                }

                return oid;
            }
        }

        // Reached when the part after the first dot is numeric, as in "sysDescr.0". The first name
        // alone is looked up, honoring the module qualifier, and the remaining text is appended.
        Oid base = null;

        if (moduleName == null) {
            base = SearchUtil.lookupOID(root);
        } else {
            base = SearchUtil.lookupOID(root + ":" + moduleName);
        }

        // An unresolvable first name makes the whole result null.
        Oid oid2 = base == null ? null : base.append(rest);

        if (oid2 != null) {
            // For a scalar root, a result ending in ".0.0" loses its last component. A base
            // already ending in ".0" plus rest "0" therefore ends in a single ".0".
            if (SearchUtil.isScalarNode(root)) {
                if (oid2.endsWith(".0.0")) {
                    oid2 = oid2.suboid(0, oid2.getLength() - 1);
                }
            }
        }

        return oid2;
    }

    /**
     * Three fallbacks in order: an exact node from SearchUtil.get, then a node found by
     * SearchUtil.searchOther, then the static knownOIDs table. The result is null when all three
     * miss. Node matches go through getName, which appends any components below the matched node.
     */
    public static String translateOID(String oidDotString, boolean getModuleName) {
        MibNode node = SearchUtil.get(oidDotString);

        if (node != null) {
            return getName(oidDotString, node, getModuleName);
        }

        node = SearchUtil.searchOther(new Oid(oidDotString));

        if (node != null) {
            return getName(oidDotString, node, getModuleName);
        }

        String str = (String) knownOIDs.get(oidDotString);
        if (str == null) {
            return null;
        }

        return str;
    }

    /**
     * Fixed names for a few dot strings, used only when no loaded node matches. Keys carry a
     * leading dot and must match the input string exactly, and some names appear under two
     * different keys.
     */
    private static Hashtable knownOIDs = new Hashtable();

    static {
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.4", "SHA224");
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.5", "SHA256");
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.6", "SHA384");
        knownOIDs.put(".1.3.6.1.6.3.10.1.1.7", "SHA512");
        knownOIDs.put(".1.3.6.1.6.3.10.1.2.4", "AES128");
        knownOIDs.put(".1.3.6.1.4.1.14832.1.2", "AES128");
        knownOIDs.put(".1.3.6.1.6.3.10.1.2.20", "AES192");
        knownOIDs.put(".1.3.6.1.4.1.14832.1.3", "AES192");
        knownOIDs.put(".1.3.6.1.6.3.10.1.2.21", "AES256");
        knownOIDs.put(".1.3.6.1.4.1.14832.1.4", "AES256");
    }

    /**
     * Relies on Oid.toString producing the same leading-dot form that SearchUtil and knownOIDs
     * keys use.
     */
    public static String translateOID(Oid oid, boolean getModuleName) {
        return translateOID(oid.toString(), getModuleName);
    }

    public static String translateSnmpV1Trap(V1Trap trap) {
        return translateSnmpV1Trap(trap.getEnterprise(), trap.getGeneric(), trap.getSpecific());
    }

    /**
     * Generic values 0 to 5 map to the standard trap names without any lookup. Everything else,
     * negatives included, is looked up as enterprise + ".0." + specific. For example enterprise
     * ".1.2.3" with generic 6 and specific 5 gives ".1.2.3.0.5".
     */
    public static String translateSnmpV1Trap(Oid enterprise, int generic, int specific) {
        if (generic < 6) {
            if (0 == generic) {
                return "coldStart";
            }

            if (1 == generic) {
                return "warmStart";
            }

            if (2 == generic) {
                return "linkDown";
            }

            if (3 == generic) {
                return "linkUp";
            }

            if (4 == generic) {
                return "authenticationFailure";
            }

            if (5 == generic) {
                return "egpNeighborLoss";
            }
        }

        // From here generic holds the specific trap number.
        generic = specific;

        // The mask widens to long so a negative specific prints as its unsigned 32-bit value, for
        // example -1 becomes 4294967295.
        String forTrapValue = enterprise.toString() + "." + 0 + "."
                              + (generic & 0xFFFFFFFFL);
        return SearchUtil.getSnmpV1TrapName(forTrapValue);
    }

    /**
     * A null value short-circuits to null. An OID with no loaded node gives a null node, and the
     * value then comes back unchanged.
     */
    public static String translateValue(String oidDotString, String value) {
        if (value == null) {
            return null;
        }

        return translateValue(SearchUtil.get(oidDotString), value);
    }

    /**
     * Falls back to the raw value whenever getValue has nothing to offer.
     */
    public static String translateValue(MibNode node, String value) {
        String ret = getValue(value, node);

        if (ret == null) {
            return value;
        }

        return ret;
    }

    public static String translateValue(Oid oid, String value) {
        return translateValue(oid.toString(), value);
    }

    /**
     * Both halves degrade to their input: an untranslatable OID keeps its dot string, and an
     * untranslatable value stays raw.
     */
    public static NameValuePair translate(String oidDotString, String value, boolean getModuleName) {
        String oidStr = translateOID(oidDotString, getModuleName);

        if (oidStr == null) {
            oidStr = oidDotString;
        }

        value = translateValue(oidDotString, value);

        return new NameValuePair(oidStr, value);
    }

    public static NameValuePair translate(Oid oid, String value, boolean getModuleName) {
        return translate(oid.toString(), value, getModuleName);
    }

    public static MibNode parseMib(String name) throws IOException, MibException {
        return parseMib(name, true);
    }

    /**
     * Parses one module without merging. The root is cast to MibRootNode and the parser's trap
     * nodes are attached, and a null root is returned as is.
     */
    public static MibNode parseMib(Reader reader, boolean resolveTC) throws IOException, MibException {
        MibParser loader = MibParser.loadMib(reader, resolveTC);
        MibRootNode root = (MibRootNode) loader.getRoot();

        if (root != null) {
            root.setTrapNodes(loader.getTraps());
        }

        return root;
    }

    /**
     * Merging parse. Only the first reader gets resolveTC, while later readers use the
     * one-argument MibParser.loadMib. Traps from every parsed reader are collected in order and
     * attached to the final root. An empty array fails at readers[0].
     */
    public static MibNode parseMibs(Reader[] readers, boolean resolveTC) throws IOException, MibException {
        MibParser loader = MibParser.loadMib(readers[0], resolveTC);
        MibRootNode root = (MibRootNode) loader.getRoot();
        Vector trapsVector = new Vector();

        trapsVector.addAll(loader.getTraps());

        for (int i = 1; i < readers.length; i++) {
            MibParser l = MibParser.loadMib(readers[i]);

            if (l == null) {
                continue;
            }

            trapsVector.addAll(l.getTraps());

            MibNode nodetmp = l.getRoot();

            if (nodetmp != null) {
                BrowserNode temp = root;

                // While no root exists yet, the first later tree with a root is adopted, and its
                // parser becomes the one that receives further subtrees.
                if (temp == null) {
                    root = (MibRootNode) nodetmp;
                    loader = l;

                    continue;
                } else {
                    temp = nodetmp.getFirstChild();
                }

                if (temp != null) {
                    // The node grafted onto the current parser is two levels below the later root:
                    // the first child of the root's first child.
                    loader.addOtherSubTree((MibNode) temp.getFirstChild());
                }
            }
        }

        if (root != null) {
            root.setTrapNodes(trapsVector);
        }

        return root;
    }

    public static MibNode parseMib(String fileName, boolean resolveTC) throws IOException, MibException {
        MibParser loader = MibParser.loadMib(fileName, resolveTC);
        MibRootNode root = (MibRootNode) loader.getRoot();

        if (root != null) {
            root.setTrapNodes(loader.getTraps());
        }

        return root;
    }

    public static MibNode parseMibs(String[] fileNames) throws IOException, MibException {
        return parseMibs(fileNames, true);
    }

    /**
     * Same merge as the Reader version, but every MibException is tagged with the failing file
     * name if it has no module name yet, so the caller can tell which file broke. IOException is
     * not caught and passes through untagged.
     */
    public static MibNode parseMibs(String[] fileNames, boolean resolveTC) throws IOException, MibException {
        MibParser loader = null;

        try {
            loader = MibParser.loadMib(fileNames[0], resolveTC);
        } catch (MibException t) {
            if (t.getMibModuleName() == null) {
                t.setMibModuleName(fileNames[0]);
            }

            throw t;
        }

        MibRootNode root = (MibRootNode) loader.getRoot();

        Vector trapsVector = new Vector();

        trapsVector.addAll(loader.getTraps());

        for (int i = 1; i < fileNames.length; i++) {
            try {
                MibParser l = MibParser.loadMib(fileNames[i]);

                if (l == null) {
                    continue;
                }

                trapsVector.addAll(l.getTraps());

                MibNode nodetmp = l.getRoot();

                if (nodetmp != null) {
                    BrowserNode temp = root;

                    if (temp == null) {
                        root = (MibRootNode) nodetmp;
                        loader = l;

                        continue;
                    } else {
                        temp = nodetmp.getFirstChild();
                    }

                    if (temp != null) {
                        loader.addOtherSubTree((MibNode) temp.getFirstChild());
                    }
                }
            } catch (MibException t) {
                if (t.getMibModuleName() == null) {
                    t.setMibModuleName(fileNames[i]);
                }

                throw t;
            }
        }

        if (root != null) {
            root.setTrapNodes(trapsVector);
        }

        return root;
    }

    /**
     * Like parseMibs, but parses each file on its own and returns one root
     * per file instead of merging the sub trees.
     */
    public static MibNode[] parseMibsWithoutMerge(String[] fileNames) throws IOException, MibException {
        return parseMibsWithoutMerge(fileNames, true);
    }

    /**
     * Each file is parsed independently with parseMib, and roots keep the input order. The first
     * exception aborts the loop, and an empty array gives an empty result.
     */
    public static MibNode[] parseMibsWithoutMerge(String[] fileNames, boolean resolveTC)
    throws IOException, MibException {
        MibNode[] roots = new MibNode[fileNames.length];

        for (int i = 0; i < roots.length; i++) {
            roots[i] = parseMib(fileNames[i], resolveTC);
        }

        return roots;
    }

    /**
     * This API can get info of loaded MIB modules.
     */
    public static Set getModulesInfo() {
        return MibParser.getModulesInfo();
    }

    /**
     * Returns null when there is no node or no syntax type, so translateValue keeps the raw value.
     * BITS and FcPortFCClass go through handleBits, and other types are mapped by the node's
     * SyntaxType, such as an enumeration label, with the raw value as fallback.
     */
    private static String getValue(String value, MibNode node) {
        if (node == null) {
            return null;
        }

        SyntaxType syntax = node.getSyntax();
        String type = node.getSyntaxType();

        if (type == null) {
            return null;
        }

        if (type.equals("BITS") || type.equals("FcPortFCClass")) {
            return handleBits(value, node);
        }

        String ret = (syntax == null) ? value : syntax.get(value);

        return (ret != null) ? ret : value;
    }

    // try to get the string representation of the defined bits value.
    private static String handleBits(String value, MibNode node) {
        // A value without "{" is taken as hex, decoded into an OctetStringBuffer and re-rendered,
        // and its text is then searched again for the braces. The text between "{" and the
        // following "}" is required.
        int left = value.indexOf("{");
        OctetStringBuffer osBuf = new OctetStringBuffer();

        if (left < 0) {
            osBuf.setValue(HexCodec.getBytes(value));
            value = osBuf.toString();
            left = value.indexOf("{");
        }

        int right = value.indexOf("}");
        value = value.substring(left + 1, right);

        String[] tmps = DelimitedTextParser.parse(value, ',', true);
        String ret = "{";
        boolean first = true;

        SyntaxType syntax = node.getSyntax();

        // Each comma-separated item is mapped through the syntax, and unmapped items are kept. For
        // example "{1,3}" with 1 mapped to "a" becomes "{a, 3}".
        for (int i = 0; i < tmps.length; i++) {
            String tmp = (syntax != null) ? syntax.get(tmps[i]) : null;

            if (!first) {
                ret += ", ";
            } else {
                first = false;
            }

            if (tmp != null) {
                ret += tmp;
            } else {
                ret += tmps[i];
            }
        }

        ret += "}";

        return ret;
    }

    /**
     * The node may sit above the requested OID. Components beyond the node's length are taken from
     * the requested OID and appended as a string to the full or plain node name, depending on
     * getModuleName.
     */
    private static String getName(String oidDotString, MibNode node, boolean getModuleName) {
        if (node == null) {
            return null;
        }

        Oid nodeOid = node.getOID();
        Oid realOid = new Oid(oidDotString);

        String rest = "";

        if (nodeOid.getLength() < realOid.getLength()) {
            rest = realOid.suboid(nodeOid.getLength(),
                                  realOid.getLength()).toString();
        }

        return (getModuleName)
               ? node.getFullName() + rest
               : node.getName().toString() + rest;
    }
}
