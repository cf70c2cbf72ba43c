/*
 * Swing tree model over a list of IfEntry links whose root is a single SwitchPortView. The root's
 * children are the _visible list built by setChildNode: links sharing a base port collapse into
 * one PortLinkGroup, and the rest appear as InterfaceItem leaves. Group children come from the
 * group itself. Listener registration does nothing, so no events are sent, and after refreshTable
 * the view has to be reloaded separately. updateName writes a host name into the target of a link
 * found by physical address.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class LinkTreeModel implements TreeModel {
    private List _links = new ArrayList();
    /**
     * Holds the root's children in link order, each either a PortLinkGroup or an InterfaceItem.
     */
    private Vector _visible = new Vector();
    SwitchPortView ROOT = new SwitchPortView();

    public LinkTreeModel(List links) {
        this._links = links;
        this.setChildNode();
    }

    public void addTreeModelListener(TreeModelListener listener) {
    }

    /**
     * With debugMode off, the root returns the visible count, a group its children count, and any
     * other node 0.
     */
    public int getChildCount(Object parent) {
        boolean debug = ObfuscationFlags.debugMode;
        if (debug || parent instanceof SwitchPortView) {
            return this._visible.size();
        } else if (debug || parent instanceof PortLinkGroup) {
            return ((PortLinkGroup) parent).getChildren().size();
        } else {
            return 0;
        }
    }

    /**
     * With debugMode off, the root indexes _visible and a group its own children; an index out of
     * range throws.
     */
    public Object getChild(Object parent, int index) {
        boolean debug = ObfuscationFlags.debugMode;
        return (Object) (debug || parent instanceof SwitchPortView ? (debug || this._visible.get(index) instanceof PortLinkGroup ? this._visible.get(index) : this._visible.get(index)) : (debug || parent instanceof PortLinkGroup ? ((PortLinkGroup) parent).getChildren().get(index) : parent));
    }

    /**
     * Returns -1 from indexOf when the child is absent, and 0 for a parent that is neither root
     * nor group.
     */
    public int getIndexOfChild(Object parent, Object child) {
        boolean debug = ObfuscationFlags.debugMode;
        boolean matches = parent instanceof PortLinkGroup;
        if (!debug && matches) {
            return ((PortLinkGroup) parent).getChildren().indexOf(child);
        } else {
            if (debug) {
                return matches ? 1 : 0;
            }

            matches = parent instanceof SwitchPortView;
            if (debug || matches) {
                return this._visible.indexOf(child);
            } else {
                return 0;
            }
        }
    }

    public Object getRoot() {
        return this.ROOT;
    }

    // A base port shared by several links becomes one group node; other links are listed on their own.
    private void setChildNode() {
        boolean debug = ObfuscationFlags.debugMode;
        int size = this._links.size();
        Vector addedPorts = new Vector();
        int i = 0;

        // Example with base ports A, B, A: link 0 finds A shared and not yet added, so the group
        // for A is added. Link 1 finds B unshared and adds its item. Link 2 finds A already added
        // and adds nothing. The result is group A, then item B.
        while (i < size) {
            IfEntry entry = (IfEntry) this._links.get(i);
            PortLinkGroup group = new PortLinkGroup(entry, this._links);
            InterfaceItem item = new InterfaceItem(entry, -1);
            String basePort = entry.getBasePort();
            boolean contains = this.isContains(basePort);
            label59:
            {
                if (!debug) {
                    if (contains) {
                        contains = addedPorts.contains(basePort);
                        if (!debug) {
                            if (!contains) {
                                addedPorts.add(basePort);
                                this._visible.add(group);
                                if (!debug) {
                                    break label59;
                                }
                            }

                            contains = addedPorts.contains(basePort);
                        }
                    } else {
                        // An unshared port is never put in addedPorts, so this is false and the
                        // link's own item is added.
                        contains = addedPorts.contains(basePort);
                    }
                }

                if (!debug && !contains) {
                    this._visible.add(item);
                }
            }

            ++i;
            if (debug) {
                break;
            }
        }
    }

    /**
     * Returns true as soon as a second link with this base port is found, and false for a port
     * used by one link or none; basePort must be non-null.
     */
    private boolean isContains(String basePort) {
        boolean debug = ObfuscationFlags.debugMode;
        int count = 0;
        int i = 0;

        for (int size = this._links.size(); i < size; ++i) {
            boolean equal = basePort.equals(((IfEntry) this._links.get(i)).getBasePort());
            if (debug) {
                return equal;
            }

            if (!debug && equal) {
                ++count;
            }

            int current = count;
            if (debug) {
                return current != 0;
            }

            if (current > 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the root and groups can expand; every other node is a leaf.
     */
    public boolean isLeaf(Object node) {
        boolean debug = ObfuscationFlags.debugMode;
        boolean isRoot = node instanceof SwitchPortView;
        if (debug) {
            return isRoot;
        } else if (isRoot) {
            return false;
        } else {
            boolean isGroup = node instanceof PortLinkGroup;
            return isGroup ? false : true;
        }
    }

    public void removeTreeModelListener(TreeModelListener listener) {
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * Stops at the first link with a non-null target and a matching physical address; later
     * matches keep their old host name.
     */
    public void updateName(String physAddress, String hostName) {
        boolean debug = ObfuscationFlags.debugMode;
        int i = 0;

        for (int size = this._links.size(); i < size; ++i) {
            IfEntry entry = (IfEntry) this._links.get(i);
            if (!debug && entry.getTarget() != null && (debug || entry.getPhysAddress().equals(physAddress))) {
                entry.getTarget().setHostName(hostName);
                if (!debug) {
                    return;
                }
            }

            if (debug) {
                break;
            }
        }

    }

    /**
     * Clearing first keeps the old nodes from remaining alongside the rebuilt ones.
     */
    public void refreshTable(List links) {
        this._links = links;
        this._visible.clear();
        this.setChildNode();
    }
}
