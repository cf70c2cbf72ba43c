/*
 * Builds a UIMibTree over the given root with the Plastic tree UI, a MIB cell renderer, a mouse
 * listener and the configured row height. When a detail panel is given, it also adds a selection
 * listener and a click listener tied to that panel. Last, it starts a ModuleManager over the MIBs
 * listed in the configuration and returns the tree.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibTreeCellRenderer;
import com.fenbetix.util.MibTreeMouseListener;
import com.fenbetix.util.UIMibTree;
import com.jgoodies.looks.plastic.PlasticTreeUI;

public class TreeFactory
{
    /**
     * synchronized on the class, so concurrent calls build their trees one at a time.
     */
    public static synchronized UIMibTree create(MibNodeDetailPanel nodeDetailPanel, TreeRootNode root, TreeNodeFactory treeNodeFactory)
    {
        UIMibTree tree = new UIMibTree(root);
        tree.setUI(new PlasticTreeUI());
        // 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, which allows any set of rows to be
        // selected together.
        tree.getSelectionModel().setSelectionMode(4);

        if (!ObfuscationFlags.debugMode) {
            if (nodeDetailPanel != null) {
                tree.addTreeSelectionListener(new MibTreeSelectionListener(nodeDetailPanel, tree));
                tree.addMouseListener(new TreeClickListener(nodeDetailPanel));
            }

            tree.setCellRenderer(new MibTreeCellRenderer());
            tree.addMouseListener(new MibTreeMouseListener(tree));
            tree.setRowHeight(MainFrame.getConfig().getTableRowHeight());

            Logger2.debug("Create a new UIMibTree instance");
        }

        // The tree is returned right after start() is called on the ModuleManager, which is given
        // the root, the tree and the node factory.
        ModuleManager moduleManager = new ModuleManager(MainFrame.getConfig().getMibsInConfig(), root, tree, treeNodeFactory, false);
        moduleManager.start();
        return tree;
    }
}
