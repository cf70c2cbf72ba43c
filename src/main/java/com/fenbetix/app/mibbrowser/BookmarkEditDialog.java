/*
 * Lets the user create a bookmark for an OID, or edit an existing one, by giving it a name and
 * optionally a stored operation picked from a combo. Every constructor goes through the
 * two-argument one, which builds and lays out the widgets. The titled constructors then fill those
 * widgets, either from the OID currently held by AddressComboHolder (create) or from a given
 * Bookmark (edit). On confirm, doBookmark validates the name and writes the result to
 * BookmarkStore and the bookmarks menu. In edit mode it also swaps the old entry for the new one
 * in the table model.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class BookmarkEditDialog extends JDialog {

    /**
     * The boolean is passed to JDialog as the modal flag; _isEdit starts false, so a dialog built
     * through this constructor or the create constructor saves as a new bookmark.
     */
    public BookmarkEditDialog(Frame frame, boolean flag) {
        super(frame, flag);
        _isEdit = false;
        initComponents();
        layoutComps();
        setSize(400, 250);
        setResizable(false);
    }

    public BookmarkEditDialog(Frame frame, String s, boolean flag) {
        this(frame, flag);
        setTitle(s);
        initData();
    }

    /**
     * _isEdit and the old bookmark are set after initEditData, which only fills widgets;
     * doBookmark reads both later to decide whether to remove the previous entry first.
     */
    public BookmarkEditDialog(Frame frame, String s, Bookmark bookmark,
                               BookmarkTableModel bookmarktablemodel, boolean flag) {
        this(frame, flag);
        setTitle(s);
        initEditData(bookmark);
        _isEdit = true;
        _oldBookmark = bookmark;
        _bookmarkTableModel = bookmarktablemodel;
    }

    private void initComponents() {
        _nameField = new JTextField();
        _oidField = new JTextField();
        // The OID is shown but cannot be typed; it comes from AddressComboHolder or from the
        // edited bookmark.
        _oidField.setEditable(false);
        _operationsCombo = new JComboBox();
        _operationsCheck = new JCheckBox();
        _operationsCheck.setSelected(false);
        // The combo starts disabled to match the unticked checkbox, and setOperationsCheck keeps
        // the two in step afterwards.
        _operationsCombo.setEnabled(false);
        _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
        _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        _okBtn.addActionListener(new ConfirmCloseListener(this));
        _cancelBtn.addActionListener(new BookmarkEditCancelListener(this));
        _operationsCombo.addItem(AddressComboHolder.GET);
        _operationsCombo.addItem(AddressComboHolder.GETNEXT);
        _operationsCombo.addItem(AddressComboHolder.GETBULK);
        _operationsCombo.addItem(AddressComboHolder.GETSUBTREE);
        _operationsCombo.addItem(AddressComboHolder.SET);
        _operationsCombo.addItem(AddressComboHolder.WALK);
        _operationsCombo.addItem(AddressComboHolder.GRAPH);
        _operationsCheck.addActionListener(new OperationsCheckListener(this));
    }

    private void layoutComps() {
        Container container = getContentPane();
        // Column 5 grows, the name and OID fields span columns 3 to 5, and the checkbox and combo
        // sit separately in columns 3 and 5; the row group gives rows 1, 3 and 5 equal height.
        FormLayout formlayout = new FormLayout("left:pref, 4dlu, pref, 4dlu, pref:grow",
                "p, 4dlu, p, 4dlu, p");
        formlayout.setRowGroups(new int[][] {{
                1, 3, 5
        }
        });
        PanelBuilder panelbuilder = new PanelBuilder(formlayout);
        panelbuilder.setDefaultDialogBorder();
        CellConstraints cellconstraints = new CellConstraints();
        panelbuilder.addLabel(MibBrowserUtil.getString("Name"), cellconstraints.xy(1, 1));
        panelbuilder.add(_nameField, cellconstraints.xywh(3, 1, 3, 1));
        panelbuilder.addLabel(MibBrowserUtil.getString("OID"), cellconstraints.xy(1, 3));
        panelbuilder.add(_oidField, cellconstraints.xywh(3, 3, 3, 1));
        panelbuilder.addLabel(MibBrowserUtil.getString("Operation"), cellconstraints.xy(1, 5));
        panelbuilder.add(_operationsCheck, cellconstraints.xy(3, 5));
        panelbuilder.add(_operationsCombo, cellconstraints.xy(5, 5));
        JPanel jpanel = new JPanel();
        jpanel.add(_okBtn);
        jpanel.add(_cancelBtn);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(_okBtn);
        container.add(panelbuilder.getPanel(), "Center");
        container.add(jpanel, "South");
    }

    private void initData() {
        String s = AddressComboHolder.getOID();
        _oidField.setText(s);
        // When the registry has no symbolic name, the last six characters are used instead, so
        // "1.3.6.1.2.1.1.5.0" gives ".1.5.0", while a shorter OID such as "1.3" is used whole.
        String s1 = MibRegistry.translateOID(s, false);
        if (s1 == null)
            if (s.length() >= 6)
                s1 = s.substring(s.length() - 6);
            else
                s1 = s;
        _nameField.setText(s1);
        // TABLEVIEW is offered only when the dialog is not opened from the result table menu,
        // table view is on, and a selected tree node has exactly this OID. The loop stops at the
        // first non-MibTreeNode path or at the first match, so the item is added at most once.
        if (ActionHelper.isResultTableMenu())
            return;
        TreePath atreepath[] = BrowserPanel.getTree().getSelectionPaths();
        if (atreepath == null)
            return;
        for (int i = 0; i < atreepath.length; i++) {
            Object obj = atreepath[i].getLastPathComponent();
            if (!(obj instanceof MibTreeNode))
                return;
            MibNode mibnode = ((MibTreeNode) obj).getMibTreeNode();
            if (BrowserPanel.getTableViewStatus() && s
                    .equals(mibnode.getOID().toString())) {
                _operationsCombo.addItem(AddressComboHolder.TABLEVIEW);
                return;
            }
        }

    }

    private void initEditData(Bookmark bookmark) {
        _nameField.setText(bookmark.getBookmarkName());
        _oidField.setText(bookmark.getBookmarkOID());
        String s = bookmark.getOperation();
        // The stored operation is restored only when the bookmark was saved with one; otherwise
        // the checkbox stays unticked.
        if (bookmark.getIsOperation()) {
            _operationsCheck.setSelected(true);
            _operationsCombo.setSelectedItem(s);
        }
        _operationsCombo.setEnabled(true);
    }

    private void setOperationsCheck() {
        boolean flag = _operationsCheck.isSelected();
        _operationsCombo.setEnabled(flag);
    }

    /**
     * Returns false and refocuses the name field when the name is blank after trimming, such as "
     * ", and returns true in every other case. The operation is written only when the checkbox is
     * ticked, using the combo item's toString.
     */
    private boolean doBookmark() {
        String s = _nameField.getText();
        if (s.trim().length() < 1) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    MibBrowserUtil.getString("Bookmark name can't be empty"));
            _nameField.requestFocus();
            return false;
        } else {
            BookmarkStore bookmarkstore = new BookmarkStore();
            Bookmark bookmark = new Bookmark();
            if (_operationsCheck.isSelected()) {
                String s1 = _operationsCombo.getSelectedItem().toString();
                bookmark.setIsOperation(true);
                bookmark.setOperation(s1);
            }
            String s2 = _oidField.getText();
            bookmark.setBookmarkName(s);
            bookmark.setBookmarkOID(s2);
            // In edit mode the old bookmark is removed from the store, the table and the menu
            // before the new one is saved, so a renamed bookmark leaves no old entry behind.
            if (_isEdit) {
                bookmarkstore.removeBookmarks(_oldBookmark);
                _bookmarkTableModel.delete(_oldBookmark);
                _bookmarkTableModel.add(bookmark);
                ActionHelper.removeSubBookmarkMenu(_oldBookmark);
            }
            bookmarkstore.saveBookmarks(bookmark);
            ActionHelper.addSubBookmarksMenu(bookmark);
            return true;
        }
    }

    JTextField _nameField;
    JTextField _oidField;
    JComboBox _operationsCombo;
    JCheckBox _operationsCheck;
    JButton _okBtn;
    JButton _cancelBtn;
    private boolean _isEdit;
    private Bookmark _oldBookmark;
    private BookmarkTableModel _bookmarkTableModel;

    /**
     * Package-level static entry points to the private doBookmark and setOperationsCheck, for
     * other classes in this package.
     */
    static boolean callDoBookmark(BookmarkEditDialog bookmarkeditdialog) {
        return bookmarkeditdialog.doBookmark();
    }

    static void callSetOperationsCheck(BookmarkEditDialog bookmarkeditdialog) {
        bookmarkeditdialog.setOperationsCheck();
    }

}
