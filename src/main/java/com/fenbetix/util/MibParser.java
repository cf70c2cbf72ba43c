/*
 * Turns the text of one MIB module into a MibNode tree in two phases: parseModule and its token
 * helpers record every definition with the parent name and arcs of its "{ ... }" value, then build
 * places the definitions below their parents, numbers their OIDs and resolves their syntax.
 * IMPORTS are resolved while parsing, which can recursively parse another module file found
 * through findModuleFile. The static collections are shared by every parser and are guarded by the
 * synchronized static methods; the transient fields exist only during one parse call. Lenient
 * parsing records problems through addError and resumes at recover, while strict parsing throws
 * the first MibException.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses one SMIv1/SMIv2 module into a tree of MibNodes below a MibRootNode named after the
 * module (root, iso, org, ...). The static part holds the modules loaded so far; IMPORTS are
 * resolved against them, then against the files of the MIB directories, and the base SMI modules
 * (SNMPv2-SMI, RFC1155-SMI, ...) are known without a file.
 * <p>
 * Strict parsing throws a MibException at the first error; lenient parsing skips the faulty
 * definition. Either way, problems that leave the module usable (an import not found, a parent
 * not resolved) are collected in getErrorString().
 */
public class MibParser implements Serializable {
	/** copy TC syntax into the nodes and compute their real syntax type (MibNodeResolver) */
	static boolean _resolveSyntax = true;

	/** ModuleManager names the n-th module of a file "file" + DELIMITER + n */
	private static final String DELIMITER = "_#919#_";

	/**
	 * Modules for which resolveImport needs no file; their symbols are later found through
	 * BASE_NODES in resolveNode.
	 */
	private static final Set BASE_MODULES = new HashSet();
	/** name, parent name, sub-identifier of the arcs every module may use */
	private static final Object[][] BASE_NODES = {
		{ "ccitt", null, "0" }, { "iso", null, "1" }, { "joint-iso-ccitt", null, "2" },
		{ "zeroDotZero", "ccitt", "0" }, { "org", "iso", "3" }, { "dod", "org", "6" },
		{ "internet", "dod", "1" }, { "directory", "internet", "1" }, { "mgmt", "internet", "2" },
		{ "mib-2", "mgmt", "1" }, { "transmission", "mib-2", "10" }, { "experimental", "internet", "3" },
		{ "private", "internet", "4" }, { "enterprises", "private", "1" }, { "security", "internet", "5" },
		{ "snmpV2", "internet", "6" }, { "snmpDomains", "snmpV2", "1" }, { "snmpProxys", "snmpV2", "2" },
		{ "snmpModules", "snmpV2", "3" } };
	/** upper-case base type -> index into SnmpValueFormatter.JAVA_OBJECT */
	private static final Map BASE_TYPES = new HashMap();
	/**
	 * Matches "Name DEFINITIONS ::= BEGIN" at the start of any line, allowing a tag default such
	 * as "IMPLICIT TAGS"; group 1 is the module name, used to index directory files and to cut a
	 * multi-module file at the wanted module.
	 */
	private static final Pattern MODULE_HEADER = Pattern.compile(
			"(?m)^\\s*([A-Za-z][-A-Za-z0-9]*)\\s+DEFINITIONS\\s*(?:[A-Za-z ]*TAGS\\s*)?::=\\s*BEGIN");

	static {
		// Keys of BASE_TYPES are upper case because lookupType upper-cases the type name first, so
		// "Counter32" becomes "COUNTER32" and maps to 5.
		String[] base = { "SNMPv2-SMI", "RFC1155-SMI", "RFC1065-SMI", "RFC-1212", "RFC-1215", "SNMPv2-CONF" };
		for (int i = 0; i < base.length; i++) {
			BASE_MODULES.add(base[i]);
		}
		// Aliases share an index, e.g. GAUGE and GAUGE32, COUNTER and COUNTER32, IPADDRESS and
		// NETWORKADDRESS; the int values are autoboxed, which is why lookupType casts to Integer.
		Object[][] types = { { "OBJECT IDENTIFIER", 0 }, { "OCTET STRING", 1 }, { "BITS", 1 }, { "INTEGER", 2 },
				{ "INTEGER32", 2 }, { "UNSIGNED32", 3 }, { "GAUGE", 4 }, { "GAUGE32", 4 }, { "COUNTER", 5 },
				{ "COUNTER32", 5 }, { "COUNTER64", 6 }, { "TIMETICKS", 7 }, { "IPADDRESS", 8 },
				{ "NETWORKADDRESS", 8 }, { "OPAQUE", 10 } };
		for (int i = 0; i < types.length; i++) {
			BASE_TYPES.put(types[i][0], types[i][1]);
		}
	}

	/** module name -> MibParser of every module parsed so far (loaded or imported) */
	private static final Map _modules = new HashMap();
	/**
	 * ModuleInfo of each module loaded through load, in load order; modules parsed only because
	 * they were imported are kept in _modules but never appear here.
	 */
	private static final Set _modulesInfo = new LinkedHashSet();
	/**
	 * Paths of files loaded through load; resolveImport also searches the directories these files
	 * are in.
	 */
	private static final Set _loadedFiles = new LinkedHashSet();
	/** modules being parsed, against import cycles */
	private static final Set _loading = new HashSet();
	/** directory -> (lower-case file name -> File) */
	private static final Map _dirFiles = new HashMap();
	/** directory -> (module name -> File), from the DEFINITIONS lines of its files */
	private static final Map _dirModules = new HashMap();

	/**
	 * The first token of the text, set by parseModule, and the key under which parse registers
	 * this parser in _modules.
	 */
	String _moduleName;
	/**
	 * May carry a DELIMITER suffix; getFileName strips it so all modules of one file share one
	 * file name.
	 */
	String _fileName;
	boolean _isStrict;
	MibRootNode _root;
	/**
	 * Filled by parseTrapType for SMIv1 traps while parsing, and by build for NOTIFICATION-TYPE
	 * definitions once they are in the tree.
	 */
	Vector _traps = new Vector();
	/** TC and type name -> SyntaxType, own and imported */
	HashMap _syntaxMap = new HashMap();
	/** IMPLIED index name -> name of its entry */
	HashMap _impliedNames = new HashMap();
	/** name -> node of this tree */
	HashMap _nodesByName = new HashMap();
	/**
	 * Created by parseModule and filled by the MODULE-IDENTITY clauses (LAST-UPDATED,
	 * ORGANIZATION, REVISION ...) in parseClauses.
	 */
	ModuleInfo _moduleInfo;
	/**
	 * Created on the first addError, so getErrorString can return null when nothing went wrong.
	 */
	private StringBuffer _errors;
	/** imported symbol -> module name */
	private HashMap _importedFrom = new HashMap();

	/**
	 * Module name -> parser, for the imported modules resolveImport found; resolveNode copies
	 * imported OID names from these trees.
	 */
	private transient Map _importModules;
	private transient TokenReader _reader;
	/**
	 * Pushed-back tokens, read again by rawToken before the reader is asked for more.
	 */
	private transient LinkedList _tokens;
	/**
	 * Characters replaced by \001 inside quoted text by prepare, in text order; readQuoted takes
	 * them back one by one in the same order.
	 */
	private transient LinkedList _nonAscii;
	/**
	 * Definitions in source order, including ones whose value failed to parse; build keeps only
	 * those found in _oidValues.
	 */
	private transient ArrayList _defs;
	private transient HashMap _defsByName;
	/**
	 * Definition node -> its parsed value; a node is put here only when parseOidValue completes.
	 */
	private transient HashMap _oidValues;

	/** The value "{ parent a b(2) c }": the parent name (null at the top) and the arcs below it. */
	private static final class OidValue {
		/**
		 * Null when the value starts with a number, e.g. "{ 1 3 6 }", which attach places below
		 * the root.
		 */
		String parentName;
		/**
		 * Parallel to subIds: "{ iso org(3) dod(6) 1 }" gives parentName "iso", names [org, dod,
		 * null] and subIds [3, 6, 1]; a bare number has a null name.
		 */
		ArrayList names = new ArrayList();
		ArrayList subIds = new ArrayList();
	}

	MibParser(String mibName, boolean isStrict) {
		// A null name becomes "", so getFileName and the length check in load need no null test.
		_fileName = mibName == null ? "" : mibName;
		_isStrict = isStrict;
	}

	// ------------------------------------------------------------------ static API

	public static void setResolveSyntax(boolean value) {
		// The flag is shared by all parsers and is also overwritten by every loadMib call that
		// takes resolveTC.
		_resolveSyntax = value;
	}

	public static MibParser loadMib(String file) throws IOException, MibException {
		return loadMib(file, _resolveSyntax);
	}

	public static MibParser loadMib(Reader reader) throws IOException, MibException {
		return loadMib(reader, _resolveSyntax);
	}

	/**
	 * Loads the first module of a file; a name that is no file is looked up as a module name in
	 * the MIB directories.
	 */
	public static synchronized MibParser loadMib(String file, boolean resolveTC) throws IOException, MibException {
		// Setting the static flag here also affects every later parse, including imports parsed
		// during this load.
		_resolveSyntax = resolveTC;
		File f = new File(file);
		// A path that is not an existing file is taken as a module name and searched in the
		// MibDirectoryHolder directories, by file name first and then by DEFINITIONS line.
		if (!f.isFile()) {
			File found = findModuleFile(file, MibDirectoryHolder._mibDirs);
			if (found == null) {
				throw new FileNotFoundException(file);
			}
			f = found;
		}
		// Loading by file is always strict, and the module's file name is the path that was found.
		return load(readFile(f), true, f.getPath());
	}

	public static synchronized MibParser loadMib(Reader reader, boolean resolveTC) throws IOException, MibException {
		_resolveSyntax = resolveTC;
		// Text from a Reader has no file name, so load records no entry in _loadedFiles.
		return load(readAll(reader), true, null);
	}

	/**
	 * Loads one module; mibName is the file it came from.
	 */
	public static synchronized MibParser loadMib(Reader reader, boolean isStrict, String mibName)
			throws IOException, MibException {
		// Unlike the other Reader overloads, the caller chooses strict or lenient parsing and
		// names the source file.
		return load(readAll(reader), isStrict, mibName);
	}

	/**
	 * "UTF-16BE"/"UTF-16LE" after a byte order mark, else "UTF-8" when the bytes are valid UTF-8,
	 * else "ISO-8859-1".
	 */
	public static String getCharset(byte[] content) {
		// A UTF-16 byte order mark decides the charset before any UTF-8 check.
		if (content.length >= 2 && content[0] == (byte) 0xFE && content[1] == (byte) 0xFF) {
			return "UTF-16BE";
		}
		if (content.length >= 2 && content[0] == (byte) 0xFF && content[1] == (byte) 0xFE) {
			return "UTF-16LE";
		}
		// REPORT makes the decoder throw on malformed bytes instead of replacing them, so "UTF-8"
		// is returned only when every byte sequence is valid; plain ASCII passes.
		try {
			Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(content));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			// ISO-8859-1 maps every byte to a character, so decoding with it cannot fail.
			return "ISO-8859-1";
		}
	}

	public static synchronized void unloadAllMibs() {
		// Clears the loaded modules but keeps the directory caches _dirFiles and _dirModules.
		_modules.clear();
		_modulesInfo.clear();
		_loadedFiles.clear();
	}

	/**
	 * Frees what is kept for resolving IMPORTS; the parsed trees stay with their parsers.
	 */
	public static synchronized void releaseStaticMem() {
		// _modulesInfo and _loadedFiles stay, so isMibFileLoaded still answers true while the next
		// IMPORTS of these modules parse their files again.
		_modules.clear();
		_dirFiles.clear();
		_dirModules.clear();
	}

	public static Set getModulesInfo() {
		// The set itself is returned, so callers see later loads and unloads.
		return _modulesInfo;
	}

	public static synchronized boolean isMibFileLoaded(String name) {
		// A name matches as given, as an absolute path, or as the name of a loaded module.
		if (_loadedFiles.contains(name) || _loadedFiles.contains(new File(name).getAbsolutePath())) {
			return true;
		}
		for (Iterator it = _modulesInfo.iterator(); it.hasNext();) {
			if (((ModuleInfo) it.next()).getModuleName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static synchronized boolean isMibFileLoaded() {
		return !_modulesInfo.isEmpty();
	}

	/**
	 * Forgets the modules loaded from file (SearchUtil.unloadMib).
	 */
	static synchronized void unloadMibFile(String file) {
		// Entries are compared by getFileName, which strips the DELIMITER suffix, so every module
		// of a multi-module file goes at once.
		_loadedFiles.remove(file);
		for (Iterator it = _modulesInfo.iterator(); it.hasNext();) {
			if (((ModuleInfo) it.next()).getFileName().equals(file)) {
				it.remove();
			}
		}
		for (Iterator it = _modules.values().iterator(); it.hasNext();) {
			if (((MibParser) it.next()).getFileName().equals(file)) {
				it.remove();
			}
		}
	}

	private static MibParser load(String text, boolean isStrict, String mibName) throws IOException, MibException {
		// parse throws before any static state below is touched, and it registers the parser in
		// _modules only when it succeeds.
		MibParser p = new MibParser(mibName, isStrict);
		p.parse(text);
		String file = p.getFileName();
		// Reloading a module from the same file replaces its old ModuleInfo instead of adding a
		// second one; the new entry goes to the end of the insertion-ordered set.
		for (Iterator it = _modulesInfo.iterator(); it.hasNext();) {
			ModuleInfo info = (ModuleInfo) it.next();
			if (info.getModuleName().equals(p._moduleName) && info.getFileName().equals(file)) {
				it.remove();
			}
		}
		_modulesInfo.add(p._moduleInfo);
		// Reader input has the file name "" and is therefore not recorded as a loaded file.
		if (file.length() > 0) {
			_loadedFiles.add(file);
		}
		return p;
	}

	private static String readAll(Reader reader) throws IOException {
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[8192];
		int n;
		// Reads until the Reader returns -1 (or 0); the Reader is left open for the caller.
		while ((n = reader.read(buf)) > 0) {
			sb.append(buf, 0, n);
		}
		return sb.toString();
	}

	private static String readFile(File f) throws IOException {
		// The buffer is sized from the file length, and the loop repeats because one read may
		// return fewer bytes than asked.
		byte[] content = new byte[(int) f.length()];
		InputStream in = new FileInputStream(f);
		try {
			int off = 0;
			int n;
			while (off < content.length && (n = in.read(content, off, content.length - off)) > 0) {
				off += n;
			}
		} finally {
			in.close();
		}
		// Decoded with the charset guessed from the bytes themselves, so no platform default is
		// involved.
		String s = new String(content, getCharset(content));
		// A UTF-8 byte order mark survives decoding as U+FEFF and would otherwise reach the
		// tokenizer as the first character.
		if (s.length() > 0 && s.charAt(0) == '\uFEFF') {
			s = s.substring(1);
		}
		return s;
	}

	/**
	 * The file of a module in dirs: a file named after the module (with or without .txt, .mib,
	 * .my, any case), else a file whose DEFINITIONS line names it.
	 */
	private static synchronized File findModuleFile(String module, Set dirs) {
		// dirFiles keys are lower case, so "IF-MIB", "if-mib.txt" and "IF-MIB.MY" all match the
		// module IF-MIB; the .smi extension is tried as well.
		String[] names = { module, module + ".txt", module + ".mib", module + ".my", module + ".smi" };
		for (Iterator it = dirs.iterator(); it.hasNext();) {
			Map files = dirFiles((String) it.next());
			for (int i = 0; i < names.length; i++) {
				File f = (File) files.get(names[i].toLowerCase());
				if (f != null) {
					return f;
				}
			}
		}
		// Reading file contents is slower, so this pass runs only when no directory has a file
		// named after the module; its result is cached per directory.
		for (Iterator it = dirs.iterator(); it.hasNext();) {
			File f = (File) dirModules((String) it.next()).get(module);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static Map dirFiles(String dir) {
		// Listings are cached per directory string, so files added later are not seen until
		// releaseStaticMem clears the cache.
		Map files = (Map) _dirFiles.get(dir);
		if (files == null) {
			files = new HashMap();
			File[] list = new File(dir).listFiles();
			// listFiles returns null for a missing directory, which caches an empty map.
			for (int i = 0; list != null && i < list.length; i++) {
				if (list[i].isFile()) {
					files.put(list[i].getName().toLowerCase(), list[i]);
				}
			}
			_dirFiles.put(dir, files);
		}
		return files;
	}

	private static Map dirModules(String dir) {
		Map modules = (Map) _dirModules.get(dir);
		if (modules == null) {
			modules = new HashMap();
			for (Iterator it = dirFiles(dir).values().iterator(); it.hasNext();) {
				File f = (File) it.next();
				// Files larger than 4000000 bytes are not read when scanning for module names.
				if (f.length() > 4000000L) {
					continue;
				}
				try {
					Matcher m = MODULE_HEADER.matcher(readFile(f));
					while (m.find()) {
						// When several files define the same module, the first one met in the
						// HashMap's iteration order wins.
						if (!modules.containsKey(m.group(1))) {
							modules.put(m.group(1), f);
						}
					}
				} catch (IOException e) {
					// An unreadable file is logged and skipped, so one bad file does not stop the
					// scan.
					Logger2.debug("Cannot read " + f + ": " + e);
				}
			}
			_dirModules.put(dir, modules);
		}
		return modules;
	}

	// ------------------------------------------------------------------ instance API

	/**
	 * The MibRootNode of the module.
	 */
	public MibNode getRoot() {
		return _root;
	}

	/**
	 * TrapDefinitions of the TRAP-TYPEs and NOTIFICATION-TYPEs.
	 */
	public Vector getTraps() {
		return _traps;
	}

	/**
	 * The problems found, one a line, or null.
	 */
	public String getErrorString() {
		return _errors == null ? null : _errors.toString();
	}

	String getFileName() {
		// Example: "a.mib" + DELIMITER + "2" becomes "a.mib"; a name without DELIMITER is returned
		// unchanged.
		int i = _fileName.indexOf(DELIMITER);
		return i < 0 ? _fileName : _fileName.substring(0, i);
	}

	String getModuleName() {
		return _moduleName;
	}

	public SyntaxType getSyntaxFromMap(String name) {
		return (SyntaxType) _syntaxMap.get(name);
	}

	/**
	 * Grafts a subtree of another module's tree into this one: a node with the same OID gets the
	 * other's children merged in, else a copy goes below the node of its parent's OID.
	 */
	public void addOtherSubTree(MibNode other) {
		if (other == null) {
			return;
		}
		// searchByOID compares _oid strings, so both trees must already have their OIDs assigned
		// by build.
		MibNode target = _root.searchByOID(other.getOID());
		if (target != null) {
			mergeChildren(target, other);
			return;
		}
		MibNode parent = null;
		if (other._parent instanceof MibNode) {
			// Without a matching parent in this tree the copy goes directly below the root.
			parent = _root.searchByOID(((MibNode) other._parent).getOID());
		}
		if (parent == null) {
			parent = _root;
		}
		parent.insertChild(deepCopy(other));
	}

	private void mergeChildren(MibNode target, MibNode src) {
		// Children are matched by sub-identifier only, not by name; children missing from target
		// are deep-copied, existing ones are merged level by level.
		for (BrowserNode c = src._firstChild; c != null; c = c._nextSibling) {
			MibNode sc = (MibNode) c;
			MibNode tc = target.getChildBySubId(sc._subId);
			if (tc == null) {
				target.insertChild(deepCopy(sc));
			} else {
				mergeChildren(tc, sc);
			}
		}
	}

	private MibNode deepCopy(MibNode src) {
		// The copy keeps the source's _oid and other fields; a name already known in _nodesByName
		// keeps its old node.
		MibNode copy = src.copyNode();
		if (!_nodesByName.containsKey(copy.getName())) {
			_nodesByName.put(copy.getName(), copy);
		}
		for (BrowserNode c = src._firstChild; c != null; c = c._nextSibling) {
			copy.insertChild(deepCopy((MibNode) c));
		}
		return copy;
	}

	// ------------------------------------------------------------------ access for MibNodeResolver and NodeComparator

	static int resolveSyntaxType(MibParser p, String upperType, String type, String nodeName)
			throws MibParseException {
		// Depth starts at 0 so the TC chain limit in lookupType counts from here.
		return p.resolveType(upperType, type, nodeName, 0);
	}

	static Map getImpliedNames(MibParser p) {
		return p._impliedNames;
	}

	/**
	 * True when name is an ancestor of m among the definitions of this module.
	 */
	static boolean isBefore(MibParser p, MibNode m, Comparable name) {
		// Uses _oidValues and _defsByName, which parse sets to null when it finishes, so this only
		// works while build runs. The guard of 256 steps ends a chain of parents that loops back
		// on itself.
		OidValue v = (OidValue) p._oidValues.get(m);
		for (int guard = 0; v != null && v.parentName != null && guard < 256; guard++) {
			if (v.parentName.equals(name)) {
				return true;
			}
			MibNode parent = (MibNode) p._defsByName.get(v.parentName);
			v = parent == null ? null : (OidValue) p._oidValues.get(parent);
		}
		return false;
	}

	/**
	 * The number of ancestors of m among the definitions of this module.
	 */
	static int rank(MibParser p, MibNode m) {
		// Example: a ::= { b 1 }, b ::= { c 2 }, c ::= { iso 3 } with iso not defined here gives
		// rank(a) = 2, because the walk stops at iso; like isBefore it works only during build.
		int rank = 0;
		OidValue v = (OidValue) p._oidValues.get(m);
		while (v != null && v.parentName != null && rank < 256) {
			MibNode parent = (MibNode) p._defsByName.get(v.parentName);
			if (parent == null) {
				break;
			}
			rank++;
			v = (OidValue) p._oidValues.get(parent);
		}
		return rank;
	}

	private int resolveType(String upperType, String type, String nodeName, int depth) throws MibParseException {
		// Unknown types are not fatal in lenient mode: the error is recorded and 1, the index of
		// OCTET STRING in BASE_TYPES, is used instead.
		int r = lookupType(upperType, type, depth);
		if (r >= 0) {
			return r;
		}
		MibParseException e = new MibParseException("Unknown SYNTAX " + type + " of " + nodeName);
		e.setMibModuleName(_moduleName);
		if (_isStrict) {
			throw e;
		}
		addError("Unknown SYNTAX " + type + " of " + nodeName);
		return 1;
	}

	/**
	 * The base type index of a type name, through the TCs of this module; -1 when unknown. The
	 * result is kept in the TC, so a TC resolved by its own module also serves the importers. A
	 * TC shown as text (display hint ending in 'a' or 't') gives 9.
	 */
	private int lookupType(String upperType, String type, int depth) {
		// Base types need no TC lookup, e.g. "INTEGER32" gives 2 directly.
		Integer base = (Integer) BASE_TYPES.get(upperType);
		if (base != null) {
			return base.intValue();
		}
		SyntaxType tc = getSyntaxFromMap(type);
		// The depth limit of 32 ends a chain of TCs that refer to each other.
		if (tc != null && depth < 32) {
			if (tc._dataType >= 0) {
				return tc._dataType;
			}
			// Example: DisplayString with SYNTAX OCTET STRING and DISPLAY-HINT "255a" resolves
			// OCTET STRING to 1, the hint ending in 'a' turns that into 9, and 9 is stored in the
			// TC.
			int r = lookupType(tc.getType().toUpperCase(), tc.getType(), depth + 1);
			String hint = tc.getDisplayHint();
			if (r == 1 && hint != null && (hint.endsWith("a") || hint.endsWith("t"))) {
				r = 9;
			}
			// Only a found type is cached, so an unknown one is looked up again on the next call,
			// after more imports may have supplied it.
			if (r >= 0) {
				tc._dataType = (byte) r;
			}
			return r;
		}
		return -1;
	}

	// ------------------------------------------------------------------ parsing

	private void parse(String text) throws IOException, MibException {
		// All per-parse state is created fresh, so a parser object is used for one text only.
		_tokens = new LinkedList();
		_nonAscii = new LinkedList();
		_defs = new ArrayList();
		_defsByName = new HashMap();
		_oidValues = new HashMap();
		_importModules = new HashMap();
		// prepare must run before tokenizing, since it also fills _nonAscii, which readQuoted
		// consumes.
		_reader = new TokenReader(new BufferedReader(new StringReader(prepare(text))));
		// These characters form tokens of their own; "::=" and ".." are joined again by nextToken.
		_reader.setTokenChars("(){}[],.;:=|\"");
		try {
			parseModule();
			build();
		} catch (MibException e) {
			// Errors raised by token helpers carry no module name, so the name read by parseModule
			// is added here.
			if (e.getMibModuleName() == null) {
				e.setMibModuleName(_moduleName);
			}
			throw e;
		} finally {
			_reader.close();
			// Removal in finally keeps a failed parse from blocking a later import of the same
			// module.
			if (_moduleName != null) {
				_loading.remove(_moduleName);
			}
		}
		// Only a successful parse is registered, replacing any earlier parser of the same module
		// name.
		_modules.put(_moduleName, this);
		// The build-only state is dropped; isBefore and rank cannot be used after this.
		_defs = null;
		_defsByName = null;
		_oidValues = null;
		_tokens = null;
	}

	/**
	 * Drops "--" comments outside quoted text. TokenReader reads single bytes, so a character
	 * beyond ASCII becomes a blank outside quotes and \001 inside them, to be put back by
	 * readQuoted.
	 */
	private String prepare(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		boolean inQuote = false;
		int n = text.length();
		for (int i = 0; i < n; i++) {
			char c = text.charAt(i);
			if (inQuote) {
				// The closing quote switches inQuote off but is still appended below, so the quote
				// itself stays in the text.
				if (c == '"') {
					inQuote = false;
				}
				// Besides characters above ASCII, control characters other than newline, carriage
				// return and tab are also replaced by the \001 marker inside quotes.
				if (c > 126 || c < 32 && c != '\n' && c != '\r' && c != '\t') {
					_nonAscii.add(Character.valueOf(c));
					c = '\001';
				}
				sb.append(c);
			} else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
				while (i + 1 < n && text.charAt(i + 1) != '\n' && text.charAt(i + 1) != '\r') {
					i++;
				}
			} else {
				if (c == '"') {
					inQuote = true;
				}
				// Outside quotes a character beyond ASCII becomes a blank and is lost.
				sb.append(c > 126 ? ' ' : c);
			}
		}
		return sb.toString();
	}

	private void parseModule() throws IOException, MibException {
		// The first token is taken as the module name; a file must start with the module header.
		String name = nextToken();
		if (name == null) {
			throw error("No module definition found");
		}
		_moduleName = name;
		// Registered in _loading first, so an import cycle back to this module is skipped by
		// resolveImport instead of recursing.
		_loading.add(name);
		_root = new MibRootNode(name);
		_moduleInfo = new ModuleInfo(name, getFileName());
		String t = nextToken();
		// An optional OID after the module name, as in "IF-MIB { ... } DEFINITIONS", is skipped.
		if ("{".equals(t)) {
			captureBalanced(t);
			t = nextToken();
		}
		if (!"DEFINITIONS".equals(t)) {
			throw error("DEFINITIONS expected after the module name " + name + ", found " + t);
		}
		// Whatever stands between DEFINITIONS and "::=" (a tag default) is ignored.
		while ((t = nextToken()) != null && !t.equals("::=")) {
			// tag default, e.g. IMPLICIT TAGS
		}
		expect("BEGIN");
		while (true) {
			t = nextToken();
			if (t == null) {
				// Without END a lenient parse keeps everything read so far and records the error.
				MibException e = error("END of module " + name + " missing");
				if (_isStrict) {
					throw e;
				}
				addError(e.getMessage());
				return;
			}
			if (t.equals("END")) {
				return;
			}
			// Each statement is parsed on its own, so in lenient mode one bad definition costs
			// only that definition.
			try {
				if (t.equals("IMPORTS")) {
					parseImports();
				} else if (t.equals("EXPORTS")) {
					skipUntil(";");
				} else {
					parseAssignment(t);
				}
			} catch (MibException e) {
				if (_isStrict) {
					throw e;
				}
				addError(e.getMessage());
				recover();
			}
		}
	}

	/**
	 * Lenient parsing goes on after the value of the next "::=".
	 */
	private void recover() throws IOException, MibException {
		// Quoted text is read raw so a "::=" inside a DESCRIPTION does not end the skip. Example:
		// an error in an OBJECT-TYPE clause skips its other clauses up to "::=" and then its value
		// "{ ifEntry 1 }".
		String t;
		while ((t = nextToken()) != null && !t.equals("::=")) {
			if (t.equals("\"")) {
				readQuoted();
			}
		}
		t = nextToken();
		if ("{".equals(t)) {
			captureBalanced(t);
		}
	}

	private void parseImports() throws IOException, MibException {
		// Symbols pile up until the FROM that names their module, then the list is emptied for the
		// next group.
		ArrayList symbols = new ArrayList();
		ArrayList modules = new ArrayList();
		while (true) {
			String t = nextToken();
			if (t == null) {
				throw error("Unexpected end of file in IMPORTS");
			}
			if (t.equals(";")) {
				break;
			}
			if (t.equals(",")) {
				continue;
			}
			if (t.equals("FROM")) {
				String module = nextToken();
				if (module == null || !isWord(module)) {
					throw error("Module name expected after FROM, found " + module);
				}
				// An ASN.1 OID after the module name in FROM is read and thrown away.
				String p = nextToken();
				if ("{".equals(p)) {
					captureBalanced(p);
				} else {
					pushBack(p);
				}
				for (int i = 0; i < symbols.size(); i++) {
					// A symbol listed under two FROMs keeps the module named last.
					_importedFrom.put(symbols.get(i), module);
					_moduleInfo.addImport(module, (String) symbols.get(i));
				}
				symbols.clear();
				if (!modules.contains(module)) {
					modules.add(module);
				}
				continue;
			}
			symbols.add(t);
		}
		// Modules are resolved only after the whole IMPORTS clause is read, in the order of their
		// first FROM.
		for (int i = 0; i < modules.size(); i++) {
			resolveImport((String) modules.get(i));
		}
	}

	/**
	 * Finds the module (loaded, else in the MIB directories, else asking the user) and takes over
	 * the types imported from it. The base SMI modules need no file.
	 */
	private void resolveImport(String module) {
		MibParser p = (MibParser) _modules.get(module);
		// Nothing is loaded for a module already parsed, for a base SMI module or for a module in
		// an import cycle; the latter two leave p null and return below.
		if (p == null && !BASE_MODULES.contains(module) && !_loading.contains(module)) {
			// Search order: the MibDirectoryHolder directories, this file's directory, then the
			// directories of loaded files; the LinkedHashSet keeps this order and drops
			// duplicates.
			Set dirs = new LinkedHashSet(MibDirectoryHolder._mibDirs);
			File own = new File(getFileName());
			if (own.isFile()) {
				dirs.add(own.getAbsoluteFile().getParent());
			}
			for (Iterator it = _loadedFiles.iterator(); it.hasNext();) {
				String parent = new File((String) it.next()).getAbsoluteFile().getParent();
				if (parent != null) {
					dirs.add(parent);
				}
			}
			File f = findModuleFile(module, dirs);
			// Each time askForMibLocation returns true the MibDirectoryHolder directories are
			// searched again; the loop ends when the file is found or it returns false.
			while (f == null && MibPathPrompt.askForMibLocation(module, MibDirectoryHolder._mibDirs)) {
				f = findModuleFile(module, MibDirectoryHolder._mibDirs);
			}
			if (f == null) {
				addError("Cannot find the module " + module + " named in IMPORTS");
				return;
			}
			try {
				String text = readFile(f);
				// In a file with several modules the text is cut at the header of the wanted
				// module, so it is the one parsed; modules after it in the file are not registered
				// by this parse.
				Matcher m = MODULE_HEADER.matcher(text);
				while (m.find()) {
					if (m.group(1).equals(module)) {
						text = text.substring(m.start(1));
						break;
					}
				}
				// The nested parse is always lenient and registers itself in _modules when it
				// succeeds, which the lookup below relies on.
				new MibParser(f.getPath(), false).parse(text);
			} catch (Exception e) {
				addError("Cannot load the module " + module + " from " + f + ": " + e.getMessage());
			}
			p = (MibParser) _modules.get(module);
			if (p == null) {
				addError("The module " + module + " is not in " + f);
				return;
			}
		}
		if (p == null) {
			return;
		}
		_importModules.put(module, p);
		// Only types (TCs) are copied now; imported OID names are copied later, when resolveNode
		// needs them.
		for (Iterator it = _importedFrom.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (module.equals(e.getValue())) {
				SyntaxType st = p.getSyntaxFromMap((String) e.getKey());
				if (st != null) {
					_syntaxMap.put(e.getKey(), st);
				}
			}
		}
	}

	private void parseAssignment(String name) throws IOException, MibException {
		String t = nextToken();
		if (t == null) {
			throw error("Unexpected end of file after " + name);
		}
		// Macro bodies are skipped up to END; quoted text is read raw so words inside it are not
		// taken as END.
		if (t.equals("MACRO")) {
			expect("::=");
			expect("BEGIN");
			while (!"END".equals(t = nextToken())) {
				if (t == null) {
					throw error("END of MACRO " + name + " missing");
				}
				if (t.equals("\"")) {
					readQuoted();
				}
			}
			return;
		}
		if (t.equals("::=")) {
			parseTypeAssignment(name);
			return;
		}
		// "name OBJECT IDENTIFIER ::= { ... }" defines a plain OID node.
		if (t.equals("OBJECT")) {
			expect("IDENTIFIER");
			expect("::=");
			parseOidValue(newDef(name, MibNode.TYPE_OID));
			return;
		}
		if (t.equals("TRAP-TYPE")) {
			parseTrapType(name);
			return;
		}
		int type = -1;
		if (t.equals("OBJECT-TYPE")) {
			type = MibNode.TYPE_OBJECT;
		} else if (t.equals("NOTIFICATION-TYPE")) {
			type = MibNode.TYPE_NOTIFICATION;
		} else if (t.equals("MODULE-IDENTITY") || t.equals("OBJECT-IDENTITY")) {
			type = MibNode.TYPE_OID;
		} else if (t.equals("OBJECT-GROUP") || t.equals("NOTIFICATION-GROUP") || t.equals("MODULE-COMPLIANCE")
				|| t.equals("AGENT-CAPABILITIES")) {
			type = MibNode.TYPE_CONFORMANCE;
		}
		// Example: "x SomeMacro ... ::= { y 5 }" still makes a node for x, while a value that is
		// not in braces is skipped.
		if (type < 0) {
			// a value of another type, or a macro this parser does not know: an OID value makes a node
			if (!isWord(t)) {
				throw error("Unexpected " + t + " after " + name);
			}
			while (!"::=".equals(t = nextToken())) {
				if (t == null) {
					throw error("Unexpected end of file in " + name);
				}
				if (t.equals("\"")) {
					readQuoted();
				}
			}
			t = nextToken();
			if ("{".equals(t)) {
				pushBack(t);
				parseOidValue(newDef(name, MibNode.TYPE_OID));
			} else if ("\"".equals(t)) {
				readQuoted();
			}
			return;
		}
		// The node is registered before its clauses are read; a name defined twice keeps the later
		// node in _defsByName while _defs holds both.
		MibNode n = newDef(name, type);
		if (t.equals("MODULE-IDENTITY")) {
			_moduleInfo._moduleIdentity = name;
		}
		parseClauses(n, t);
		parseOidValue(n);
	}

	private MibNode newDef(String name, int type) {
		MibNode n = new MibNode(name);
		n._nodeType = type;
		n._moduleName = _moduleName;
		_defs.add(n);
		_defsByName.put(name, n);
		return n;
	}

	/**
	 * "X ::= TEXTUAL-CONVENTION ..." or "X ::= type"; SEQUENCE and CHOICE types are skipped.
	 */
	private void parseTypeAssignment(String name) throws IOException, MibException {
		// TC clauses are read until SYNTAX, which ends the TEXTUAL-CONVENTION here.
		String t = nextToken();
		SyntaxType st;
		if ("TEXTUAL-CONVENTION".equals(t)) {
			String hint = null;
			while (true) {
				String k = nextToken();
				if (k == null) {
					throw error("SYNTAX of " + name + " missing");
				}
				if (k.equals("SYNTAX")) {
					String[] type = parseType();
					st = new SyntaxType(type[0], type[1]);
					break;
				}
				if (k.equals("DISPLAY-HINT")) {
					hint = readQuotedValue();
				} else if (k.equals("STATUS")) {
					nextToken();
				} else if (k.equals("DESCRIPTION") || k.equals("REFERENCE")) {
					readQuotedValue();
				} else {
					throw error("Unexpected " + k + " in TEXTUAL-CONVENTION " + name);
				}
			}
			if (hint != null) {
				st.setDisplayHint(hint);
			}
		} else {
			pushBack(t);
			String[] type = parseType();
			// SEQUENCE and CHOICE types are not stored, so row types such as an entry's SEQUENCE
			// never appear in _syntaxMap.
			if (type[0].startsWith("SEQUENCE") || type[0].equals("CHOICE")) {
				return;
			}
			st = new SyntaxType(type[0], type[1]);
		}
		st.setDerivedType(name);
		_syntaxMap.put(name, st);
	}

	/**
	 * Reads a type: {name, constraint text such as "(SIZE(0..255))" or "{up(1),down(2)}", or null}.
	 */
	private String[] parseType() throws IOException, MibException {
		String t = nextToken();
		if (t == null) {
			throw error("Unexpected end of file, type expected");
		}
		// A tag such as "[APPLICATION 4] IMPLICIT" before the type is skipped.
		if (t.equals("[")) {
			skipUntil("]");
			t = nextToken();
			if ("IMPLICIT".equals(t) || "EXPLICIT".equals(t)) {
				t = nextToken();
			}
			if (t == null) {
				throw error("Unexpected end of file, type expected");
			}
		}
		String type;
		if (t.equals("OCTET")) {
			expect("STRING");
			type = "OCTET STRING";
		} else if (t.equals("OBJECT")) {
			expect("IDENTIFIER");
			type = "OBJECT IDENTIFIER";
		} else if (t.equals("SEQUENCE")) {
			String t2 = nextToken();
			if ("OF".equals(t2)) {
				// The element type is kept and its constraint dropped; isTableNode relies on this
				// "SEQUENCE OF " prefix.
				return new String[] { "SEQUENCE OF " + parseType()[0], null };
			}
			if (!"{".equals(t2)) {
				throw error("OF or { expected after SEQUENCE, found " + t2);
			}
			captureBalanced(t2);
			return new String[] { "SEQUENCE", null };
		} else if (t.equals("CHOICE")) {
			captureBalanced(expect("{"));
			return new String[] { "CHOICE", null };
		} else if (isWord(t)) {
			type = t;
		} else {
			throw error("Type expected, found " + t);
		}
		String c = nextToken();
		// Example: "INTEGER { up(1), down(2) }" gives {"INTEGER", "{up(1),down(2)}"}, and "OCTET
		// STRING (SIZE(0..255))" gives {"OCTET STRING", "(SIZE(0..255))"}.
		if ("(".equals(c) || "{".equals(c)) {
			return new String[] { type, captureBalanced(c) };
		}
		pushBack(c);
		return new String[] { type, null };
	}

	private void parseClauses(MibNode n, String macro) throws IOException, MibException {
		boolean isObject = n._nodeType == MibNode.TYPE_OBJECT;
		while (true) {
			String k = nextToken();
			if (k == null) {
				throw error("Unexpected end of file in " + macro + " " + n.getName());
			}
			if (k.equals("::=")) {
				return;
			}
			if (k.equals("SYNTAX")) {
				String[] type = parseType();
				// SYNTAX is parsed for every macro so the tokens are consumed, but it is kept only
				// on OBJECT-TYPE nodes.
				if (isObject) {
					n._syntaxType = type[0];
					n._syntax = new SyntaxType(type[0], type[1]);
				}
			} else if (k.equals("WRITE-SYNTAX")) {
				parseType();
			} else if (k.equals("UNITS")) {
				n._units = readQuotedValue();
			} else if (k.equals("MAX-ACCESS") || k.equals("ACCESS")) {
				String access = nextToken();
				if (isObject) {
					n._access = access;
				}
			} else if (k.equals("STATUS") || k.equals("MIN-ACCESS") || k.equals("GROUP") || k.equals("OBJECT")
					|| k.equals("SUPPORTS") || k.equals("VARIATION")) {
				// Each of these clauses takes one token; only the first STATUS is kept on the
				// node.
				String value = nextToken();
				if (k.equals("STATUS") && n._status == null) {
					n._status = value;
				}
			} else if (k.equals("DESCRIPTION")) {
				String d = readQuotedValue();
				// Only the first DESCRIPTION is kept, so later ones, such as those in
				// MODULE-COMPLIANCE GROUP or OBJECT parts, do not replace it.
				if (n._description == null) {
					n._description = d;
					if (macro.equals("MODULE-IDENTITY")) {
						_moduleInfo._description = quote(d);
					}
				}
			} else if (k.equals("REFERENCE")) {
				readQuotedValue();
			} else if (k.equals("INDEX")) {
				String[] items = readList();
				for (int i = 0; i < items.length; i++) {
					// Example: "{ a, IMPLIED b }" gives ["a", "b"] and records b -> this entry in
					// _impliedNames, which build reads.
					if (items[i].startsWith("IMPLIED ")) {
						items[i] = items[i].substring(8).trim();
						_impliedNames.put(items[i], n.getName());
					}
				}
				n._indice = items;
			} else if (k.equals("AUGMENTS")) {
				String[] items = readList();
				n._augments = items.length > 0 ? items[0] : null;
			} else if (k.equals("DEFVAL")) {
				String v = captureBalanced(expect("{"));
				if (isObject) {
					// "DEFVAL { 0 }" is captured as "{0}" and stored as "0".
					n._defVal = v.substring(1, v.length() - 1).trim();
				}
			} else if (k.equals("OBJECTS") || k.equals("NOTIFICATIONS")) {
				n._objects = readList();
			} else if (k.equals("MANDATORY-GROUPS") || k.equals("INCLUDES") || k.equals("CREATION-REQUIRES")) {
				readList();
			} else if (k.equals("LAST-UPDATED")) {
				_moduleInfo._lastUpdated = quote(readQuotedValue());
			} else if (k.equals("ORGANIZATION")) {
				_moduleInfo._organization = quote(readQuotedValue());
			} else if (k.equals("CONTACT-INFO")) {
				_moduleInfo._contactInfo = quote(readQuotedValue());
			} else if (k.equals("REVISION")) {
				String ts = readQuotedValue();
				expect("DESCRIPTION");
				_moduleInfo._revisions.add(new RevisionInfo(quote(ts), quote(readQuotedValue())));
			} else if (k.equals("PRODUCT-RELEASE")) {
				readQuotedValue();
			} else if (k.equals("MODULE")) {
				// optional module name
				String t = nextToken();
				if (t == null || !isWord(t) || t.equals("MANDATORY-GROUPS") || t.equals("GROUP") || t.equals("OBJECT")
						|| t.equals("DESCRIPTION") || t.equals("MODULE")) {
					pushBack(t);
				}
			} else {
				throw error("Unexpected " + k + " in " + macro + " " + n.getName());
			}
		}
	}

	/**
	 * SMIv1 TRAP-TYPE: ENTERPRISE, VARIABLES, DESCRIPTION, REFERENCE and "::= number".
	 */
	private void parseTrapType(String name) throws IOException, MibException {
		String enterprise = null;
		String[] variables = null;
		String description = null;
		while (true) {
			String k = nextToken();
			if (k == null) {
				throw error("Unexpected end of file in TRAP-TYPE " + name);
			}
			if (k.equals("::=")) {
				break;
			}
			if (k.equals("ENTERPRISE")) {
				enterprise = nextToken();
				// In "{ parent n }" the first token is kept as enterprise and the rest up to the
				// closing brace is skipped.
				if ("{".equals(enterprise)) {
					// "{ parent n }": the trap is named after the parent
					enterprise = nextToken();
					captureBalanced("{");
				}
			} else if (k.equals("VARIABLES")) {
				variables = readList();
			} else if (k.equals("DESCRIPTION")) {
				description = readQuotedValue();
			} else if (k.equals("REFERENCE")) {
				readQuotedValue();
			} else {
				throw error("Unexpected " + k + " in TRAP-TYPE " + name);
			}
		}
		String number = nextToken();
		if (number == null || !isNumber(number)) {
			throw error("Trap number expected for " + name + ", found " + number);
		}
		// The trap number follows "::=" directly and is narrowed to int; no MibNode goes with an
		// SMIv1 trap.
		_traps.add(new TrapDefinition(name, enterprise, (int) Long.parseLong(number), description, variables, null));
	}

	private void parseOidValue(MibNode n) throws IOException, MibException {
		expect("{");
		OidValue v = new OidValue();
		while (true) {
			String t = nextToken();
			if (t == null) {
				throw error("Unexpected end of file in the value of " + n.getName());
			}
			if (t.equals("}")) {
				break;
			}
			// A bare number adds an unnamed arc.
			if (isNumber(t)) {
				v.names.add(null);
				v.subIds.add(Long.valueOf(t));
			} else if (isWord(t)) {
				String p = nextToken();
				if ("(".equals(p)) {
					String num = nextToken();
					if (num == null || !isNumber(num)) {
						throw error("Number expected after " + t + "( in the value of " + n.getName());
					}
					expect(")");
					v.names.add(t);
					v.subIds.add(Long.valueOf(num));
				} else if (v.subIds.isEmpty() && v.parentName == null) {
					pushBack(p);
					v.parentName = t;
				} else {
					throw error("Number expected after " + t + " in the value of " + n.getName());
				}
			} else {
				throw error("Unexpected " + t + " in the value of " + n.getName());
			}
		}
		// At least one sub-identifier is required, which attach relies on to take the last arc as
		// this node's own.
		if (v.subIds.isEmpty()) {
			throw error("No sub-identifier in the value of " + n.getName());
		}
		_oidValues.put(n, v);
	}

	/**
	 * Items of "{a, b, IMPLIED c}"; words of one item are joined by a blank.
	 */
	private String[] readList() throws IOException, MibException {
		expect("{");
		ArrayList items = new ArrayList();
		StringBuffer item = new StringBuffer();
		while (true) {
			String t = nextToken();
			if (t == null) {
				throw error("Unexpected end of file in a list");
			}
			// Empty items are dropped, so "{ }" gives an empty array, and AUGMENTS then stores
			// null.
			if (t.equals(",") || t.equals("}")) {
				if (item.length() > 0) {
					items.add(item.toString());
				}
				item.setLength(0);
				if (t.equals("}")) {
					break;
				}
			} else {
				// Words of one item are joined, so "IMPLIED foo" stays one item for the INDEX
				// branch of parseClauses.
				if (item.length() > 0) {
					item.append(' ');
				}
				item.append(t);
			}
		}
		return (String[]) items.toArray(new String[items.size()]);
	}

	// ------------------------------------------------------------------ building the tree

	private void build() throws MibException {
		ArrayList pending = new ArrayList();
		// Definitions whose value failed to parse have no OidValue and are left out of the tree.
		for (int i = 0; i < _defs.size(); i++) {
			if (_oidValues.containsKey(_defs.get(i))) {
				pending.add(_defs.get(i));
			}
		}
		try {
			// NodeComparator orders parents before children, so most nodes attach in the first
			// pass; a failed sort still leaves the passes below to do the work.
			Collections.sort(pending, new NodeComparator(this, null));
		} catch (IllegalArgumentException e) {
			// a name defined twice; the passes below still attach parents first
		}
		boolean progress = true;
		// Passes repeat while at least one node attaches. Example: a ::= { b 1 } listed before b
		// ::= { iso 3 } fails in pass 1, b attaches, then a attaches in pass 2; nodes whose parent
		// never appears end the loop.
		while (!pending.isEmpty() && progress) {
			ArrayList rest = new ArrayList();
			for (int i = 0; i < pending.size(); i++) {
				if (!attach((MibNode) pending.get(i))) {
					rest.add(pending.get(i));
				}
			}
			progress = rest.size() < pending.size();
			pending = rest;
		}
		for (int i = 0; i < pending.size(); i++) {
			MibNode n = (MibNode) pending.get(i);
			// Nodes left over are not in the tree; lenient or strict, this is only a recorded
			// error.
			addError("Cannot resolve " + ((OidValue) _oidValues.get(n)).parentName + ", the parent of " + n.getName());
		}
		// OIDs are built top-down with a leading dot: iso gets ".1", org below it ".1.3".
		assignOids(_root, "");

		for (int i = 0; i < _defs.size(); i++) {
			MibNode n = (MibNode) _defs.get(i);
			if (n._parent == null) {
				continue;
			}
			// A NOTIFICATION-TYPE becomes a trap whose enterprise is its parent's name and whose
			// number is its own sub-identifier.
			if (n._nodeType == MibNode.TYPE_NOTIFICATION) {
				_traps.add(new TrapDefinition(n.getName().toString(), n._parent.getName().toString(), (int) n._subId,
						n._description, n._objects, n));
			} else if (n._indice != null && n._parent instanceof MibNode && n._indice.length > 0
					&& n.getName().equals(_impliedNames.get(n._indice[n._indice.length - 1]))) {
				((MibNode) n._parent).setImplied(true);
			}
		}

		for (Iterator it = _syntaxMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Only this module's own TCs are resolved here, which caches their base type for
			// importers; imported TCs were resolved by their own module.
			if (!_importedFrom.containsKey(e.getKey())) {
				lookupType(((String) e.getKey()).toUpperCase(), (String) e.getKey(), 0);
			}
		}

		MibNodeResolver resolver = new MibNodeResolver(this);
		try {
			BrowserNode.traverse(_root, resolver);
		} catch (RuntimeException e) {
			// When the resolver recorded a MibParseException it is thrown in place of the
			// RuntimeException that stopped the traversal.
			if (resolver.parseEx == null) {
				throw e;
			}
			throw resolver.parseEx;
		}
	}

	/**
	 * Puts a definition below its parent; false while the parent is not in the tree yet.
	 */
	private boolean attach(MibNode n) {
		OidValue v = (OidValue) _oidValues.get(n);
		MibNode parent = _root;
		if (v.parentName != null) {
			// A parent not yet placed makes this attempt fail, so build retries the node in its
			// next pass.
			parent = resolveNode(v.parentName);
			if (parent == null) {
				return false;
			}
		}
		int last = v.subIds.size() - 1;
		// Every arc but the last is found or made by arc, so "{ iso org(3) dod(6) 1 }" creates org
		// and dod under iso when they are absent.
		for (int i = 0; i < last; i++) {
			parent = arc(parent, (String) v.names.get(i), ((Long) v.subIds.get(i)).longValue());
		}
		n._subId = ((Long) v.subIds.get(last)).longValue();
		MibNode existing = parent.getChildBySubId(n._subId);
		// A node made earlier for this OID (a named arc or an imported copy) is unlinked and its
		// children move under the definition. A real definition already at this sub-identifier is
		// kept, and n is inserted after it.
		if (existing != null && existing._isCopy) {
			// a definition takes the place of the node made for its OID before
			BrowserNode prev = null;
			for (BrowserNode c = parent._firstChild; c != existing; c = c._nextSibling) {
				prev = c;
			}
			if (prev == null) {
				parent._firstChild = existing._nextSibling;
			} else {
				prev._nextSibling = existing._nextSibling;
			}
			n._firstChild = existing._firstChild;
			for (BrowserNode c = n._firstChild; c != null; c = c._nextSibling) {
				c._parent = n;
			}
			if (_nodesByName.get(existing.getName()) == existing) {
				_nodesByName.remove(existing.getName());
			}
		}
		parent.insertChild(n);
		// The latest node placed under a name becomes the one name lookups return.
		_nodesByName.put(n.getName(), n);
		return true;
	}

	/**
	 * The child of parent with subId, made when missing.
	 */
	private MibNode arc(MibNode parent, String name, long subId) {
		MibNode c = parent.getChildBySubId(subId);
		if (c != null) {
			return c;
		}
		// Only unnamed top-level arcs get base names: "{ 1 3 6 }" names the first arc "iso", while
		// 3 and 6 below it are named "3" and "6".
		if (name == null && parent == _root) {
			for (int i = 0; i < BASE_NODES.length; i++) {
				if (BASE_NODES[i][1] == null && String.valueOf(subId).equals(BASE_NODES[i][2])) {
					name = (String) BASE_NODES[i][0];
				}
			}
		}
		c = new MibNode(name == null ? String.valueOf(subId) : name);
		c._subId = subId;
		// Marked as a copy so a later definition with this OID takes its place in attach.
		c._isCopy = true;
		c._moduleName = _moduleName;
		parent.insertChild(c);
		// Unnamed arcs are never registered, and a name keeps the first node registered under it.
		if (name != null && !_nodesByName.containsKey(name)) {
			_nodesByName.put(name, c);
		}
		return c;
	}

	/**
	 * The node of a name: in this tree, else a copy from the module it is imported from, else a
	 * base arc such as iso or enterprises. Null when unknown or defined here but not placed yet.
	 */
	private MibNode resolveNode(String name) {
		MibNode n = (MibNode) _nodesByName.get(name);
		if (n != null) {
			return n;
		}
		// A name defined here with a value but not placed yet yields null, so attach waits for it
		// instead of using an imported or base node of the same name.
		if (_oidValues.containsKey(_defsByName.get(name))) {
			return null;
		}
		String module = (String) _importedFrom.get(name);
		MibParser p = module == null ? null : (MibParser) _importModules.get(module);
		if (p != null) {
			MibNode src = (MibNode) p._nodesByName.get(name);
			if (src != null) {
				return copyFrom(src);
			}
		}
		for (int i = 0; i < BASE_NODES.length; i++) {
			if (BASE_NODES[i][0].equals(name)) {
				// Base arcs are built recursively from the top: "enterprises" creates or reuses
				// iso(1), org(3), dod(6), internet(1), private(4) and enterprises(1), giving
				// ".1.3.6.1.4.1" once OIDs are assigned.
				MibNode parent = BASE_NODES[i][1] == null ? _root : resolveNode((String) BASE_NODES[i][1]);
				if (parent == null) {
					return null;
				}
				return arc(parent, name, Long.parseLong((String) BASE_NODES[i][2]));
			}
		}
		return null;
	}

	/**
	 * Copies src, and the ancestors this tree lacks, from another module's tree.
	 */
	private MibNode copyFrom(MibNode src) {
		MibNode mine = (MibNode) _nodesByName.get(src.getName());
		if (mine != null) {
			return mine;
		}
		MibNode parent = _root;
		// Ancestors are copied up to the child of the other module's root, which then hangs below
		// this root.
		if (src._parent != null && src._parent._parent != null) {
			parent = copyFrom((MibNode) src._parent);
		}
		MibNode c = parent.getChildBySubId(src._subId);
		// An existing child with the same sub-identifier, such as an arc made earlier, is reused
		// and registered under src's name instead of being copied again.
		if (c == null) {
			c = src.copyNode();
			// Marked as a copy so a definition of the same OID in this module can replace it in
			// attach.
			c._isCopy = true;
			parent.insertChild(c);
		}
		_nodesByName.put(src.getName(), c);
		return c;
	}

	private static void assignOids(MibNode node, String oid) {
		for (BrowserNode c = node._firstChild; c != null; c = c._nextSibling) {
			MibNode m = (MibNode) c;
			// Each OID is the parent's OID plus "." and the sub-identifier, so the root's children
			// start with a dot.
			m._oid = oid + "." + m._subId;
			assignOids(m, m._oid);
		}
	}

	// ------------------------------------------------------------------ tokens

	/**
	 * The next token of TokenReader, with "::=" and ".." joined; null at the end.
	 */
	private String nextToken() throws IOException {
		String t = rawToken();
		// Pushing t3 and then t2 to the front restores them in their original order when "::=" is
		// not complete.
		if (":".equals(t)) {
			String t2 = rawToken();
			if (":".equals(t2)) {
				String t3 = rawToken();
				if ("=".equals(t3)) {
					return "::=";
				}
				pushBack(t3);
			}
			pushBack(t2);
		} else if (".".equals(t)) {
			String t2 = rawToken();
			// Joining ".." lets range constraints such as "0..255" pass through captureBalanced as
			// one token.
			if (".".equals(t2)) {
				return "..";
			}
			pushBack(t2);
		}
		return t;
	}

	private String rawToken() throws IOException {
		if (!_tokens.isEmpty()) {
			return (String) _tokens.removeFirst();
		}
		String t;
		do {
			// Empty tokens from TokenReader are skipped so callers only see real tokens.
			t = _reader.getNextToken();
		} while (t != null && t.length() == 0);
		return t;
	}

	private void pushBack(String token) {
		// A null token is the end of input and is not pushed, so the end is seen again on the next
		// read.
		if (token != null) {
			_tokens.addFirst(token);
		}
	}

	/**
	 * The text up to the closing quote; the opening quote was the last token.
	 */
	private String readQuoted() throws IOException, MibException {
		StringBuffer sb = new StringBuffer();
		while (true) {
			// Bytes come straight from the reader, past _tokens, so this must be called right
			// after the opening quote token has been read.
			byte b = _reader.read();
			if (b < 0) {
				throw error("Unterminated quoted text");
			}
			if (b == '"') {
				// "" inside quoted text stands for one quote
				if (_reader.lookahead() != '"') {
					return sb.toString();
				}
				_reader.read();
			}
			// Each \001 marker takes the next character saved by prepare, restoring e.g. an
			// accented letter in a DESCRIPTION.
			if (b == 1 && !_nonAscii.isEmpty()) {
				sb.append(((Character) _nonAscii.removeFirst()).charValue());
			} else {
				sb.append((char) b);
			}
		}
	}

	private String readQuotedValue() throws IOException, MibException {
		String t = nextToken();
		if (!"\"".equals(t)) {
			throw error("Quoted text expected, found " + t);
		}
		return readQuoted();
	}

	/**
	 * Reads up to the bracket closing open and returns the text, blanks only between two words.
	 */
	private String captureBalanced(String open) throws IOException, MibException {
		StringBuffer sb = new StringBuffer(open);
		// Any "(" or "{" opens and any ")" or "}" closes, counted together in one depth.
		int depth = 1;
		String prev = open;
		while (depth > 0) {
			String t = nextToken();
			if (t == null) {
				throw error("Unexpected end of file, " + (open.equals("(") ? ")" : "}") + " missing");
			}
			if (t.equals("\"")) {
				// Quoted text is kept with its quotes, so "{ \"abc\" }" stays readable as a
				// DEFVAL.
				t = "\"" + readQuoted() + "\"";
			} else if (t.equals("(") || t.equals("{")) {
				depth++;
			} else if (t.equals(")") || t.equals("}")) {
				depth--;
			}
			// Example: "(SIZE(0..255))" stays without blanks, since only two adjacent words, such
			// as "SIZE 1", get one.
			if (isWord(prev) && isWord(t)) {
				sb.append(' ');
			}
			sb.append(t);
			prev = t;
		}
		return sb.toString();
	}

	private void skipUntil(String end) throws IOException, MibException {
		String t;
		// Quoted text is not read here, so a quoted end token would also stop the skip.
		while (!end.equals(t = nextToken())) {
			if (t == null) {
				throw error("Unexpected end of file, " + end + " missing");
			}
		}
	}

	private String expect(String token) throws IOException, MibException {
		String t = nextToken();
		if (!token.equals(t)) {
			throw error(token + " expected, found " + t);
		}
		return t;
	}

	private static boolean isWord(String t) {
		if (t == null || t.length() == 0) {
			return false;
		}
		char c = t.charAt(0);
		// A quote counts as a word only with text after it, as built by captureBalanced; a single
		// quote token is punctuation, and an apostrophe start covers hex and binary strings.
		return Character.isLetterOrDigit(c) || c == '-' || c == '\'' || c == '"' && t.length() > 1;
	}

	private static boolean isNumber(String t) {
		int start = t.startsWith("-") ? 1 : 0;
		// At most 18 characters keeps Long.parseLong from overflowing: 18 digits stay below the
		// long limit.
		if (t.length() == start || t.length() > 18) {
			return false;
		}
		for (int i = start; i < t.length(); i++) {
			if (!Character.isDigit(t.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static String quote(String s) {
		// ModuleInfo keeps LAST-UPDATED, ORGANIZATION, CONTACT-INFO, REVISION and the
		// MODULE-IDENTITY description with their quotes.
		return "\"" + s + "\"";
	}

	private MibException error(String message) {
		// The message and the error offset both carry the reader's line count plus one; without a
		// reader the line is 0, which MibException reads as unknown.
		int line = _reader == null ? 0 : _reader._lineNumber + 1;
		return new MibException("line " + line + ": " + message, line);
	}

	private void addError(String message) {
		// Errors are joined with line breaks, so getErrorString gives one problem per line.
		if (_errors == null) {
			_errors = new StringBuffer();
		} else {
			_errors.append('\n');
		}
		_errors.append(message);
	}
}
