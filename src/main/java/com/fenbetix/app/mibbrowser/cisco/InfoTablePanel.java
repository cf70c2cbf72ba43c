/*
 * Shows the basic information held by a CiscoSnapshotCollector as a headerless two-column table in
 * a scrollable titled panel. The constructor builds the table at once from
 * collector.getBasicInfos(). refresh repeats the same build and hands the new scroll pane to
 * setContent, so each refresh replaces the whole view rather than updating a model in place.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.io.Serializable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class InfoTablePanel extends BasePanel implements Serializable
{
    public InfoTablePanel(String s, CiscoSnapshotCollector collector)
    {
        super(s);
        JComponent jcomponent = buildContent(collector, collector.getBasicInfos());
        setContent(jcomponent);
    }

    public JComponent buildContent(CiscoSnapshotCollector collector, List list)
    {
        InfoTable table = new InfoTable();
        // Column widths are set after the model, because the columns are the ones created for this
        // model.
        table.setModel(new BasicInfoTableModel(list));
        table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.setShowGrid(true);
        table.setTableHeader(null);
        JScrollPane jscrollpane = new JScrollPane(table);
        jscrollpane.getViewport().setOpaque(false);
        jscrollpane.setOpaque(false);
        jscrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jscrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jscrollpane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        return jscrollpane;
    }

    public void refresh(CiscoSnapshotCollector collector)
    {
        setContent(buildContent(collector, collector.getBasicInfos()));
    }
}
