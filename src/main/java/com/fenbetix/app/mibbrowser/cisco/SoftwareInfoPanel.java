/*
 * Panel that shows a waiting message until buildContent receives installed-software rows. It then
 * replaces that message with a four-column table wrapped in TableSorter, or with the no-data text
 * when the list is empty. setScroll is public, so callers can reapply the pane settings to
 * whatever _scroll currently holds.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SoftwareInfoPanel extends BasePanel {
    private static final String TITLE = MibBrowserUtil.getString("Installed Software Information");

    private JScrollPane _scroll = null;

    public SoftwareInfoPanel() throws Exception {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        initContent();
    }

    public void setScroll() {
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

    public void buildContent(List data) {
        if (data.size() > 0) {
            SoftwareTableModel tableModel = new SoftwareTableModel(this, data);
            TableSorter sorter = new TableSorter(tableModel);
            InfoTable table = new InfoTable(sorter);
            sorter.setTableHeader(table.getTableHeader());

            // The four widths require the model to expose at least four columns.
            table.getColumnModel().getColumn(0).setPreferredWidth(80);
            table.getColumnModel().getColumn(1).setPreferredWidth(400);
            table.getColumnModel().getColumn(2).setPreferredWidth(150);
            table.getColumnModel().getColumn(3).setPreferredWidth(250);

            _scroll = new JScrollPane(table);

        }
        else {
            JPanel panel = new JPanel();
            MibBrowserUtil.showErrorMessage(panel, MibBrowserUtil.NO_DATA_AVAILABLE);
            _scroll = new JScrollPane(panel);
        }
        // Runs on both branches, so the new pane, whether table or message, gets the shared
        // settings. The default cursor then replaces the wait cursor set in the constructor.
        setScroll();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
