/*
 * Panel that shows a waiting message until buildContent is given process rows. It then shows
 * either a six-column table wrapped in TableSorter or a no-data message. The constructor sets the
 * wait cursor and installs the placeholder pane. buildContent always replaces _scroll, reapplies
 * the shared pane settings and restores the default cursor.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProcessInfoPanel extends BasePanel {
    private static final String TITLE = MibBrowserUtil.getString("Process Information");

    private JScrollPane _scroll = null;

    public ProcessInfoPanel() throws Exception {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        initContent();
    }

    /**
     * Shared by initContent and buildContent, so each replacement pane gets the same transparency,
     * as-needed scroll bars and 20-pixel bottom gap before setContent.
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }

    private void initContent() throws Exception {
        JPanel panel = new JPanel();
        MibBrowserUtil.showErrorMessage(panel, "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>");
        _scroll = new JScrollPane(panel);
        setScroll();
    }

    /**
     * isLoad matters only for an empty list: true shows the bare no-data text, and false adds
     * DeviceSnapshotPanel.LOADMIB_MSG on a second line.
     */
    public void buildContent(List data, boolean isLoad) {
        if (data.size() > 0) {
            ProcessTableModel tableModel = new ProcessTableModel(this, data);
            TableSorter sorter = new TableSorter(tableModel);
            InfoTable table = new InfoTable(sorter);
            sorter.setTableHeader(table.getTableHeader());

            // These six widths need a model with at least six columns; otherwise getColumn throws.
            table.getColumnModel().getColumn(0).setPreferredWidth(80);
            table.getColumnModel().getColumn(1).setPreferredWidth(250);
            table.getColumnModel().getColumn(2).setPreferredWidth(180);
            table.getColumnModel().getColumn(3).setPreferredWidth(120);
            table.getColumnModel().getColumn(4).setPreferredWidth(100);
            table.getColumnModel().getColumn(5).setPreferredWidth(150);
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
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

}
