package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.Oid;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SearchUtil;
import com.fenbetix.util.UIMibTree;
import com.ui.CompareResultTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The find dialog. Over a subtree of the MIB tree it selects the next node whose name (or OID)
 * matches the text; over the result table it selects and marks the next matching row. The static
 * methods look up MIB nodes without a dialog.
 */
public class FindDialog extends JDialog
{
    /** Texts searched for, newest first; shared by all find dialogs. */
    static final Vector _history = new Vector();
    /**
     * Each save cuts the history back to this many entries, dropping the oldest.
     */
    static final int MAX_HISTORY = 10;

    JPanel _mainContentPane;
    JButton _findButton;
    JLabel _statusLabel;
    JComboBox _findCombo;
    JCheckBox _matchCaseBox;
    JCheckBox _wholeWordBox;

    /** Tree search: the subtree searched and the node found last in it. */
    DefaultMutableTreeNode _root;
    DefaultMutableTreeNode _lastFound;
    /** Result table search: the table and the view row found last. */
    CompareResultTable _resultTable;
    InstanceTableModel _resultModel;
    /**
     * Starts at -1 so the first table search begins at row 0: (-1 + 1) % rows.
     */
    int _lastRow = -1;

    public FindDialog(Frame owner, boolean modal, DefaultMutableTreeNode root)
    {
        super(owner, modal);
        _root = root;
        // A root with no parent is the whole tree; any other root puts the subtree's name in the
        // title.
        setTitle(root.getParent() == null ? MibBrowserUtil.getString("Find in MIB Tree")
                : MibBrowserUtil.getString("Find in subtree") + ": " + root);
        buildPanel();
    }

    public FindDialog(CompareResultTable resultTable, InstanceTableModel resultModel)
    {
        super(MainFrame.getFrame(), MibBrowserUtil.getString("Find in Result Table"), false);
        _resultTable = resultTable;
        _resultModel = resultModel;
        buildPanel();
    }

    private void buildPanel()
    {
        // The combo starts from the shared history and is editable, so any text can be typed.
        _findCombo = new JComboBox(_history.toArray());
        _findCombo.setEditable(true);
        // Clears the text instead of showing the first history entry.
        _findCombo.setSelectedItem("");
        _matchCaseBox = new JCheckBox(MibBrowserUtil.getString("Match case"));
        _wholeWordBox = new JCheckBox(MibBrowserUtil.getString("Match whole word only"));
        _statusLabel = new JLabel(" ");
        _statusLabel.setForeground(Color.red);

        JPanel textPanel = new JPanel(new BorderLayout(5, 0));
        textPanel.add(new JLabel(MibBrowserUtil.getString("Find what:")), BorderLayout.WEST);
        textPanel.add(_findCombo, BorderLayout.CENTER);
        JPanel optionPanel = new JPanel(new GridLayout(3, 1));
        optionPanel.add(_matchCaseBox);
        optionPanel.add(_wholeWordBox);
        optionPanel.add(_statusLabel);

        _findButton = new JButton(MibBrowserUtil.getString("Find Next"));
        _findButton.addActionListener(new StatusResetListener(this));
        JButton closeButton = new JButton(MibBrowserUtil.getString("Close"));
        closeButton.addActionListener(new FindDialogCloseListener(this));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(_findButton);
        buttonPanel.add(closeButton);

        _mainContentPane = new JPanel(new BorderLayout(0, 5));
        _mainContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        _mainContentPane.add(textPanel, BorderLayout.NORTH);
        _mainContentPane.add(optionPanel, BorderLayout.CENTER);
        _mainContentPane.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(_mainContentPane);
        // Enter runs Find Next.
        getRootPane().setDefaultButton(_findButton);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(getDefaultSize());
    }

    static Dimension getDefaultSize()
    {
        return new Dimension(420, 190);
    }

    String getFindText()
    {
        // The editor's item is read, so text still being typed counts.
        Object item = _findCombo.getEditor().getItem();
        // Trimmed, so text of only spaces is empty and fails validate.
        return (item == null) ? "" : item.toString().trim();
    }

    /** True when there is a text to find. */
    static boolean validate(FindDialog dialog)
    {
        // Static and taking the dialog; the no-argument validate called in showNotFound is
        // Container.validate, not this.
        return dialog.getFindText().length() > 0;
    }

    static void showError(FindDialog dialog)
    {
        dialog._statusLabel.setText(MibBrowserUtil.getString("Enter a name or OID to find."));
    }

    /**
     * Keeps the text in the search history and finds its next match.
     */
    static void save(FindDialog dialog)
    {
        String text = dialog.getFindText();
        // Removing first keeps each text once and moves it to the front: saving "a" over [b, a]
        // gives [a, b].
        _history.remove(text);
        _history.add(0, text);
        if (_history.size() > MAX_HISTORY)
        {
            _history.setSize(MAX_HISTORY);
        }
        // A new model is set because the combo was built from an array copy of the history.
        dialog._findCombo.setModel(new DefaultComboBoxModel(_history.toArray()));
        dialog._findCombo.setSelectedItem(text);
        dialog.findNext(text);
    }

    void findNext(String text)
    {
        boolean matchCase = _matchCaseBox.isSelected();
        boolean wholeWord = _wholeWordBox.isSelected();
        // A dialog made for a result table searches its rows; one made for a tree searches nodes.
        boolean found = (_resultTable != null) ? findNextRow(text, matchCase, wholeWord)
                : findNextNode(text, matchCase, wholeWord);
        if (!found)
        {
            showNotFound(text);
        }
    }

    /**
     * Swaps in a message pane; its OK button (ResetContentPaneListener) brings the find pane back.
     */
    private void showNotFound(String text)
    {
        JButton okButton = new JButton(MibBrowserUtil.getString("OK"));
        okButton.addActionListener(new ResetContentPaneListener(this));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        JPanel pane = new JPanel(new BorderLayout(0, 5));
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        pane.add(new JLabel(MibBrowserUtil.getString("Not found: ") + text), BorderLayout.CENTER);
        pane.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(pane);
        getRootPane().setDefaultButton(okButton);
        // Lays out the new content pane so the message shows.
        validate();
        repaint();
    }

    private boolean findNextNode(String text, boolean matchCase, boolean wholeWord)
    {
        DefaultMutableTreeNode found;
        // An OID ignores _lastFound, so Find Next on the same OID selects the same node again.
        if (isOid(text))
        {
            found = findByOid(_root, text);
        }
        else
        {
            found = next(_root, _lastFound, text, matchCase, wholeWord);
            // past the last match the search starts again at the top of the subtree
            if (found == null && _lastFound != null)
            {
                found = next(_root, null, text, matchCase, wholeWord);
            }
        }
        // Stored even when null, so after a miss the next search starts at the top of the subtree.
        _lastFound = found;
        if (found == null)
        {
            return false;
        }
        select(found);
        return true;
    }

    private boolean findNextRow(String text, boolean matchCase, boolean wholeWord)
    {
        // With zero rows the loop does not run and nothing is found, so % never divides by zero.
        int rows = _resultTable.getRowCount();
        for (int k = 1; k <= rows; k++)
        {
            // Starts one row after the last match and wraps; with 5 rows and _lastRow 3 it tries
            // 4, 0, 1, 2, 3. A nonnegative _lastRow stays in range even if the table has shrunk.
            int row = (_lastRow + k) % rows;
            for (int col = 0; col < _resultTable.getColumnCount(); col++)
            {
                Object value = _resultTable.getValueAt(row, col);
                // Cells are compared by their toString; null cells are skipped.
                if (value != null && matches(value.toString(), text, matchCase, wholeWord))
                {
                    _lastRow = row;
                    _resultTable.setRowSelectionInterval(row, row);
                    _resultTable.scrollRectToVisible(_resultTable.getCellRect(row, 0, true));
                    _resultTable.setRowForegroundColor(row, Color.red);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Selects the node of name or OID text below this dialog's root in the MIB tree; an OID may
     * carry the instance of a scalar or column. matchCase false compares names ignoring case.
     */
    public boolean findNode(String text, boolean matchCase)
    {
        // Always returns the first match, ignoring _lastFound. Names must match as whole words,
        // and text never matches an OID here because OID text already goes to findByOid.
        DefaultMutableTreeNode found = isOid(text) ? findByOid(_root, text)
                : traverse(_root, text, matchCase, true, false);
        if (found == null)
        {
            return false;
        }
        select(found);
        return true;
    }

    private static void select(DefaultMutableTreeNode node)
    {
        UIMibTree tree = BrowserPanel.getTree();
        // The path runs from the tree root to node; scrollPathToVisible expands its ancestors.
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /**
     * The first node, from root on in tree order, whose name matches text; with searchOid a node
     * whose OID is text matches too. Null when none does.
     */
    static DefaultMutableTreeNode traverse(DefaultMutableTreeNode root, String text, boolean matchCase,
            boolean wholeWord, boolean searchOid)
    {
        // Preorder: root first, then each child's subtree in order, so a parent is found before
        // its descendants.
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // A null user object is compared as the string "null".
            if (matches(String.valueOf(node.getUserObject()), text, matchCase, wholeWord))
            {
                return node;
            }
            if (searchOid && node instanceof MibTreeNode)
            {
                MibNode mibNode = ((MibTreeNode) node).getMibTreeNode();
                // Leading dots are dropped on both sides, so ".1.3.6" equals "1.3.6".
                if (mibNode != null && trimDot(mibNode.getOID().toString()).equals(trimDot(text)))
                {
                    return node;
                }
            }
        }
        return null;
    }

    /** The first match after the node after, or from root on when after is null. */
    private static DefaultMutableTreeNode next(DefaultMutableTreeNode root, DefaultMutableTreeNode after,
            String text, boolean matchCase, boolean wholeWord)
    {
        // Nodes up to and including after are skipped; if after is not under root, nothing is
        // returned.
        boolean passed = (after == null);
        for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (!passed)
            {
                passed = (node == after);
                continue;
            }
            if (matches(String.valueOf(node.getUserObject()), text, matchCase, wholeWord))
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Follows the children whose OID leads to oid. A node of a longer OID is taken only when it is a
     * scalar or a column and the rest is its instance.
     */
    static DefaultMutableTreeNode findByOid(DefaultMutableTreeNode node, String oid)
    {
        String target = trimDot(oid);
        // Only direct children are tested; the search goes one level down per child whose OID is a
        // prefix.
        for (Enumeration e = node.children(); e.hasMoreElements();)
        {
            Object child = e.nextElement();
            if (!(child instanceof MibTreeNode))
            {
                continue;
            }
            MibNode mibNode = ((MibTreeNode) child).getMibTreeNode();
            String childOid = trimDot(mibNode.getOID().toString());
            if (childOid.equals(target))
            {
                // An exact OID is returned before any deeper match is tried.
                return (MibTreeNode) child;
            }
            // The dot stops child "1.3.6" from matching target "1.3.61".
            if (target.startsWith(childOid + "."))
            {
                // Target 1.3.6.1.2.1.1.3.0 under scalar child 1.3.6.1.2.1.1.3 returns that child;
                // ".0" is its instance.
                if (mibNode.isScalarNode() || mibNode.isTableColumnNode())
                {
                    return (MibTreeNode) child;
                }
                // modules loaded side by side may share the first part of the path
                DefaultMutableTreeNode found = findByOid((MibTreeNode) child, target);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * With wholeWord, text must equal the name or one dotted part of it (the tree joins single
     * child chains into names like "iso.org.dod"); else the name must contain it.
     */
    static boolean matches(String name, String text, boolean matchCase, boolean wholeWord)
    {
        // Both sides are upper-cased in the default locale.
        if (!matchCase)
        {
            name = name.toUpperCase();
            text = text.toUpperCase();
        }
        if (!wholeWord)
        {
            // Empty text matches every name, since indexOf("") is 0.
            return name.indexOf(text) >= 0;
        }
        if (name.equals(text))
        {
            return true;
        }
        // split takes a regex, so the dot is escaped; "iso.org.dod" gives iso, org and dod.
        String[] parts = name.split("\\.");
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i].equals(text))
            {
                return true;
            }
        }
        return false;
    }

    static boolean isOid(String text)
    {
        // An optional leading dot, then dot-separated digit groups: ".1.3.6", "1" and "1.3" pass;
        // "1..3" and "1.3." fail.
        return text.length() > 0 && text.matches("\\.?\\d+(\\.\\d+)*");
    }

    private static String trimDot(String oid)
    {
        // Only one leading dot is removed.
        return oid.startsWith(".") ? oid.substring(1) : oid;
    }

    /** The loaded MIB node of OID oid, or null. */
    static MibNode find(Oid oid)
    {
        return SearchUtil.get(oid.toString());
    }

    /** The loaded MIB node of a name ("name" or "name:module") or dotted OID, or null. */
    static MibNode find(String name)
    {
        return SearchUtil.get(name);
    }
}
