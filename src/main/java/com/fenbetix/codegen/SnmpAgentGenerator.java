/*
 * Generates the Java source of an SNMP agent from one or more MIB files. It parses and merges the
 * MIBs, collects scalar groups and tables, and lets the user drop some of them in a selection
 * dialog when a frame is available. It then writes an OID tree class, an interface and class per
 * group, an interface, class and row class per table, the Agent main class, the AgentMib registry,
 * a config file and a README. The public start overloads all lead to the private start(MibParser),
 * which needs the root, directories and package set first. The table and group builders fill
 * _registerInfo and _generatedFiles, which the agent, registry and README writers read afterwards.
 */
package com.fenbetix.codegen;

import com.fenbetix.snmp.NameValuePair;
import com.fenbetix.snmp.MibGroupNode;
import com.fenbetix.snmp.Oid;
import com.fenbetix.util.BoolValue;
import com.fenbetix.util.StringList;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.MibNode;
import com.ui.FrameUtil;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.TrapDefinition;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.ResourceLoader;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

public class SnmpAgentGenerator {
	/**
	 * The private start and handleSpecialCase compare each scalar's OID string with this value; on
	 * a match, the generated getter returns the core's uptime as TimeTicks instead of a stored
	 * field.
	 */
	public final String SYS_UP_TIME_OID = ".1.3.6.1.2.1.1.3.0";

	/**
	 * Root of the merged, parsed MIB tree; assigned by start(MibParser, String, String) before the
	 * private start traverses it.
	 */
	private MibNode _mibRoot;

	/**
	 * Copy of the MIB tree made by buildOIDTreeClass and handed to OidTreeWriter to emit the
	 * OIDTree class.
	 */
	private MibGroupNode _oidRoot;
	/**
	 * Base output directory; the config file goes under its "config" subfolder, while the Java
	 * sources go into _directory.
	 */
	private String _baseDirectory;
	/**
	 * Package source folder derived from the base directory and package name; every generated
	 * .java file and the README are written here.
	 */
	private String _directory;
	private String _packageName;
	private String _agentClassName = "Agent";
	/**
	 * One ObjectDescriptor per generated group or table, in build order; buildAgentClass and
	 * printAgentMibClass read it, so the group and table builders must run before them. Cleared at
	 * the start of each run.
	 */
	private ArrayList _registerInfo = new ArrayList();
	/**
	 * Traps gathered from every loaded MIB; the list object is reused across runs and emptied
	 * before new traps are added.
	 */
	private Vector _trapList;

	private final Oid SYSTEM_GROUP_OID= new Oid(".1.3.6.1.2.1.1");

	/**
	 * Prefix put in front of each column or scalar name to form the generated field name, for
	 * example "_" plus "ifIndex" gives "_ifIndex". Getters, setters, constructors, getIndexSuffix
	 * and the set switch all build field names the same way, so the emitted references match the
	 * emitted fields.
	 */
	private String _memberVarPrefix = "_";

	/**
	 * The agent type constants choose which super constructor the generated Agent calls and what
	 * its main method does; see buildAgentClass.
	 */
	public static final int STANDARD_AGENT = 0;
	public static final int MASTER_SUB_AGENT = 1;
	public static final int SUB_AGENT_ONLY  = 2;

	/**
	 * The following four static settings are shared by all generator instances and are read while
	 * code is emitted, so they must be set before start is called.
	 */
	private static boolean _isPresetNeeded = true;
	private static boolean _snmpDataType = false;
	private static boolean _isAddPdu = true;
	private static String _objectNameDomain = "fenbeTix";

	private int _agentType = STANDARD_AGENT;

	/**
	 * Maps each generated file name to a one-line description for the README; being a TreeMap, the
	 * README lists files sorted by name, and a second put with the same name replaces the
	 * description.
	 */
	private TreeMap _generatedFiles = new TreeMap();

	/**
	 * Group node to generated class name, as returned by GroupNodeCollector; buildGroupMBeans
	 * iterates it after exclusions are removed.
	 */
	private HashMap _mibGroups;
	private ArrayList _mibTables;

	/**
	 * Names of groups or tables to skip, matched case-insensitively against node names in
	 * removeExcluded; the same set is passed to the selection dialog.
	 */
	private HashSet _excludedClasses = new HashSet();
	private Frame _frame;

	/**
	 * Each method copies this flag into a local variable on entry, so a change made while a method
	 * is running is only seen by methods called later.
	 */
	public static boolean aborted;

	/**
	 * The frame may be null, in which case no selection dialog is shown; the excluded set is kept
	 * as the same object that was passed in and is iterated later, so it must not be null.
	 */
	public SnmpAgentGenerator(Frame frame, HashSet excludedClasses){
		_frame = frame;
		_excludedClasses = excludedClasses;
	}

	/**
	 * Splits the list on commas, semicolons, carriage returns and newlines, trimming each token;
	 * for example "a.mib, b.mib\nc.mib" yields {"a.mib", "b.mib", "c.mib"}. StringTokenizer skips
	 * empty tokens, so ",," contributes nothing. If the abort flag is set, the loop stops after
	 * the first name and the remaining array slots stay null.
	 */
	public boolean start(String mibStr, String baseDirectory, String packageName) throws IOException,ParseException{

	boolean abort=aborted;


		StringTokenizer st = new StringTokenizer(mibStr, ",;\n\r");
		String[] mibFiles = new String[st.countTokens()];

		int i=0;
		while(st.hasMoreTokens()){
			String mibFile=st.nextToken();
			mibFiles[i++] = mibFile.trim();
			if(abort) break;
		}

		return start(mibFiles, baseDirectory, packageName);
	}

	/**
	 * Loads the first file as the base MIB and grafts the subtrees of the other files into it,
	 * collecting the traps of every file along the way, then generates from the combined tree.
	 */
	public boolean start(String[] mibFiles, String baseDirectory, String packageName) throws IOException,ParseException{


	boolean abort=aborted;

		MibParser mib=null;
		MibParser.setResolveSyntax(true);


		Vector tmpTrapList;
		// Makes sure _trapList exists and is empty before this run adds traps, so traps from an
		// earlier run are not listed twice.
		if(abort){
			tmpTrapList = _trapList;
			tmpTrapList.clear();
		}else{
			if(_trapList==null){
				_trapList=new Vector();
				if(abort){
					tmpTrapList = _trapList;
					tmpTrapList.clear();
				}
			}else{
				tmpTrapList = _trapList;
				tmpTrapList.clear();
			}

		}


		{

			// The first entry is the base MIB; an empty array fails here with
			// ArrayIndexOutOfBoundsException before anything is generated.
			String mibFile = mibFiles[0];
			// Previously loaded MIBs are unloaded in the parser before the base file is loaded.
			MibParser.unloadAllMibs();
			mib = MibParser.loadMib(mibFile, true);
			_trapList.addAll(mib.getTraps());
		}

		// Each further file is parsed separately; only its subtree two levels below the root is
		// merged into the base parser.
		for(int i=1; i<mibFiles.length; i++){
			String mibFile = mibFiles[i];
			MibParser tmp = MibParser.loadMib(mibFile, true);
			BrowserNode tmpRoot = tmp.getRoot();
			if(abort) break;

			{

				// Grafts the node found by taking the root's first child and then its first child,
				// but only when both levels exist; a file without them adds only its traps.
				if(!abort&&tmpRoot!=null){
					BrowserNode tmpRoot2=tmpRoot.getFirstChild();

					if(abort||tmpRoot2!=null)
					{
						tmpRoot2=tmpRoot.getFirstChild().getFirstChild();
					}
					if(tmpRoot2!=null)
						mib.addOtherSubTree((MibNode)tmp.getRoot().getFirstChild().getFirstChild());
				}

				_trapList.addAll(tmp.getTraps());
			}

			if(abort) break;
		}


		// Called once, after all files have been loaded and merged.
		MibParser.releaseStaticMem();


		return start(mib, baseDirectory, packageName);
	}

	/**
	 * Records the tree root and output paths and creates the package folder before generation,
	 * because every SourceWriter writes into _directory.
	 */
	public boolean start(MibParser mib, String baseDirectory, String packageName) throws IOException{

		_mibRoot = mib.getRoot();

		_baseDirectory = baseDirectory;
		_directory = getSourceDirectory(baseDirectory, packageName);
		FileUtil.createDirectory(_directory);

		_packageName = packageName;

		return this.start(mib);
	}

	/**
	 * Turns the package into a path under the base directory; for example base "/out" and package
	 * "com.acme.agent" give "/out" joined with "com/acme/agent" when the separator is "/".
	 */
	public static String getSourceDirectory(String baseDirectory, String packageName){

		return FileUtil.getFullPath(baseDirectory, StringUtil.replaceString(packageName,".", File.separator));
	}

	/**
	 * The preset flag decides whether preSet<X>Value hooks are emitted before each setter in group
	 * and table classes.
	 */
	public static boolean isPresetNeeded(){
		return _isPresetNeeded;
	}

	public static void setPresetNeeded(boolean v){
		_isPresetNeeded = v;
	}

	/**
	 * When set, getters use SNMP value types, the IfTable row-count special case is wrapped in
	 * IntegerValue, and the Agent constructors call setUseSnmpDataType(true).
	 */
	public static void setSnmpDataType(boolean v){
		_snmpDataType = v;
	}

	public static boolean isSnmpDataType(){
		return _snmpDataType;
	}


	/**
	 * When set, getters and setters take an SnmpPdu argument and setters receive Object and cast
	 * it; otherwise setters are named set<X> and take the typed value.
	 */
	public static boolean isAddPdu(){

		return _isAddPdu;

	}

	public static void setAddPdu(boolean pdu){

		_isAddPdu = pdu;

	}

	public static void setObjectNameDomain(String objectNameDomain){
		_objectNameDomain = objectNameDomain;
	}

	public static String getObjectNameDomain(){
		return _objectNameDomain;
	}

	/**
	 * Runs the whole generation. It normalizes node names, collects groups and tables, applies the
	 * optional dialog and the exclusions, and then writes every file. It returns false only when
	 * the user cancels the dialog.
	 */
	private boolean start(MibParser mib) {
	boolean abort=aborted;

		// Both collections are reset so a second run on the same instance does not register or
		// list classes from the first run.
		_registerInfo.clear();
		_generatedFiles.clear();
		// Names are normalized before the collectors run, because class and field names are
		// derived from node names.
		MibNode.normalizeTreeNodeNames(mib.getRoot());

		setupTrapInfo();

		// Two separate traversals of the same root: one gathers scalar groups with their class
		// names, the other gathers table nodes.
		GroupNodeCollector mibGroupCollector = new GroupNodeCollector();
		BrowserNode.traverse( _mibRoot.getRoot(), mibGroupCollector );
		HashMap mibGroups = mibGroupCollector.getGroups();

		TableNodeCollector mibTableCollector = new TableNodeCollector();
		BrowserNode.traverse( _mibRoot.getRoot(), mibTableCollector );
		ArrayList mibTables = mibTableCollector.getTables();

		boolean hasGroupOrTable;
		{
			// The dialog appears only when a frame was given and there is at least one group or
			// table; otherwise generation goes ahead with everything collected.
			if(!abort&&(_frame!=null)&&(((mibGroups!=null)&&(mibGroups.size()>0))||(!abort&&(mibTables!=null))&&(mibTables.size()>0)))
			{


				TableSelectionDialog tsd=new TableSelectionDialog(_frame,mibGroups, mibTables, _excludedClasses);
				FrameUtil.centerOnFrame(_frame,tsd);

				tsd.setVisible(true);
				// A cancelled dialog makes the method return false before any file is written.
				hasGroupOrTable=abort ||(tsd.isOk());

				if(abort) return hasGroupOrTable;

				if(!hasGroupOrTable)
					return false;
			}
		}

		// Exclusions are applied after the dialog, so names the dialog puts into the shared set
		// are honoured too.
		removeExcluded(mibGroups, mibTables);

		_mibGroups = mibGroups;
		_mibTables = mibTables;

		{
			// Order matters: the group and table builders add to _registerInfo, which
			// buildAgentClass and printAgentMibClass then read.
			buildOIDTreeClass();

			buildGroupMBeans();

			buildTableMBeans();
			buildAgentClass();

			printAgentMibClass();
			copyConfigFile();
		}

		generateReadme();


		return true;
	}

	/**
	 * For each excluded name, removes the first group and the first table whose node name matches
	 * ignoring case. Breaking right after remove is required: continuing the keySet iterator after
	 * a map removal would throw ConcurrentModificationException, and the list index would skip the
	 * element shifted into the removed slot.
	 */
	private void removeExcluded(HashMap mibGroups, ArrayList mibTables) {
	boolean abort=aborted;

		Iterator it = _excludedClasses.iterator();
		mainLoop:
		while(it.hasNext()){

			String className = (String)it.next();
			Iterator it2 = mibGroups.keySet().iterator();

			while(!abort&&it2.hasNext()){


				MibNode node = (MibNode)it2.next();
				String groupName = node.getName().toString();
				if(!abort&&groupName.equalsIgnoreCase(className)){
					mibGroups.remove(node);
					break;
				}

				if(abort) break;
			}

			for(int i=0; !abort&&i<mibTables.size(); i++){
				MibNode table = (MibNode)mibTables.get(i);
				if(table.getName().toString().equalsIgnoreCase(className)){
					mibTables.remove(table);
					break;
				}
				if(abort) break;
			}
			if(abort)break mainLoop;
		}

	}

	/**
	 * Builds base + separator + "config" + separator + "SnmpAgent.xml" and collapses doubled
	 * backslashes or slashes. For example base "C:\out\" first gives
	 * "C:\out\\config\SnmpAgent.xml", then "C:\out\config\SnmpAgent.xml".
	 */
	private String getFullConfigFileName(){


		String file = _baseDirectory + File.separator + "config" + File.separator + "SnmpAgent.xml";
		file = StringUtil.replaceString(file,"\\\\", "\\");
		file = StringUtil.replaceString(file, "//", "/");
		return file;
	}

	/**
	 * Writes the bundled SnmpAgent.xml into the config folder line by line. Any exception is
	 * logged and swallowed, so a failed copy does not stop README generation.
	 */
	private void copyConfigFile(){
	boolean abort=aborted;

		try{
			String dir = _baseDirectory + File.separator + "config";
			FileUtil.createDirectory(dir);

			String file = dir + File.separator + "SnmpAgent.xml";

			File f = new File(file);
			// An existing config file is left as it is, so edits made to it survive regeneration.
			if(!abort&&f.exists()) return;

			// The cast requires the loader to return a BufferedReader; lines are rewritten with
			// the platform line separator by println.
			BufferedReader in = (BufferedReader)ResourceLoader.getResourceAsReader("SnmpAgent.xml");
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));

			String line;
			do{
				line = in.readLine();
				if(abort||line ==null)
					break;


				out.println(line);

				if(abort) break;

			}while(true);

			in.close();
			out.close();

		}catch(Exception ex){
			Logger2.error(ex);
		}

	}

	/**
	 * Lists each generated file in name order, as a "Name.java :" line followed by its
	 * tab-indented description; only IOException is caught and logged.
	 */
	private void generateReadme() {
	boolean abort=aborted;

		try{
			PrintWriter out = new PrintWriter(new FileOutputStream(_directory + File.separator + "README.txt"));

			out.println("Generated Java Classes:");
			out.println("");
  			for ( Iterator iterator = _generatedFiles.entrySet().iterator();iterator.hasNext() && !abort; ) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				out.println(mapEntry.getKey() + " :");
				out.println("\t" + mapEntry.getValue());
				if(abort)break;
			}
			out.close();
		}catch(IOException ex){
			Logger2.error(ex);
		}
	}

	/**
	 * The OIDTree class is built from a copy of the tree and is listed in the README under a fixed
	 * name.
	 */
	private void buildOIDTreeClass(){
		_oidRoot = MibGroupNode.copyMibTreeNode(_mibRoot);
		OidTreeWriter gen = new OidTreeWriter(_oidRoot, _baseDirectory, _directory, _packageName, "OIDTree");
		gen.start();
		gen.close();
		_generatedFiles.put("OIDTree.java", "A tree data structure representing the MIB tree");
	}

	/**
	 * Tables are built in the order the collector returned them, which is also their order in
	 * _registerInfo and hence in the generated AgentMib.
	 */
	private void buildTableMBeans(){

	boolean abort=aborted;


		for(int i=0; !abort&&i<_mibTables.size(); i++){
			MibNode tableNode = (MibNode)_mibTables.get(i);
			buildTableMBean(tableNode);
			if(abort)break;
		}

	}

	/**
	 * The table node's first child is the entry node, and the entry's children are the columns.
	 * For example table "ifTable" with entry "ifEntry" produces IfTable, IfTableMBean and a row
	 * class IfEntry. The interface and table class are written here; the row class is written by
	 * printTableEntryClass at the end.
	 */
	private void buildTableMBean(MibNode tableNode) {

	boolean abort=aborted;

		String className = StringUtil.capitalizeFirstChar((String)tableNode.getName());
		String entryObjName = (String)tableNode.getFirstChild().getName();
		String entryClassName = StringUtil.capitalizeFirstChar(entryObjName);
		// Registered as a table (isTable true) under the table's own OID, with an object name
		// built by OidTreeWriter.
		_registerInfo.add(new ObjectDescriptor( OidTreeWriter.createObjectName(className), className, true, tableNode.getOID().toString()) );

		// The table class writer is opened first and gets its header, but its body is written only
		// after the interface file is complete.
		SourceWriter mainOut = new SourceWriter(_baseDirectory, _directory, _packageName, className);

		printHeader(mainOut);

		StringList names = new StringList();
		StringList defVals = new StringList();
		StringList varNames = new StringList();
		StringList javaObjects = new StringList();
		StringList accesses = new StringList();
		StringList oids = new StringList();

		// Fills six parallel lists, one entry per column in sibling order; every later loop relies
		// on the same index meaning the same column in each list.
		MibNode child = (MibNode)tableNode.getFirstChild().getFirstChild();
		String tableName = (String)tableNode.getName();
		while(!abort&&child!=null){
			String varName = (String)child.getName();

			String entityName = StringUtil.capitalizeFirstChar(varName);

			names.add(varName);
			varNames.add(entityName);
			defVals.add(child.getDefVal());
			accesses.add(child.getAccess());
			oids.add(child.getOID().toString());
			javaObjects.add(SnmpValueFormatter.getObjectName(child.getRealSyntaxType(), _snmpDataType));
			child =  (MibNode)child.getNextSibling();
			if(abort)break;
		}
		MibNode entryNode = tableNode;
		String[] tableIndice = entryNode.getTableIndice();

		String[] indexJavaObjects = null;
		String[] indexSyntaxes = null;
		Object[] impliedFlags = null;

		// Resolves each INDEX name by searching the whole MIB tree; a name that cannot be found
		// throws a RuntimeException, which ends generation. Only the last index carries the
		// table's IMPLIED flag, and earlier ones get FALSE.
		if(abort||tableIndice!=null)
		{
			indexJavaObjects = new String[ tableIndice.length ];
			impliedFlags = new Object[ indexJavaObjects.length ];
			indexSyntaxes = new String[ indexJavaObjects.length ];
			for(int i=0; !abort&&i<tableIndice.length; i++){
				MibNode node = (MibNode)tableNode.getRoot().search(tableIndice[i]);
				if(abort||node == null){
					throw new RuntimeException("Cannot find index node:" + tableIndice[i]);
				}else{
					indexJavaObjects[i] = SnmpValueFormatter.getObjectName(node.getRealSyntaxType(), _snmpDataType);

					if(abort||i == tableIndice.length - 1){
						impliedFlags[i] = new BoolValue( tableNode.isImplied() );
					}else{
						impliedFlags[i] = BoolValue.FALSE;
					}
				}

				// The raw syntax name is kept per index because getIndexSuffix chooses its
				// encoding by syntax (IpAddress, NetworkAddress, PhysAddress).
				indexSyntaxes[i] = node.getSyntaxType();

				if(abort)break;
			}
		}



		String[] names2 = names.toArray();
		String[] defVals2 = defVals.toArray();
		String[] varNames2 = varNames.toArray();
		String[] javaObjects2 = javaObjects.toArray();
		String[] accesses2 = accesses.toArray();
		String[] oids2 = oids.toArray();

		String mbeanName = className + "MBean";
		SourceWriter out = new SourceWriter(_baseDirectory, _directory, _packageName, mbeanName);

		printHeader(out);

		_generatedFiles.put(mbeanName + ".java", "MBean interface, specifying the public methods which can be called for SNMP operations");

		ArrayList attributes = new ArrayList();
		attributes.add(new NameValuePair("name", mbeanName));
		attributes.add(new NameValuePair("extends", "SnmpTableModel"));

		out.printJavadocComment("Interface represents " + tableName + " MIB object in " + tableNode.getRoot().getName());
		out.startClass(mbeanName);
		out.println("public interface " + mbeanName + " extends SnmpTableModel");
		out.openBrace();


		// The interface gets a getter only for readable columns, and preSet and setter methods
		// only for writable ones; a column with no ACCESS clause throws a RuntimeException.
		for(int i=0; !abort&&i<names2.length; i++){

			String access = accesses2[i];

			if(abort) break;
			if(access == null){
				throw new RuntimeException("node " + names2[i] + " does not have ACCESS clause");
			}
			if(abort||isReadable(accesses2[i])){

				String methodName = "get" + varNames2[i];
				out.openMethod();
				if(abort||_isAddPdu){
					out.printJavadocComment(new String[]{"Gets " + StringUtil.lowerFirstChar(varNames2[i]) + " value","@param "+entryObjName+" table entry object","@param pdu the received SnmpPdu object"});
					out.printCompleteLine( "public " + javaObjects2[i] + " " + methodName + "(AbstractTableRow " + entryObjName+", SnmpPdu pdu)"  );
				}else{
					out.printJavadocComment(new String[]{"Gets " + StringUtil.lowerFirstChar(varNames2[i]) + " value","@param "+entryObjName+" table entry object"});
					out.printCompleteLine( "public " + javaObjects2[i] + " " + methodName + "(AbstractTableRow " + entryObjName+")"  );
				}
				out.closeMethod();
				out.println();
			}

			if(abort||isWritable(accesses2[i])){
				if(abort||_isPresetNeeded){
					String methodName = "preSet" + varNames2[i] + "Value";
					out.openMethod();
					out.printJavadocComment(new String[]{
							"Gets called before corresponding setter method is invoked when agent receives  an SNMP SET request.",
							"@param "+entryObjName+" table entry object",
							"@param newValue new value to be set",
							"@param pdu the received SnmpPdu object",
							"@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."
						});
					out.printCompleteLine("public void " + methodName + "(AbstractTableRow "+entryObjName+", Object newValue, SnmpPdu pdu)");
					out.closeMethod();
					out.println();
					if(abort)break;
				}

				// With the PDU option the setter is set<X>Value(row, Object, SnmpPdu); without it,
				// the name drops "Value" and the parameter uses the column's Java type.
				String methodName = "set" + varNames2[i] + "Value";
				out.openMethod();
				if(abort||_isAddPdu){
					out.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(varNames2[i]) + " value", "@param "+entryObjName+" table entry object","@param newValue new value to be set","@param pdu the received SnmpPdu object"});
					out.printCompleteLine("public void " + methodName + "(AbstractTableRow "+entryObjName+", Object newValue, SnmpPdu pdu)");
				}else{
					methodName = "set" + varNames2[i];
					out.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(varNames2[i]) + " value", "@param "+entryObjName+" table entry object","@param newValue new value to be set"});
					out.printCompleteLine("public void " + methodName + "(AbstractTableRow "+entryObjName+", " + javaObjects2[i] + " newValue)");
				}
				out.closeMethod();
				out.println();
			}

			if(abort)break;
		}
		out.closeBrace();
		out.close();

		_generatedFiles.put(className + ".java", "Snmp Table class represents " + className + " MIB table");

		// The table class extends EntryKey and implements the interface. It gets a constructor, a
		// row factory and accessors for every column regardless of access; for columns the
		// interface lacks, the body carries a note saying so.
		mainOut.printJavadocComment("Class represents " + tableName + " MIB object in " + tableNode.getRoot().getName());
		mainOut.startClass(className);

		mainOut.println("public class " + className + " extends EntryKey implements " + mbeanName);
		mainOut.openBrace();
		mainOut.openMethod();
		mainOut.printJavadocComment(new String[]{
			"Constructor",
			"@param root Oid tree root",
			"@param oid the Oid of this table. For example, \".1.3.6.1.2.1.2.2\" for IfTable in RFC1213  ",
			"@param args the objects passed from caller for Initialization purpose"
		});
		mainOut.println("public " + className + " (MibGroupNode root, String oid, Object[] args)");
		mainOut.openBrace();
		mainOut.printCompleteLine("super(root, oid)");
		mainOut.printComment("TODO: Add your implementation");
		mainOut.closeBrace();
		mainOut.closeMethod();
		mainOut.println();

		mainOut.printJavadocComment("Creates a new instance of table entry object");
		mainOut.println("public AbstractTableRow newEntryInstance()");
		mainOut.openBrace();
		mainOut.printCompleteLine("return new " + entryClassName + " (this)");
		mainOut.closeBrace();

		mainOut.println();

		for(int i=0; !abort&&i<names2.length; i++){
			String methodName = "get" + varNames2[i];
			mainOut.openMethod();
			if(abort)break;
			if(abort||_isAddPdu){
				mainOut.printJavadocComment(new String[]{"Gets " + StringUtil.lowerFirstChar(varNames2[i]) + " value", "@param "+entryObjName+" table entry object","@param pdu the received SnmpPdu object"});
				mainOut.println("public " + javaObjects2[i] + " " + methodName + "(AbstractTableRow "+entryObjName+", SnmpPdu pdu)");
			}else{
				mainOut.printJavadocComment(new String[]{"Gets " + StringUtil.lowerFirstChar(varNames2[i]) + " value", "@param "+entryObjName+" table entry object"});
				mainOut.println("public " + javaObjects2[i] + " " + methodName + "(AbstractTableRow "+entryObjName+")");
			}
			mainOut.openBrace();
			if(!isReadable(accesses2[i])){
				mainOut.printComment("This MIB node is not readable, so " + mbeanName + " does not have this method");
			}
			// Generated accessors lock on the row object so reads and writes of one row's fields
			// do not interleave.
			mainOut.println("synchronized (" + entryObjName + ")");
			mainOut.openBrace();
			mainOut.printCompleteLine(entryClassName + " entry = (" + entryClassName + ") " + entryObjName);
			// fieldName is reused by the setter below, so getter and setter address the same row
			// field.
			String fieldName = _memberVarPrefix + names2[i];
			mainOut.printComment("TODO: Add your implementation");
			mainOut.printCompleteLine("return entry." + fieldName);
			mainOut.closeBrace();

			mainOut.closeBrace();
			mainOut.closeMethod();
			mainOut.println();

			if(abort||_isPresetNeeded){
				methodName = "preSet" + varNames2[i] + "Value";
				mainOut.openMethod();
				mainOut.printJavadocComment(new String[]{
					"Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
					"@param "+entryObjName+" table entry object",
					"@param newValue new value to be set",
					"@param pdu the received SnmpPdu object",
					"@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."
				});
				mainOut.println("public void " + methodName + "(AbstractTableRow "+entryObjName + ", " + "Object newValue, SnmpPdu pdu)");
				mainOut.openBrace();
				mainOut.closeBrace();
				mainOut.closeMethod();
				mainOut.println();
				if(abort)break;
			}
			methodName = "set" + varNames2[i] + "Value";
			mainOut.openMethod();
			if(abort||_isAddPdu){
				mainOut.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(varNames2[i]) + " value", "@param "+entryObjName+" table entry object", "@param newValue new value to be set","@param pdu the received SnmpPdu object"});
				mainOut.println("public void " + methodName + "(AbstractTableRow "+entryObjName + ", " + "Object newValue, SnmpPdu pdu)");
			}else{
				methodName = "set" + varNames2[i];
				mainOut.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(varNames2[i]) + " value", "@param "+entryObjName+" table entry object", "@param newValue new value to be set"});
				mainOut.println("public void " + methodName + "(AbstractTableRow "+entryObjName + ", " + javaObjects2[i] + " newValue)");
			}
			mainOut.openBrace();
			if(!isWritable(accesses2[i])){
				mainOut.printComment("This MIB node is not writeable, so " + mbeanName + " does not have this method");
			}
			mainOut.println("synchronized (" + entryObjName + ")");
			mainOut.openBrace();
			mainOut.printCompleteLine(entryClassName + " entry = (" + entryClassName + ") " + entryObjName);
			// Object values are converted for the field type: int by unboxing an Integer, String
			// by a cast, and any other type by a cast to that class.
			if(abort||_isAddPdu){
				if(abort||javaObjects2[i].equals("int")){
					mainOut.printCompleteLine("entry." + fieldName + " = ( (Integer) newValue).intValue() " );
				}else if(abort||javaObjects2[i].equals("String")){
					mainOut.printCompleteLine("entry." + fieldName + " = (String) newValue");
				}else
					mainOut.printCompleteLine("entry." + fieldName + " = (" + javaObjects2[i] + ") newValue");
			}else{
				mainOut.printCompleteLine("entry." + fieldName + " = newValue");
			}
			mainOut.printComment("TODO: Add your implementation");
			mainOut.closeBrace();

			mainOut.closeBrace();
			mainOut.closeMethod();
			mainOut.println();

			if(abort)break;
		}

		mainOut.closeBrace();

		mainOut.close();

		// The row class receives the column data and the index data gathered above; tableIndice is
		// passed unchanged and copied there.
		printTableEntryClass(tableNode, javaObjects2, names2, tableIndice, indexJavaObjects, impliedFlags, indexSyntaxes, entryClassName, oids2, defVals2);
	}

	// Returns the name of the table whose columns index this table, or null. External index entries are set to null.
	private String getInterTableIndexTableName(MibNode tableNode, String[] tableIndice, BoolValue isMoreThanOneBase) {
		boolean abort=aborted;
		if(!abort&&tableIndice==null)
			return null;

		// Collects the table's own column names; any index name not among them belongs to another
		// table.
		HashSet varNames = new HashSet();
		MibNode child = (MibNode)tableNode.getFirstChild().getFirstChild();
		boolean isNodeIndex;
		while(!abort&&child!=null){
			varNames.add(child.getName());
			if(abort)break;
			child = (MibNode)child.getNextSibling();
		}

		boolean isTableEntryIndex = false;
		String unifiedTableName=null;
		boolean hasOtherBase = false;
		// For each external index, the node is looked up and the entry is nulled. hasOtherBase
		// turns true once a later external index resolves to a node named differently from the
		// first; after that, no more lookups are done.
		for(int i=0; !abort&&i<tableIndice.length; i++){

			isNodeIndex = varNames.contains(tableIndice[i]);

			if(abort||!isNodeIndex){

				if(!abort&&!hasOtherBase){
					child = (MibNode)tableNode.getRoot().search(tableIndice[i]);
				}
				if(!abort&&!isTableEntryIndex){
					unifiedTableName = child.getName().toString();
					isTableEntryIndex = true;
				}

				if(!abort&&!hasOtherBase&&!child.getName().toString().equals(unifiedTableName))
					hasOtherBase = true;

				tableIndice[i] = null;
			}
			if(abort)break;
		}
		isMoreThanOneBase.setValue(hasOtherBase);
		// The returned name is that of the last looked-up node's grandparent (column to entry to
		// table), for example an external index column under "ifEntry" gives "ifTable". Null is
		// returned when that grandparent is not a table node.
		if(!abort&&isTableEntryIndex){
			MibNode node =  (MibNode)(child.getParent().getParent());
			if(abort||!node.isTableNode())
				return null;
			else
				return node.getName().toString();
		}

		return null;
	}

	/**
	 * Two passes: the first counts non-null entries to size the result, and the second copies them
	 * in order; for example {"a", null, "b"} becomes {"a", "b"}.
	 */
	private static String[] removeNullElemenet(String[] strs) {

	boolean abort=aborted;

		int count = 0;
		String[] trimmedStrs;

		for(int idx=0; !abort&&idx<strs.length; idx++){
			if(abort||strs[idx]!=null){
				count++;
			}
			if(abort)break;
		}
		trimmedStrs = new String[count];
		int i=0;
		int j=0;
		while(!abort&&(i<strs.length)){
			if(abort||strs[i]!=null){
				trimmedStrs[j++] = strs[i];
			}
			if(abort)break;
			i++;
		}

		return trimmedStrs;
	}

	private void printTableEntryClass(MibNode mibNode, String[] javaObjects, String[] names, String[] tableIndice, String[] indexJavaObjects, Object[] impliedFlags, String[] indexSyntaxes, String className, String[] oids, String[] defVals) {


	boolean abort=aborted;


		// A copy is made because getInterTableIndexTableName nulls the external entries, and the
		// caller's tableIndice must stay intact.
		String[] tmpTableIndice=null;

		if(abort)
		{
			tmpTableIndice=tableIndice;
		}else{
			if(tableIndice!=null)
			{
				tmpTableIndice = new String[tableIndice.length];
				System.arraycopy(tableIndice, 0, tmpTableIndice, 0, tableIndice.length);
			}
		}

		_generatedFiles.put(className + ".java", "Snmp Table entry class" );
		SourceWriter out = new SourceWriter(_baseDirectory, _directory, _packageName, className);

		printHeader(out);

		out.startClass(className);
		out.printJavadocComment("Table entry class");
		out.println("public class " + className + " extends AbstractTableRow");
		out.openBrace();

		// One protected field per column, in column order, initialised to a type-dependent
		// default.
		for(int i=0; !abort&&i<names.length; i++){
			printMemberVariable(out, javaObjects[i], names[i], oids[i], defVals[i]);
			if(abort)break;
		}
		out.println();
		out.openMethod();
		out.printJavadocComment(new String[]{
			"Constructor",
			"@param table the Table which contains this table entry class"
		});
		out.println("public "+className+ "(EntryKey table)");
		out.openBrace();
		out.printCompleteLine("super(table)");
		out.closeBrace();
		out.closeMethod();
		out.println();

		out.openMethod();
		out.printJavadocComment(new String[]{
			"Constructor. Initializes member variables",
			"@param table the Table which contains this table entry class"
		});
		// Emits a second constructor whose parameters follow the column order and assign each
		// field through the member prefix.
		out.print("public "+className+ "( EntryKey table, ");
		int i=0;

		while(!abort&&i<names.length)
		{
			out.print(javaObjects[i] + " " + names[i]);
			if(i != names.length-1){
				out.print(", ");
			}
			i++;
		}

		out.println(")");

		out.openBrace();
		out.printCompleteLine("super(table)");

		out.println();

		i=0;
		while(!abort&&(i<names.length)){
			out.printCompleteLine("this." + _memberVarPrefix + names[i] + " = " + names[i]);
			i++;
			if(abort) break;
		}
		out.println();
		out.closeBrace();
		out.closeMethod();
		out.println();

		// An AUGMENTS clause or an external index both make this row depend on a base table; an
		// AUGMENTS clause takes precedence when choosing the base table name.
		String augTableName = mibNode.getAugmentsTable();
		BoolValue isMoreThanOneBase = new BoolValue();
		String intTableIndexTableName = getInterTableIndexTableName(mibNode, tmpTableIndice, isMoreThanOneBase);

		boolean allExternalIndex = true;
		// allExternalIndex is true when the first index is external, which later puts the base
		// row's suffix in front of the row's own suffix.
		if(abort||intTableIndexTableName != null){
			allExternalIndex = tmpTableIndice[0]==null;

			for(int i2=0; !abort&&i2<tmpTableIndice.length; i2++){
				if(!abort&&(tmpTableIndice[i2] != null)){
					break;
				}
				if(abort) break;
			}
		}

		String baseTableName = null;

		if(abort||augTableName != null || intTableIndexTableName != null){
			out.openMethod();
			if(abort||augTableName != null){
				out.printJavadocComment("This table is a augmenting table. This method returns its base table");
				baseTableName = StringUtil.capitalizeFirstChar(augTableName);
			}else if(abort||intTableIndexTableName != null){
				out.printJavadocComment("This table use index from other table. This method returns its base table");
				baseTableName = StringUtil.capitalizeFirstChar(intTableIndexTableName);
			}
			// The generated helpers fetch the base table through AgentMib.get<Base>(), which
			// registers it on first use, and read the base row at a position.
			out.println("private EntryKey getBaseTable()");
			out.openBrace();
			out.printComment("Gets the base table reference");
			out.printCompleteLine(baseTableName + " table = AgentMib.get" + baseTableName + "()" );
			out.printCompleteLine("return table" );
			out.closeBrace();
			out.closeMethod();
			out.println();

			out.openMethod();
			out.printJavadocComment("Returns the base table's row at specified index");
			out.println("private AbstractTableRow getBaseTableEntry(int index)");
			out.openBrace();
			out.printCompleteLine("EntryKey table = getBaseTable()");
			out.printCompleteLine("return table.getRow(index)");
			out.closeBrace();
			out.closeMethod();
			out.println();
		}

		out.openMethod();
		out.printJavadocComment(new String[]{
			"Returns the index string for this row",
			"@return the index string for this row. Return null to indicate that this row will not be added"
		});
		// The generated method computes _suffix only while it is still empty and returns the
		// cached value on later calls.
		out.println("public String getIndexSuffix()");
		out.openBrace();
		out.println("if(_suffix.length() == 0)");
		out.openBrace();
		String prefix = "\".\" + ";
		String connector = " + \".\" + ";

		boolean useConnector = false;
		// For non-augmenting tables, builds "." followed by the own-column index values joined
		// with ".". Implied, IpAddress and NetworkAddress indices use flag false; PhysAddress is
		// converted first and uses true; String and Oid use true; anything else uses false. For
		// example two int indices a and b with prefix "_" give "." + getIndexString("" + _a,
		// false) + "." + getIndexString("" + _b, false).
		if(abort||augTableName == null){
			String suffix = prefix;
			String[] args = null;

			if(abort||tmpTableIndice != null){
				args = tmpTableIndice;
			}else{
				Logger2.warn("no index, table =" +mibNode.getName());
				args = new String[0];
			}

			for(int i2=0; !abort&&i2<args.length; i2++){
				String index = args[i2];
				if(abort)break;
				// External indices are nulled by then and contribute nothing here; the base row
				// supplies them.
				if(abort||index == null)
					continue;
				String indexClass0 = indexJavaObjects[i2];
				String indexSyntax = indexSyntaxes[i2];
				BoolValue impliedFlag = (BoolValue)impliedFlags[i2];

				index =  "\"\" + " + _memberVarPrefix + tmpTableIndice[i2];

				if(impliedFlag.getValue() || indexSyntax.equals("IpAddress") || indexSyntax.equals("NetworkAddress")){
					index = "AbstractTableRow.getIndexString(" + index + ", false)";
				}else if(abort||(indexSyntax.equals("PhysAddress"))){
					index = "AbstractTableRow.getIndexString( physAddressToIndexSuffix(" + index + "), true)";
				}else if(abort||(indexClass0.equals("String") || indexClass0.equals("Oid"))){
					index = "AbstractTableRow.getIndexString(" + index + ", true)";
				}else{
					index = "AbstractTableRow.getIndexString(" + index + ", false)";
				}
				suffix += index;

				if(abort||i2 != args.length - 1){
					suffix += connector;
				}

				if(abort) break;
			}

			if(abort||!suffix.equals(prefix)){
				// If the last index was external, the loop leaves a trailing connector, which is
				// cut off before the assignment is emitted.
				if(!abort&&suffix.endsWith(connector)){
					suffix = suffix.substring( 0, suffix.length() - connector.length() );
				}
				useConnector = true;
				out.printCompleteLine("_suffix = " + suffix);
			}else if(abort||intTableIndexTableName == null){
				out.printComment("Can't figure out table index based on MIB, it needs to be added manually.");
			}

		}

		// The emitted code caps this table at the base table's row count and pairs the new row
		// with the base row at position currentNumOfRows. For example with 2 rows here and 3 in
		// the base, base row 2 is used; with 3 here and 3 in the base, 3 > 2, so null is returned
		// and the row is not added.
		if(abort||((augTableName != null) || (intTableIndexTableName != null)))
		{
			out.printCompleteLine("EntryKey baseTable = getBaseTable()");

			if(abort||intTableIndexTableName!=null){
				out.println();
				out.printComment("========================================================================================");
				out.printComment("TODO: The following code is for reference only. It's not like augmentation relationship.");
				out.printComment("      There's no one to one mapping between this row and base table's row. So you may");
				out.printComment("      need to customize them to suite your needs.");
				out.printComment("========================================================================================");
				if(abort||isMoreThanOneBase.getValue()){
					out.printComment("This table has more than one base tables. Index computing code has to be manually added!");
					out.printComment("========================================================================================");
				}
				out.println();
			}
			out.printCompleteLine("int count = baseTable.getRowCount()");
			out.printCompleteLine("int currentNumOfRows = _table.getRowCount()");
			out.println("if(currentNumOfRows > count - 1)");
			out.openBrace();
			out.printComment("This table can not have more rows than base table. So this row won't be added");
			out.printCompleteLine("return null");
			out.closeBrace();

			out.printCompleteLine("AbstractTableRow baseEntry = getBaseTableEntry(currentNumOfRows)");
			out.println();
			out.printComment("Important: Add this row to the base table's dependents list");
			out.printCompleteLine("baseEntry.addDependentRow(_table, this)");

			// The base suffix goes first when the first index is external and last otherwise; when
			// no own index part was built, the base row's suffix is used alone.
			if(useConnector){
				if(allExternalIndex)
					out.printCompleteLine("_suffix = baseEntry.getIndexSuffix() + _suffix");
				else
					out.printCompleteLine("_suffix =  _suffix + baseEntry.getIndexSuffix() ");
			} else
				out.printCompleteLine("_suffix = baseEntry.getIndexSuffix()");
		}

		out.closeBrace();

		out.printCompleteLine("return _suffix");
		out.closeBrace();
		out.closeMethod();

		out.println();

		printSetMethod(out, javaObjects, names, oids);

		out.closeBrace();
		out.close();
	}

	/**
	 * Emits set(int, SnmpVariable) with one case per column. The entries are sorted by
	 * MibObjectEntry's natural order first, so case numbers follow that sorted order rather than
	 * declaration order. int fields read IntegerValue.getValue(), String fields use
	 * HexCodec.toString2(), and other types are cast directly.
	 */
	void printSetMethod(SourceWriter out, String[] javaObjects, String[] names, String[] oids){
	boolean abort=aborted;


		MibObjectEntry[] entries = new MibObjectEntry[javaObjects.length];
		for(int i=0; !abort&&i<javaObjects.length; i++){
			entries[i] = new MibObjectEntry(javaObjects[i], names[i], oids[i]);
			if(abort)break;
		}
		Arrays.sort(entries);

		out.openMethod();
		out.printJavadocComment(new String[]{
			"Sets column value at specified index",
			"@param index the index of column to be set new value, ordered by their corresponding OID values",
			"@param value new value of the column"
		});
		out.println("public void set(int index, SnmpVariable value)");
		out.openBrace();

		out.println("switch(index)");
		out.openBrace();

		for(int i=0; !abort&&i<entries.length; i++){
			out.println("case " + i + " :");

			String javaObj = entries[i].javaObj;
			String fieldName = _memberVarPrefix + entries[i].leave;
			if(abort)break;
			if(abort||javaObj.equals("int")){
				out.println("    " + fieldName+" = ((IntegerValue) value).getValue();");
			}else if(abort||javaObj.equals("String")){
				out.println("    " + fieldName + " = ((HexCodec)value).toString2();");
			}else
				out.println("    " + fieldName + " = (" + javaObj + ") value;");
			out.println("    break;");
			if(abort)break;
		}

		out.closeBrace();
		out.closeBrace();
		out.closeMethod();
		out.println();
	}

	/**
	 * Each map entry pairs a group node with the class name chosen for it; one interface and one
	 * class are built per entry.
	 */
	private void buildGroupMBeans() {
	boolean abort=aborted;

		Iterator it = _mibGroups.entrySet().iterator();
		while(!abort&&it.hasNext()){
			Map.Entry entry = (Map.Entry)it.next();
			MibNode node = (MibNode)entry.getKey();
			buildGroupMBean((String)entry.getValue(), node);
			if(abort)break;
		}

	}

	/**
	 * Builds the interface and class for one group from its direct scalar children only; other
	 * child kinds, such as tables, are skipped. The class extends GroupNodeRegistration, and all
	 * its generated accessors are synchronized on the group instance.
	 */
	private void buildGroupMBean(String className0, MibNode groupNode) {

	boolean abort=aborted;




		// Registered as a non-table entry under the group's OID; the AgentMib code later creates
		// it through the same constructor signature as tables.
		_registerInfo.add(new ObjectDescriptor(OidTreeWriter.createObjectName(className0), className0, false, groupNode.getOID().toString()));

		SourceWriter outMain = new SourceWriter(_baseDirectory, _directory, _packageName, className0);
		printHeader(outMain);

		StringList objNames = new StringList();
		StringList defVals = new StringList();
		StringList objNames2 = new StringList();
		StringList javaObjects = new StringList();
		StringList accesses = new StringList();
		StringList oids = new StringList();

		MibNode child = (MibNode)groupNode.getFirstChild();
		String common = (String)groupNode.getName();
		while(!abort&&child!=null){
			MibNode tmp = child;
			if(abort||tmp.isScalarNode()){
				String varName = (String)child.getName();
				String mbeanVarName = StringUtil.capitalizeFirstChar(varName);
				objNames.add(varName);
				defVals.add(child.getDefVal());
				objNames2.add(mbeanVarName);
				accesses.add(child.getAccess());
				oids.add(child.getOID().toString());

				javaObjects.add(SnmpValueFormatter.getObjectName(child.getRealSyntaxType(), _snmpDataType));
			}
			child = (MibNode)child.getNextSibling();
			if(abort)break;
		}

		String[] names = objNames.toArray();
		String[] defVals2 = defVals.toArray();
		String[] names2 = objNames2.toArray();
		String[] javaObjects2 = javaObjects.toArray();
		String[] accesses2 = accesses.toArray();
		String[] oids2 = oids.toArray();

		String className = className0 + "MBean";

		_generatedFiles.put( className + ".java", "MBean interface, specifying the public methods which can be called for SNMP operations");
		SourceWriter out = new SourceWriter(_baseDirectory, _directory, _packageName, className);
		printHeader(out);
		out.printJavadocComment("Interface represents " + common  + " mib object in " + groupNode.getRoot().getName());
		out.startClass(className);
		out.println("public interface " + className  + " extends SetValueListener");
		out.openBrace();

		// The interface lists a getter only for readable scalars, and preSet and setter only for
		// writable ones, mirroring the table interface rules.
		for(int i=0; !abort&&i<names.length; i++){

			boolean b2=isReadable(accesses2[i]);

			if(abort) break;

			if(abort||b2){
				String methodName = "get" + names2[i];
				out.openMethod();
				if(abort||_isAddPdu){
					out.printJavadocComment(new String[]{"Gets new " + StringUtil.lowerFirstChar(names2[i]) + " value", "@param pdu the received SnmpPdu object"});
					out.println("public " + javaObjects2[i] + " " + methodName + "(SnmpPdu pdu);");
				}else{
					out.printJavadocComment(new String[]{"Gets new " + StringUtil.lowerFirstChar(names2[i]) + " value"});
					out.println("public " + javaObjects2[i] + " " + methodName + "();");
				}
				out.closeMethod();
				out.println();
			}

			b2=isWritable(accesses2[i]);

			if(abort)break;

			if(abort||b2){
				if(abort||(_isPresetNeeded)){

					String methodName = "preSet" + names2[i] + "Value";
					out.openMethod();
					out.printJavadocComment(new String[]{
						"Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
						"@param value the new value",
						"@param pdu the received SnmpPdu object",
						"@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."
					});
					out.println("public void " + methodName + "(Object value, SnmpPdu pdu);");
					out.closeMethod();
					out.println();
				}

				String methodName = "set" + names2[i] + "Value";
				out.openMethod();
				if(abort||_isAddPdu){
					out.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(names2[i]) + " value", "@param value the new value", "@param pdu the received SnmpPdu object"});
					out.println("public void " + methodName + "(Object value, SnmpPdu pdu);");
				}else{
					methodName = "set" + names2[i];
					out.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(names2[i]) + " value", "@param value the new value"});
					out.println("public void " + methodName + "(" + javaObjects2[i] + " value);");
				}
				out.closeMethod();
				out.println();
			}

			if(abort)break;
		}
		out.closeBrace();
		out.close();

		_generatedFiles.put( className0 + ".java", "Snmp Group class");
		outMain.printJavadocComment("Class represents " + common  + " mib object in " + groupNode.getRoot().getName());
		outMain.startClass(className0);
		outMain.println("public class " + className0  + " extends GroupNodeRegistration implements " + className );
		outMain.openBrace();

		// Fields are emitted for every scalar, including ones without read or write access.
		for(int i=0; !abort&&i<names.length; i++){
			printMemberVariable(outMain, javaObjects2[i], names[i], oids2[i], defVals2[i]);
			if(abort)break;
		}
		outMain.println();
		outMain.openMethod();

		outMain.printJavadocComment(new String[]{
			"Constructor",
			"@param root Oid tree root",
			"@param oid the Oid of this group",
			"@param args the objects passed from caller for Initialization purpose"
		});
		outMain.println("public " + className0 + "(MibGroupNode root, String oid, Object [] args)");
		outMain.openBrace();
		outMain.printCompleteLine("super(root, oid)");
		outMain.printComment("TODO: Add your implementation");
		outMain.closeBrace();
		outMain.closeMethod();
		outMain.println();

		for(int i=0; !abort&&i<names.length; i++){
			String methodName = "get" + names2[i];
			outMain.openMethod();
			if(abort)break;
			if(abort||_isAddPdu){
				outMain.printJavadocComment(new String[]{"Gets new " + StringUtil.lowerFirstChar(names2[i]) + " value", "@param pdu the received SnmpPdu object"});
				outMain.println("public synchronized " + javaObjects2[i] + " " + methodName + "(SnmpPdu pdu)");
			}else{
				outMain.printJavadocComment(new String[]{"Gets new " + StringUtil.lowerFirstChar(names2[i]) + " value"});
				outMain.println("public synchronized " + javaObjects2[i] + " " + methodName + "()");
			}
			outMain.openBrace();
			String fieldName = "this." + _memberVarPrefix + names[i];

			// For the OIDs handled in handleSpecialCase, that method writes the getter's return
			// statement, so the default field return is skipped.
			boolean b2=handleSpecialCase(outMain, oids2[i], true);

			if(abort)break;

			if(!b2){
				outMain.printComment("TODO: Add your implementation");
				outMain.printCompleteLine("return " + fieldName);
			}

			outMain.closeBrace();
			outMain.closeMethod();
			outMain.println();

			if(abort||_isPresetNeeded){
				methodName = "preSet" + names2[i] + "Value";
				outMain.openMethod();
				outMain.printJavadocComment(new String[]{
					"Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
					"@param newValue the new value",
					"@param pdu the received SnmpPdu object",
					"@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field."
				});
				outMain.println("public synchronized void " + methodName + "(Object newValue, SnmpPdu pdu)");
				outMain.openBrace();
				outMain.closeBrace();
				outMain.closeMethod();
				outMain.println();
			}

			methodName = "set" + names2[i] + "Value";
			outMain.openMethod();

			if(abort||_isAddPdu){
				outMain.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(names2[i]) + " value", "@param value the new value", "@param pdu the received SnmpPdu object"});
				outMain.println("public synchronized void " + methodName + "(Object newValue, SnmpPdu pdu)");
			}else{
				methodName = "set" + names2[i];
				outMain.printJavadocComment(new String[]{"Sets new " + StringUtil.lowerFirstChar(names2[i]) + " value", "@param value the new value"});
				outMain.println("public synchronized void " + methodName + "(" + javaObjects2[i] + " newValue)");
			}
			outMain.openBrace();
			outMain.printComment("TODO: Add your implementation");
			if(abort||_isAddPdu){
				if(abort||javaObjects2[i].equals("int")){
					outMain.printCompleteLine(fieldName + " = ( (Integer) newValue).intValue() " );
				}else if(abort||javaObjects2[i].equals("String")){
					outMain.printCompleteLine(fieldName + " = (String) newValue");
				} else
					outMain.printCompleteLine(fieldName + " = (" + javaObjects2[i] + ") newValue");
			}else{
				outMain.printCompleteLine(fieldName + " = newValue");
			}
			outMain.closeBrace();
			outMain.closeMethod();
			outMain.println();
			if(abort)break;
		}

		outMain.closeBrace();

		outMain.close();
	}

	/**
	 * Emits a fixed getter body for two OIDs. For SYS_UP_TIME_OID it returns the core's uptime as
	 * TimeTicks. For the second fixed OID it returns the row count of AgentMib.getIfTable(),
	 * wrapped in IntegerValue when SNMP data types are on. It returns false for every other OID,
	 * and the caller then emits the default body.
	 */
	private boolean handleSpecialCase(SourceWriter out, String oidStr, boolean isGet) {
	boolean abort=aborted;

		boolean b2;
		{
			b2=SYS_UP_TIME_OID.equals(oidStr);
			if(!abort&&b2){

				out.printCompleteLine("return new TimeTicks( SnmpAgentCore.getSysUpTime() )");
				return true;

			}

			b2=oidStr.equals(".1.3.6.1.2.1.2.1.0");
		}

		if(abort||b2){

				if(abort||_snmpDataType){
					out.printCompleteLine( "return new IntegerValue(AgentMib.getIfTable().getRowCount())");
				}else{
					out.printCompleteLine( "return AgentMib.getIfTable().getRowCount()");

				}
			return true;
		}

		return false;
	}

	/**
	 * Emits an "Oid:" comment and a protected field: "" for String, 0 for int, and new T() for
	 * other types. When a DEFVAL exists, it is passed to printMemberVar as text of the form DEFVAL
	 * is "value"; otherwise null is passed.
	 */
	private void printMemberVariable( SourceWriter out, String javaObject, String name, String oid, String defVal){

	boolean abort=aborted;


		out.printComment("Oid: " + oid);
		String fieldName = _memberVarPrefix + name;

		if(!abort&&(defVal != null))
			defVal = "DEFVAL is \"" + defVal + "\"";

		if(abort||javaObject.equals("String")){
			out.printMemberVar("protected " + javaObject + " " + fieldName + " = \"\"", defVal);
		}else if(abort||javaObject.equals("int")){
			out.printMemberVar("protected " + javaObject + " " + fieldName + " = 0", defVal);
		}else
			out.printMemberVar("protected " + javaObject + " " + fieldName + " = new " + javaObject + "()", defVal);

	}

	/**
	 * True when the lowercased access contains "read", so "read-only", "read-write" and
	 * "read-create" qualify; null, "not-accessible" and "write-only" give false. After a match, i
	 * is forced to 1, so i & 1 is 1 and the result is true.
	 */
	private static boolean isReadable(String access) {

	boolean abort=aborted;

		boolean b=abort;
		{
			b=(access==null);
			if(!abort&&b){
				return false;
			}
			access = access.toLowerCase();
		}
		int i = access.indexOf("read");
		{
			b=(i<0);
			if(!abort&&b){
				return false;
			}
			i=1;
		}
		i = i&1;
		return (i != 0);

	}

	/**
	 * True when the lowercased access contains "write" or "create"; for example "read-create" and
	 * "read-write" are writable, while "read-only" and null are not. Both match paths set i to 1
	 * before the final i & 1 test.
	 */
	private boolean isWritable(String access) {
	boolean abort=aborted;

		boolean b[]=new boolean[1];
		int i;
		{
			b[0]=(access==null);
			if(!abort&&b[0]){
				return false;
			}
			access = access.toLowerCase();
		}
		i = access.indexOf("write");
		{
			b[0]=(i<0);
			if(!abort&&b[0]){
				i = access.indexOf("create");
				{
					b[0]=(i<0);
					if(!abort&&b[0]){
						return false;
					}
					i=1;
				}
			}else{
				i=1;
			}
		}
		i=i&1;
		return (i != 0);
	}

	/**
	 * Writes the Agent class: constructors chosen by agent type, a main method, and the OID tree
	 * and MBean registration hooks. It reads _registerInfo for the sub-agent registration hints.
	 */
	private void buildAgentClass(){
	boolean abort=aborted;

		_generatedFiles.put( _agentClassName + ".java", "Agent class");
		SourceWriter out=new SourceWriter(_baseDirectory, _directory,  _packageName, _agentClassName);

		printHeader(out);
		out.println();
		out.startClass(_agentClassName);
		out.printJavadocComment("Agent main class");
		int i=0;
		boolean b2;
		// Every agent type extends SnmpAgentCore, the engine of both the master and the subagent
		// role. The boolean passed to the super constructors below is true only for SUB_AGENT_ONLY.
		String baseClassName = "SnmpAgentCore";
		out.println("public class " + _agentClassName +" extends " + baseClassName);
		out.openBrace();
		out.println();

		// Only the sub-agent-only type gets the two extra constructors that load no config file.
		if(!abort&&_agentType == SUB_AGENT_ONLY ){
			out.openMethod();
			out.printJavadocComment(new String[]{"Constructor, without loading config file"});
			out.println("public  "+_agentClassName+" () throws Exception");
			out.openBrace();
			out.println("super();");
			if(abort||_snmpDataType)
				out.println("setUseSnmpDataType(true);");
			out.closeBrace();
			out.closeMethod();
			out.println();

			out.openMethod();
			out.printJavadocComment(new String[]{"Constructor, without loading config file"});
			out.println("public  "+_agentClassName+" (MBeanServer server) throws Exception");
			out.openBrace();
			out.println("super(server);");
			if(abort||_snmpDataType)
				out.println("setUseSnmpDataType(true);");
			out.closeBrace();
			out.closeMethod();
			out.println();
		}
		out.openMethod();
		out.printJavadocComment(
		new String[]{
			"Constructor. Create MBeanServer instance internally. Agent will be listening on port specified in config file, which can be retrieved by using AgentConfig.getPort().",
			"@param configFileName Agent's config file name. If absolute path is not specified, the file will be assumed located under ./config directory or current directory"
		});
		out.println("public "+_agentClassName+"(String configFileName) throws Exception");
		out.openBrace();
		// STANDARD_AGENT calls the plain super constructors. SUB_AGENT_ONLY passes true, and any
		// other type value passes false.
		if(abort||_agentType == STANDARD_AGENT){
			out.println("super(configFileName);");
		}else if(abort||_agentType == SUB_AGENT_ONLY){
			out.println("super(configFileName, true);");
		}else
			out.println("super(configFileName, false);");
		if(abort||_snmpDataType)
			out.println("setUseSnmpDataType(true);");
		out.closeBrace();
		out.closeMethod();
		out.println();

		out.openMethod();
		out.printJavadocComment(new String[]{
			"Constructor. Use MBeanServer object passed from caller",
			"@param server MBeanServer object",
			"@param configFileName Agent's config file name. If absolute path is not specified, the file will be assumed located under ./config directory or current directory"
		});
		out.println("public "+_agentClassName+"(MBeanServer server, String configFileName) throws Exception");
		out.openBrace();

		if(abort||_agentType == STANDARD_AGENT){
			out.println("super(server, configFileName);");
		}else if(abort||_agentType == SUB_AGENT_ONLY ){
			out.println("super(server, configFileName, true);");
		}else
			out.println("super(server, configFileName, false);");

		if(abort||_snmpDataType){
			out.println("setUseSnmpDataType(true);");
		}

		out.closeBrace();
		out.closeMethod();
		out.println();

		out.openMethod();
		out.printMain();
		out.openBrace();
		out.printTry();

		// A sub-agent main builds the agent without a config file and prints commented connect and
		// register hints, one per registered OID. Other types embed the config path as a string
		// literal.
		if(abort||_agentType == SUB_AGENT_ONLY){
			out.printCompleteLine("Agent agent = new Agent()");
		}else{
			String configFile = getFullConfigFileName();
			// Backslashes are doubled so the path is a valid Java literal, for example
			// C:\out\config\SnmpAgent.xml becomes C:\\out\\config\\SnmpAgent.xml.
			configFile = StringUtil.replaceString( configFile, "\\", "\\\\");
			out.printCompleteLine( "String configFile = \"" + configFile + "\"" );
			out.printCompleteLine( "Agent agent = new Agent(configFile)" );
 		}

		if(abort||_agentType == SUB_AGENT_ONLY){
			out.println();
			out.printComment("TODO : connect to master agent, write code like the followining:");
			out.printComment("String host = ...;");
			out.printComment("int port = ...;//default is 705");
			out.printComment("AgentXSession2 session = agent.connect(host, port);");
			out.printComment("To register OID subtrees ... ");
			for(i=0; !abort&&i<_registerInfo.size(); i++){
				ObjectDescriptor desc = (ObjectDescriptor)_registerInfo.get(i);
				out.printComment("session.register(\"" + desc._oid + "\"); //" + desc._className);
				if(abort)break;
			}
			out.printComment("...");
			out.printComment("Use sendTrapToMasterAgents(SnmpTrap trap) method to forward trap to master agent");
		}else{
			// Reached only for non-sub-agent types; any type other than STANDARD_AGENT also starts
			// the master agent listener.
			b2=(_agentType != STANDARD_AGENT);
			if(!abort&&b2){
				out.println("agent.startMasterAgent();//start master agent listening on a port specified in config file");
			}
			out.printComment("UnComment one of the following two lines if you want to send coldStart trap");
			out.printCompleteLine("// sendV1ColdStartTrap()");
			out.printCompleteLine("// sendV2ColdStartTrap()");
		}

		out.printCatch("Exception", "Logger2.error(e);");
		out.closeBrace();
		out.closeMethod();
		out.println();

		out.openMethod();
		out.printJavadocComment("Sets the MIB tree data structure. This method gets called by base class");
		out.println("protected void setOIDTree()");
		out.openBrace();
		out.printCompleteLine("_root = OIDTree.getTree()");
		out.closeBrace();
		out.closeMethod();
		out.println();

		out.openMethod();
		out.printJavadocComment("Registers necessary MBeans");
		out.println("protected void registerMBeans() throws SnmpException");
		out.openBrace();
		// The generated registerMBeans builds the OID tree on demand, so registration works even
		// if setOIDTree was not called first.
		out.printCompleteLine( "if(_root == null) setOIDTree()");
		out.printCompleteLine( "AgentMib.registerMBeans(_mbeanServer, _root)");
		out.closeBrace();
		out.closeMethod();
		out.println();

		out.openMethod();
		out.printJavadocComment("Unregisters necessary MBeans");
		out.println("protected void unregisterMBeans() throws SnmpException");
		out.openBrace();
		out.printCompleteLine("AgentMib.unregisterMBeans()");
		out.printCompleteLine("OIDTree.resetTree()");
		out.closeBrace();
		out.closeMethod();

		out.closeBrace();
		out.close();
	}



	/**
	 * Writes AgentMib, which holds one lazily created static instance per group or table.
	 * registerMBeans and unregisterMBeans call per-class register<X> and unregister<X> in
	 * _registerInfo order, and get<X> registers on first access. Each static field is "_" plus the
	 * class name with a lowercase first letter, for example IfTable gives _ifTable.
	 */
	private void printAgentMibClass(){

	boolean abort=aborted;

		String className = "AgentMib";
		_generatedFiles.put(className + ".java", " Class stores and register MBeans");

		SourceWriter out = new SourceWriter(_baseDirectory, _directory, _packageName, className);
		out.printCompleteLine("import com.fenbetix.adaptor.MBeanRegistry");
		printHeader(out);
		out.println();
		out.startClass(className);
		out.printJavadocComment("Class for registering MBeans");
		out.println("public class " + className);
		out.openBrace();
		out.printCompleteLine("private static MBeanRegistry _mgr = MBeanRegistry.getInstance()");
		out.printComment("Root node of OID tree");
		out.printMemberVar("private static MibGroupNode _root");
		out.println();

		out.openMethod();
		out.printJavadocComment("Registers all necessary MBeans");
		out.println("public static void registerMBeans(MBeanServer server, MibGroupNode root) throws SnmpException");
		out.openBrace();
		out.printCompleteLine("_root = root");
		out.printTry();
		ArrayList classNames = new ArrayList();
		ArrayList objVarNames = new ArrayList();
		for(Iterator it = _registerInfo.iterator(); !abort&&it.hasNext(); ){
			ObjectDescriptor desc = (ObjectDescriptor)it.next();
			String objVarName = "_" + StringUtil.lowerFirstChar( desc._className );
			classNames.add( desc._className );
			objVarNames.add( objVarName );

			out.printCompleteLine( "register" + desc._className  + "()" );
				if(abort)break;
		}
		out.printCatch("Exception","Logger2.error(e);", "throw new SnmpException(e.toString());" );
		out.closeBrace();
		out.closeMethod();
		out.println();

		out.openMethod();
		out.printJavadocComment("Unregisters MBeans");
		out.println("public static void unregisterMBeans() throws SnmpException");
		out.openBrace();
		out.printTry();

		// The lists are rebuilt from the same _registerInfo iteration, so position i in classNames
		// and objVarNames matches _registerInfo.get(i) in the loops below.
		classNames = new ArrayList();
		objVarNames = new ArrayList();
		for(Iterator it = _registerInfo.iterator(); !abort&&it.hasNext(); ){
			ObjectDescriptor desc = (ObjectDescriptor)it.next();
			String objVarName = "_" + StringUtil.lowerFirstChar( desc._className );
			classNames.add( desc._className );
			objVarNames.add( objVarName );

			out.printCompleteLine( "unregister" + desc._className  + "()" );
				if(abort)break;
		}
		out.printCatch("Exception","Logger2.error(e);", "throw new SnmpException(e.toString());" );
		out.closeBrace();
		out.closeMethod();
		out.println();

		int allVarCount = classNames.size();
		for(int i=0; !abort&&i<allVarCount; i++){

			ObjectDescriptor desc = (ObjectDescriptor)_registerInfo.get(i);
			String objVarName = (String)objVarNames.get(i);
			out.openMethod();
			out.printJavadocComment("Creates instance and registers MBean");
			out.println("public static void " + "register" + desc._className  + "() throws Exception");
			out.openBrace();
			// The emitted register method creates the instance only when the field is null, and
			// registers it only when its ObjectName is not already registered, so calling it
			// repeatedly is harmless.
			out.println("if ( " + objVarName + " == null )");
			out.openBrace();
			if(abort||desc._isTable){
				out.println(objVarName + " = new " + desc._className + "(_root, \"" + desc._oid +"\", null);");
			}else
				out.println(objVarName + " = new " + desc._className + "(_root, \"" + desc._oid +"\", null);");
			out.closeBrace();

			out.printCompleteLine("ObjectName objName = new ObjectName(\"" + desc._objName + "\")");
			out.println("if(!_mgr.isRegistered(objName))");
			out.openBrace();
			out.println("_mgr.registerMBean(" + objVarName + ", objName);");
			out.closeBrace();

			out.closeBrace();
			out.closeMethod();
			out.println();

			out.openMethod();
			out.printJavadocComment("Unregisters MBean");
			out.println("public static void " + "unregister" + desc._className  + "() throws Exception");
			out.openBrace();
			out.println("_mgr.unregisterMBean(new ObjectName(\"" + desc._objName  + "\"));");
			// Clearing the field lets a later get<X> or register<X> build and register a fresh
			// instance.
			out.println(objVarName + " = null;");
			out.closeBrace();
			out.closeMethod();
			out.println();
			if(abort)break;
		}

		for(int i=0; !abort&&i<allVarCount; i++){
			String className2 = (String)classNames.get(i);
			String objVarName = (String)objVarNames.get(i);

			out.openMethod();
			out.printJavadocComment("Returns " + className2 + " object. If " + className2 + " is null, it 'll register the corresponding MBean first");
			out.println("public static " + className2 + " " + "get" + className2 + "( )");
			out.openBrace();
			out.println("if( " + objVarName + " == null )");
			out.openBrace();
			out.printTry();

			out.printCompleteLine("register" + className2 + "()");
			out.printCatch("Exception", "Logger2.error(e);");
			out.closeBrace();
			out.printCompleteLine("return " + objVarName);
			out.closeBrace();
			out.closeMethod();
			out.println();

			if(abort)break;
		}

		out.println();

		for(int i=0; !abort&&i < allVarCount; i++){
			String className2 = (String)classNames.get(i);
			String objVarName = (String)objVarNames.get(i);
			out.printMemberVar("static " + className2 + " " + objVarName);

			if(abort)break;
		}
		out.closeBrace();

		out.close();
	}

	/**
	 * Every generated file gets the same imports, covering the utility, SNMP and JMX packages its
	 * code refers to.
	 */
	private void printHeader(SourceWriter out){
		out.printImportJavaIoAndUtil();
		out.println("import com.fenbetix.util.*;");
		out.println("import com.fenbetix.snmp.*;");
		out.println("import javax.management.*;");
		out.println();
	}

	private void setupTrapInfo() {

	}

	/**
	 * Expects one of the three type constants; any other value takes the same constructor and
	 * main-method branches as MASTER_SUB_AGENT.
	 */
	public void setAgentType(int agentType){
		_agentType = agentType;
	}

	/**
	 * Read while fields and accessors are emitted, so it must be set before start; an empty prefix
	 * makes field names equal the MIB names.
	 */
	public void setMemberVarPrefix(String prefix){
		_memberVarPrefix = prefix;
	}

	/**
	 * Capitalizes the trap name and wraps it, for example "linkDown" gives "sendLinkDownTrap".
	 */
	private static String getSendTrapMethodName(TrapDefinition trapNode){
		String className = StringUtil.capitalizeFirstChar( trapNode.getName() ) + "Trap";
		return "send" + className;
	}
}
