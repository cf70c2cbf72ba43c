package com.fenbetix.util;

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.fenbetix.snmp.Oid;

/**
 * Index over the loaded modules: nodes by name and by OID, SNMPv1 traps by
 * "enterprise OID.0.specific". Constructing a SearchUtil adds a parsed module to it.
 */
public class SearchUtil {
	/**
	 * Loaded parsers in load order; a rebuild recreates every index below from this list alone.
	 */
	private static final ArrayList _parsers = new ArrayList();
	/** name -> ArrayList of MibNode */
	private static final Map _byName = new HashMap();
	/** lower-case name -> first MibNode */
	private static final Map _byLowerName = new HashMap();
	/** OID text -> MibNode */
	private static final Map _byOid = new HashMap();
	/** "enterprise OID.0.specific" -> TrapDefinition */
	private static final Map _v1Traps = new HashMap();

	private final boolean _stop;

	/**
	 * Adds the module of parser to the index, in place of a module of the same name from the same
	 * file. With an expires date (yyyy-MM-dd) that has passed, nothing is added and
	 * stopFurtherProcessing() is true.
	 */
	public SearchUtil(MibParser parser, String expires) {
		// A passed expiry sets the flag even when parser is null.
		_stop = isExpired(expires);
		// A parser without a root adds nothing to the index.
		if (!_stop && parser != null && parser.getRoot() != null) {
			register(parser);
		}
	}

	/**
	 * True when the module was refused, so the modules after it are not loaded either.
	 */
	public boolean stopFurtherProcessing() {
		return _stop;
	}

	private static boolean isExpired(String expires) {
		// No date, or only blanks, never expires.
		if (expires == null || expires.trim().length() == 0) {
			return false;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			// Strict parsing refuses a day or month out of range instead of rolling it over.
			f.setLenient(false);
			// The date means its midnight in the default time zone, so the named day itself
			// already counts as passed.
			return System.currentTimeMillis() > f.parse(expires.trim()).getTime();
		} catch (ParseException e) {
			Logger2.warn("Expiry date not understood: " + expires);
			// An unreadable date is logged and treated as no expiry.
			return false;
		}
	}

	/**
	 * Shares its lock with the lookups, so no lookup sees a half-built index.
	 */
	private static synchronized void register(MibParser parser) {
		boolean replaced = false;
		for (Iterator it = _parsers.iterator(); it.hasNext();) {
			MibParser p = (MibParser) it.next();
			// The same module name from another file stays alongside; only name plus file counts
			// as the same module.
			if (p.getModuleName().equals(parser.getModuleName()) && p.getFileName().equals(parser.getFileName())) {
				it.remove();
				replaced = true;
			}
		}
		_parsers.add(parser);
		// A replacement can leave entries of the old module in the indexes, so all of them are
		// rebuilt; a new module is only added on top.
		if (replaced) {
			rebuild();
		} else {
			index(parser);
		}
	}

	private static void rebuild() {
		_byName.clear();
		_byLowerName.clear();
		_byOid.clear();
		_v1Traps.clear();
		for (int i = 0; i < _parsers.size(); i++) {
			index((MibParser) _parsers.get(i));
		}
	}

	private static void index(final MibParser parser) {
		// Starts at the first child, so the root node itself is never indexed.
		BrowserNode.traverse(parser.getRoot().getFirstChild(), new NodeHandler() {
			@Override
			public void handleNode(BrowserNode node) {
				MibNode n = (MibNode) node;
				String name = n.getName().toString();
				ArrayList list = (ArrayList) _byName.get(name);
				if (list == null) {
					list = new ArrayList();
					_byName.put(name, list);
				}
				// definitions before the nodes copied for imported names
				if (n._isCopy) {
					list.add(n);
				} else {
					// Inserts before the first copy, keeping definitions in load order: e.g. [A,
					// copy] plus definition B gives [A, B, copy].
					int i = 0;
					while (i < list.size() && !((MibNode) list.get(i))._isCopy) {
						i++;
					}
					list.add(i, n);
				}
				// The first module loaded keeps the case-insensitive name.
				if (!_byLowerName.containsKey(name.toLowerCase())) {
					_byLowerName.put(name.toLowerCase(), n);
				}
				MibNode old = (MibNode) _byOid.get(n._oid);
				// The first node of an OID stays, except that a definition displaces a copy.
				if (old == null || old._isCopy && !n._isCopy) {
					_byOid.put(n._oid, n);
				}
			}
		});
		for (int i = 0; i < parser.getTraps().size(); i++) {
			TrapDefinition trap = (TrapDefinition) parser.getTraps().get(i);
			// Only traps with an enterprise and no tree node of their own are keyed here.
			if (trap.getMibTreeNode() != null || trap.getEnterprise() == null) {
				continue;
			}
			// The enterprise is looked up in this module first, then among all indexed ones;
			// during a rebuild only modules indexed so far are searched.
			MibNode ent = (MibNode) parser._nodesByName.get(trap.getEnterprise());
			if (ent == null) {
				ent = get(trap.getEnterprise());
			}
			if (ent != null) {
				// E.g. enterprise OID ".1.2.3" and trap number 5 give the key ".1.2.3.0.5".
				_v1Traps.put(ent._oid + ".0." + trap.getTrapNumber(), trap);
			}
		}
	}

	// ------------------------------------------------------------------ loading

	public static MibParser loadMib(String name, boolean resolveTC) throws IOException, MibException {
		return loadMib(name, resolveTC, null);
	}

	public static MibParser loadMib(String name, boolean resolveTC, String expires) throws IOException, MibException {
		return add(MibParser.loadMib(name, resolveTC), expires);
	}

	public static MibParser loadMib(Reader reader, boolean resolveTC, String expires) throws IOException, MibException {
		return add(MibParser.loadMib(reader, resolveTC), expires);
	}

	/**
	 * Loads a module read from url, e.g. a resource, strictly.
	 */
	public static MibParser loadMib(Reader reader, String url) throws IOException, MibException {
		// resolveTC is true and no expiry applies.
		return add(MibParser.loadMib(reader, true, url), null);
	}

	public static void loadMibs(String[] names, boolean resolveTC) throws IOException, MibException {
		loadMibs(names, resolveTC, null);
	}

	public static void loadMibs(String[] names, boolean resolveTC, String expires) throws IOException, MibException {
		// Stops at the first failure or expiry; modules loaded before it stay loaded.
		for (int i = 0; i < names.length; i++) {
			loadMib(names[i], resolveTC, expires);
		}
	}

	public static void loadMibs(Reader[] readers, boolean resolveTC, String expires) throws IOException, MibException {
		for (int i = 0; i < readers.length; i++) {
			loadMib(readers[i], resolveTC, expires);
		}
	}

	private static MibParser add(MibParser parser, String expires) throws MibException {
		if (new SearchUtil(parser, expires).stopFurtherProcessing()) {
			// The parsed module stays out of the index, and the caller gets this exception instead
			// of the parser.
			throw new MibException("MIB loading expired on " + expires);
		}
		return parser;
	}

	/**
	 * Drops every module read from that file, then rebuilds the indexes without them.
	 */
	public static synchronized void unloadMib(String file) {
		for (Iterator it = _parsers.iterator(); it.hasNext();) {
			if (((MibParser) it.next()).getFileName().equals(file)) {
				it.remove();
			}
		}
		MibParser.unloadMibFile(file);
		rebuild();
	}

	public static synchronized void unloadAllMibs() {
		_parsers.clear();
		rebuild();
		MibParser.unloadAllMibs();
	}

	// ------------------------------------------------------------------ lookup

	/**
	 * The OID of a name, or of "name:module"; null when no loaded module knows it.
	 */
	public static Oid lookupOID(String name) {
		// A name StringUtil.isDigit accepts becomes an Oid directly, without the index.
		if (name != null && StringUtil.isDigit(name)) {
			return new Oid(name);
		}
		MibNode n = get(name);
		return n == null ? null : n.getOID();
	}

	/**
	 * The node of a dotted OID (exact), of a name, or of "name:module".
	 */
	public static synchronized MibNode get(String nameOrOid) {
		if (nameOrOid == null || nameOrOid.length() == 0) {
			return null;
		}
		char c = nameOrOid.charAt(0);
		// OIDs are keyed with a leading '.', so "1.3.6" is looked up as ".1.3.6".
		if (c == '.' || Character.isDigit(c)) {
			return (MibNode) _byOid.get(c == '.' ? nameOrOid : "." + nameOrOid);
		}
		String module = null;
		int i = nameOrOid.indexOf(':');
		// i > 0: a leading ':' stays part of the name.
		if (i > 0) {
			module = nameOrOid.substring(i + 1);
			nameOrOid = nameOrOid.substring(0, i);
		}
		ArrayList list = (ArrayList) _byName.get(nameOrOid);
		if (list == null) {
			return null;
		}
		// Without a module the first entry wins, which is a definition ahead of any copy.
		for (int j = 0; j < list.size(); j++) {
			MibNode n = (MibNode) list.get(j);
			// The module may match either the node's module name or its root's name.
			if (module == null || module.equals(n.getModuleName()) || module.equals(n.getRoot().getName())) {
				return n;
			}
		}
		return null;
	}

	/**
	 * The node whose OID is the longest prefix of oid, e.g. ifDescr for ifDescr.3.
	 */
	public static synchronized MibNode searchOther(Oid oid) {
		if (oid == null) {
			return null;
		}
		// Tries the whole OID, then drops one arc at a time down to one; a zero-length OID finds
		// nothing.
		for (int len = oid.getLength(); len > 0; len--) {
			MibNode n = (MibNode) _byOid.get(oid.suboid(0, len).toString());
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	public static synchronized MibNode searchIgnoreCase(String name) {
		return name == null ? null : (MibNode) _byLowerName.get(name.toLowerCase());
	}

	public static boolean isScalarNode(String name) {
		MibNode n = get(name);
		return n != null && n.isScalarNode();
	}

	/**
	 * The table node of that name, or null when the name is no table.
	 */
	public static MibNode lookupTableNode(String name) {
		MibNode n = get(name);
		return n != null && n.isTableNode() ? n : null;
	}

	/**
	 * The roots (MibRootNode) of the loaded modules.
	 */
	public static synchronized ArrayList getRoots() {
		// A new list on each call; changing it does not change the loaded modules.
		ArrayList roots = new ArrayList();
		for (int i = 0; i < _parsers.size(); i++) {
			roots.add(((MibParser) _parsers.get(i)).getRoot());
		}
		return roots;
	}

	/**
	 * The TRAP-TYPE of "enterprise OID.0.specific".
	 */
	public static synchronized TrapDefinition getSnmpV1Trap(String key) {
		return (TrapDefinition) _v1Traps.get(key);
	}

	public static String getSnmpV1TrapName(String key) {
		TrapDefinition trap = getSnmpV1Trap(key);
		return trap == null ? null : trap.getName();
	}
}
