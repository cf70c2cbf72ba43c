/*
 * Modal dialog that shows one checkbox per scalar group and per table, sorted by name, so the user
 * can choose which ones are generated. The constructor stores the group map, the table list and a
 * caller-owned exclusion set, then populate builds the checkboxes and unchecks any name already in
 * that set. ok rebuilds the same set in place from every unchecked box, so the caller sees the
 * choice through its own set object, and isOk then reports true. The Check All and Clear All
 * listeners act on the shared _checkBoxes list, and invokeOk gives other package classes a way to
 * run the private ok.
 */
package com.fenbetix.codegen;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.PanelLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TableSelectionDialog extends JDialog {
    JButton _okBtn;
    JButton _cancelBtn;
    JButton _clearAllBtn;
    JButton _checkAllBtn;
    /**
     * Starts false in the constructor; ok sets it to true.
     */
    boolean _isOk;
    /**
     * Only the keys, which are group MibNodes, are used here; the class-name values in the map are
     * not read.
     */
    HashMap _groups;
    ArrayList _tables;
    HashSet _excludedClasses;
    // hold the JCheckBox on groups
    ArrayList _groupsCheckbox;
    // hold the JCheckBox on tables
    ArrayList _tablesCheckbox;
    // hold both table and group JCheckBox, need sorting
    ArrayList _checkBoxes;

    public TableSelectionDialog(Frame owner, HashMap groups, ArrayList tables, HashSet excludedClasses) {
        // Passing true makes the dialog modal, so showing it blocks the caller until the dialog is
        // disposed.
        super(owner, true);
        this._okBtn = new JButton("Ok");
        this._cancelBtn = new JButton("Cancel");
        this._clearAllBtn = new JButton("Clear All");
        this._checkAllBtn = new JButton("Check All");
        this._isOk = false;
        this._groupsCheckbox = new ArrayList();
        this._tablesCheckbox = new ArrayList();
        this._groups = groups;
        this._tables = tables;
        this._excludedClasses = excludedClasses;
        // populate must run after the fields above are set, because it reads _groups, _tables,
        // _excludedClasses and the four buttons.
        this.populate();
        // The char literal widens to an int width; the height is 450 pixels.
        this.setSize('\u015e', 450);
    }

    public boolean isOk() {
        return this._isOk;
    }

    private void ok() {
        boolean aborted = SnmpAgentGenerator.aborted;
        this._isOk = true;
        // The set is cleared first, so a name excluded earlier but now checked drops out; the same
        // set object is refilled rather than replaced.
        this._excludedClasses.clear();
        if (aborted) {
            this.dispose();
            return;
        }

        // Exclusions are recorded by checkbox label, which is the node name and not the Group
        // class name. For example, an unchecked box labelled ifTable adds ifTable to the set.
        if (this._groups != null) {
            for (int index = 0; index < this._groupsCheckbox.size(); ++index) {
                JCheckBox groupCheck = (JCheckBox) this._groupsCheckbox.get(index);
                if (!groupCheck.isSelected()) {
                    this._excludedClasses.add(groupCheck.getText());
                }
            }
        }

        // With no table list there are no table checkboxes to read, so the dialog closes once the
        // groups are recorded.
        if (this._tables == null) {
            this.dispose();
            return;
        }

        for (int index = 0; index < this._tablesCheckbox.size(); ++index) {
            JCheckBox tableCheck = (JCheckBox) this._tablesCheckbox.get(index);
            if (!tableCheck.isSelected()) {
                this._excludedClasses.add(tableCheck.getText());
            }
        }

        this.dispose();
    }

    // add components into container and add them into dialog
    private void populate() {
        boolean aborted = SnmpAgentGenerator.aborted;
        this.setTitle("Select tables/groups to be generated");
        this._okBtn.addActionListener(new OkActionListener(this));
        this._cancelBtn.addActionListener(new CancelActionListener(this));
        this._clearAllBtn.addActionListener(new ClearAllListener(this));
        this._checkAllBtn.addActionListener(new CheckAllListener(this));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new PanelLayout());
        ArrayList items = new ArrayList();
        ArrayList toSort = this._tables;
        if (!aborted) {
            if (this._groups != null) {
                Iterator iterator = this._groups.keySet().iterator();
                while (iterator.hasNext()) {
                    MibNode groupNode = (MibNode) iterator.next();
                    String name = groupNode.getName().toString();
                    // Each box starts checked and is unchecked only if its name was already
                    // excluded, so reopening the dialog with the same set restores the earlier
                    // choice.
                    JCheckBox groupCheck = new JCheckBox(name, true);
                    this._groupsCheckbox.add(groupCheck);
                    items.add(new CheckBoxItem(groupCheck));
                    if (this._excludedClasses.contains(name)) {
                        groupCheck.setSelected(false);
                    }
                }
            }

            if (this._tables != null) {
                Iterator iterator = this._tables.iterator();
                while (iterator.hasNext()) {
                    MibNode mibNode = (MibNode) iterator.next();
                    String name = mibNode.getName().toString();
                    JCheckBox tableCheck = new JCheckBox(name, true);
                    this._tablesCheckbox.add(tableCheck);
                    items.add(new CheckBoxItem(tableCheck));
                    if (this._excludedClasses.contains(name)) {
                        tableCheck.setSelected(false);
                    }
                }
            }
            toSort = items;
        }
        // Sorts the combined items by label through CheckBoxItem.compareTo, so groups and tables
        // are interleaved alphabetically in a single list.
        Collections.sort(toSort);
        // _checkBoxes keeps the sorted order that the panel shows and that the Check All and Clear
        // All listeners walk.
        this._checkBoxes = items;
        for (int i = 0; i < items.size(); ++i) {
            panel1.add(((CheckBoxItem) items.get(i))._box);
        }
        JPanel panel2 = new JPanel();
        panel2.add(this._okBtn);
        panel2.add(this._cancelBtn);
        panel2.add(this._checkAllBtn);
        panel2.add(this._clearAllBtn);
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        // The checkbox panel is wrapped in a scroll pane so that lists taller than the dialog can
        // be scrolled.
        contentPanel.add(new JScrollPane(panel1), "Center");
        contentPanel.add(panel2, "South");
        this.setContentPane(contentPanel);
    }

    /**
     * A package-level static entry point that lets listener classes trigger the private ok
     * handler.
     */
    static void invokeOk(TableSelectionDialog dialog) {
        dialog.ok();
    }
}
