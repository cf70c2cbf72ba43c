/*
 * Generates Java source for a class that rebuilds a given MibGroupNode tree at run time, writing
 * through the SourceWriter buffer. start() drives everything: it walks the tree recursively to
 * emit the body of a cached getTree(), declaring one local variable per node. Each table node is
 * handed off to its own generated private add method. getMName memoizes one counter-based variable
 * name per node OID, so the walk and the later table methods use the same names. OIDs collected
 * along the way are emitted as String constants at the end of the class.
 */
package com.fenbetix.codegen;

import com.fenbetix.snmp.MibGroupNode;
import com.fenbetix.snmp.Oid;
import com.fenbetix.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Generates a class whose static getTree() builds a MibGroupNode tree mirroring the MIB tree, plus
 * one add method per table and String constants for the OIDs.
 */
public class OidTreeWriter extends SourceWriter {
    MibGroupNode _tree;
    /**
     * Appended to generated variable names and incremented on every generateNodeName call, so the
     * names stay distinct within one writer.
     */
    int _seqNum = 0;
    /**
     * Maps a node's name (its OID) to its generated variable name, so a node keeps one variable in
     * both walk and addTableNodes.
     */
    HashMap _nodeNameMap = new HashMap();
    /**
     * Table nodes in the order walk meets them; addTableNodes writes one add method for each.
     */
    Vector _tableNodes = new Vector();
    /**
     * Maps each OID string to its MIB node name for addOidConstants; a repeated OID keeps the last
     * name put.
     */
    HashMap _oidConstants = new HashMap();

    public OidTreeWriter(MibGroupNode tree, String baseDir, String dir, String pkg, String className) {
        super(baseDir, dir, pkg, className);
        _tree = tree;
    }

    /**
     * The order matters: walk must fill _tableNodes before addTableNodes runs, and addTableNodes
     * adds the table, entry and column OIDs before addOidConstants prints them.
     */
    public void start() {
        printImport("com.fenbetix.snmp.*");
        println("public class " + _className);
        openBrace();

        println("private static MibGroupNode _root = null;");
        println();

        println("public static void resetTree()");
        openBrace();
        println("_root = null;");
        closeBrace();
        println();

        println("public static MibGroupNode getTree()");
        openBrace();
        // The generated getTree builds the tree once and returns the cached root until resetTree
        // clears it.
        println("if(_root != null) return _root;");

        // The root is declared directly and walked with hasParent false, so it is not added again
        // as a child and its OID becomes no constant.
        MibGroupNode child = _tree;
        String oid = generateNodeName(child);
        _nodeNameMap.put(child.getName(), oid);
        String stmt = "MibGroupNode " + oid + " = new MibGroupNode(\"" + child.getName() + "\")";
        println(stmt + ";");
        printMethodInvocation(oid, "setMibNodeName", StringUtil.capitalizeFirstChar(child.getMibNodeName()));
        walk(child, oid, false);
        printAssignment("_root", oid);
        printReturn(oid);
        closeBrace();

        addTableNodes();
        addOidConstants();

        closeBrace();
    }

    /**
     * For example, a node named "system" with _seqNum at 3 yields "node_system_3" and leaves the
     * counter at 4.
     */
    protected String generateNodeName(MibGroupNode n) {
        return "node_" + n.getMibNodeName() + "_" + (_seqNum++);
    }

    /**
     * Checks if the parent of specified node is a table node of if its
     * grandparent node is a table node
     */
    private boolean isInTable(MibGroupNode n) {
        // A true result covers the entry node (child of a table) and the columns (children of the
        // entry), which addTableNodes writes instead of walk.
        MibGroupNode parent = (MibGroupNode) n.getParent();
        if (parent == null)
            return false;
        if (parent.isTableNode())
            return true;
        MibGroupNode p = (MibGroupNode) parent.getParent();
        if (p == null)
            return false;
        return p.isTableNode();
    }

    /**
     * Visits n, then its first child with n's variable as parent, then its next sibling with the
     * same parent, so every sibling adds one level of recursion.
     */
    private void walk(MibGroupNode n, String parentNode, boolean hasParent) {
        if (n == null)
            return;
        MibGroupNode child;
        String calleeNode = getMName(n);

        // Table-internal nodes and the root are not printed, but the walk still descends into
        // their children and siblings.
        if (hasParent && !isInTable(n)) {
            Comparable oid = n.getName();
            String oidName = oid.toString();
            if (n.isTableNode()) {
                String nName = calleeNode;
                // The generated call targets the add method that addTableNodes writes later, and
                // it reuses the table's variable name through getMName.
                println("MibGroupNode " + nName + " = add" + StringUtil.capitalizeFirstChar(n.getMibNodeName()) + "((MibGroupNode) " + parentNode + ");");
                _tableNodes.add(n);
                child = (MibGroupNode) n.getFirstChild();
                walk(child, calleeNode, true); // the entryNode
                n = (MibGroupNode) n.getNextSibling();
                walk(n, parentNode, true);
                return;
            } else {
                println("MibGroupNode " + calleeNode + " = (MibGroupNode) " + parentNode + ".addChild(\"" + oidName + "\");");
                printMethodInvocation(calleeNode, "setMibNodeName", StringUtil.capitalizeFirstChar(n.getMibNodeName()));
                _oidConstants.put(oidName.toString(), n.getMibNodeName());
                if (n.isGroupNode()) {
                    printCompleteLine(calleeNode + ".setGroupNode(true)");
                }
                addScalarOrTableColumnNode(n, calleeNode);
                child = (MibGroupNode) n.getFirstChild();
                walk(child, calleeNode, true);
                n = (MibGroupNode) n.getNextSibling();
                walk(n, parentNode, true);
            }
            return;
        }

        child = (MibGroupNode) n.getFirstChild();
        walk(child, calleeNode, true);
        n = (MibGroupNode) n.getNextSibling();
        walk(n, parentNode, true);
    }

    /**
     * Reduces to syntaxType >= 0: a negative type is reset to 0, so the bit test fails; for
     * example -1 gives false and 4 gives true.
     */
    private boolean isObjectType(MibGroupNode n) {
        boolean b = false;
        int syntaxType = n.getRealSyntaxType();
        if (syntaxType >= 0) {
            b = true;
        } else {
            syntaxType = 0;
        }
        b |= ((syntaxType & 1) != 0) ? true : false;
        return b;
    }

    /**
     * Only object-type nodes that are scalars or table columns get flags, syntax type and access
     * lines.
     */
    private void addScalarOrTableColumnNode(MibGroupNode n, String nodeName) {
        if (!isObjectType(n))
            return;
        if (!(n.isScalarNode() || n.isTableColumnNode()))
            return;
        if (n.isScalarNode()) {
            printCompleteLine(nodeName + ".setScalarNode(true)");
        } else if (n.isTableColumnNode()) {
            printCompleteLine(nodeName + ".setTableColumnNode(true)");
        }
        printCompleteLine(nodeName + ".setRealSyntaxType( (byte) " + n.getRealSyntaxType() + ")");

        // scalar or table column node
        String objectName = null;
        if (n.isScalarNode()) {
            MibGroupNode parent = (MibGroupNode) n.getParent();
            String groupName = parent.getMibNodeName();
            // For example, a parent named "system" gives "SystemGroup", which createObjectName
            // turns into the domain plus ":name=SystemGroup".
            groupName = groupName + "Group";
            objectName = StringUtil.capitalizeFirstChar(groupName);
            objectName = createObjectName(objectName);
        } else if (n.isTableColumnNode()) {
            // Columns sit under the entry node, so the grandparent is the table node.
            MibGroupNode grandParent = (MibGroupNode)n.getParent().getParent();
            objectName = grandParent.getMibNodeName();
            if (n.isIndexNode())
                printCompleteLine(nodeName + ".setIndexNode(true)");
            objectName = StringUtil.capitalizeFirstChar(objectName);
            objectName = createObjectName(objectName);
        }

        if (n.isScalarNode()) {
            printMethodInvocation(nodeName, "setObjectName", objectName);
        }

        // The access value is inserted without quotes, so its text becomes an expression in the
        // generated source.
        printCompleteLine(nodeName + ".setAccess(" + n.getAccess() + ")");
    }

    private void addTableNodes() {
        int num = _tableNodes.size();
        println();
        for (int i = 0; i < num; i++) {
            MibGroupNode n = (MibGroupNode) _tableNodes.get(i);
            // A null entry ends the method, so no add methods are written for any later tables.
            if (n == null) {
                return;
            }
            Comparable oid = n.getName();
            String oidName = oid.toString();
            String nodeName = "parentNode";
            println("private static MibGroupNode add" + StringUtil.capitalizeFirstChar(n.getMibNodeName()) + "(MibGroupNode " + nodeName + ")");
            openBrace();

            String calleeNode = getMName(n);
            String stmt = "MibGroupNode " + calleeNode + " = (MibGroupNode) " + nodeName + ".addChild(\"" + oidName + "\");";
            println(stmt);
            printMethodInvocation(calleeNode, "setMibNodeName", StringUtil.capitalizeFirstChar(n.getMibNodeName()));

            _oidConstants.put(oidName.toString(), n.getMibNodeName());
            String objectName = StringUtil.capitalizeFirstChar(n.getMibNodeName());
            objectName = createObjectName(objectName);
            printMethodInvocation(calleeNode, "setObjectName", objectName);
            printCompleteLine(calleeNode + ".setTableNode(true)");

            // Both branches take the first child as the entry node, so the table must have one, or
            // n.getName() throws NullPointerException.
            Oid entryStatusOid = n.getRowStatusOID();
            if (entryStatusOid != null) {
                printCompleteLine(calleeNode + ".setRowStatusOID( new Oid(\"" + entryStatusOid + "\" ))");
                if (n.isEntryStatus()) {
                    printCompleteLine(calleeNode + ".setEntryStatus(true)");
                }
                n = (MibGroupNode) n.getFirstChild();
                oid = n.getName();
                oidName = oid.toString();
            } else {
                n = (MibGroupNode) n.getFirstChild();
                oid = n.getName();
                oidName = oid.toString();
            }

            // below is entryNode
            nodeName = getMName(n);
            stmt = "MibGroupNode " + nodeName + " = (MibGroupNode) " + calleeNode + ".addChild(\"" + oidName + "\");";
            println(stmt);
            printMethodInvocation(nodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(n.getMibNodeName()));
            _oidConstants.put(oidName.toString(), n.getMibNodeName());

            String[] indice = n.getIndice();
            String indiceStmtValue;
            // For example, indices {"a","b"} produce setIndice(new String[]{"a","b"}); a null or
            // empty array emits nothing.
            if (indice != null && indice.length > 0) {
                indiceStmtValue = "\"" + indice[0] + "\"";
                for (int j = 1; j < indice.length; j++) {
                    indiceStmtValue += (",\"" + indice[j] + "\"");
                }
                printCompleteLine(nodeName + ".setIndice(new String[]{" + indiceStmtValue + "})");
            }

            println();
            String entryNodeName = nodeName;
            // nodeName now holds the table's variable, so the generated method returns the table
            // node, not the entry.
            nodeName = calleeNode;
            MibGroupNode child = (MibGroupNode) n.getFirstChild();
            while (child != null) {
                calleeNode = getMName(child);
                oidName = child.getName().toString();
                // Each column is added under the entry node's variable.
                stmt = "MibGroupNode " + calleeNode + " = (MibGroupNode) " + entryNodeName + ".addChild(\"" + oidName + "\");";
                println(stmt);
                printMethodInvocation(calleeNode, "setMibNodeName", StringUtil.capitalizeFirstChar(child.getMibNodeName()));
                _oidConstants.put(oidName.toString(), child.getMibNodeName());

                addScalarOrTableColumnNode(child, calleeNode);
                child = (MibGroupNode) child.getNextSibling();
            }// end while
            println();
            println("return " + nodeName + ";");
            closeBrace();
            println();
        }// end for
    }// end method

    /**
     * The first lookup for an OID generates a new name and later lookups return it; the root is
     * pre-registered in start.
     */
    private String getMName(MibGroupNode n) {
        Comparable oid = n.getName();
        String name = (String) _nodeNameMap.get(oid);
        if (name == null) {
            name = generateNodeName(n);
            _nodeNameMap.put(oid, name);
        }
        return name;
    }

    /**
     * For example, "Foo" gives the domain plus ":name=Foo", with ",noPdu=true" appended when PDUs
     * are not added.
     */
    public static String createObjectName(String capitalizeStr) {
        return SnmpAgentGenerator.isAddPdu() ?
                SnmpAgentGenerator.getObjectNameDomain()
                        + ":name=" + capitalizeStr :
                SnmpAgentGenerator.getObjectNameDomain()
                        + ":name=" + capitalizeStr + ",noPdu=true";
    }

    /**
     * Each entry becomes a public static final String named by the upper-cased MIB name; the order
     * follows HashMap iteration, which is unspecified.
     */
    private void addOidConstants() {
        Iterator iterator = _oidConstants.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String oid = (String) entry.getKey();
            String name = (String) entry.getValue();
            printCompleteLine("public static final String " +
                    name.toUpperCase() + " = \"" + oid + "\"");
        }
        _oidConstants.clear();// clear for next use
    }
}
