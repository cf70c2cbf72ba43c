/*
 * Wraps a MIB node as a Swing tree node whose children are built lazily from the MIB node's child
 * chain and sorted by OID. The constructor fills a popup menu whose entries depend on whether the
 * node is a single trap, a trap folder or another node, and the menu listeners call back into the
 * protected find, export and expand methods. Every tree-model accessor first calls ensureInited,
 * so the children exist before Swing reads them. getIcon and handleDoubleClick choose their
 * behaviour from the wrapped node's kind and access string.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.UIMibTree;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.tree.TreeNode;

/**
 *  Tree node wrapping a MIB node, with its popup menu and icon.
 * 
 */
public class MibTreeNode extends com.fenbetix.util.PopupTreeNode implements Comparable
{
    
    //Checks whether the passed MibNode is a V1 or V2 trap or not.
    public static boolean isSnmpV1OrSnmpV2(MibNode mibNode)
    {
        boolean res = false;
        // A null node counts as true. Otherwise the result is true for a TrapDefinition that is
        // not a folder, or for any other node whose node type is 3.
        if(mibNode == null)
        {
            res = true;
        }
        else
        {
            // For example, a trap folder gives false, a single trap gives true, and a plain
            // MibNode of type 3 gives true.
            res = mibNode instanceof TrapDefinition 
                      && !((TrapDefinition)mibNode).isFolder()
                  || !(mibNode instanceof TrapDefinition) 
                      && (mibNode.getNodeType() == 3);
        }
        
        return res;
    }
    
    public MibTreeNode(Object userObject, MibNode node)
    {
        super(userObject);
        _mibTreeNode = node;
        // The tooltip is the node's OID text, so node must be non-null here or construction fails.
        _tooltip = _mibTreeNode.getOID().toString();
        
        boolean isDir = false;
        if (_mibTreeNode instanceof TrapDefinition)
        {
        	isDir = ((TrapDefinition)_mibTreeNode).isFolder();
        }
        _popup = new OidPopupMenu(this);
        // Find in subtree is offered to non-trap nodes whose type is not 3 and to trap folders;
        // for a single trap or a type-3 node the popup is hidden instead, though the later items
        // are still added to it.
        if (!(node instanceof TrapDefinition) && node.getNodeType() != 3 || isDir)
        {
            JMenuItem findInOID = new JMenuItem(
                    MibBrowserUtil.getString("Find in subtree"));
            findInOID.addActionListener(new MibTreeNodeFindListener(this));
            _popup.add(findInOID);
        }
        else
        {
            _popup.setVisible(false);
        }

        // The CSV and XML export entries are added for every node, whatever its kind.
        JMenuItem exportCsv = new JMenuItem(
                MibBrowserUtil.getString("Export to CSV"));
        exportCsv.addActionListener(new CsvExportListener(this));
        _popup.add(exportCsv);

        JMenuItem exportXml = new JMenuItem(
                MibBrowserUtil.getString("Export to XML"));
        exportXml.addActionListener(new ExportXmlAction(this));
        _popup.add(exportXml);

        // Same test as the Find entry: these nodes also get Expand subtree, a separator and the
        // operations entries that ActionHelper adds.
        if (!(node instanceof TrapDefinition) && node.getNodeType() != 3 || isDir)
        {
            JMenuItem expandSubtree = new JMenuItem(
                    MibBrowserUtil.getString("Expand subtree"));
            expandSubtree.addActionListener(new ExpandSubtreeListener(this));
            _popup.add(expandSubtree);
            _popup.addSeparator();
            addOperationsItem(node);
        }

        // Send Trap appears for single traps and type-3 nodes; node cannot be null here because
        // the constructor has already used it.
        if (isSnmpV1OrSnmpV2(node))
        {
            JMenuItem sendTrap = new JMenuItem("Send Trap");
            sendTrap.addActionListener(new TrapSenderOpenListener(this));
            _popup.add(sendTrap);
        }
    }

    public int compareTo(Object anotherNode)
    {
        MibTreeNode another;

        // Any object that is not a MibTreeNode sorts before this one; MibTreeNodes are ordered by
        // OID, and ensureInited relies on that ordering when it sorts the children.
        if (anotherNode instanceof MibTreeNode)
        {
            another = (MibTreeNode)anotherNode;
        }
        else
        {
            return -1;
        }

        return _mibTreeNode.getOID().compareTo(another._mibTreeNode.getOID());
    }

    /**
     * Factory method for creating instances of inherited nodes.
     * 
     * @param text
     * @param mibNode
     * @return non-null MIBTreeNode
     */
    protected MibTreeNode createInstance(Object text, MibNode mibNode)
    {
        // ensureInited creates every child through this method, so a subclass that overrides it
        // gets children of its own type.
        return new MibTreeNode(text, mibNode);
    }

    //Opens the find dialog for this node.
    protected void find()
    {
        FindDialog aFinder = new FindDialog(MainFrame.getFrame(),
                MainFrame.isDialog(), this);
        FrameUtil.centerOnFrame(MainFrame.getFrame(), aFinder);
        aFinder.setVisible(true);
    }

    //Export this node and its subtree to CSV format.
    protected void exportCSV()
    {
        MibNodeCsvExporter handler = new MibNodeCsvExporter();
        // If init fails, the export stops before any node is handled; close is reached only after
        // a successful init.
        if (!handler.init())
            return;

        // The node itself is handled first, then BrowserNode.traverse is started from its first
        // child, which is skipped when there are no children.
        handler.handleNode(_mibTreeNode);
        if (_mibTreeNode.getFirstChild() != null)
        {
            BrowserNode.traverse(_mibTreeNode.getFirstChild(), handler);
        }
        handler.close();
    }

    //Export the MIB node to XML format.
    protected void exportXml()
    {
    	XmlExporter xmlExp =  new XmlExporter();
    	xmlExp.export(_mibTreeNode);    	
    }

    protected void expandSubtree()
    {
        // Leaves have nothing to expand; isLeaf also builds the children on first use.
        if(isLeaf())
        {
            return;
        }
        
        UIMibTree tree = BrowserPanel.getTree();        
        tree.expandNode(this);
    }

    protected void addOperationsItem(MibNode mibTreeNode)
    {
        ActionHelper.createTreeNodePopupMenu(_popup, false, mibTreeNode);
    }

    public void setTableView(boolean enabled)
    {
        if (_popup == null)
        {
            return;
        }

        // Enables or disables the first popup entry whose text equals
        // AddressComboHolder.TABLEVIEW; elements that are not JMenuItems are skipped, and the loop
        // stops at the first match.
        MenuElement[] items = _popup.getSubElements();
        for (int i = 0; i < items.length ; i++)
        {
            if (!(items[i] instanceof JMenuItem))
            {
                continue;
            }

            JMenuItem item = (JMenuItem)items[i];
            if (AddressComboHolder.TABLEVIEW.equals(item.getText()))
            {
                item.setEnabled(enabled);
                break;
            }
        }
    }

    public void handleDoubleClick(MouseEvent ev)
    {
        // Double-clicking a scalar runs a get and a table column runs a getsubtree; any other node
        // does nothing.
        if (_mibTreeNode.isScalarNode())
        {
            BrowserPanel.goAction("get");
            return;
        }

        if (_mibTreeNode.isTableColumnNode())
        {
            BrowserPanel.goAction("getsubtree");
        }
    }

    /**
     * @return MibNode
     */
    public MibNode getMibTreeNode()
    {
        return _mibTreeNode;
    }

    /**
     * @return Returns the icon.
     */
    public Icon getIcon()
    {      
    	 // The checks run in this order, so an index node shows the key icon even if another test
    	 // would also match; a non-leaf that is not a table, entry or trap gets null.
    	 if (_mibTreeNode.isIndexNode())
             return MibBrowserUtil.getImage("key.gif");        
         else if (_mibTreeNode.isTableNode())
             return MibBrowserUtil.getImage("table.gif");        
         else if (_mibTreeNode.isTableEntryNode())
             return MibBrowserUtil.getImage("tindex.gif");
         else if (_mibTreeNode instanceof TrapDefinition)
         {
         	if (((TrapDefinition)_mibTreeNode).isFolder())
         		return MibBrowserUtil.getImage("v1traps.png");
         	else
         		return MibBrowserUtil.getImage("v1trap.png");
         }
         else if (!isLeaf())
         {
             return null;
         }
         else
         {
             // For leaves, type 3 shows the trap icon. Otherwise write is tested before create, so
             // read-write gives the pen icon and read-create the create icon; any other access
             // value, including null, gives the leaf icon.
             String access = this._mibTreeNode.getAccess();
         	 if (_mibTreeNode.getNodeType() == 3)
         		 return MibBrowserUtil.getImage("v1trap.png");
             else if (access != null)
             {
                 if (access.indexOf("write") >= 0)
                     return MibBrowserUtil.getImage("pen.gif");
                 else if (access.indexOf("create") >= 0)
                     return MibBrowserUtil.getImage("create.gif");
             }
             return MibBrowserUtil.getImage("leaf.gif");
         }
    }

    /**
     * This and the next accessors build the children on first use, so Swing never sees a node
     * before its children list is filled.
     */
    public boolean isLeaf()
    {
        ensureInited();
        return super.isLeaf();
    }

    public int getChildCount()
    {
        ensureInited();        
        return super.getChildCount();
    }

    public TreeNode getChildAt(int childIndex)
    {
        ensureInited();
        return super.getChildAt(childIndex);
    }

    public int getIndex(TreeNode tn)
    {
        ensureInited();
        return super.getIndex(tn);
    }

    public Enumeration children()
    {
        ensureInited();
        return super.children();
    }

    private void ensureInited()
    {
        // A non-null children vector marks the node as built, so the body runs only once; a MIB
        // node without children ends with an empty vector.
        if (children != null)
        {
            return;
        }
        children = new Vector();
        BrowserNode aNode = _mibTreeNode.getFirstChild();
        ArrayList childs = new ArrayList(10);
        // Walks the first-child and next-sibling chain, wrapping each MIB child through
        // createInstance with its name as the user object.
        while (aNode != null)
        {
            childs.add(createInstance(aNode.getName().toString(),
                                     (MibNode)aNode));
            aNode = aNode.getNextSibling();
        }
        //sort OIDs
        Collections.sort(childs);

        MibTreeNode one;
        for (int k = 0; k < childs.size(); k++)
        {
            one = (MibTreeNode)childs.get(k);
            children.add(one);
            // Each child's parent field points back to this node so that upward navigation works.
            one.parent = this;
        }        
    }

    public void collapsed()
    {
        if (children != null)
        {            
        }
    }

    static MibNode mibTreeNodeOf(MibTreeNode o)
    {
        // Package-level static access to the wrapped node; returns the same value as
        // getMibTreeNode.
        return o._mibTreeNode;
    }

    /** The MIB node. */
    private MibNode _mibTreeNode;
}
