/*
 * Background thread that loads one agent into a switch port pane. It opens a session from the main
 * configuration, builds the port link list and reads the interface table index. If any links were
 * found, it attaches a chart data collector and builds the pane's main panel. Failures are turned
 * into user messages by exception type, and the busy cursor is always reset.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.ChartModel;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

/**
 * This class makes some preparations(such as get session from the MibUtils class) which will be used in
 * the show all ports
 */
class LoadSwitchPortThread extends Thread {
    public LoadSwitchPortThread(SwitchPortPane pane, AgentProperties ap) {
        this.owner = pane;
        // The agent is stored on the pane in the constructor, before the thread starts, because
        // run reads it back from the pane.
        SwitchPortPane.setAgentProp(pane,ap);
    }

    public void run() {
        // Cursor type 3 is the wait cursor; type 0, restored in finally, is the default cursor.
        owner.setCursor(new Cursor(3));

        SnmpSession2 session = null;

        LinkRegistry reg = new LinkRegistry();

        try {

            session = MibUtils.createSnmpSession(MainFrame.getConfig(), SwitchPortPane.getAgentProp(owner));
            SwitchPortPane.setSession(owner, session);
            SwitchPortPane.setLinks(owner, reg.createSwitchPortView(session));
            owner.getIfTableIndex();
            // An empty link list ends the load after the message, and the finally block still
            // resets the cursor.
            if (SwitchPortPane.getLinks(owner).size() == 0) {
                MibBrowserUtil.showErrorMessage(owner, MibBrowserUtil.NO_DATA_AVAILABLE);
                return;
            }
            SwitchPortPane.setPortDataCollector(owner, new ChartModel(session));
            SwitchPortPane.buildMainPanel(owner, session);
        } catch(SnmpException ex){
            MibBrowserUtil.showErrorMessage(owner, MibBrowserUtil.CONNECT_TIME_OUT_MSG);
        } catch(IOException ex){
            MibBrowserUtil.showErrorMessage(owner, MibBrowserUtil.CONNECT_ERROR_MSG);
        } catch (Exception e) {
            MibBrowserUtil.showErrorMessage(owner, MibBrowserUtil.NO_DATA_AVAILABLE);
            e.printStackTrace();
            Logger2.error(e);
        } finally {
            owner.setCursor(new Cursor(0));
            // revalidate lays the pane out again so a panel added by buildMainPanel is shown.
            owner.revalidate();
        }
    }

    final SwitchPortPane owner;
}
