/*
 * Panel that shows a waiting message until buildContent receives the agent's interface rows, then
 * swaps in a table wrapped in TableSorter. The constructor sets the wait cursor and installs the
 * placeholder pane. buildContent replaces the scroll pane and restores the default cursor. When
 * the row list is empty, one row is built from the local ARP table using the agent's IP address.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.ArpTableReader;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InterfaceInfoPanel extends BasePanel {
    private static final String TITLE = MibBrowserUtil.getString("Interface Information");

    private AgentProperties _agentProp;

    private JScrollPane _scroll = null;

    public InterfaceInfoPanel(AgentProperties agentProp) throws Exception {
        super(TITLE);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this._agentProp = agentProp;

        initContent();
    }

    private void initContent() {
        JPanel panel = new JPanel();
        MibBrowserUtil.showErrorMessage(panel, "<BR>" + MibBrowserUtil.GETTING_DATA + "<BR><BR>");
        _scroll = new JScrollPane(panel);
        setScroll();
    }

    /**
     * data must be a modifiable list, because in the empty case a row is appended to the caller's
     * list before the table model is built.
     */
    public void buildContent(List data) throws Exception {

        // No interface rows from the agent: fall back to the ARP table for the agent's MAC address
        if (data.size() == 0) {
            ArpTableReader.runArp();

            Map map = ArpTableReader.getIp2MacMap();
            InterfaceInfo result = new InterfaceInfo();
            String ip = _agentProp.getIpAddress();
            Object obj;
            String mac = "";
            // If ARP gave no map, or no entry for the agent's IP, mac stays empty and the row
            // carries only the IP, with an empty ifIndex.
            if (map != null) {
                obj = map.get(ip);
                if (obj == null) {}
                else {
                    obj = map.get(ip);
                    mac = obj.toString();
                }
            }

            result.setIfIndex("");
            result.setIPAddress(ip);
            result.setPhyAddress(mac);

            data.add(result);
        }

        InterfaceTableModel tableModel = new InterfaceTableModel(this, data);
        TableSorter sorter = new TableSorter(tableModel);
        InfoTable table = new InfoTable(sorter);
        sorter.setTableHeader(table.getTableHeader());

        // These widths assume the model has at least three columns; a narrower model makes
        // getColumn throw.
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);

        _scroll = new JScrollPane(table);
        setScroll();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Runs after each new _scroll is created, so every pane gets the same transparency, scroll
     * policy and 20-pixel bottom gap before setContent shows it.
     */
    private void setScroll() {
        _scroll.getViewport().setOpaque(false);
        _scroll.setOpaque(false);
        _scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        _scroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        setContent(_scroll);
    }
}
