/*
 * Shows device rows as a sortable table inside a scroll pane. The constructor puts a "getting
 * data" message up with a wait cursor. buildContent later swaps in either the table or a no-data
 * message and restores the default cursor. Both paths rebuild _scroll and pass it through
 * setScroll, whose setContent call replaces whatever the panel showed before.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel for the hrDeviceTable rows (description, status, errors); a placeholder stays up until
 * buildContent is called.
 */
public class DevicePanel extends BasePanel {
    private static final String TITLE = MibBrowserUtil.getString("Device Information");

    private JScrollPane _scroll = null;

    public DevicePanel() throws Exception {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JPanel panel = new JPanel();
        MibBrowserUtil.showErrorMessage(panel, "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>");
        _scroll = new JScrollPane(panel);
        setScroll();
    }

    /**
     * Makes the scroll pane and its viewport see-through so the titled panel's background shows,
     * leaves 20 pixels of space below, and installs the pane as the panel's content.
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }

    /**
     * data holds DeviceRecord rows. isLoad picks the message for an empty list: when false, the
     * hint about loading the HOST-RESOURCES MIB is added.
     */
    public void buildContent(List data, boolean isLoad) {
        if (data.size() > 0) {
            DeviceTableModel tableModel = new DeviceTableModel(this, data);
            // The sorter wraps the model and is given the table header, so clicking a column
            // header sorts the rows.
            TableSorter sorter = new TableSorter(tableModel);
            InfoTable table = new InfoTable(sorter);
            sorter.setTableHeader(table.getTableHeader());
            table.getColumnModel().getColumn(0).setPreferredWidth(500);
            table.getColumnModel().getColumn(1).setPreferredWidth(150);
            table.getColumnModel().getColumn(2).setPreferredWidth(150);
            _scroll = new JScrollPane(table);
        }
        else {
            JPanel panel = new JPanel();
            if (isLoad) {
                MibBrowserUtil.showErrorMessage(panel, MibBrowserUtil.NO_DATA_AVAILABLE);
            }
            else {
                MibBrowserUtil.showErrorMessage(panel, "<BR>" + MibBrowserUtil.NO_DATA_AVAILABLE
                        + "<BR>" + DeviceSnapshotPanel.LOADMIB_MSG);
            }
            _scroll = new JScrollPane(panel);
        }
        setScroll();
        // The wait cursor set in the constructor stays until this point, whichever branch ran.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
