/*
 * Loads MIB files on a background thread and turns their modules into nodes of a Swing MIB tree.
 * Callers construct a manager and call start; run decides from the cache settings whether raw
 * files are parsed, loadRawMibs walks the file list, loadMibInfo splits each file into module
 * texts and parses them, and addMibNode serializes the parsers to the cache directory and attaches
 * tree nodes under the parent. Static collections holding the loaded files, parsers per file and
 * module info are shared by every instance, so repaintAll and cleanupMibs reset them. In
 * single-root mode later modules are merged into the first parser and one root node is attached at
 * the end of run.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.core.mib.MibLoadException;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.UIMibTree;
import com.fenbetix.util.SearchUtil;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.TrapDefinition;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/*
 * Loads MIB files in a background thread and adds their modules to the MIB tree.
 */
public class ModuleManager extends Thread {

	/**
	 * Joins a file name and a module index for the second and later modules of one file, e.g.
	 * "a.mib_#919#_1"; used both for parser names and cache file names.
	 */
	public static final String DELIMITER = "_#919#_";

	String[] _fileNames;
	DefaultMutableTreeNode _parent;
	UIMibTree _tree;

	final Cursor DEFAULT_CURSOR;
	private static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);

	/**
	 * The "data" folder under the config directory; run creates it when it is missing.
	 */
	private static final String MIB_CACHE_PATH = MibBrowserUtil.getConfigDirectory() + File.separator + "data" + File.separator;
	public static final String MODULE_CACHE_FILE = MIB_CACHE_PATH + "MIB_#MODULE#_CACHE.DAT";
	public static final int MAX_NUM_OF_MIBS = 10;
	/**
	 * Canonical paths of files whose modules went through addMibNode; static, so getMibs and
	 * repaintAll see files loaded by any instance.
	 */
	static HashSet _loadedMibs = new HashSet();
	private TreeNodeFactory _factory;
	/**
	 * First parser handled by this instance; in single-root mode later parsers merge their
	 * subtrees into it.
	 */
	private MibParser _firstMib = null;
	/**
	 * The one root tree node of single-root mode, attached to the parent at the end of run.
	 */
	private MibTreeNode _rootNode = null;
	private boolean _isSingleRoot = false;
	private boolean _isLoadMib = false;

	private static Set _moduleInfo = null;
	private static ArrayList _loadedMibParsers = new ArrayList();
	/**
	 * Maps a file path to the Vector of parsers it produced, so removeMib can drop exactly those
	 * from the flat list.
	 */
	private static HashMap _fileNameParsersMap = new HashMap();

	public ModuleManager(String[] fileNames, DefaultMutableTreeNode parent, UIMibTree tree, TreeNodeFactory factory, boolean isLoadMib) {
		super();
		// Switches the static parser setting on before any module is parsed by this manager.
		MibParser.setResolveSyntax(true);
		if (this._isSingleRoot) {
			// keep the already loaded MIBs and append the new ones
			String[] mibfiles = getMibs();
			String[] newMibFiles = new String[mibfiles.length + fileNames.length];
			int i5 = 0;
			while (i5 < newMibFiles.length) {
				if (i5 < mibfiles.length) {
					newMibFiles[i5] = mibfiles[i5];
				} else {
					newMibFiles[i5] = fileNames[i5 - mibfiles.length];
				}
				i5++;
			}
			fileNames = newMibFiles;
			parent.removeAllChildren();
			cleanupMibs();
		}
		_fileNames = fileNames;
		_parent = parent;
		this._tree = tree;
		// A new expansion listener is registered on the tree for every manager created.
		TreeExpansionHandler expansionHandler = new TreeExpansionHandler(_tree);
		_tree.addTreeExpansionListener(expansionHandler);
		// Captured here and restored by run's finally block after the wait cursor.
		DEFAULT_CURSOR = _tree.getCursor();
		_factory = factory;
		_isLoadMib = isLoadMib;
	}

	public static void clearTree() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) BrowserPanel.getTree().getModel().getRoot();
		root.removeAllChildren();
	}

	/**
	 * Reloads everything: previously loaded files come first, then the new ones, e.g. loaded {a,
	 * b} plus [c] gives [a, b, c] with a and b in HashSet order, and all of them are parsed again
	 * by a fresh manager.
	 */
	public static void repaintAll(String[] fileNames) {
		Logger2.info("UIMibTree.repaintAll ...");

		// Must be read before cleanupMibs below, which empties the set it comes from.
		String[] mibfiles = getMibs();
		String[] newMibFiles = new String[mibfiles.length + fileNames.length];
		System.arraycopy(mibfiles, 0, newMibFiles, 0, mibfiles.length);
		System.arraycopy(fileNames, 0, newMibFiles, mibfiles.length, fileNames.length);

		cleanupMibs();
		clearTree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) BrowserPanel.getTree().getModel().getRoot();
		ModuleManager t = new ModuleManager(newMibFiles, root, BrowserPanel.getTree(), new MibTreeNodeFactory(), true);
		t.start();
	}

	/**
	 * Order follows HashSet iteration, not the order in which files were loaded.
	 */
	public static String[] getMibs() {
		String[] fileNames = new String[_loadedMibs.size()];
		int i2 = 0;
		Iterator it = _loadedMibs.iterator();
		while (it.hasNext()) {
			fileNames[i2++] = (String) it.next();
		}
		return fileNames;
	}

	/**
	 * Overwrites the file with one Java-serialized object; any element that is not Serializable
	 * makes writeObject throw NotSerializableException, an IOException, so the failure is only
	 * logged.
	 */
	public static void writeModulesInfoToCacheFile(String mibCacheFile, Set modulesInfo) {
		try {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			File f = new File(mibCacheFile);
			boolean exists = f.exists();
			if (!exists) {
				f.createNewFile();
			}
			fos = new FileOutputStream(mibCacheFile);
			oos = new ObjectOutputStream(fos);

			oos.writeObject(modulesInfo);
			oos.flush();
			oos.close();
		} catch (IOException _e) {
			Logger2.error(_e);
		}
	}

	public static void removeMib(String mibFile) {
		_loadedMibs.remove(mibFile);
		Vector parsers = (Vector) _fileNameParsersMap.get(mibFile);
		if (parsers != null) {
			// removeAll drops every element equal to one of this file's parsers.
			_loadedMibParsers.removeAll(parsers);
		}
	}

	/**
	 * Resets the shared file and parser bookkeeping; the module info set is left as it is.
	 */
	public static void cleanupMibs() {
		_loadedMibs.clear();
		_loadedMibParsers.clear();
		_fileNameParsersMap.clear();
	}

	@Override
	public void run() {
		Logger2.info("Created a UIMibTree. Thread:" + Thread.currentThread().getName());

		// The cache counts as empty when the data folder had to be created or holds no files.
		boolean cacheIsEmpty = false;
		File f = new File(MIB_CACHE_PATH);
		boolean dataExist = f.exists();
		if (!dataExist) {
			cacheIsEmpty = true;
			f.mkdir();
		}
		if (f.listFiles().length == 0) {
			cacheIsEmpty = true;
		}

		String fName = null;
		MibBrowserConfig config = MainFrame.getConfig();
		// Read before loading starts because both addMibNode overloads branch on it.
		_isSingleRoot = config.isSingleTreeRoot();
		Cursor cursor = DEFAULT_CURSOR;
		try {
			long start = System.currentTimeMillis();
			if (_tree.hasFocus()) {
				_tree.setCursor(WAIT_CURSOR);
			}
			// Raw files are parsed when the cache is disabled, or when this manager was created to
			// load MIBs; with the cache enabled and _isLoadMib false they are parsed only if
			// cacheIsEmpty.
			if (!config.isMibCacheEnabled()) {
				loadRawMibs();
			} else if (!_isLoadMib) {
				// with the cache enabled, raw files are only parsed when the cache is empty
				if (cacheIsEmpty) {
					loadRawMibs();
				}
			} else {
				loadRawMibs();
			}
			if (_isSingleRoot) {
				// The trap folder, when present as the second child, is detached so
				// consolidateTopNodes can follow the chain of single children; with two children
				// it would stop at the top.
				if (_rootNode != null && !this._parent.isNodeChild(_rootNode)) {
					int count = _rootNode.getChildCount();
					MibTreeNode trapNode = null;
					if (count == 2) {
						trapNode = (MibTreeNode) this._rootNode.getChildAt(1);
						_rootNode.remove(trapNode);
					}
					// _rootNode now refers to the deepest collapsed node, and the trap folder is
					// re-added to that node.
					_rootNode = consolidateTopNodes(this._rootNode);
					String uo = _rootNode.getUserObject().toString();
					// Drops the first dotted segment of the label, e.g. "iso.org.dod.internet"
					// becomes "org.dod.internet"; a label without a dot is kept.
					int n = uo.indexOf(".");
					if (n > 0 && n < uo.length()) {
						String newUO = uo.substring(n + 1);
						_rootNode.setUserObject(newUO);
					}
					if (trapNode != null) {
						this._rootNode.add(trapNode);
					}
					this._parent.add(this._rootNode);
				}
			}
			// Makes the tree reload the structure below the parent after nodes were added from
			// this thread.
			this._tree.nodeStructureChanged(_parent);
			long end = System.currentTimeMillis();
			Logger2.info("Loading time = " + (end - start));
		} catch (MibLoadException se) {
			Logger2.error(se);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(MainFrame.getFrame(), e.toString(), "Error during loading MIB: " + fName, JOptionPane.ERROR_MESSAGE);
			Logger2.error(e);
		} finally {
			// The cursor is restored only if the tree has focus, matching the condition under
			// which it was set.
			if (this._tree.hasFocus()) {
				this._tree.setCursor(cursor);
			}
		}
	}

	public static void updateModulesInfo(Set moduleInfo) {
		_moduleInfo = moduleInfo;
	}

	public static Set getModulesInfo() {
		return _moduleInfo;
	}

	/**
	 * Returns the shared list itself, so changes by the caller affect removeMib and cleanupMibs.
	 */
	public static ArrayList getLoadedMibParsers() {
		return _loadedMibParsers;
	}

	/**
	 * Each file is skipped when missing or when its canonical path was already handled in this
	 * call, e.g. "./a.mib" and "a.mib"; an exception for one file is logged and the loop moves on
	 * to the next.
	 */
	private synchronized void loadRawMibs() throws Exception {
		String fName = null;
		MibBrowserConfig config = MainFrame.getConfig();
		boolean lenientParsing = config.isLenientParsing();
		// Strict parsing is the inverse of the lenient setting.
		lenientParsing = !lenientParsing;

		boolean isStrict = lenientParsing;
		Vector parsers = null;

		HashSet paths = new HashSet();
		for (int i = 0; i < _fileNames.length; ++i) {
			try {
				fName = _fileNames[i];
				File file = new File(fName);
				if (!file.exists()) {
					continue;
				}
				fName = file.getCanonicalFile().getAbsolutePath();
				if (paths.contains(fName)) {
					continue;
				}
				if (MainFrame.getFrame() != null) {
				}
				paths.add(fName);

				parsers = addMibNode(config, isStrict, fName);
				_loadedMibParsers.addAll(parsers);
			} catch (Exception e) {
				Logger2.error("Error occurred when loading MIB: " + fName);
			}
		}
		boolean mibCacheEnabled = config.isMibCacheEnabled();

		// Module info is saved once after all files, and the static copy is refreshed whether or
		// not the cache is enabled.
		if (mibCacheEnabled) {
			writeModulesInfoToCacheFile(MODULE_CACHE_FILE, MibRegistry.getModulesInfo());
		}

		updateModulesInfo(MibRegistry.getModulesInfo());
	}

	private void saveMibToCache(String mibFile, Vector parsers) {
		MibBrowserConfig config = MainFrame.getConfig();
		boolean isMibCacheEnabled = config.isMibCacheEnabled();
		if (isMibCacheEnabled == false) {
			return;
		}
		try {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			// Cache files are named after the base name, e.g. "IF-MIB.txt", then
			// "IF-MIB.txt_#919#_1" for the second module of the same file; each parser is
			// serialized to its own file.
			String fileName = mibFile.substring(mibFile.lastIndexOf(File.separator) + 1);
			int parserSize = parsers.size();
			MibParser parser = null;
			for (int i = 0; i < parserSize; i++) {
				parser = (MibParser) parsers.get(i);
				// every module after the first one gets its own numbered cache file
				String cacheName = fileName;
				if (i >= 1) {
					cacheName = cacheName + DELIMITER + i;
				}
				String cacheFile = MIB_CACHE_PATH + cacheName;
				File file = new File(cacheFile);
				boolean exist = file.exists();
				if (!exist) {
					file.createNewFile();
				}
				fos = new FileOutputStream(cacheFile);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(parser);
				oos.flush();
				oos.close();
			}
			if (config.isMibCacheEnabled()) {
				writeModulesInfoToCacheFile(MODULE_CACHE_FILE, MibRegistry.getModulesInfo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole file, detects its charset, strips comments, then repeatedly cuts off the
	 * text up to a line holding only END and parses it as one module; the Vector lists the parsed
	 * modules in file order.
	 */
	public static Vector loadMibInfo(boolean isStrict, String fName) throws Exception {
		Logger2.info("Load raw mib:" + fName);
		Vector parsers = new Vector();
		File file = new File(fName);
		if (!file.exists()) {
			JOptionPane.showMessageDialog(MainFrame.getFrame(),
					"MIB (" + fName + ") does not exist", MibBrowserUtil.getString("Warning"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		// The buffer is sized to the file length and filled by one read call.
		byte[] content = new byte[(int) file.length()];
		try {
			FileInputStream fin = new FileInputStream(fName);
			fin.read(content);
			fin.close();
		} catch (IOException _e) {
			String extMsg = "";
			// On Windows with a major version of 6 or higher, the message adds a hint about
			// running with administrator rights; a failed read always ends in MibLoadException.
			if (PingTracePanel.isWindows()) {
				String ver = System.getProperty("os.version");
				if (ver != null) {
					String major = ver.substring(0, 1);
					if (StringUtil.isDigit(major)) {
					}
					if (Integer.parseInt(major) >= 6) {
						extMsg = "If UAC is enabled, try starting MIB browser by right clicking the MIB browser icon and selecting \"Run as administrator\".";
					}
				}
			}

			Logger2.error("Cannot read MIB file:" + fName + "; Error:" + _e.getMessage());

			JOptionPane.showMessageDialog(MainFrame.getFrame(), "MIB ("
					+ fName + ") cannot be read. Probably it is a file permission issue. "
					+ extMsg, MibBrowserUtil.getString("Warning"),
					JOptionPane.INFORMATION_MESSAGE);
			throw new MibLoadException("Cannot read file:" + fName);
		}

		String charset = MibParser.getCharset(content);
		String contentString = new String(content, charset);
		if ("UTF-16LE".equals(charset) || "UTF-16BE".equals(charset)) {
			// drop the byte order mark
			if (contentString.length() > 0 && contentString.charAt(0) == 65279) {
				contentString = contentString.substring(1);
			}
		}
		contentString = stripComments(contentString);

		boolean hasMore = true;
		int mibIndex = 0;

		while (true) {
			int startIndex = 0;
			// skip macro definitions, their END does not close a module
			while (true) {
				// Each macro whose BEGIN follows whitespace or '=' and whose END follows
				// whitespace moves startIndex past that END, so the module END search below starts
				// after it.
				int indexOfMacro = contentString.indexOf(" MACRO ::=", startIndex);
				if (indexOfMacro < 1) {
					break;
				}
				int beginIndex = contentString.indexOf("BEGIN", indexOfMacro + 6);
				if (beginIndex <= 1) {
					break;
				}
				char c = contentString.charAt(beginIndex - 1);
				if (c != '\n' && c != '\r' && c != ' ' && c != '=' && c != '\t') {
					break;
				}
				int macroEnd = contentString.indexOf("END", beginIndex);
				if (macroEnd <= 1) {
					break;
				}
				c = contentString.charAt(macroEnd - 1);
				if (c != '\n' && c != '\r' && c != ' ' && c != '\t') {
					break;
				}
				startIndex = macroEnd + 3;
			}

			// find the line holding only the END that closes the module
			int endIndex;
			while (true) {
				// No further END leaves the remaining text unparsed and returns the modules found
				// so far.
				endIndex = contentString.indexOf("END", startIndex);
				if (endIndex < 2) {
					return parsers;
				}
				// lineStart is the last line break before END after startIndex and lineEnd the
				// first one after it; without a break after END the line runs to the end of the
				// text.
				int lineStart = -1;
				for (int b = endIndex - 1; b > startIndex; b--) {
					char c = contentString.charAt(b);
					if (c == '\n' || c == '\r') {
						lineStart = b;
						break;
					}
				}
				int lineEnd = -1;
				for (int b = endIndex + 3; b < contentString.length(); b++) {
					char c = contentString.charAt(b);
					if (c == '\n' || c == '\r') {
						lineEnd = b;
						break;
					}
				}

				String endLine;
				if (lineEnd <= 0) {
					endLine = contentString.substring(lineStart);
				} else {
					endLine = contentString.substring(lineStart + 1, lineEnd);
				}

				// A line starting with "--" is skipped; inline "--" text is cut, so "END --
				// IF-MIB" counts while "ENDPOINT" does not and the search goes on after that
				// match.
				int dashDash = endLine.indexOf("--");
				if (dashDash == 0) {
					startIndex = lineEnd;
					continue;
				}
				if (dashDash > 0) {
					endLine = endLine.substring(0, dashDash);
				}
				if (endLine.trim().equals("END")) {
					break;
				}
				startIndex = endIndex + 3;
			}

			// mibDef runs from the start of the text through END; the text after END and one more
			// character becomes the new content, so later searches use indices relative to the
			// remainder.
			endIndex += 3;
			String mibDef = contentString.substring(0, endIndex).trim();

			if (endIndex != contentString.length()) {
				contentString = contentString.substring(endIndex + 1);
			} else {
				hasMore = false;
			}

			if (mibDef.length() == 0) {
				break;
			}
			StringReader contentReader = new StringReader(mibDef);
			String mibName = fName;
			// Only the second and later modules of a file get the DELIMITER suffix.
			if (mibIndex > 0) {
				mibName = fName + DELIMITER + mibIndex;
			}
			MibParser parser = null;
			try {
				// A parse failure queues a warning for the event thread and continues with the
				// next module; nothing is added for it.
				parser = MibParser.loadMib(contentReader, isStrict, mibName);
			} catch (Exception _e) {
				String errorMsg = _e.getMessage();
				if (parser != null) {
					errorMsg = parser.getErrorString();
				}
				SwingUtilities.invokeLater(new MibLoadWarning(fName, errorMsg));
				Logger2.error(_e);
			}
			mibIndex++;
			if (parser != null) {
				SearchUtil searchUtil = new SearchUtil(parser, null);
				// When SearchUtil asks to stop, this parser and any later modules of the file are
				// dropped.
				if (searchUtil.stopFurtherProcessing()) {
					break;
				}
				parsers.addElement(parser);
			}
			contentReader.close();

			if (!hasMore) {
				break;
			}
		}
		return parsers;
	}

	/**
	 * The first parser becomes _firstMib; in single-root mode later parsers hand the grandchild of
	 * their root to it and only get trap nodes under _rootNode, otherwise each parser gets its own
	 * consolidated root node under the parent.
	 */
	private void addMibNode(MibParser parser) {
		if (this._firstMib == null) {
			_firstMib = parser;
		} else if (_isSingleRoot) {
			// in single root mode the subtrees of further MIBs are merged into the first one
			MibNode root = parser.getRoot();
			if (root != null) {
				BrowserNode subTree = root.getFirstChild();
				if (subTree != null) {
					_firstMib.addOtherSubTree((MibNode) subTree.getFirstChild());
				}
			}
		}

		if (_isSingleRoot) {
			addSnmpV1TrapNodes(_rootNode, parser);
			return;
		}
		MibTreeNode rootNode = this._factory.createTreeNode(
				parser.getRoot().getName().toString(), parser.getRoot());
		rootNode = consolidateTopNodes(rootNode);
		addSnmpV1TrapNodes(rootNode, parser);
		_parent.add(rootNode);
	}

	/**
	 * Parses the file, records and caches its parsers, reports each parser error on the event
	 * thread unless parsing is lenient, then adds tree nodes; the file is registered in the config
	 * and _loadedMibs only when loadMibInfo did not throw.
	 */
	private Vector addMibNode(MibBrowserConfig config, boolean isStrict,
			String fName) throws Exception {
		Logger2.info("To load MIB: " + fName);
		Vector parsers = loadMibInfo(isStrict, fName);

		_fileNameParsersMap.put(fName, parsers);
		saveMibToCache(fName, parsers);
		int parserSize = parsers.size();
		String errMsg = null;
		MibParser parser = null;
		for (int i = 0; i < parserSize; ++i) {
			parser = (MibParser) parsers.get(i);

			errMsg = parser.getErrorString();
			if (errMsg != null) {
				if (!config.isLenientParsing()) {
					SwingUtilities.invokeLater(new MibLoadErrorRunnable(this,
							fName, errMsg));
				}
			}
			if (_isSingleRoot) {
				// _rootNode is created from the first parser before addMibNode runs, so its trap
				// nodes have a folder to go to.
				if (this._firstMib == null) {
					if (parser != null) {
						_rootNode = this._factory.createTreeNode(parser
								.getRoot().getName().toString(), parser
								.getRoot());
					}
					addMibNode(parser);
					_firstMib = parser;
				} else {
					addMibNode(parser);
				}
			} else {
				addMibNode(parser);
			}
		}
		config.addMib(fName, false);
		_loadedMibs.add(fName);

		return parsers;
	}

	/*
	 * Adds the SNMPv1 traps of the parser, which have no tree node yet,
	 * under a "SNMPv1 TRAPs" folder of the given root.
	 */
	private void addSnmpV1TrapNodes(MibTreeNode root, MibParser parser) {
		// Without a root, as in single-root mode before _rootNode exists, traps are not shown.
		if (root == null) {
			return;
		}

		Vector traps = parser.getTraps();
		boolean v1NodeAdded = false;

		MibNode mn = null;
		HashMap enterprise2OIDMap = new HashMap();
		for (int i = 0; i < traps.size(); i++) {
			TrapDefinition trap = (TrapDefinition) traps.get(i);

			if (trap.getMibTreeNode() != null) {
				continue;
			}
			// The trap folder is looked up by its label among the root's children or created, once
			// per call and only when a trap without a tree node exists.
			if (!v1NodeAdded) {
				v1NodeAdded = true;
				MibTreeNode trapNode = null;
				String label = "<html><font color=\"red\">"
						+ MibBrowserUtil.getString("SNMPv1 TRAPs") + "</font>";

				Enumeration children = root.children();
				while (children.hasMoreElements()) {
					MibTreeNode child = (MibTreeNode) children.nextElement();
					if (child.getUserObject().equals(label)) {
						trapNode = child;
						break;
					}
				}
				if (trapNode != null) {
					mn = trapNode.getMibTreeNode();
				} else {
					mn = new com.fenbetix.app.mibbrowser.TrapDefinition(label, true);
					trapNode = this._factory.createTreeNode(label, mn);
					root.add(trapNode);
				}
			}
			String enterprise = trap.getEnterprise();
			int genericType = 0;
			long specificType = 0L;

			// For the "snmp" enterprise the trap number is the generic type; any other enterprise
			// gives generic type 6 with the number as specific type.
			if ("snmp".equals(enterprise)) {
				genericType = trap.getTrapNumber();
			} else {
				genericType = 6;
				specificType = trap.getTrapNumber();
			}

			String trapOID = null;
			// Generic traps use the standard snmpTraps OIDs, e.g. generic 0 gives
			// .1.3.6.1.6.3.1.1.5.1.
			if (genericType < 6) {
				trapOID = ".1.3.6.1.6.3.1.1.5." + (genericType + 1);
			}
			if (trapOID == null) {
				trapOID = (String) enterprise2OIDMap.get(enterprise);
			}
			// The enterprise OID is found by a case-insensitive search of the parser tree and
			// remembered for the rest of this call.
			if (trapOID == null) {
				MibNode foundNode = parser.getRoot().searchIgnoreCase(enterprise);
				if (foundNode != null) {
					trapOID = foundNode.getOID().toString();
					enterprise2OIDMap.put(enterprise, trapOID);
				}
			}
			if (trapOID != null) {
				enterprise = enterprise + " (" + trapOID + ")";
			}

			com.fenbetix.app.mibbrowser.TrapDefinition trapMibNode = new com.fenbetix.app.mibbrowser.TrapDefinition(trap.getName(), enterprise,
					genericType, specificType, trap.getDescription(), trap
							.getVariables());
			if (trapOID != null) {
				// Enterprise-specific OIDs append ".0." and the specific type, e.g. enterprise
				// .1.3.6.1.4.1.9 with specific 3 gives .1.3.6.1.4.1.9.0.3; when the enterprise is
				// not found the trap gets no OID.
				if (genericType == 6) {
					trapMibNode.setOID(trapOID + ".0" + "." + specificType);
				} else {
					trapMibNode.setOID(trapOID);
				}
			}

			mn.appendChild(trapMibNode);
		}
	}

	/**
	 * Collapses a chain of single-child nodes into its deepest node labelled with the dotted path,
	 * e.g. iso, org, dod, internet where internet has two children returns internet labelled
	 * "iso.org.dod.internet"; adding that node elsewhere detaches it from its old parent, as
	 * DefaultMutableTreeNode insertion does.
	 */
	public MibTreeNode consolidateTopNodes(MibTreeNode child) {
		StringBuffer sb = new StringBuffer();
		while (child != null) {
			if (child.getChildCount() != 1) {
				break;
			}
			sb.append((String) child.getUserObject()).append('.');
			child = (MibTreeNode) child.getFirstChild();
		}

		sb.append((String) child.getUserObject());
		child.setUserObject(sb.toString());
		return (child);
	}

	/*
	 * Removes empty lines and "--" comments, keeping comment markers inside quoted strings.
	 */
	static String stripComments(String buffer) {
		BufferedReader br = new BufferedReader(new StringReader(buffer));
		StringBuffer sb = new StringBuffer(buffer.length());
		try {
			boolean inQuote = false;
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are trimmed, blank ones dropped, and the rest joined with CRLF.
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}

				boolean singleToken = false;
				boolean quoteClosed = false;
				int q = line.indexOf("\"");
				// A quote opens a string only at the start of the line or after a single token, as
				// in DESCRIPTION "a -- b", which sets inQuote and keeps the dashes.
				if (!inQuote) {
					int d = line.indexOf("--");
					if (d < 0 || d > q) {
						if (q > 0) {
							String str1 = line.substring(0, q).trim();
							if (str1.indexOf(" ") < 0 && str1.indexOf("\t") < 0) {
								singleToken = true;
							}
						}
						if (q == 0 || singleToken) {
							int r = line.indexOf("\"", q + 1);
							// With both the closing quote and a "--" after it, as in DESCRIPTION
							// "a -- b" -- c, only the text from the last "--" is cut.
							if (r > d || r < 0) {
								inQuote = true;
								if (r >= 0) {
									quoteClosed = true;
								}
							}
							if (quoteClosed) {
								int lastDash = line.lastIndexOf("--");
								if (lastDash > r) {
									line = line.substring(0, lastDash);
								}
							}
						}
					}
				} else if (q >= 0) {
					// the quoted string started on an earlier line ends here
					inQuote = false;
					sb.append(line.substring(0, q + 1)).append("\r\n");
					line = line.substring(q + 1);
					if (line.trim().length() == 0) {
						continue;
					}
				}

				if (!inQuote) {
					// Text between two "--" on one line is removed and the line kept; a single
					// "--" removes the rest of the line.
					int k = line.indexOf("--");
					if (k >= 0) {
						int r = line.indexOf("--", k + 2);
						if (r > 0) {
							line = line.substring(0, k) + line.substring(r + 2);
						} else {
							line = line.substring(0, k);
						}
					}
				}

				if (quoteClosed) {
					inQuote = false;
				}
				sb.append(line).append("\r\n");
			}
			br.close();
		} catch (IOException _e) {
			Logger2.error(_e);
		}
		return (sb.toString());
	}
}
