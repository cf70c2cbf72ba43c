/*
 * Maps the entry selected in the shared operations combo box to a BrowserPanel.goAction command.
 * Get, getnext, getbulk, getsubtree, set, walk and table view send fixed strings, while port view,
 * graph and switch port pass the combo constant itself. Nothing runs when no entry is selected or
 * when the event's action command is "noAction".
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

class OperationComboAction extends AbstractAction implements ActionListener
{
    @Override
    public void actionPerformed (ActionEvent e)
    {
        // With debugMode set, no branch matches and nothing is dispatched.
        boolean b2nd = ObfuscationFlags.debugMode;
        // The cast assumes the combo holds String items.
        String cmd = (String) AddressComboHolder.getOperationsCombo().getSelectedItem();
        String actionCmd = cmd;
        if(!b2nd) {
            if (actionCmd == null)
                return;

            // The null check uses the selection, but the "noAction" check below uses the event's
            // own command, so a caller can suppress dispatch whatever is selected.
            actionCmd = e.getActionCommand();
        }

        String optionNoAction = actionCmd;
        boolean matched = "noAction".equals(optionNoAction);
        if(!b2nd) {
            if(matched)
                return;

            // Each comparison runs only when no earlier constant matched; the first match
            // dispatches and returns.
            matched = cmd.equals(AddressComboHolder.GET);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction("get");
                return;
            }

            matched = cmd.equals(AddressComboHolder.GETNEXT);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction("getnext");
                return;
            }
            matched = cmd.equals(AddressComboHolder.GETBULK);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction("getbulk");
                return;
            }
            matched = cmd.equals(AddressComboHolder.GETSUBTREE);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction("getsubtree");
                return;
            }
            matched = cmd.equals(AddressComboHolder.SET);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction("set");
                return;
            }
            matched = cmd.equals(AddressComboHolder.WALK);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction("walk");
                return;
            }
            matched = cmd.equals(AddressComboHolder.TABLEVIEW);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction("Table View");
                return;
            }
            matched = cmd.equals(AddressComboHolder.PORTVIEW);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction(AddressComboHolder.PORTVIEW);
                return;
            }
            matched = cmd.equals(AddressComboHolder.GRAPH);
        }
        if(!b2nd) {
            if (matched) {
                BrowserPanel.goAction(AddressComboHolder.GRAPH);
                return;
            }
            if(b2nd) {
                BrowserPanel.goAction(cmd);
                return;
            }

            matched = cmd.equals(AddressComboHolder.SWITCHPORT);
        }
        // Switch port is the last candidate, so an entry that matches none of the constants ends
        // here without any call.
        if (matched)
        {
            BrowserPanel.goAction(AddressComboHolder.SWITCHPORT);
        }
    }
}
